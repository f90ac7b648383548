/*
 * Shows a KCSE past-papers screen where each of ten subjects has a text button and an image
 * button, and both open that subject's paper-options activity. onCreate does all the setup: it
 * inflates the layout, fills the drawer header with the user's name from the "MyPrefs"
 * SharedPreferences store, and wires the end-side drawer and its menu. It then looks up the twenty
 * subject views and attaches their click listeners. The small private helpers each start one
 * activity, toggle the drawer or show a toast, and the drawer menu, account button and Instagram
 * icon call them.
 */
package com.example.masomobora.HighSchool;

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
import com.example.masomobora.KCSE.Biology.KCSE_Biology_Paper_Options;
import com.example.masomobora.KCSE.CRE.KCSE_CRE_Paper_Options;
import com.example.masomobora.KCSE.Chemistry.KCSE_Chemistry_Paper_Options;
import com.example.masomobora.KCSE.Computer.KCSE_Computer_Paper_Options;
import com.example.masomobora.KCSE.English.KCSE_English_Paper_Options;
import com.example.masomobora.KCSE.Geography.KCSE_Geography_Paper_Options;
import com.example.masomobora.KCSE.History.KCSE_History_Paper_Options;
import com.example.masomobora.KCSE.Kiswahili.KCSE_Kiswahili_Paper_Options;
import com.example.masomobora.KCSE.Mathematics.KCSE_Mathematics_Paper_Options;
import com.example.masomobora.KCSE.Physics.KCSE_Physics_Paper_Options;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Entry screen for KCSE subjects; all view wiring happens once in onCreate, and no state is kept
 * between clicks beyond the view references held in fields.
 */
