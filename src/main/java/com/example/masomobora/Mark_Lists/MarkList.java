/*
 * Shows the mark list screen, where the user picks Form One to Form Four and is taken to the
 * matching mark list activity. onCreate sets the layout, puts the saved first and last name into
 * the drawer header, builds a navigation drawer on the END edge that the account button toggles,
 * and registers every click listener. The drawer menu, the social icons and the eight form buttons
 * each lead to a small helper or an inline intent. drawerLayout is the only state used after
 * setup, shared by the menu listener and toggleDrawer. The drawer code here matches the physics
 * paper screen, so a change to one usually has to be made in both.
 */
package com.example.masomobora.Mark_Lists;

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
import com.example.masomobora.Mark_Lists.Form_1_MarkList.MarkList_Form_One;
import com.example.masomobora.Mark_Lists.Form_2_MarkList.MarkList_Form_Two;
import com.example.masomobora.Mark_Lists.Form_3_MarkList.MarkList_Form_Three;
import com.example.masomobora.Mark_Lists.Form_4_MarkList.MarkList_Form_Four;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

public class MarkList extends AppCompatActivity {
    /**
     * Stays in a field because the menu listener and toggleDrawer both reach it after onCreate.
     */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Forms 1 to 4 each get a text button here and an image button below, and both buttons for a
     * form open the same activity.
     */
    Button MarkList_Form1btn, MarkList_Form2btn, MarkList_Form3btn, MarkList_Form4btn ;

    ImageButton MarkList_Form1_image_btn, MarkList_Form2_image_btn, MarkList_Form3_image_btn, MarkList_Form4_image_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_list);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);

        TextView headerText = headerView.findViewById(R.id.header_text);
        // Missing keys fall back to "", so a user with only a first name of Ann stored sees "Ann "
        // in the header.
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
        // Sets the toggle indicator to the drawer's current state; this has to run after the
        // listener is added.
        drawerToggle.syncState();

        // Set up navigation item selection listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle item clicks here
            int itemId = item.getItemId();

            // Picks a helper by item id; an unknown id does nothing except close the drawer in the
            // next step.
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

            // Returning true makes NavigationView mark the tapped item as selected.
            return true;
        });

        // Find the account button in the layout
        ImageButton accountButton = findViewById(R.id.account_button);

        // Set a click listener for the account button to toggle the drawer
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Looked up through the navigation view, so these icons must sit inside the drawer layout.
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

        // Each form's ids come in pairs: MarkList_Form_N_button and MarkList_Form_N_imagebutton,
        // both in activity_mark_list; a missing id would make its setOnClickListener call fail at
        // startup.
        MarkList_Form1btn = findViewById(R.id.MarkList_Form_1_button);
        MarkList_Form1_image_btn = findViewById(R.id.MarkList_Form_1_imagebutton);
        MarkList_Form2btn = findViewById(R.id.MarkList_Form_2_button);
        MarkList_Form2_image_btn = findViewById(R.id.MarkList_Form_2_imagebutton);
        MarkList_Form3btn = findViewById(R.id.MarkList_Form_3_button);
        MarkList_Form3_image_btn = findViewById(R.id.MarkList_Form_3_imagebutton);
        MarkList_Form4btn = findViewById(R.id.MarkList_Form_4_button);
        MarkList_Form4_image_btn = findViewById(R.id.MarkList_Form_4_imagebutton);

        // Form 1 leads to MarkList_Form_One, and Forms 2, 3 and 4 lead to the Two, Three and Four
        // activities in the same way.
        MarkList_Form1btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open another activity using an Intent
                Intent intent = new Intent(MarkList.this, MarkList_Form_One.class);
                startActivity(intent);
            }
        });

        MarkList_Form1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open another activity using an Intent
                Intent intent = new Intent(MarkList.this, MarkList_Form_One.class);
                startActivity(intent);
            }
        });

        MarkList_Form2btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open another activity using an Intent
                Intent intent = new Intent(MarkList.this, MarkList_Form_Two.class);
                startActivity(intent);
            }
        });

        MarkList_Form2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open another activity using an Intent
                Intent intent = new Intent(MarkList.this, MarkList_Form_Two.class);
                startActivity(intent);
            }
        });

        MarkList_Form3btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open another activity using an Intent
                Intent intent = new Intent(MarkList.this, MarkList_Form_Three.class);
                startActivity(intent);
            }
        });

        MarkList_Form3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open another activity using an Intent
                Intent intent = new Intent(MarkList.this, MarkList_Form_Three.class);
                startActivity(intent);
            }
        });

        MarkList_Form4btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open another activity using an Intent
                Intent intent = new Intent(MarkList.this, MarkList_Form_Four.class);
                startActivity(intent);
            }
        });

        MarkList_Form4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open another activity using an Intent
                Intent intent = new Intent(MarkList.this, MarkList_Form_Four.class);
                startActivity(intent);
            }
        });

    }

    private void toggleDrawer() {
        // Opens the drawer if it is closed and closes it if it is open, always on the END edge
        // that the menu listener also closes.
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
        // The message is percent-encoded so its line breaks and brackets survive inside the text
        // parameter of the wa.me link.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // If the WhatsApp package is not installed, startActivity throws ActivityNotFoundException
        // and the catch below receives it.
        intent.setPackage("com.whatsapp"); // Launch WhatsApp directly

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }
    private void openInstagram() {
        // The app is tried first, through an intent locked to its package.
        Uri uri = Uri.parse("http://instagram.com/_u/example_profile");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // When the app launch throws, the plain profile link is opened by any handler for web
            // links.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_profile")));
        }
    }

    /**
     * Opens the account screen on top of this one; this activity stays on the back stack.
     */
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
     * Used only for the settings menu item.
     */
    private void showToast(String message) {
        // Display a toast message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
