package com.example.masomobora.HighSchool.Form_1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.masomobora.Accounts.User_Account;
import com.example.masomobora.Contact_Us;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Landing screen for the history Form 1 subject. The exam and the revision screens can each be
 * opened from both a button and an image, and a drawer on the end side holds the account and
 * navigation links.
 */
public class History_1 extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    Button highschool_history1_exam_button;
    ImageButton highschool_history1_exam_img;
    Button highschool_history1_revision_button;
    ImageButton highschool_history1_revision_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_history_1);

        // Get a reference to the navigation drawer's header view
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);

        TextView headerText = headerView.findViewById(R.id.header_text);

        // Missing keys default to "", so with no stored names the header shows a single space.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the header text to display the user's full name
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Set up the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        // The toggle is registered as a listener before syncState so that its indicator follows
        // both the current state and later open and close events.
        drawerLayout.addDrawerListener(drawerToggle);

        drawerToggle.syncState();

        // Set up drawer item click listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle navigation item clicks in the right drawer
            int id = item.getItemId();
            // Ids that match no branch still fall through to closing the drawer and returning
            // true.
            if (id == R.id.nav_my_account) {
                // Handle My Account click
                openMyAccountActivity();
            } else if (id == R.id.nav_marklists) {
                // Handle Mark List click
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                // Handle Schools click
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                // Handle Settings click
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                // Handle Contact Us click
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true marks the tapped item as the selected one.
            return true;
        });

        // Set up the account button to open/close the right drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Set up the WhatsApp and Instagram icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set up click listeners for the icons

        whatsappIcon.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                openWhatsApp();
                                            }

                                        }
        );
        instagramIcon.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 openInstagram();
                                             }

                                         }
        );


        // Set up buttons for exam and revision

        highschool_history1_exam_button = findViewById(R.id.highschool_history1_exam_button);
        highschool_history1_exam_img = findViewById(R.id.i_highschool_history1_exam_button);
        // The revision ids contain a double underscore and must match the layout exactly as
        // written.
        highschool_history1_revision_button = findViewById(R.id.highschool_history1_revision__button);
        highschool_history1_revision_img = findViewById(R.id.i_highschool_history1_revision__button);


        highschool_history1_exam_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Start the exam activity
                Intent intent = new Intent(History_1.this, History_1_Exam.class);
                startActivity(intent);
            }
        });
        highschool_history1_exam_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Start the exam activity
                Intent intent = new Intent(History_1.this, History_1_Exam.class);
                startActivity(intent);
            }
        });

        highschool_history1_revision_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Start the revision activity
                Intent intent = new Intent(History_1.this, History_1_Revision.class);
                startActivity(intent);
            }
        });

        highschool_history1_revision_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Start the revision activity
                Intent intent = new Intent(History_1.this, History_1_Revision.class);
                startActivity(intent);
            }
        });



    }

    // Method to toggle the drawer
    private void toggleDrawer() {
        // Every drawer call uses GravityCompat.END. DrawerLayout throws when no drawer view has
        // that gravity, so the layout must place the drawer at the end side.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment () {
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs () {
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    private void openWhatsApp () {
        // Digits only, in international form without a plus sign, as wa.me expects in the path.
        String phoneNumber = "254700000000";

        // Customize the message you want to send
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

        // Create a WhatsApp intent with the phone number and message
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Binding to the WhatsApp package means that, without the app installed, startActivity
        // throws and the empty catch makes the tap do nothing.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }


    private void openInstagram () {
        String instagramProfile = "sample_profile";

        // Create an Instagram intent with the profile name
        Uri uri = Uri.parse("http://instagram.com/_u/" + instagramProfile);
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (Exception e) {
            // Instagram app not available: open the profile in a web browser
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + instagramProfile));
            // This second startActivity sits outside any try, so a device with no handler for the
            // URL throws from here.
            startActivity(webIntent);
        }
    }


    // Method to open "My Account" activity
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    // Method to open "Mark Lists" activity
    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    // Method to show a toast message
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
