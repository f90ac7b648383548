package com.example.masomobora.CBC.c_Upper_Primary;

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
import com.example.masomobora.CBC.c_Upper_Primary.Grade_4.CBC_Grade_4;
import com.example.masomobora.CBC.c_Upper_Primary.Grade_5.CBC_Grade_5;
import com.example.masomobora.CBC.c_Upper_Primary.Grade_6.CBC_Grade_6;
import com.example.masomobora.Contact_Us;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Landing screen for upper primary: a side drawer with account, mark list, payment and contact
 * links, plus an image button and a text button for each of grades 4 to 6.
 */
public class Upper_Primary extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    ImageButton image_grade_4_btn, image_grade_5_btn, image_grade_6_btn;
    Button grade_4_btn, grade_5_btn, grade_6_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc_upper_primary);

        // Find the NavigationView
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Get access to the TextView within the NavigationView's header
        View headerView = navigationView.getHeaderView(0);
        // Index 0 is the first header declared for the navigation view. The layout must provide
        // one that contains header_text.
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve the first names and last names from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Concatenate the retrieved names into a full name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the full name as the text of the TextView
        headerText.setText(fullName);


        drawerLayout = findViewById(R.id.drawer_layout);
        // This assigns the local navigationView declared above, which shadows the field of the
        // same name.
        navigationView = findViewById(R.id.navigation_view);

        // Setup the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Syncs the toggle indicator with the drawer's current open or closed state, e.g. after
        // the activity is recreated.
        drawerToggle.syncState();

        // Handle navigation item selections
        navigationView.setNavigationItemSelectedListener(item -> {
            // Ids not listed below fall through and only close the drawer.
            int itemId = item.getItemId();

            if (itemId == R.id.nav_my_account) {
                // Open user account
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Handle Schools item click
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle My Settings item click
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                // Handle contact_us item click
                openContactUs();
            }

            // Close the drawer after a menu item is selected
            drawerLayout.closeDrawer(GravityCompat.END);

            // Returning true marks the item as handled and shows it as selected.
            return true;
        });

        // Set click listener for the account button to toggle the drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        // The drawer is anchored at the END edge. This toggle, the closeDrawer call above and
        // toggleDrawer must all use the same gravity as the layout.
        accountButton.setOnClickListener(view -> {
            // Toggle the drawer when the menu button is clicked
            toggleDrawer();
        });

        // Find the ImageViews for WhatsApp and Instagram icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are looked up inside the navigation view, so they must live in its hierarchy
        // or setOnClickListener is called on null.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set click listeners for the WhatsApp and Instagram icons
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsApp();
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInstagram();
            }
        });
        // Find the layout and btn id
        image_grade_4_btn = findViewById(R.id.image_grade_4_button);
        // Each grade has an image button and a text button that open the same activity.
        grade_4_btn = findViewById(R.id.grade_4_button);

        image_grade_5_btn = findViewById(R.id.image_grade_5_button);
        grade_5_btn = findViewById(R.id.grade_5_button);

        image_grade_6_btn = findViewById(R.id.image_grade_6_button);
        grade_6_btn = findViewById(R.id.grade_6_button);

        // Set onclick listener for image_grade_4_button
        image_grade_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create an intent to start CBC_Grade_4 activity
                Intent intent = new Intent(Upper_Primary.this, CBC_Grade_4.class);
                // Start the activity
                startActivity(intent);
            }
        });

        // Set onclick listener for grade_4_button
        grade_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create an intent to start CBC_Grade_4 activity
                Intent intent = new Intent(Upper_Primary.this, CBC_Grade_4.class);
                // Start the activity
                startActivity(intent);
            }
        });

        // Set onclick listener for image_grade_5_button
        image_grade_5_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create an intent to start CBC_Grade_5 activity
                Intent intent = new Intent(Upper_Primary.this, CBC_Grade_5.class);
                // Start the activity
                startActivity(intent);
            }
        });

        // Set onclick listener for grade_5_button
        grade_5_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create an intent to start CBC_Grade_5 activity
                Intent intent = new Intent(Upper_Primary.this, CBC_Grade_5.class);
                // Start the activity
                startActivity(intent);
            }
        });

        // Set onclick listener for image_grade_6_button
        image_grade_6_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create an intent to start CBC_Grade_6 activity
                Intent intent = new Intent(Upper_Primary.this, CBC_Grade_6.class);
                // Start the activity
                startActivity(intent);
            }
        });

        // Set onclick listener for grade_6_button
        grade_6_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create an intent to start CBC_Grade_6 activity
                Intent intent = new Intent(Upper_Primary.this, CBC_Grade_6.class);
                // Start the activity
                startActivity(intent);
            }
        });
    }

    // Method to toggle the drawer
    private void toggleDrawer() {
        // Uses END to match the layout edge. A different gravity here would not find the drawer.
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
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear M.B Management...\n(*Text your message below*)\n\n";
        // Uri.encode escapes the newlines and spaces so the message survives as a single query
        // parameter.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Restricts the intent to the WhatsApp app. If it is not installed, the exception is
        // swallowed and the tap does nothing.
        intent.setPackage("com.whatsapp");
        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp is not installed on the device
        }
    }

    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_school_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Tries the Instagram app first. Without it, the catch opens the profile URL without the
        // _u segment in whatever handles web links.
        intent.setPackage("com.instagram.android");
        try {
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_school_app")));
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

    // Method to show a short toast message
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
