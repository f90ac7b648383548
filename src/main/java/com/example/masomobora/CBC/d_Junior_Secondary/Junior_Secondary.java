/*
 * Shows the junior secondary grade picker. On creation it fills the drawer header with the saved
 * first and last name, wires the same drawer menu, WhatsApp and Instagram icons as the grade
 * screens, and binds an image button and a text button for each of grades 7, 8 and 9. Both buttons
 * of a grade start that grade's activity with an explicit intent, so Back returns here. The drawer
 * is on the end edge: toggleDrawer opens or closes it, and the menu listener closes it after any
 * selection, with both reading the drawerLayout field that onCreate sets.
 */
package com.example.masomobora.CBC.d_Junior_Secondary;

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
import com.example.masomobora.CBC.d_Junior_Secondary.Grade_7.CBC_Grade_7;
import com.example.masomobora.CBC.d_Junior_Secondary.Grade_8.CBC_Grade_8;
import com.example.masomobora.CBC.d_Junior_Secondary.Grade_9.CBC_Grade_9;
import com.example.masomobora.Contact_Us;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

public class Junior_Secondary extends AppCompatActivity {

    /**
     * Set in onCreate and used later by toggleDrawer and the menu listener, so those callbacks
     * depend on onCreate having completed.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    /**
     * Kept as fields rather than locals, but they are only assigned and wired inside onCreate.
     */
    ImageButton image_grade_7_btn, image_grade_8_btn, image_grade_9_btn;
    Button grade_7_btn, grade_8_btn, grade_9_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All ids looked up below must exist in this layout. A missing one yields null, and the
        // listener call after it would throw.
        setContentView(R.layout.activity_cbc_junior_secondary);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Reads the same private "MyPrefs" keys as the grade screens. Absent values default to
        // empty strings, which leaves the header showing a single space.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Set the text to the header text view
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // No Toolbar is given. The two strings serve as accessibility descriptions for the open
        // and closed states.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Picks the action by item id. An id with no branch does nothing, but the drawer still
        // closes and true is returned, which marks the item as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();

            if (itemId == R.id.nav_my_account) {
                // Handle My Account menu item
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                // Handle My Marklists menu item
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Handle Schools menu item
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle My Settings menu item
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                // Handle Contact Us menu item
                openContactUs();
            }

            // Must match the end gravity used by toggleDrawer. Closing a gravity with no attached
            // drawer throws.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button is the in-layout control that opens and closes the drawer.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Find the WhatsApp and Instagram icons by their IDs

        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are searched for inside the drawer view, not the activity root.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set click listeners for the WhatsApp and Instagram icons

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

        // Each grade has an image button and a text button, looked up in pairs.
        image_grade_7_btn = findViewById(R.id.image_grade_7_button);
        grade_7_btn = findViewById(R.id.grade_7_button);

        image_grade_8_btn = findViewById(R.id.image_grade_8_button);
        grade_8_btn = findViewById(R.id.grade_8_button);

        image_grade_9_btn = findViewById(R.id.image_grade_9_button);
        grade_9_btn = findViewById(R.id.grade_9_button);

        // The image and text listeners for a grade build identical intents, so either view opens
        // the same grade screen.
        image_grade_7_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Junior_Secondary.this, CBC_Grade_7.class);
                startActivity(intent);
            }
        });

        grade_7_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Junior_Secondary.this, CBC_Grade_7.class);
                startActivity(intent);
            }
        });

        // Grade 8 pair: both views start CBC_Grade_8.
        image_grade_8_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Junior_Secondary.this, CBC_Grade_8.class);
                startActivity(intent);
            }
        });

        grade_8_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Junior_Secondary.this, CBC_Grade_8.class);
                startActivity(intent);
            }
        });

        // Grade 9 pair: both views start CBC_Grade_9.
        image_grade_9_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Junior_Secondary.this, CBC_Grade_9.class);
                startActivity(intent);
            }
        });
        grade_9_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Junior_Secondary.this, CBC_Grade_9.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Reads the end drawer's current state before acting, so each call alternates between open and
     * close.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }
    private void openSchoolPayment(){
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }
    private void openContactUs(){
        Intent intent = new Intent(Junior_Secondary.this, Contact_Us.class);
        startActivity(intent);
    }
    /**
     * The message is percent-encoded into the wa.me query, for example a newline becomes %0A and a
     * space becomes %20.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";

        // Generate the predefined message for WhatsApp
        String message = "Dear App Management...\n(*Text your message below*)\n\n";

        // Encode the message and create the WhatsApp intent
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Limits the intent to the WhatsApp app. When it is absent, the thrown exception is caught
        // and the tap produces no visible result.
        intent.setPackage("com.whatsapp");

        try {
            // Start the WhatsApp intent
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp is not installed or the intent failed to start
        }
    }

    /**
     * Tries the Instagram app with the "_u" profile path first. On failure it opens the plain
     * profile URL without a package restriction, so any handler of web links can open it.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Instagram app not installed or failed to open, open in web browser instead
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app")));
        }
    }
    /**
     * Opens the account screen from the My Account menu item.
     */
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }
    private void openMarkLists() {
        Intent intent = new Intent(Junior_Secondary.this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Used only for the Settings menu item, which shows a short toast instead of opening a screen.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
