/*
 * Hosts the Form 2 computer studies hub screen. A right-side navigation drawer shows the stored
 * first and last name in its header. Its menu items open the account, mark list, school payment
 * and contact screens, and its two icons open WhatsApp and Instagram links. Two button-and-image
 * pairs each launch either the exam or the revision activity. onCreate wires all of this once and
 * assigns the drawer fields that the menu listener and toggleDrawer later rely on.
 */
package com.example.masomobora.HighSchool.Form_2;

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

public class Computer_2 extends AppCompatActivity {

    /**
     * Shared by the menu listener, which closes the drawer, and toggleDrawer; it is set in
     * onCreate before any listener can fire.
     */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Each destination has a text button and an image button that start the same activity.
     */
    Button highschool_Computer_2_exam_button, highschool_Computer_2_revision_button;
    ImageButton  highschool_Computer_2_exam_img, highschool_Computer_2_revision_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_computer_2);
        // A local with the same name as the field; the field itself is assigned further down from
        // the same view id.
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Get the header view
        View headerView = navigationView.getHeaderView(0);

        // Find the header text view
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve and display the user's name
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing keys default to "", so with nothing stored the header shows a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredPhoneNumber = sharedPreferences.getString("phone_number", "");


        // For example, first "X" and last "Y" give "X Y".
        String headerTextValue =  enteredFirstname + " " + enteredLastname;
        headerText.setText(headerTextValue);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // No toolbar is passed, so the toggle only tracks drawer open and close events; the two
        // strings describe those actions for accessibility.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(drawerToggle);
        // Aligns the toggle's indicator with the drawer's current state.
        drawerToggle.syncState();

        // Item ids that match no branch do nothing, but the drawer is still closed and true is
        // returned, which marks the item as handled.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Settings has no screen and only shows a toast.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs(); // Call method to open Contact us
            }

            // The drawer sits on the END side, matching the gravity used in toggleDrawer.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button toggles the drawer, so a second tap closes it.
        accountButton.setOnClickListener(v -> toggleDrawer());

        // These icons are looked up inside the navigation view rather than the activity layout.
        ImageView whatsappadminimageView = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramadminimageView = navigationView.findViewById(R.id.instagram_icon);

        // Set click listener on the ImageView
        whatsappadminimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        instagramadminimageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });

        // Find buttons by their respective IDs
        highschool_Computer_2_exam_button = findViewById(R.id.highschool_Computer_2_exam_button);
        highschool_Computer_2_exam_img = findViewById(R.id.i_highschool_Computer_2_exam_button);
        highschool_Computer_2_revision_button = findViewById(R.id.highschool_Computer_2_revision__button);
        highschool_Computer_2_revision_img = findViewById(R.id.i_highschool_Computer_2_revision__button);

        // Set up the click listeners for each button
        highschool_Computer_2_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent examIntent = new Intent(Computer_2.this, Computer_2_Exam.class);
                startActivity(examIntent);
            }
        });

        // Same target as the exam text button.
        highschool_Computer_2_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent examIntent = new Intent(Computer_2.this, Computer_2_Exam.class);
                startActivity(examIntent);
            }
        });

        highschool_Computer_2_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent revisionIntent = new Intent(Computer_2.this, Computer_2_Revision.class);
                startActivity(revisionIntent);
            }
        });

        // Same target as the revision text button.
        highschool_Computer_2_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent revisionIntent = new Intent(Computer_2.this, Computer_2_Revision.class);
                startActivity(revisionIntent);
            }
        });
    }

    /**
     * Opens or closes the END-side drawer depending on its current state.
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
     * Builds a wa.me link with the URL-encoded message as the text parameter; Uri.encode turns
     * spaces and newlines into percent escapes. setPackage limits the intent to the WhatsApp app,
     * so when it is absent startActivity throws and the catch swallows it, leaving the tap with no
     * visible effect.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear Support Management...\n(*Text your message below*)\n\n"; // Customize your message here

        // Create URI for WhatsApp
        Uri uri = Uri.parse("https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * First tries the Instagram app through the "_u/" profile path. If starting it throws, it
     * opens the plain profile URL with no package restriction, so any app that handles web links
     * can take it.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_school_app"); // Your Instagram username
        Intent likeID = new Intent(Intent.ACTION_VIEW, uri);

        likeID.setPackage("com.instagram.android");

        try {
            startActivity(likeID);
        } catch (Exception e) {
            // If failed to open, fallback to Instagram website or web profile
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_school_app")));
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
     * Shows a short toast with the given text.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
