/*
 * Shows the second-form history subject screen, which offers an exam mode and a revision mode,
 * each reachable from both a text button and an image button. onCreate puts the stored first and
 * last name from the "MyPrefs" preferences into the navigation drawer header. It then wires the
 * drawer menu items to other activities and hooks the drawer footer icons to external chat and
 * social links. The drawer opens from the end edge and the account button toggles it. All
 * navigation works by starting new activities without finishing this one, so Back returns here.
 */
package com.example.masomobora.HighSchool.Form_2;

import android.annotation.SuppressLint;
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

public class History_2 extends AppCompatActivity {


    /**
     * Each button and its image twin start the same target activity: the exam pair opens
     * History_2_Exam and the revision pair opens History_2_Revision.
     */
    Button highschool_history_2_exam_button;
    ImageButton highschool_history_2_exam_img;
    Button highschool_history_2_revision_button;
    ImageButton highschool_history_2_revision_img;
    /**
     * Read later by toggleDrawer and the menu listener, so it must be assigned in onCreate before
     * either can run.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;


    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_history_2);

        // The header is the first child of the drawer's header area (index 0) and is filled as
        // soon as the screen is created.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve the values from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing keys default to empty strings, so a user with no stored name gets a header of
        // just " " (empty + space + empty).
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

// Combine the values with a space in between
        String fullName = enteredFirstname + " " + enteredLastname;

// Set the combined value to the TextView
        headerText.setText(fullName);

        // Stored in the field so that toggleDrawer and the item listener can close or open the
        // same drawer later.
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // The two string resources are the accessibility descriptions announced when the drawer
        // opens and closes.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(drawerToggle);
        // Aligns the toggle's indicator with the drawer's current open or closed state right after
        // the listener is attached.
        drawerToggle.syncState();

        // Set navigation item click listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // An id that matches none of the branches does nothing, but still closes the drawer
            // and returns true, so the selection counts as handled.
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Settings has no screen of its own here and only shows a short toast.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }
            // Closes the END edge, the same side that toggleDrawer opens, so a menu tap always
            // leaves the drawer shut.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });


        // The account button is the on-screen way to open the drawer from the end edge.
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());


// Find the ImageViews in the footer of the NavigationView
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);


// Set click listeners for the ImageViews
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsApp();
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle Instagram icon click
                openInstagram();
            }
        });



        highschool_history_2_exam_button = findViewById(R.id.highschool_history_2_exam_button);
        highschool_history_2_exam_img = findViewById(R.id.i_highschool_history_2_exam_button);
        highschool_history_2_revision_button = findViewById(R.id.highschool_history_2_revision__button);
        highschool_history_2_revision_img = findViewById(R.id.i_highschool_history_2_revision__button);




        // Builds an explicit intent to the exam activity; both exam triggers behave the same way.
        highschool_history_2_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                Intent my_earth_sc_exam = new Intent(History_2.this, History_2_Exam.class);


                startActivity(my_earth_sc_exam);
            }
        });

        highschool_history_2_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                Intent my_earth_sc_exam = new Intent(History_2.this, History_2_Exam.class);


                startActivity(my_earth_sc_exam);
            }
        });




        // Opens the topic list for revision; the image button below does exactly the same.
        highschool_history_2_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                Intent my_earth_sc_revision = new Intent(History_2.this, History_2_Revision.class);


                startActivity(my_earth_sc_revision);
            }
        });


        highschool_history_2_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                Intent my_earth_sc_revision = new Intent(History_2.this, History_2_Revision.class);


                startActivity(my_earth_sc_revision);
            }
        });






    }

    /**
     * Checks the END edge's state and flips it, so repeated taps alternate between open and
     * closed.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }


     private void openSchoolPayment() {
        //opens the school package activity
        Intent school_payment = new Intent(History_2.this, School_Package.class);
        startActivity(school_payment);
     }

    private void openContactUs() {
        //opens the contact us activity
        Intent contact_us = new Intent(History_2.this, Contact_Us.class);
        startActivity(contact_us);
    }

    /**
     * Builds a wa.me chat link and restricts the intent to the WhatsApp package; if that app is
     * absent, startActivity throws and the catch swallows it, so the tap does nothing.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear App Management...\n(*Text your message below*)\n\n";

        // Create the WhatsApp Uri with the phone number and message
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        // Create the intent to open WhatsApp
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // Verify if WhatsApp is installed
        intent.setPackage("com.whatsapp");

        // Resolve the intent and start the activity
        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp is not installed on the device
        }
    }

    /**
     * Tries the Instagram app first through the "_u/" profile path; if the package is missing, it
     * falls back to a plain profile web link.
     */
    private void openInstagram() {
        String instagramUsername = "example_study_app";

        // Create the Instagram Uri with the username
        Uri instagramUri = Uri.parse("http://instagram.com/_u/" + instagramUsername);

        // Target the Instagram app
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, instagramUri);
        instagramIntent.setPackage("com.instagram.android");

        // Resolve the intent and start the activity
        try {
            startActivity(instagramIntent);
        } catch (Exception e) {
            // Instagram is not installed on the device, open the Instagram website instead
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + instagramUsername)));
        }
    }


    private void openMyAccountActivity() {
        // Opens the My Account activity
        Intent account = new Intent(History_2.this, User_Account.class);
        startActivity(account);
    }

    private void openMarkLists() {
        // Opens the mark lists activity
        Intent marks = new Intent(History_2.this, MarkList.class);
        startActivity(marks);
    }

    /**
     * Uses the activity as context and the short duration; the only caller is the settings menu
     * item.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }




}
