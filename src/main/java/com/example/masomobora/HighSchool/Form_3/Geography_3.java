package com.example.masomobora.HighSchool.Form_3;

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

/**
 * Form 3 Geography hub. It has a right-side navigation drawer showing the stored user name, links
 * to account, mark lists, payments and contact, and both a button and an image to open the exam or
 * revision screen.
 */
public class Geography_3 extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    Button highschool_Geography_3_exam_button;
    ImageButton highschool_Geography_3_exam_img;
    Button highschool_Geography_3_revision_button;
    ImageButton highschool_Geography_3_revision_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_geography_3);

        // Find the NavigationView and its header
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Header index 0 assumes the layout defines exactly one header in the navigation view.
        View headerView = navigationView.getHeaderView(0);

        // Find the TextView within the header layout
        TextView headerText = headerView.findViewById(R.id.header_text);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        // The phone number is read here, but its value is discarded.
        sharedPreferences.getString("phone_number", "");

        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the text of the TextView
        headerText.setText(fullName);

        // Find the drawer layout
        drawerLayout = findViewById(R.id.drawer_layout);
        // Same id as navigationView above, so this is the same view object.
        NavigationView navigationView2 = findViewById(R.id.navigation_view);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toggle's indicator to the drawer's current open state.
        drawerToggle.syncState();

        navigationView2.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_my_account) {
                // Handle My Account option click
                openMyAccountActivity(); // Open My Account activity
            } else if (id == R.id.nav_marklists) {
                // Handle Mark Lists option click
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                // Handle Schools option click
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                // Handle My Settings option click
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                // Handle Contact Us option click
                openContactUs();
            }
            // Close the drawer after selecting an item
            drawerLayout.closeDrawer(Gravity.END);
            // Returning true marks the item as handled.
            return true;
        });


        // Find the account button
        ImageButton accountButton = findViewById(R.id.account_button);

        // Set an OnClickListener for the account button
        accountButton.setOnClickListener(view -> {
            // Toggle the drawer
            toggleDrawer();
        });

        // The icons are found in the navigation view's own hierarchy, not in the header view.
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
                // Handle Instagram icon click
                openInstagram();
            }
        });




        //Geography Form 3

        highschool_Geography_3_exam_button = findViewById(R.id.highschool_Geography_3_exam_button);
        highschool_Geography_3_exam_img = findViewById(R.id.i_highschool_Geography_3_exam_button);
        highschool_Geography_3_revision_button = findViewById(R.id.highschool_Geography_3_revision__button);
        highschool_Geography_3_revision_img = findViewById(R.id.i_highschool_Geography_3_revision__button);

        // The button and the image next to it start the same exam activity.
        highschool_Geography_3_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to launch the exam activity
                Intent intent = new Intent(Geography_3.this, Geography_3_Exam.class);
                // Start the exam activity
                startActivity(intent);
            }
        });
        highschool_Geography_3_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to launch the exam activity
                Intent intent = new Intent(Geography_3.this, Geography_3_Exam.class);
                // Start the exam activity
                startActivity(intent);
            }
        });

        highschool_Geography_3_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to launch the revision activity
                Intent intent = new Intent(Geography_3.this, Geography_3_Revision.class);
                // Start the revision activity
                startActivity(intent);
            }
        });
        highschool_Geography_3_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to launch the revision activity
                Intent intent = new Intent(Geography_3.this, Geography_3_Revision.class);
                // Start the revision activity
                startActivity(intent);
            }
        });

    }

    // Method to toggle the drawer
    private void toggleDrawer() {
        // The drawer opens from the end edge, so it opens on the right in left-to-right layouts.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }


    // Method to handle school payment
    private void openSchoolPayment() {
        // Open the school payment activity
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }



    // Method to handle contact us
    private void openContactUs() {
        // Open the contact us activity
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    private void openWhatsApp() {
        // wa.me expects the number as digits only, with the country code and no "+".
        String phoneNumber = "254700000000"; // Include the country code without the plus sign
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

        // Uri.encode keeps the newlines and spaces of the preset message intact in the query.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // With the package pinned, a device without WhatsApp throws when starting. That exception
        // is caught and ignored.
        intent.setPackage("com.whatsapp"); // Specify WhatsApp package to ensure it opens WhatsApp

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openInstagram() {
        // The "_u" path asks the Instagram app to open the profile directly. If the app is
        // missing, the catch opens the plain profile link with any handler.
        Uri uri = Uri.parse("http://instagram.com/_u/example_learning_page");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_learning_page")));
        }
    }

    // Method to open My Account activity
    private void openMyAccountActivity() {
        // Open the user account activity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    // Method to open Mark Lists activity
    private void openMarkLists() {
        // Open the mark lists activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    private void showToast(String message) {
        // Display a toast message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


}
