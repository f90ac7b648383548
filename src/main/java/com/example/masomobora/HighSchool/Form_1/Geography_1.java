/*
 * Acts as the geography hub screen. It fills a right-side navigation drawer header with the stored
 * student name, routes drawer items to the account, mark list, school package and contact screens,
 * and shows a toast for settings. Social icons in the drawer open WhatsApp or Instagram. Separate
 * text and image buttons both lead to the exam screen, and another pair leads to the revision
 * screen. All state lives in views found in onCreate; the drawer layout field must be set there
 * before toggleDrawer or a menu selection can use it.
 */
package com.example.masomobora.HighSchool.Form_1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.masomobora.Accounts.User_Account;
import com.example.masomobora.Contact_Us;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

public class Geography_1 extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Exam and revision each have a text button and an image button that start the same activity.
     */
    Button highschool_geography_exam_button;
    Button highschool_geography_revision_button;
    ImageButton highschool_geography_exam_img;
    ImageButton highschool_geography_revision_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_geography_1);

        // The header is the first header view of the drawer; the name label is looked up inside
        // it, not in the main layout.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);

        TextView textView = headerView.findViewById(R.id.header_text);

        // These are the same "MyPrefs" keys the exam screens read. With both names unset, the
        // header shows a single space.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

// Retrieve the entered first name, last name, and phone number from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

// Concatenate the first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

// Set the full name in the TextView
        textView.setText(fullName);

        // Assigned here so toggleDrawer and the item listener can open and close the drawer later.
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Initialize the drawer toggle
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // The listener lets the toggle follow drawer slides, and syncState aligns its indicator
        // with the drawer's current state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Handle item selection in the navigation drawer
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            // Each recognised item opens its screen; an unknown id only closes the drawer.
            int id = menuItem.getItemId();
            if (id == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (id == R.id.nav_marklists) {
                openMarkLists();
            }
            else if (id == R.id.nav_schools) {
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                // Handle the "My Settings" item
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                // Open the Contact Us activity
                openContactUs();
            }


            // The drawer sits at the END edge, so every open and close call uses Gravity.END.
            // Returning true marks the item as handled.
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        });

        // Set up the account button click listener
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account icon opens the drawer when it is closed and closes it otherwise.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Set up click listeners for WhatsApp and Instagram icons

        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are searched in the navigation view itself rather than in the header.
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
                // Call the method to open Instagram account
                openInstagram();
            }
        });

        highschool_geography_exam_button = findViewById(R.id.highschool_geography_exam_button);
        highschool_geography_exam_img = findViewById(R.id.i_highschool_geography_exam_button);
        highschool_geography_revision_button = findViewById(R.id.highschool_geography_revision__button);
        highschool_geography_revision_img = findViewById(R.id.i_highschool_geography_revision__button);

        // Every tap starts a new instance of the target activity; this screen stays on the back
        // stack.
        highschool_geography_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Geography_1.this, Geography_1_Exam.class);
                startActivity(intent);

            }
        });

        highschool_geography_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Geography_1.this, Geography_1_Exam.class);
                startActivity(intent);

            }
        });

        highschool_geography_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Geography_1.this, Geography_1_Revision.class);
                startActivity(intent);

            }
        });

        highschool_geography_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Geography_1.this, Geography_1_Revision.class);
                startActivity(intent);

            }
        });


    }


    /**
     * The state is checked on the END edge so that one button can both open and close the drawer.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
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

    /**
     * Opens a WhatsApp chat with a fixed number and a prefilled message. The message is
     * URL-encoded so that its newlines and spaces survive as the "text" query parameter.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear App Management...\n(*Text your message below*)\n\n";
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Restricting the intent to the WhatsApp package prevents any other app, such as a
        // browser, from handling the link.
        intent.setPackage("com.whatsapp"); // Specify the package name directly for WhatsApp

        // If WhatsApp is missing, startActivity throws and the exception is swallowed, so the tap
        // has no visible effect.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // Handle the case where WhatsApp app is not installed
        }
    }

    /**
     * The app-specific profile link is tried first with the intent limited to the Instagram app.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_app_account");
        Intent instagram = new Intent(Intent.ACTION_VIEW, uri);
        instagram.setPackage("com.instagram.android");
        try {
            startActivity(instagram);
        } catch (Exception e) {
            // If the Instagram app cannot handle the link, the plain profile URL is opened without
            // a package, so any browser can take it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app_account")));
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
     * Used only for the settings item, which has no screen of its own.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
