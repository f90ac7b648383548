package com.example.masomobora.HighSchool.Form_3;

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
 * Form 3 computer studies screen. It has a right-side (END) account drawer and two entry points
 * each for the exam and for revision.
 */
public class Computer_3 extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    Button highschool_Computer_3_exam_button;
    ImageButton highschool_Computer_3_exam_img;
    Button highschool_Computer_3_revision_button;
    ImageButton highschool_Computer_3_revision_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_computer_3);
        // Initialize NavigationView
        NavigationView navigationView = findViewById(R.id.navigation_view);

// Initialize header view
        View headerView = navigationView.getHeaderView(0);
        // The name header is inside the NavigationView header view, so it is looked up there and
        // not on the activity.
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Get the details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing values fall back to empty strings, so the header never shows "null", only
        // whatever parts were stored.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Set the header text dynamically
        String fullName = enteredFirstname + " " + enteredLastname;

        headerText.setText(fullName);

        // Initialize DrawerLayout and NavigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);


        // Initialize ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle has to be registered as a drawer listener before syncState, so its indicator
        // follows open and close events.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set item selection listener for NavigationView header
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle item selection
            int itemId = item.getItemId();
            // Item IDs are distinct, so at most one branch runs even though this first check
            // stands apart from the else-if chain.
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            }
            if (itemId == R.id.nav_marklists) {
                openMarkLists();
            }
            else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            }
            else if (itemId == R.id.nav_settings) {
                // Handle click on My Settings
                showToast("My Settings clicked");
            }
            else if (itemId == R.id.nav_contact_us) {
                // Handle click on Contact Us
                openContactUs();
            }
            // Close the drawer after handling the click
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true consumes the selection and marks the item as selected.
            return true;
        });

        // Set OnClickListener for the account button
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button is the only control here that opens the drawer.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Accessing social media icons from the NavigationView header
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // The icons sit in the drawer header, and findViewById on the NavigationView searches its
        // descendants, header included.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set OnClickListener for Whatsapp icon
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        // Set OnClickListener for Instagram icon
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });

        // START FORM THREE HIGH SCHOOL COMPUTER STUDIES EXAM MODULE
        highschool_Computer_3_exam_button = findViewById(R.id.highschool_Computer_3_exam_button);
        // The button and its image both start the same screen, so either one can be tapped.
        highschool_Computer_3_exam_img = findViewById(R.id.i_highschool_Computer_3_exam_button);

        // The revision IDs contain a double underscore and must match the layout exactly, or the
        // lookup returns null.
        highschool_Computer_3_revision_button = findViewById(R.id.highschool_Computer_3_revision__button);
        highschool_Computer_3_revision_img = findViewById(R.id.i_highschool_Computer_3_revision__button);

        // Start Exam Module for Computer3
        highschool_Computer_3_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle the click event, for example, start a new activity
                Intent intent = new Intent(Computer_3.this, Computer_3_Exam.class);
                startActivity(intent);
            }
        });
        highschool_Computer_3_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle the click event, for example, start a new activity
                Intent intent = new Intent(Computer_3.this, Computer_3_Exam.class);
                startActivity(intent);
            }
        });

        // Start Revision Module for Computer3
        highschool_Computer_3_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle the click event, for example, start a new activity
                Intent intent = new Intent(Computer_3.this, Computer_3_Revision.class);
                startActivity(intent);
            }
        });
        highschool_Computer_3_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle the click event, for example, start a new activity
                Intent intent = new Intent(Computer_3.this, Computer_3_Revision.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Every call uses GravityCompat.END. The drawer view's layout gravity must be END, or
     * openDrawer throws IllegalArgumentException.
     */
    private void toggleDrawer() {
        // Open or close the drawer based on its current state
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment() {
        // Create an Intent to open the School_Package
        Intent intent = new Intent(this, School_Package.class);
        // Start the activity
        startActivity(intent);
    }

    private void openContactUs() {
        // Create an Intent to open the Contact Us
        Intent intent = new Intent(this, Contact_Us.class);
        // Start the activity
        startActivity(intent);
    }

    /**
     * Opens a WhatsApp chat to a fixed support number with a prefilled message.
     */
    private void openWhatsApp() {
        // Define the desired phone number
        String phoneNumber = "254700000000";// Phone number for support services

        // Define the desired message
        String message = "Dear Example Management...\n(*Text your message below*)\n\n";

        // Encode the message
        String encodedMessage = Uri.encode(message);

        // Construct the URI with the desired phone number and encoded message
        String url = "https://wa.me/" + phoneNumber + "?text=" + encodedMessage;

        // Create an Intent to open WhatsApp
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.encode turns spaces, newlines and '*' into percent escapes, so the message survives
        // as a single text query parameter.
        intent.setData(Uri.parse(url));
        // Restricting the intent to the WhatsApp package stops a browser from taking the wa.me
        // link.
        intent.setPackage("com.whatsapp");

        // With no WhatsApp app installed, startActivity throws ActivityNotFoundException. The
        // catch means the tap then has no effect.
        try {
            // Start the activity
            startActivity(intent);
        } catch (Exception e) {
            // Handle the case where WhatsApp is not installed
        }
    }

    /**
     * First tries the Instagram app via the "_u/" profile path. If that fails, it falls back to
     * the plain profile URL with no package restriction.
     */
    private void openInstagram() {
        // Define the URI for the Instagram profile
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        try {
            // Throws when the Instagram package is not installed, which sends control to the
            // fallback below.
            startActivity(intent);
        } catch (Exception e) {
            // Handle exception if Instagram app is not installed
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://instagram.com/example_app")));
        }
    }

    // Method to open Your Account activity
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }
    // Method to handle Mark Lists option
    private void openMarkLists() {
        // Open the MarkList activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Short toast, used for menu items that have no screen of their own.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
