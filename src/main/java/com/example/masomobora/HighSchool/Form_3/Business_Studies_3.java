/*
 * Shows the menu screen for one subject with two entry points, an exam screen and a revision
 * screen. Each can be reached from either a button or an image. onCreate fills the drawer header
 * with the name held in shared preferences, wires the navigation drawer to the account button, the
 * menu items and the back key, and attaches the social icons. The drawer code all works on
 * GravityCompat.END, so opening, closing and the back-key check all act on the same edge.
 */
package com.example.masomobora.HighSchool.Form_3;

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

public class Business_Studies_3 extends AppCompatActivity {

    /**
     * Paired views: each button and its image start the same target activity, so either one can be
     * tapped.
     */
    ImageButton highschool_business_studies_3_exam_img, highschool_business_studies_3_revision_img;
    Button highschool_business_studies_3_exam_button, highschool_business_studies_3_revision_button;

    /**
     * Kept as fields because onBackPressed and toggleDrawer read them after onCreate returns, so
     * onCreate must assign them before either can run.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_business_studies_3);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);
        // Missing keys fall back to empty strings, so with nothing stored the header shows a
        // single space rather than failing.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredfirstname = sharedPreferences.getString("firstname", "");
        String enteredlastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String Full_Name = enteredfirstname + " " + enteredlastname;
        headerText.setText(Full_Name);

        // Initialize DrawerLayout and NavigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Setup ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as a listener lets it follow the drawer as it slides, and
        // syncState then matches its indicator to the drawer's current open or closed state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up item click listeners
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle menu item selection here
            int itemId = item.getItemId();
            // Every branch, and any id not matched here, falls through to closing the drawer; the
            // settings item only shows a toast.
            if (itemId == R.id.nav_my_account) {
                // Handle My Account tab click
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                // Handle Mark Lists tab click
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Handle Schools tab click
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle Settings tab click
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                // Handle Contact Us tab click
                openContactUs();
            }
            // Close the drawer after handling the item click
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true marks the tapped item as handled, so the menu shows it as selected.
            return true;
        });

        // Find account button and set click listener to toggle drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button opens the drawer when it is closed and closes it when it is open.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // The icons are looked up inside the navigation view, so they must be part of its layout
        // or header.
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set click listeners for WhatsApp and Instagram icons
        whatsappIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openWhatsApp();
            }

        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openInstagram();

            }
        });

        highschool_business_studies_3_exam_button = findViewById(R.id.highschool_business_studies_3_exam_button);
        highschool_business_studies_3_exam_img = findViewById(R.id.i_highschool_business_studies_3_exam_button);
        highschool_business_studies_3_revision_button = findViewById(R.id.highschool_business_studies_3_revision__button);
        highschool_business_studies_3_revision_img = findViewById(R.id.i_highschool_business_studies_3_revision__button);


        // Exam entry: this listener and the image listener below start the same exam activity with
        // no extras.
        highschool_business_studies_3_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Business_Studies_3.this, Business_Studies_3_Exam.class);
                startActivity(intent);

            }
        });

        highschool_business_studies_3_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Business_Studies_3.this, Business_Studies_3_Exam.class);
                startActivity(intent);

            }
        });


        // Revision entry, mirrored by the image listener below.
        highschool_business_studies_3_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Business_Studies_3.this, Business_Studies_3_Revision.class);
                startActivity(intent);

            }
        });

        highschool_business_studies_3_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Business_Studies_3.this, Business_Studies_3_Revision.class);
                startActivity(intent);

            }
        });


    }

    // Handle device's back button press
    @Override
    public void onBackPressed() {
        // The back key first closes an open drawer, and only when the drawer is already closed
        // does the activity get the default back behaviour, which normally finishes it.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Used by the account button, and checks the END drawer so it agrees with the closing done by
     * the menu and back key.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }


    /**
     * Each navigation helper starts its screen with a plain intent and leaves this activity on the
     * back stack.
     */
    private void openSchoolPayment() {
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs() {
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    /**
     * Builds a click-to-chat web link from a fixed number and a prefilled message; Uri.encode
     * percent-encodes the message so its newlines and asterisks survive in the query string.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear App Management...\n(*Text your message below*)\n\n";

        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Pinning the package keeps the link in the WhatsApp app instead of a browser; if that app
        // is not installed startActivity throws, and the empty catch below makes the tap do
        // nothing.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {

        }
    }




    /**
     * Tries the profile path inside the Instagram app first, because the intent is pinned to that
     * package.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_handle");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // If that fails, this second intent has no package restriction, so any app that
            // handles web links, usually a browser, can open the plain profile page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_handle")));
        }
    }

    /**
     * Short toast, used by the settings menu item.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

}
