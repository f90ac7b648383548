/*
 * Shows the two chemistry paper choices alongside a side navigation drawer. onCreate fills the
 * drawer header with the name saved in the "MyPrefs" preferences and routes drawer menu items to
 * the private open methods. The account button opens or closes the drawer on the end edge. Both
 * the text button and the image button for a paper start the same activity, KCSE_Chemistry_PP1 or
 * KCSE_Chemistry_PP2. Social icons inside the drawer send view intents aimed at the WhatsApp or
 * Instagram app packages.
 */
package com.example.masomobora.KCSE.Chemistry;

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

public class KCSE_Chemistry_Paper_Options extends AppCompatActivity {
    /**
     * Drawer whose end-side panel is opened, closed and checked by toggleDrawer and the menu
     * listener; it is assigned in onCreate before any of those listeners can run.
     */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Each paper has a text button and an image button, paired so that both lead to the same paper
     * activity.
     */
    Button paper_1_btn;
    ImageButton  paper_1_image_btn;
    Button paper_2_btn;
    ImageButton paper_2_image_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_chemistry_paper_options);

        // Initialize views
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Find the header view within the NavigationView
        View headerView = navigationView.getHeaderView(0);

        // Find the TextView inside the header view
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve values from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys default to empty strings, so with nothing saved the header shows a single
        // space, and with only a first name saved it shows that name followed by a space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Concatenate firstname and lastname
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the full name to the TextView
        headerText.setText(fullName);

        // Initialize views
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        // The toggle receives open and close events only because it is added as a drawer listener,
        // and syncState aligns its indicator with the drawer's state at creation.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up navigation item selected listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Ids with no matching branch fall through and do nothing except close the drawer
            // below.
            int id = item.getItemId();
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

            // Runs after every selection, so the drawer closes whichever item is tapped; returning
            // true marks the item as handled.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // Account button click listener
        ImageButton accountButton = findViewById(R.id.account_button);
        // Opens the drawer when it is closed and closes it when it is open, through toggleDrawer.
        accountButton.setOnClickListener(v -> toggleDrawer());

        // Set up click listeners for WhatsApp and Instagram icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are looked up inside the navigation view, so they must belong to its header
        // or menu layout.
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

        // Initialize and set up the Chemistry paper option buttons and image buttons
        paper_1_btn = findViewById(R.id.kcse_chemistry_pp1_button);
        paper_1_image_btn = findViewById(R.id.i_kcse_chemistry_pp1_button);

        paper_2_btn = findViewById(R.id.kcse_chemistry_pp2_button);
        paper_2_image_btn = findViewById(R.id.i_kcse_chemistry_pp2_button);

        paper_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to open KCSE_Chemistry_PP1 activity
                Intent intent = new Intent(KCSE_Chemistry_Paper_Options.this, KCSE_Chemistry_PP1.class);
                startActivity(intent);
            }
        });

        paper_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to open KCSE_Chemistry_PP1 activity
                Intent intent = new Intent(KCSE_Chemistry_Paper_Options.this, KCSE_Chemistry_PP1.class);
                startActivity(intent);
            }
        });

        paper_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to open KCSE_Chemistry_PP2 activity
                Intent intent = new Intent(KCSE_Chemistry_Paper_Options.this, KCSE_Chemistry_PP2.class);
                startActivity(intent);
            }
        });

        paper_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to open KCSE_Chemistry_PP2 activity
                Intent intent = new Intent(KCSE_Chemistry_Paper_Options.this, KCSE_Chemistry_PP2.class);
                startActivity(intent);
            }
        });


    }

    private void toggleDrawer() {
        // Checks and moves only the drawer anchored at the end edge, the same side the menu
        // listener closes.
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
        // The message is percent-encoded below, so its spaces and line breaks travel as one text
        // query value.
        String message = "Dear M.B Management...\n" +
                "(*Text your message below*)\n\n";

        // Encode the message to be URL-safe
        String encodedMessage = Uri.encode(message);

        // Create the WhatsApp URL with phone number and message
        String url = "https://wa.me/" + phoneNumber + "?text=" + encodedMessage;

        // Create an intent to open the URL
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Limits the intent to the WhatsApp app; when no such app can handle it, startActivity
        // throws, the catch drops the error, and the tap does nothing visible.
        intent.setPackage("com.whatsapp"); // Ensure the WhatsApp app is opened

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Ignored when WhatsApp is not installed
        }
    }
    

    private void openInstagram() {
        String instagramUrl = "http://instagram.com/_u/sample_study_app";
        Uri uri = Uri.parse(instagramUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Tries the Instagram app first with the "_u" profile form; the catch then sends a plain
        // profile address without a package so any app that opens web links can handle it.
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // If Instagram app is not installed, open in a browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_study_app")));
        }
    }

    private void openMyAccountActivity() {
        // Start the activity for "My Account" here
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        // Start the mark lists activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    private void showToast(String message) {
        // Short toast, used only by the settings menu item.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


}
