/*
 * Shows the Form 1 French page with two destinations, exams and revision, each reachable from a
 * text button and an image button. onCreate fills the drawer header with the saved first and last
 * name and wires the right-edge (END) drawer, its menu and the social icons. The drawer and link
 * helpers behave as on the Form 1 subject menu, each starting one Intent. Only the drawer field is
 * shared, and toggleDrawer and the menu listener depend on onCreate having set it.
 */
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

public class French_1 extends AppCompatActivity {
    /**
     * Exam and revision each pair a text button with an image button that start the same activity.
     */
    Button highschool_French_1_exam_button;
    ImageButton highschool_French_1_exam_img;

    Button highschool_French_1_revision_button;
    ImageButton highschool_French_1_revision_img;

    /**
     * Set in onCreate and read by toggleDrawer and the menu listener afterwards.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must be set before the findViewById calls below can find their views.
        setContentView(R.layout.highschool_french_1);

        // Access the navigation drawer header view
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);

        // Access the TextView in the header view
        TextView transactionTextView = headerView.findViewById(R.id.header_text);

        // Retrieve the values from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Unsaved keys fall back to the default given here, so the header text is built even
        // before any name is stored.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredPhonenumber = sharedPreferences.getString("phone_number", "");

        // Combine the values into a single string
        String combinedValues = enteredFirstname + " " + enteredLastname ;

        // Set the combined values to the TextView in your header
        transactionTextView .setText(combinedValues);


        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Set up ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(drawerToggle);
        // Aligns the toggle's indicator with the drawer's current open or closed state after the
        // listener is registered.
        drawerToggle.syncState();

        // Set up navigation view item click listener
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            // Unmatched item ids open nothing, but the drawer still closes afterwards.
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

            drawerLayout.closeDrawer(GravityCompat.END); // Close the navigation drawer
            // Returning true marks the selected menu item as handled.
            return true;
        });
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button opens the drawer when it is closed and closes it when it is open.
        accountButton.setOnClickListener(view -> toggleDrawer());


        // Find the ImageView inside the navigation drawer layout
        ImageView whatsapp = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagram = navigationView.findViewById(R.id.instagram_icon);
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();

            }
        });

        // Find the buttons by their IDs
        highschool_French_1_exam_button = findViewById(R.id.highschool_French_1_exam_button);
        highschool_French_1_exam_img = findViewById(R.id.i_highschool_French_1_exam_button);

        highschool_French_1_revision_button = findViewById(R.id.highschool_French_1_revision__button);
        highschool_French_1_revision_img = findViewById(R.id.i_highschool_French_1_revision__button);

        // Both exam controls start French_1_Exam with an explicit Intent carrying no extras.
        highschool_French_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigate to another activity
                Intent intent = new Intent(French_1.this, French_1_Exam.class);
                startActivity(intent);
            }
        });

        highschool_French_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigate to another activity
                Intent intent = new Intent(French_1.this, French_1_Exam.class);
                startActivity(intent);
            }
        });


        // Both revision controls start French_1_Revision the same way.
        highschool_French_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigate to another activity
                Intent intent = new Intent(French_1.this, French_1_Revision.class);
                startActivity(intent);
            }
        });

        highschool_French_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigate to another activity
                Intent intent = new Intent(French_1.this, French_1_Revision.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Uses the END edge, matching the edge the menu listener closes.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment() {
        Intent intent = new Intent(French_1.this, School_Package.class);
        startActivity(intent);
    }
    private void openContactUs() {
        Intent intent = new Intent(French_1.this, Contact_Us.class);
        startActivity(intent);
    }
    /**
     * Builds a chat link with a pre-filled, percent-encoded message and tries to open it in the
     * app.
     */
    private void openWhatsApp() {
        // WhatsApp contact number
        String phoneNumber = "254700000000"; // Without the '+' sign and any spaces

        // Define your message
        String message = "Dear Support Team...\n(*Text your message below*)\n\n"; // Default message

        // Construct the link to open the WhatsApp chat with a default message
        String s = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        // Create the intent and set the data to open WhatsApp
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(s));
        // With the package fixed, no browser or other app can take the link instead.
        intent.setPackage("com.whatsapp"); // Set the package to open WhatsApp

        // When the app cannot handle the Intent, the exception is caught and discarded, so nothing
        // visible happens.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp not installed or it's not handling the intent properly
        }
    }
    /**
     * Tries the app's /_u/ profile path first and falls back to the web profile URL.
     */
    private void openInstagram() {
        // Instagram username
        String username = "example_account";
        Uri uri = Uri.parse("http://instagram.com/_u/" + username);

        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // Pinning the package makes startActivity throw when the app is missing, which triggers
        // the fallback.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // This Intent names no package, so any app that handles web links can open the
            // profile.
            Intent websIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + username));
            startActivity(websIntent);
        }
    }
    private void openMyAccountActivity() {
        Intent intent = new Intent(French_1.this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        Intent intent = new Intent(French_1.this, MarkList.class);
        startActivity(intent);
    }
    /**
     * Only the settings menu entry uses this short toast.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }



}
