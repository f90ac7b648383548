/*
 * Shows the Form 1 mathematics screen: it fills a navigation drawer header with the first and last
 * name saved in the "MyPrefs" preferences, and wires a drawer that slides in from the end side.
 * Drawer items open account, mark list, school payment and contact screens, and the WhatsApp and
 * Instagram icons inside the drawer open those apps. The exam and revision buttons each have a
 * matching image button that starts the same activity. The drawerLayout field is shared by the
 * item listener and toggleDrawer, so onCreate must assign it before either runs.
 */
package com.example.masomobora.HighSchool.Form_1;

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

public class Math_1 extends AppCompatActivity {

    /**
     * Assigned in onCreate and read later by the item listener and toggleDrawer, which only run
     * after onCreate has finished.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private com.google.android.material.navigation.NavigationView navigationView;
    Button highschool_Math_exam_button, highschool_Math_revision_button;
    ImageButton highschool_Math_exam_img, highschool_Math_revision_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_maths_1);


        // Index 0 is the first header inflated into the navigation view, so the name label is
        // searched inside that header rather than in the activity layout.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve the user's details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing keys default to empty strings, so with no saved names the header shows only the
        // joining space, and with one name a stray leading or trailing space remains.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Display the user's details on the screen
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);


        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Registering the toggle as a drawer listener lets it follow open and close events, and
        // syncState aligns its indicator with the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Item ids that match no branch do nothing, yet the drawer still closes and the listener
        // returns true, which marks the item as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();

            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Settings has no screen of its own here; it only shows a short toast.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }

            // Closes the END side, the same side toggleDrawer opens.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button is the only control here that opens the drawer by hand.
        accountButton.setOnClickListener(view -> {
            toggleDrawer();
        });

        // Set click listeners for WhatsApp and Instagram icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });





        highschool_Math_exam_button = findViewById(R.id.highschool_Math_1_exam_button);
        highschool_Math_exam_img = findViewById(R.id.i_highschool_Math_1_exam_button);
        highschool_Math_revision_button = findViewById(R.id.highschool_Math_1_revision__button);
        highschool_Math_revision_img = findViewById(R.id.i_highschool_Math_1_revision__button);


        // The button and its image both start the exam activity, and every click starts another
        // instance of it.
        highschool_Math_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Math_1.this, Maths_1_Exam.class);
                startActivity(intent);

            }
        });

        highschool_Math_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Math_1.this, Maths_1_Exam.class);
                startActivity(intent);

            }
        });

        // Same pairing as the exam controls, but both of these start the revision activity.
        highschool_Math_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Math_1.this, Maths_1_Revision.class);
                startActivity(intent);


            }
        });


        highschool_Math_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Math_1.this, Maths_1_Revision.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Checks only the END side, so it opens or closes the same drawer the item listener closes.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment() {
        Intent intent = new Intent(Math_1.this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs() {
        Intent intent = new Intent(Math_1.this, Contact_Us.class);
        startActivity(intent);
    }

    private void openWhatsApp() {
        // which is your phone number to send message to
        String phoneNumber = "254700000000";

        //use this is you want the message to be completely pre-set
        String message = "Dear XY Management...\n(*Text your message below*)\n\n"; // Pre-set message with line breaks

        // Encode the message for URL
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        // Uri.encode turns the message's spaces and line breaks into escaped characters so the
        // whole text survives as the text query value.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // With the package set, only the WhatsApp app may handle the link; if it is absent,
        // startActivity throws and the catch swallows it, so the tap has no visible effect.
        intent.setPackage("com.whatsapp"); // Ensure it directs to the WhatsApp app

        try {
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void openInstagram() {

        // The _u path is passed to the Instagram app; if that app cannot be started, the fallback
        // opens the plain profile address with no package set, so any handler such as a browser
        // can take it.
        Uri uri = Uri.parse("http://instagram.com/_u/sample_learning_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_learning_app")));
        }
    }

    private void openMyAccountActivity() {

        Intent intent = new Intent(Math_1.this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {

        Intent intent = new Intent(Math_1.this, MarkList.class);
        startActivity(intent);
    }

    private void showToast(String message) {

        // LENGTH_SHORT keeps the toast on screen briefly; it uses the activity as its context.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
