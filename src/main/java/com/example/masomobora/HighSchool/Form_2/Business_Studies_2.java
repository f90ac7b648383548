/*
 * Shows the Form 2 Business Studies landing screen, which links to an exam screen and a revision
 * screen and carries a right-edge navigation drawer. onCreate builds everything in one pass: it
 * fills the drawer header with the name saved in SharedPreferences, wires the drawer toggle, menu
 * and social icons, then gives each text button and its image twin a listener. Every other screen
 * is opened with an explicit Intent, so this activity stays on the back stack beneath it. The
 * drawer open/closed state lives in drawerLayout and is always tested on GravityCompat.END by the
 * menu, the account button and back handling.
 */
package com.example.masomobora.HighSchool.Form_2;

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

public class Business_Studies_2 extends AppCompatActivity {
    /**
     * Each text button has an image button twin, and both members of a pair open the same screen.
     */
    Button highschool_business_studies_2_exam_button, highschool_business_studies_2_revision_button;
    ImageButton highschool_business_studies_2_exam_img, highschool_business_studies_2_revision_img;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_business_studies_2);

        // Takes the first header inflated into the navigation view; the user's name is written
        // into that header.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);

        // Find the TextView in the header layout
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Get the first and last names from the SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings, so the joined name is never null: a first name
        // "Ann" with no last name gives "Ann ", and no saved name at all gives a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // The toggle is registered as a drawer listener so its indicator follows each open and
        // close, and syncState aligns it with the drawer's state at creation.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set the item listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle menu item clicks here
            int itemId = item.getItemId();

            // Each known id either starts a screen or shows a toast; an id matching no branch does
            // nothing but still closes the drawer below.
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();

            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }

            // Close the drawer when an item is clicked
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true marks the tapped item as handled.
            return true;
        });

        // Handle click for the account button
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button opens the drawer when it is closed and closes it when it is open.
        accountButton.setOnClickListener(view -> {
            toggleDrawer();
        });

        // Set click listeners for the Instagram and WhatsApp icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are searched for inside the navigation view's own hierarchy, not the whole
        // activity layout.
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

        // The revision ids contain a double underscore and must match the layout exactly, or
        // findViewById finds nothing and setting the listener fails.
        highschool_business_studies_2_exam_button = findViewById(R.id.highschool_business_studies_2_exam_button);
        highschool_business_studies_2_exam_img = findViewById(R.id.i_highschool_business_studies_2_exam_button);
        highschool_business_studies_2_revision_button = findViewById(R.id.highschool_business_studies_2_revision__button);
        highschool_business_studies_2_revision_img = findViewById(R.id.i_highschool_business_studies_2_revision__button);

        // The exam button and its image both start the exam activity without finishing this one,
        // so back returns here.
        highschool_business_studies_2_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Business_Studies_2.this, Business_Studies_2_Exam.class);
                startActivity(intent);
            }
        });

        highschool_business_studies_2_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Business_Studies_2.this, Business_Studies_2_Exam.class);
                startActivity(intent);
            }
        });

        // The revision button and its image both start the same revision activity.
        highschool_business_studies_2_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Business_Studies_2.this, Business_Studies_2_Revision.class);
                startActivity(intent);
            }
        });

        highschool_business_studies_2_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Business_Studies_2.this, Business_Studies_2_Revision.class);
                startActivity(intent);
            }
        });
    }

    /**
     * While the drawer is open, the first back press only closes it, and a second press leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        // Check if the navigation drawer is open
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            // Close the navigation drawer
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            // If the navigation drawer is not open, perform the default back button behavior
            super.onBackPressed();
        }
    }

    /**
     * Tests and moves the END drawer, the same edge the menu listener closes and onBackPressed
     * checks.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            // Close the end drawer
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            // Open the end drawer
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment() {
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs() {
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear Q.R Management...\n(*Text your message below*)\n\n";

        // Uri.encode escapes the message for the query string, so spaces become %20 and each
        // newline becomes %0A.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Tying the intent to one package means only that app may handle it; if it is absent,
        // startActivity throws and the empty catch swallows it, so the tap has no visible effect.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp not installed, handle accordingly
        }
    }

    /**
     * Tries the profile link in the Instagram app first, and if that throws, opens the plain web
     * link with no package set so any handler, such as a browser, can take it; the fallback call
     * sits outside the try.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/sample_learning_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Instagram not installed, handle accordingly
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_learning_app")));
        }
    }
    /**
     * The toast is used only for the settings menu item.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }
    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }
}
