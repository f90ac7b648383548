/*
 * Shows a screen for choosing between two Geography papers, with a navigation drawer on the end
 * edge. onCreate does all the setup. It fills the drawer header with names saved in preferences
 * and routes drawer menu items to other screens or a toast. It wires the WhatsApp and Instagram
 * icons to outside apps and gives each paper a text button and an image button that open the same
 * paper screen. The menu listener and toggleDrawer both act on the drawerLayout field, which
 * onCreate assigns before any listener can fire.
 */
package com.example.masomobora.KCSE.Geography;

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

public class KCSE_Geography_Paper_Options extends AppCompatActivity {

    /**
     * Every open and close call in this class uses GravityCompat.END, so the layout must attach
     * its drawer to the end edge.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    /**
     * Each paper has a text button and an image button; both start the same activity, so the two
     * buttons act as one.
     */
    Button paper_1_btn, paper_2_btn;
    ImageButton paper_1_image_btn, paper_2_image_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_geography_paper_options);

        // The layout must declare a header view inside the navigation view, because the name text
        // is looked up only inside header index 0.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);

        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve firstname and lastname from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings, so the header shows at least a space; for
        // example, a stored firstname "A" with no lastname gives "A ".
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Build the full name by concatenating firstname and lastname
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the full name to the header text
        headerText.setText(fullName);

        // Initialize DrawerLayout and NavigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Create a toggle for the drawer
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up listener for menu item clicks
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle item clicks here
            int id = item.getItemId();
            // Settings only shows a short toast and opens no screen; an item id matched by no
            // branch does nothing but still closes the drawer.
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
            // The drawer closes after every menu tap, so it is already shut when the user comes
            // back to this screen; returning true marks the item as handled.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // Toggle drawer on button click
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button opens or closes the drawer through toggleDrawer, depending on its
        // current state.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Get references to the ImageViews
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set OnClickListener for WhatsApp icon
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

        // Initialize UI components with findViewById
        paper_1_btn = findViewById(R.id.kcse_geography_pp1_button);
        paper_1_image_btn = findViewById(R.id.i_kcse_geography_pp1_button);
        paper_2_btn = findViewById(R.id.kcse_geography_pp2_button);
        paper_2_image_btn = findViewById(R.id.i_kcse_geography_pp2_button);

        // Set onClickListeners
        paper_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras; the paper screen is started with nothing but its
                // class.
                Intent intent = new Intent(KCSE_Geography_Paper_Options.this, KCSE_Geography_PP1.class);
                startActivity(intent);
            }
        });

        paper_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KCSE_Geography_Paper_Options.this, KCSE_Geography_PP1.class);
                startActivity(intent);
            }
        });

        paper_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KCSE_Geography_Paper_Options.this, KCSE_Geography_PP2.class);
                startActivity(intent);
            }
        });

        paper_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KCSE_Geography_Paper_Options.this, KCSE_Geography_PP2.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks the end drawer's current state and flips it, so one button serves for both opening
     * and closing.
     */
    private void toggleDrawer() {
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

    private void openContactUs(){
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    /**
     * Builds a chat link from a fixed number and a prefilled message.
     */
    private void openWhatsApp(){
        String phoneNumber = "254700000000";
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

        // Build the WhatsApp link with the encoded message
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        // Create intent to open WhatsApp
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // setPackage limits resolution to the WhatsApp app, so the link never opens in a browser
        // here.
        intent.setPackage("com.whatsapp");

        // Without WhatsApp, startActivity throws and the catch ignores it, so the tap does nothing
        // visible.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp is not installed
        }
    }

    private void openInstagram(){
        Uri uri = Uri.parse("http://instagram.com/_u/sample_handle");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        // Aims the profile link at the Instagram app first; the app link and the browser link use
        // different paths.
        instagramIntent.setPackage("com.instagram.android");

        try {
            // If the app is not installed, the catch opens the web profile instead, with no
            // package set, so any app that handles web links can take it.
            startActivity(instagramIntent);
        } catch (Exception e) {
            // Instagram app is not installed, open Instagram website in browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_handle")));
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

    /**
     * Uses the short toast duration; the drawer's Settings item is the only caller shown.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