public class Highschool_KCSE_Past_Papers extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    /**
     * Each subject has a Button and an ImageButton pair; every pair is assigned in onCreate and
     * both members route to the same subject activity, so either one works as the tap target.
     */
    Button math_s_btn;
    ImageButton math_s_image_btn;

    Button english_s_btn;
    ImageButton english_s_image_btn;

    Button kiswahili_s_btn;
    ImageButton kiswahili_s_image_btn;

    Button biology_s_btn;
    ImageButton biology_s_image_btn;

    Button chemistry_s_btn;
    ImageButton chemistry_s_image_btn;

    Button physics_s_btn;
    ImageButton physics_s_image_btn;

    Button history_s_btn;
    ImageButton history_s_image_btn;

    Button geography_s_btn;
    ImageButton geography_s_image_btn;

    Button cre_s_btn;
    ImageButton cre_s_image_btn;

    Button computer_s_btn;
    ImageButton computer_s_image_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, otherwise those lookups find
        // nothing and the later setter calls fail.
        setContentView(R.layout.kcse_past_papers);

        // Initialize the NavigationView
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Find the navigation header view by applying the findViewById on the header view
        View headerView = navigationView.getHeaderView(0);

        // header_text lives in the navigation header, not in the activity layout, so it has to be
        // found through the header view; index 0 is the first header attached to the
        // NavigationView.
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve stored values from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys fall back to an empty string, so with nothing stored the header shows a
        // single space, and with only a first name stored it shows that name followed by a
        // trailing space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Concatenate the first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the full name to the header text
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Set up the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Handle menu item clicks
        navigationView.setNavigationItemSelectedListener(item -> {
            // Ids that match none of the branches fall through without an action, but the drawer
            // still closes and true is returned, so the item is still treated as selected.
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Settings and Contact Us only show a short toast through showToast; they start no
                // activity.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                showToast("Contact Us clicked");
            }

            // Close the drawer after selecting a menu item
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // Toggle button to open/close the drawer
        ImageButton btnToggleDrawer = findViewById(R.id.account_button);
        // account_button is part of the main layout, and it is the on-screen control that opens or
        // closes the drawer.
        btnToggleDrawer.setOnClickListener(view -> toggleDrawer());

        // The Instagram icon is looked up inside the NavigationView rather than the activity,
        // because it sits in the drawer's content.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });

        // These lookups must finish before the listeners below are attached; an id missing from
        // kcse_past_papers would leave the field null and make the matching setOnClickListener
        // throw.
        math_s_btn = findViewById(R.id.math_s_button);
        math_s_image_btn = findViewById(R.id.math_s_image_button);

        english_s_btn = findViewById(R.id.english_s_button);
        english_s_image_btn = findViewById(R.id.english_s_image_button);

        kiswahili_s_btn = findViewById(R.id.kiswahili_s_button);
        kiswahili_s_image_btn = findViewById(R.id.kiswahili_s_image_button);

        biology_s_btn = findViewById(R.id.biology_s_button);
        biology_s_image_btn = findViewById(R.id.biology_s_image_button);

        chemistry_s_btn = findViewById(R.id.chemistry_s_button);
        chemistry_s_image_btn = findViewById(R.id.chemistry_s_image_button);

        physics_s_btn = findViewById(R.id.physics_s_button);
        physics_s_image_btn = findViewById(R.id.physics_s_image_button);

        history_s_btn = findViewById(R.id.history_s_button);
        history_s_image_btn = findViewById(R.id.history_s_image_button);

        geography_s_btn = findViewById(R.id.geography_s_button);
        geography_s_image_btn = findViewById(R.id.geography_s_image_button);

        cre_s_btn = findViewById(R.id.cre_s_button);
        cre_s_image_btn = findViewById(R.id.cre_s_image_button);

        computer_s_btn = findViewById(R.id.computer_s_button);
        computer_s_image_btn = findViewById(R.id.computer_s_image_button);

        // Each listener just passes a subject's paper-options class to startSubjectActivity; the
        // image-button listener right after it repeats the same target so both views behave the
        // same.
        math_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Mathematics_Paper_Options.class);
            }
        });

        math_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Mathematics_Paper_Options.class);
            }
        });

        english_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_English_Paper_Options.class);
            }
        });

        english_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_English_Paper_Options.class);
            }
        });

        kiswahili_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Kiswahili_Paper_Options.class);
            }
        });

        kiswahili_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Kiswahili_Paper_Options.class);
            }
        });

        biology_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Biology_Paper_Options.class);
            }
        });

        biology_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Biology_Paper_Options.class);
            }
        });

        chemistry_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Chemistry_Paper_Options.class);
            }
        });

        chemistry_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Chemistry_Paper_Options.class);
            }
        });

        physics_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Physics_Paper_Options.class);
            }
        });

        physics_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Physics_Paper_Options.class);
            }
        });

        history_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_History_Paper_Options.class);
            }
        });

        history_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_History_Paper_Options.class);
            }
        });

        geography_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Geography_Paper_Options.class);
            }
        });

        geography_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Geography_Paper_Options.class);
            }
        });

        cre_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_CRE_Paper_Options.class);
            }
        });

        cre_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_CRE_Paper_Options.class);
            }
        });

        computer_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Computer_Paper_Options.class);
            }
        });

        computer_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Computer_Paper_Options.class);
            }
        });



    }


    /**
     * Builds an explicit intent with no extras, so the opened activity knows which subject it
     * serves only through its own class, never through data passed from here.
     */
    private void startSubjectActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    /**
     * Only the button text is lowercased, so filterText must already be lowercase to match; for
     * example "Math" never matches "mathematics", while "math" does. An empty filterText matches
     * every button because contains("") is true. GONE is used instead of INVISIBLE, so hidden
     * buttons also give up their layout space.
     */
    private void setButtonVisibility(Button button, String filterText) {
        String buttonText = button.getText().toString().toLowerCase();
        if (buttonText.contains(filterText)) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the drawer's current state on the END edge and flips it, so repeated taps on the
     * account button alternate between open and close.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Opens the school package screen from the drawer's schools item with a plain explicit intent.
     */
    private void openSchoolPayment() {
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openInstagram() {
        // The "_u" form of the profile link is tried first, sent only to the Instagram app.
        Uri uri = Uri.parse("http://instagram.com/_u/sample_study_app");

        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        // Limiting the intent to the Instagram package makes startActivity throw when that app is
        // not installed, and that exception is what switches to the browser fallback below.
        likeIng.setPackage("com.instagram.android");

        // Fall back to the browser when the Instagram app is not installed
        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // The fallback drops the package restriction and the "_u" path, so any app that
            // handles a web link can open the profile.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_study_app")));
        }
    }

    /**
     * Reached from the drawer's account item, and it opens the user account screen.
     */
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    /**
     * Reached from the drawer's mark lists item, and it opens the mark list screen.
     */
    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Uses a short-duration toast; the drawer menu calls it for items that have no screen of their
     * own.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
