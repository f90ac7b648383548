package com.example.masomobora.CBC;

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
import com.example.masomobora.CBC.a_Pre_Primary.Pre_Primary;
import com.example.masomobora.CBC.b_Lower_Primary.Lower_Primary;
import com.example.masomobora.CBC.c_Upper_Primary.Upper_Primary;
import com.example.masomobora.CBC.d_Junior_Secondary.Junior_Secondary;
import com.example.masomobora.Contact_Us;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Entry screen for the CBC levels. It hosts an end-side navigation drawer with account links, and
 * four buttons that open the level screens.
 */
public class CBC extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    Button pre_primary_btn,lower_primary_btn, upper_primary_btn, lower_secondary_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc);

        // Get a reference to the headerView
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Index 0 expects the navigation view to have at least one header view; otherwise the
        // calls on it fail.
        View headerView = navigationView.getHeaderView(0);

        // Get a reference to the TextView in the header
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve user data from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing names default to "", so with neither name stored the header shows a single
        // space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Combine firstname and lastname to create the full student name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Update the headerText with the retrieved student name
        headerText.setText(fullName);

        // Find the DrawerLayout and NavigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        // The local navigationView above shadows this field, so the field is first assigned here.
        navigationView = findViewById(R.id.navigation_view);

        // Create and configure the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        // Set up the DrawerLayout.DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState must follow addDrawerListener so the toggle reflects whether the drawer is
        // already open, for example after recreation.
        drawerToggle.syncState();

        // Set the navigation item selected listener
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle "My Settings" menu item click
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }
            // Close the drawer after handling the item selection
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true marks the tapped item as selected; the drawer closes for every item,
            // including unmatched ids.
            return true;
        });

        // Set the account button click listener
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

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

        // These ids must exist in activity_cbc; findViewById returns null otherwise and the
        // listener setup below fails.
        pre_primary_btn = findViewById(R.id.pre_primary_button);
        lower_primary_btn = findViewById(R.id.lower_primary_button);
        upper_primary_btn = findViewById(R.id.upper_primary_button);
        lower_secondary_btn = findViewById(R.id.lower_secondary_button);



        pre_primary_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_preprimary = new Intent(CBC.this, Pre_Primary.class);
                startActivity(intent_preprimary);
            }
        });

        lower_primary_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_lowerprimary = new Intent(CBC.this, Lower_Primary.class);
                startActivity(intent_lowerprimary);
            }
        });

        upper_primary_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_upperprimary = new Intent(CBC.this, Upper_Primary.class);
                startActivity(intent_upperprimary);
            }
        });

        lower_secondary_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_lowersecondary = new Intent(CBC.this, Junior_Secondary.class);
                startActivity(intent_lowersecondary);
            }
        });

    }

    // Method to toggle the drawer
    private void toggleDrawer() {
        // A single account button both opens and closes the end-side drawer, depending on its
        // current state.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }


    private void openSchoolPayment(){
        // Open the activity for the "Compare/Register Schools" menu item
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs(){
        // Open the activity for the "Contact Us" menu item
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    // Method to open WhatsApp chat with a predefined number and message
    private void openWhatsApp() {
        // wa.me takes the number in international form with digits only, and the prefilled text
        // must be URL-encoded.
        String phoneNumber = "254700000000";
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // With the package set, only WhatsApp can resolve the link. When it is not installed,
        // startActivity throws and the catch below ignores it.
        intent.setPackage("com.whatsapp"); // Specify WhatsApp package name to prioritize WhatsApp app
        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp not available; ignore
        }
    }



    private void openInstagram() {
        // Create an intent to open the Instagram app from the link in the browser
        Uri instagramProfileUri = Uri.parse("http://instagram.com/_u/sample_profile");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, instagramProfileUri);

        // Set the Instagram package to prioritize Instagram app
        instagramIntent.setPackage("com.instagram.android");

        // Try to open the Instagram app
        try {
            // With the package set, only the Instagram app can resolve this. When it is missing,
            // startActivity throws and the catch falls back to a browser intent.
            startActivity(instagramIntent);
        }
        catch (Exception e) {
            // If the Instagram app is not installed, open it from the browser
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_profile"));
            // The fallback sets no package, so any app that handles http links can open the
            // profile.
            startActivity(browserIntent);
        }
    }



    private void openMyAccountActivity() {
        // Open the activity for the "My Account" menu item
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }


    private void openMarkLists() {
        // Open the activity for the "Mark Lists" menu item
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    // Method to show a toast message
    private void showToast(String message) {
        // Short-duration toast tied to this activity's context.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
