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
 * Form 1 computer landing screen: drawer navigation plus buttons and images leading to the exam
 * and revision screens.
 */
public class Computer_1 extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    Button highschool_Computer_1_exam_button;
    Button highschool_Computer_1_revision_button;
    ImageButton highschool_Computer_1_exam_img;
    ImageButton highschool_Computer_1_revision_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_computer_1);

        // Get a reference to the NavigationView and its header view
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Assumes the navigation view has a header at index 0.
        View headerView = navigationView.getHeaderView(0);

        // Show the user's full name in the drawer header
        TextView headerText = headerView.findViewById(R.id.header_text);
        // Missing names show as a single space in the header.
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String enteredFirstname = prefs.getString("firstname", "");
        String enteredLastname = prefs.getString("lastname", "");
        String enteredphonenumber = prefs.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        // Initialize the drawer layout and navigation view
        drawerLayout = findViewById(R.id.drawer_layout);
        // Sets the field; the local of the same name above is a separate variable.
        navigationView = findViewById(R.id.navigation_view);

        // Create the drawer toggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle must be registered as a listener to track drawer slides; syncState then
        // matches its indicator to the current state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set the listener for the navigation items
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle menu item clicks here
            int id = item.getItemId();
            // Unlisted menu ids fall through and only close the drawer.
            if (id == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (id == R.id.nav_marklists) {
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true marks the tapped item as handled and selected.
            return true;
        });

        // Set the listener for the account button
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> {
            toggleDrawer();
        });

        // Get references to the WhatsApp and Instagram ImageViews
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Looked up inside the navigation view, so both icons must be in its hierarchy or these
        // references are null.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Add a click listener to the WhatsApp ImageView
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        // Add a click listener to the Instagram ImageView
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });

        // Set OnClickListener for buttons to navigate to different activities
        highschool_Computer_1_exam_button = findViewById(R.id.highschool_Computer_1_exam_button);
        // The button and the image do the same thing, giving two tap targets each for exam and
        // revision.
        highschool_Computer_1_exam_img = findViewById(R.id.i_highschool_Computer_1_exam_button);
        highschool_Computer_1_revision_button = findViewById(R.id.highschool_Computer_1_revision__button);
        highschool_Computer_1_revision_img =findViewById(R.id.i_highschool_Computer_1_revision__button);

        //When the user clicks button they will be redirected to the exam
        highschool_Computer_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Computer_1.this, Computer_1_Exam.class);
                startActivity(intent);
            }
        });

        //When the user clicks image they will be redirected to the exam
        highschool_Computer_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Computer_1.this, Computer_1_Exam.class);
                startActivity(intent);
            }
        });

        //When user clicks button they will be redirected here
        highschool_Computer_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Computer_1.this, Computer_1_Revision.class);
                startActivity(intent);
            }
        });

        //When user clicks image they will be redirected here
        highschool_Computer_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Computer_1.this, Computer_1_Revision.class);
                startActivity(intent);
            }
        });
    }

    // Toggle the drawer between open and closed states
    private void toggleDrawer() {
        // Every drawer call uses END. It must match the drawer's gravity in the layout, or open
        // and close act on no drawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    // Open the School Package Activity
    private void openSchoolPayment() {
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs() {
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    //Method to open WhatsApp Communication
    private void openWhatsApp() {
        // wa.me expects digits only with the country code, with no plus sign or leading zeros.
        String phoneNumber = "254700000000"; // Our phone number with country code
        String message = "Dear Support Team...\n(*Text your message below*)\n\n"; // Your custom message

        // Construct the WhatsApp URI
        String whatsappUrl = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(whatsappUrl));
        // Limits the link to the WhatsApp app. If it is not installed, startActivity throws and
        // the tap does nothing.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp not installed
        }

    }

    //Method to open Instagram Communication
    private void openInstagram() {
        // The "/_u/" path opens the profile in the Instagram app.
        Uri uri = Uri.parse("http://instagram.com/_u/example_school_app");
        Intent i2 = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting to the Instagram app makes startActivity throw when it is missing, so the
        // catch falls back to the web profile in any browser.
        i2.setPackage("com.instagram.android");
        try {
            startActivity(i2);
        } catch (Exception e) {
            // Instagram not installed
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_school_app")));
        }

    }

    // Open User Account Activity
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    //Open student Marks Activity
    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    // Show a toast message
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
