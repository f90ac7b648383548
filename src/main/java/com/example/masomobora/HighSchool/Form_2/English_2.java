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

public class English_2 extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    Button highschool_English_2_exam_button;
    ImageButton highschool_English_2_exam_img;
    Button highschool_English_2_revision_button;
    ImageButton highschool_English_2_revision_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_english_2);


        // This local shadows the field of the same name. The field itself is assigned again
        // further down.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);
        // The same "MyPrefs" file and keys are read by the exam screen. If the names were never
        // saved, the header shows a single space.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        headerText.setText(fullName);

        // Find the drawer layout, navigation view, and ImageButton
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        ImageButton menuImageButton = findViewById(R.id.account_button);

        // Initialize the drawer toggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Set up the toggle for the drawer
        drawerLayout.addDrawerListener(drawerToggle);

        // Synchronize the drawer toggle state
        drawerToggle.syncState();

        // Set up navigation item click listeners
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            int itemId = menuItem.getItemId();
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

            // Close the drawer after selecting an item
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // Set up the ImageButton to toggle the drawer
        menuImageButton.setOnClickListener(v -> toggleDrawer());

        // Find WhatsApp and Instagram icons in the navigation view header
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        // Set up Instagram icon click listener
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action to perform on Instagram icon click
                openInstagram();
            }
        });

        // Find the buttons by their IDs
        highschool_English_2_exam_button = findViewById(R.id.highschool_English_2_exam_button);
        highschool_English_2_exam_img = findViewById(R.id.i_highschool_English_2_exam_button);
        highschool_English_2_revision_button = findViewById(R.id.highschool_English_2_revision__button);
        highschool_English_2_revision_img = findViewById(R.id.i_highschool_English_2_revision__button);

        // Set click listeners for each button
        highschool_English_2_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create an intent to start the new activity
                Intent intent = new Intent(English_2.this, English_2_Exam.class);

                // Start the activity
                startActivity(intent);
            }
        });

        // Set click listeners for each button
        highschool_English_2_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create an intent to start the new activity
                Intent intent = new Intent(English_2.this, English_2_Exam.class);

                // Start the activity
                startActivity(intent);
            }
        });

        // Set click listeners for each button
        highschool_English_2_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Create an intent to start the new activity
                Intent intent = new Intent(English_2.this, English_2_Revision.class);

                // Start the activity
                startActivity(intent);
            }
        });

        // Set click listeners for each button
        highschool_English_2_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create an intent to start the new activity
                Intent intent = new Intent(English_2.this,English_2_Revision.class);

                // Start the activity
                startActivity(intent);
            }
        });
    }

    // Method to open or close the drawer
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    // Method to handle My Schools action
    private void openSchoolPayment() {
        // Open School Payment screen logic
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    // Method to handle Contact Us action
    private void openContactUs() {
        // Open Contact Us screen logic
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    // Method to open WhatsApp with a custom phone number and message
    private void openWhatsApp() {
        String phoneNumber = "000000000000";
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

        // The message is URI-encoded so its newlines, asterisks and parentheses survive in the
        // query string.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Pinning the package means only that app can handle the link. If it is not installed,
        // startActivity throws and the empty catch below leaves the tap doing nothing.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Handle exceptions (e.g., WhatsApp not installed)
        }
    }

    // Method to open Instagram page by username
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // This fallback opens the web profile in any viewer. A failure here is not caught.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app")));
        }
    }

    // Method to open My Account activity
    private void openMyAccountActivity() {
        // Open My Account activity logic
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    // Method to open My Marks activity
    private void openMarkLists() {
        // Open My Marks activity logic
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
