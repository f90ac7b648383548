/*
 * Runs the Form 3 CRE landing screen, where two button-and-image pairs open the exam and revision
 * screens. The screen also has a right-hand navigation drawer whose header shows the name saved in
 * shared preferences, whose menu launches the account, mark list, school package and contact
 * screens, and whose icons open WhatsApp or Instagram. onCreate wires every listener. The private
 * helpers each start one activity or open or close the drawer. Every drawer action targets the END
 * side through the drawerLayout field.
 */
package com.example.masomobora.HighSchool.Form_3;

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

public class CRE_3 extends AppCompatActivity{
    Button highschool_CRE_1_exam_button, highschool_CRE_1_revision_button;
    ImageButton highschool_CRE_1_exam_img, highschool_CRE_1_revision_img;
    /**
     * Assigned in onCreate and then read by the menu listener and toggleDrawer, so it must be set
     * before any of those click handlers can fire.
     */
    private DrawerLayout drawerLayout;

    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_cre_3);

        // Access the header view from NavigationView
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Takes the first header declared for the navigation view; the header TextView is looked
        // up inside it, not in the activity layout.
        View headerView = navigationView.getHeaderView(0);

        // Find the TextView within the header view
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Set the name from preferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings, so with nothing stored the header shows just
        // the single joining space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredPhoneNumber = sharedPreferences.getString("phone_number", "");
        // Combine first and last names
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        // Initialize views and set up navigation drawer
        drawerLayout = findViewById(R.id.drawer_layout);

        // Set up ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as a listener lets it follow drawer open and close events.
        drawerLayout.addDrawerListener(drawerToggle);
        // Brings the toggle's indicator in line with whether the drawer is currently open.
        drawerToggle.syncState(); // Sync the state of the ActionBarDrawerToggle with the DrawerLayout

        // Set up click listener for the menu items
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            // Ids are compared in an if/else chain; the settings item only shows a toast, and an
            // id matching no branch does nothing except close the drawer below.
            int itemId = menuItem.getItemId();
            if (itemId == R.id.nav_my_account) {
                // Handle My Account click
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                // Handle My marklists click
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Handle My Schools click
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle My Settings click
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                // Handle Contact Us click
                openContactUs();
            }
            // Close the drawer after item is clicked
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true marks the menu item as handled.
            return true;
        });

        // Set up click listener for the top-right hamburger button
        ImageButton accountButton = findViewById(R.id.account_button);
        // The same button both opens and closes the drawer, depending on its current state.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Set up click listeners for WhatsApp and Instagram icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // WhatsApp click listener
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        // Instagram click listener
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });

        // Each destination has both a button and an image, and both views of a pair start the same
        // activity.
        highschool_CRE_1_exam_button = findViewById(R.id.highschool_CRE_1_exam_button);
        highschool_CRE_1_exam_img = findViewById(R.id.i_highschool_CRE_1_exam_button);
        highschool_CRE_1_revision_button = findViewById(R.id.highschool_CRE_1_revision__button);
        highschool_CRE_1_revision_img = findViewById(R.id.i_highschool_CRE_1_revision__button);


        highschool_CRE_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CRE_3.this, CRE_3_Exam.class);
                startActivity(intent);
            }
        });
        highschool_CRE_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CRE_3.this, CRE_3_Exam.class);
                startActivity(intent);
            }
        });
        highschool_CRE_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CRE_3.this, CRE_3_Revision.class);
                startActivity(intent);
            }
        });
        highschool_CRE_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CRE_3.this, CRE_3_Revision.class);
                startActivity(intent);
            }
        });

    }

    private void toggleDrawer() {
        // Only the END drawer is checked, so the drawer must be attached at end gravity for this
        // to toggle it.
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
        String message = "Dear X.Y Management...\n" + "(*Text your message below*)\n\n";
        // Construct the URL with the message and phone number
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        // Create the Intent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Try to open WhatsApp
        intent.setPackage("com.whatsapp");
        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp is not installed; ignore
        }
    }

    private void openInstagram() {
        // The first attempt is limited to the Instagram app; if that throws, the fallback uses the
        // plain profile link with no package set, so any app that handles the link can open it.
        Uri instagramURI = Uri.parse("http://instagram.com/_u/sample_learning_app");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, instagramURI);
        instagramIntent.setPackage("com.instagram.android");
        try {
            startActivity(instagramIntent);
        } catch (Exception e) {
            // Handle the case where Instagram is not installed
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_learning_app")));
        }
    }

    private void openMyAccountActivity() {
        // Open the My Account activity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        // Open the mark lists activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Used only by the settings menu item.
     */
    private void showToast(String message) {
        // Show a short Toast message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
