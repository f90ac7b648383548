/*
 * Shows the Form 4 English menu screen, with a navigation drawer on the END edge whose header
 * shows the first and last name saved in the "MyPrefs" preferences. The drawer's items, the
 * account button and two social icons each lead to another screen or an outside app. The exam text
 * button and its image button both start English_4_Exam, and the revision pair both start
 * English_4_Revision. All wiring happens once in onCreate after setContentView, because each
 * findViewById lookup needs the inflated layout. The private helpers below only build an Intent
 * and start it.
 */
package com.example.masomobora.HighSchool.Form_4;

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

public class English_4 extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    Button highschool_English_4_exam_button;
    ImageButton highschool_English_4_exam_img;
    Button highschool_English_4_revision_button;
    ImageButton highschool_English_4_revision_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_english_4);

        // The header is its own inflated view inside the NavigationView, so header_text has to be
        // looked up on it and not on the activity; getHeaderView(0) takes the drawer's first
        // header.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);

        // Find your header_text TextView in the inflated header view
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve firstname and lastname from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing keys fall back to empty strings, so with nothing saved the header shows a single
        // space, while a first name "A" and last name "B" give "A B".
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        sharedPreferences.getString("phone_number", "");

        String fullName = enteredFirstname + " " + enteredLastname; // Concatenating firstname and lastname using a space

        // Set the combined firstname and lastname as text in the TextView
        headerText.setText(fullName);

        // Initialize navigation drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // The toggle is added as a drawer listener and then synced so its indicator matches the
        // drawer's current open or closed state; the two strings describe the open and close
        // actions for accessibility.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Each selection runs its action and then closes the drawer on the END edge, the same edge
        // toggleDrawer opens. An id with no branch only closes the drawer, and returning true
        // marks the item as handled.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity(); // Call the method to open the activity
            }
            else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            }
            else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle my settings click
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });


        // Set up the account button
        ImageButton accountButton = findViewById(R.id.account_button);

        // Open the drawer when the account button is clicked
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Both icons are looked up from navigationView, so they are searched for within the
        // drawer's view tree and not the main content.
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        whatsappIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openWhatsApp();
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Open Instagram
                openInstagram();
            }
        });


        // Each target has a text button and an image button that start the same activity, so a
        // change to one listener in a pair has to be made to its partner as well.
        highschool_English_4_exam_button = findViewById(R.id.highschool_English_4_exam_button);
        highschool_English_4_exam_img = findViewById(R.id.i_highschool_English_4_exam_button);
        highschool_English_4_revision_button = findViewById(R.id.highschool_English_4_revision__button);
        highschool_English_4_revision_img = findViewById(R.id.i_highschool_English_4_revision__button);

        highschool_English_4_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(English_4.this, English_4_Exam.class);
                startActivity(intent);
            }
        });

        highschool_English_4_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(English_4.this, English_4_Exam.class);
                startActivity(intent);
            }
        });

        highschool_English_4_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(English_4.this, English_4_Revision.class);
                startActivity(intent);
            }
        });

        highschool_English_4_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(English_4.this, English_4_Revision.class);
                startActivity(intent);
            }
        });

    }

    // Method to toggle the drawer
    private void toggleDrawer() {
        // Uses END gravity to match the item listener, which closes the drawer on that edge; with
        // a different gravity the two would act on different drawers.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment() {
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs() {
        // Start the ContactUs activity
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }
    /**
     * Builds a chat link for the support number with a pre-filled message, and Uri.encode escapes
     * its spaces and newlines so they survive in the query string. setPackage limits the link to
     * the WhatsApp app, and any exception from startActivity, such as ActivityNotFoundException
     * when that app is not installed, is caught, so the tap then does nothing.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000"; // Your phone number
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.whatsapp"); // Restrict the intent to the WhatsApp app
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }
    /**
     * Tries the Instagram app first with the "_u" profile path. If startActivity throws, for
     * example because no installed app matches, the catch starts a plain view of the profile page
     * without a package restriction, so any app that handles the link, such as a browser, can open
     * it.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/sample_study_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android"); // Restrict the intent to the Instagram app
        try {
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_study_app")));
        }
    }

    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Short toast used by the settings item, which has no screen of its own.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
