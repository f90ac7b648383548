/*
 * Shows a choice between the two physics papers and opens the activity for the one the user taps.
 * onCreate inflates the layout, writes the stored first and last name into the drawer header, and
 * sets up a navigation drawer on the END edge that the account button opens and closes. It then
 * attaches listeners to the drawer menu items, the two social icons and the four paper buttons.
 * After onCreate returns, only drawerLayout is read again, by toggleDrawer and by the menu
 * listener.
 */
package com.example.masomobora.KCSE.Physics;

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

public class KCSE_Physics_Paper_Options extends AppCompatActivity {

    /**
     * Kept as a field because the menu listener and toggleDrawer use it after onCreate has
     * finished.
     */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Each paper has both a text button and an image button, and both start the same activity.
     */
    Button paper_1_btn, paper_2_btn;
    ImageButton paper_1_image_btn, paper_2_image_btn ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_physics_paper_options);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);

        TextView headerText = headerView.findViewById(R.id.header_text);
        // MyPrefs is read in private mode, and a missing key gives an empty string: with neither
        // name stored, fullName is "" + " " + "", so the header shows one space.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        // Initialize DrawerLayout and NavigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Initialize ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState sets the toggle's indicator to match whether the drawer is open right now.
        drawerToggle.syncState();

        // Set up navigation item selection listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle item clicks here
            int itemId = item.getItemId();

            // Each item id maps to one helper; an id that matches no branch only closes the
            // drawer.
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle "My Settings" action
                showToast("My Settings clicked");
            }
            else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);

            // Returning true tells NavigationView to show the item as selected.
            return true;
        });

        // Find the account button in the layout
        ImageButton accountButton = findViewById(R.id.account_button);

        // Set a click listener for the account button to toggle the drawer
        accountButton.setOnClickListener(view -> toggleDrawer());

        // The icons are looked up inside the navigation view, so they must be part of the drawer's
        // view tree rather than the main content.
        final ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        final ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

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

        // The pp1 ids lead to KCSE_Physics_PP1 and the pp2 ids to KCSE_Physics_PP2; these ids must
        // exist in kcse_physics_paper_options or the setOnClickListener calls below will fail.
        paper_1_btn = findViewById(R.id.kcse_physics_pp1_button);
        paper_1_image_btn = findViewById(R.id.i_kcse_physics_pp1_button);
        paper_2_btn = findViewById(R.id.kcse_physics_pp2_button);
        paper_2_image_btn = findViewById(R.id.i_kcse_physics_pp2_button);

        paper_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open another activity using an Intent
                Intent intent = new Intent(KCSE_Physics_Paper_Options.this, KCSE_Physics_PP1.class);
                startActivity(intent);
            }
        });

        paper_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open another activity using an Intent
                Intent intent = new Intent(KCSE_Physics_Paper_Options.this, KCSE_Physics_PP1.class);
                startActivity(intent);
            }
        });

        paper_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open another activity using an Intent
                Intent intent = new Intent(KCSE_Physics_Paper_Options.this, KCSE_Physics_PP2.class);
                startActivity(intent);
            }
        });

        paper_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open another activity using an Intent
                Intent intent = new Intent(KCSE_Physics_Paper_Options.this, KCSE_Physics_PP2.class);
                startActivity(intent);
            }
        });

    }

    private void toggleDrawer() {
        // Uses the same END gravity as the menu listener, so the drawer must be declared on the
        // trailing edge in the layout.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment() {
        // Navigate to School Payment activity
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs() {
        // Navigate to Contact Us activity
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear App Management...\n(*Text your message below*)\n\n";
        // Uri.encode percent-escapes the spaces, newlines and brackets, so the whole message
        // arrives as the single text query value of the wa.me link.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // With a package set, startActivity throws ActivityNotFoundException when that app is not
        // installed, and the catch below takes that exception.
        intent.setPackage("com.whatsapp"); // Launch WhatsApp directly

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }
    private void openInstagram() {
        // First tries the Instagram app for this profile link.
        Uri uri = Uri.parse("http://instagram.com/_u/example_profile");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // This second intent has no package, so the system chooses any handler for the web
            // link, such as a browser.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_profile")));
        }
    }

    private void openMyAccountActivity() {
        // Navigate to User Account activity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }
    private void openMarkLists() {
        // Navigate to Mark Lists activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Only the settings menu item calls this.
     */
    private void showToast(String message) {
        // Display a toast message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
