/*
 * Activity offering this subject's exam and revision screens, with a navigation drawer that slides
 * in from the end side. onCreate fills the drawer header from the "MyPrefs" name fields and wires
 * every click listener, so the field views must exist before any listener fires. Drawer items and
 * the header's social icons hand off to other activities or external apps through the private open
 * methods. The exam button and its image both start Computer_4_Exam; the revision pair both start
 * Computer_4_Revision.
 */
package com.example.masomobora.HighSchool.Form_4;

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

public class Computer_4 extends AppCompatActivity {

    /**
     * Each text button has an image twin with the same destination, so changing a target means
     * changing both listeners.
     */
    Button highschool_Computer_1_exam_button, highschool_Computer_1_revision_button;
    ImageButton highschool_Computer_1_exam_img, highschool_Computer_1_revision_img;
    /**
     * Assigned in onCreate and then read by both the item listener and toggleDrawer, so neither
     * may run before onCreate.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById call below, which would otherwise return null.
        setContentView(R.layout.highschool_computer_1);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Index 0 is the first header view inflated into the navigation view, where the name label
        // lives.
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);


        // Retrieve stored personal details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing keys fall back to empty strings, so with nothing saved the header shows just the
        // single joining space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");


        // Concatenate firstname and lastname
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the full name as the text for the header TextView
        headerText.setText(fullName);

        // Initialize the DrawerLayout
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Create the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Aligns the toggle's indicator with the drawer's current state after it is attached.
        drawerToggle.syncState();

        // Handle navigation item clicks
        // Set the item click listener

        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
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

            // Close the navigation drawer after item selection
            drawerLayout.closeDrawer(GravityCompat.END);

            return true;
        });

        // Set up the account button click listener
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button is the only in-layout control that opens the drawer.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // These icons are looked up inside the navigation view rather than from the activity root.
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


        highschool_Computer_1_exam_button = findViewById(R.id.highschool_Computer_1_exam_button);
        highschool_Computer_1_exam_img = findViewById(R.id.i_highschool_Computer_1_exam_button);
        highschool_Computer_1_revision_button = findViewById(R.id.highschool_Computer_1_revision__button);
        highschool_Computer_1_revision_img = findViewById(R.id.i_highschool_Computer_1_revision__button);


        highschool_Computer_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Computer_4.this, Computer_4_Exam.class);
                startActivity(intent);
            }
        });
        highschool_Computer_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Computer_4.this, Computer_4_Exam.class);
                startActivity(intent);
            }
        });
        highschool_Computer_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Computer_4.this, Computer_4_Revision.class);
                startActivity(intent);
            }
        });
        highschool_Computer_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Computer_4.this, Computer_4_Revision.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Closes the end drawer if it is open and opens it otherwise, so repeated taps alternate.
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

    private void openContactUs() {
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    /**
     * Builds a wa.me link whose text parameter is Uri.encode'd: spaces become %20 and each newline
     * becomes %0A. The dots, parentheses and asterisks stay unchanged.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear App Team...\n(*Text your message below*)\n\n";

        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Restricting the package means only the WhatsApp app can handle the link. Without it,
        // startActivity throws and the empty catch leaves the screen as is.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openInstagram() {
        // The _u path form is aimed at the Instagram app.
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        // If the app cannot take the intent, the catch reopens the profile URL with no package
        // set, so any browser can handle it.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // Instagram app not installed or not responding
            // open Instagram website in browser
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_app")));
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
     * A short toast stands in for the Settings screen.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
