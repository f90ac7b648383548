/*
 * Builds the high-school options screen. onCreate inflates the layout, starts the payment check,
 * writes the stored name into the drawer header, and wires the end-edge drawer, the account
 * button, the two social icons and two pairs of buttons, one pair for revision and one for past
 * papers. Each click either starts an activity, shows a toast, or opens or closes the drawer. The
 * drawerLayout field is assigned in onCreate and later read by the menu listener and by
 * toggleDrawer, so both depend on onCreate having run first.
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
import com.example.masomobora.Contact_Us;
import com.example.masomobora.KCSE.Highschool_KCSE_Past_Papers;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.PaymentCheckerManager;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

public class HighSchool_Options extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    Button general_revision_btn, kcse_pastpapers_btn;
    ImageButton general_revision_image_btn, kcse_pastpapers_image_btn;

    @Override


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highschool_options);
        // This runs on every onCreate, so a rotation or other recreation of the activity calls it
        // again; it is passed the application context, not the activity.
        PaymentCheckerManager.schedulePaymentCheck(getApplicationContext());
        // Initialize the NavigationView
        NavigationView navigationView = findViewById(R.id.navigation_view);

// Access the header view from the NavigationView
        View headerView = navigationView.getHeaderView(0);

// Find your TextView by its ID within the header view
        TextView headerText = headerView.findViewById(R.id.header_text);

        // The header name is read from the private preferences file MyPrefs under the keys
        // firstname and lastname, so the code that saves the name must use the same file and keys.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

// Retrieve the stored firstname and lastname
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        // A missing key falls back to an empty string. With firstname A and lastname B the header
        // shows "A B"; with neither stored it shows a single space.
        String enteredLastname = sharedPreferences.getString("lastname", "");

// Concatenate firstname and lastname
        String fullName = enteredFirstname + " " + enteredLastname;

// Set the concatenated full name to the headerText view
        headerText.setText(fullName);


        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Set up the ActionBarDrawerToggle to handle the drawer open/close actions
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        // Registering the toggle as a listener before syncState lets it follow later opens and
        // closes, and also start out matching the drawer's current state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up navigation item selection listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle item click here
            int itemId = item.getItemId();

            // Menu ids are compared one after another; an id that matches none of the five
            // branches does nothing, but the drawer is still closed below.
            if (itemId == R.id.nav_my_account) {
                // Handle My Account click
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                // Handle Mark Lists click
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Handle Schools click
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle Settings click
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }

            // Close the drawer after handling the item click
            drawerLayout.closeDrawer(GravityCompat.END);

            // Returning true marks every selection as handled, including ids that matched nothing.
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // Opening and closing both go through toggleDrawer, so one tap opens the drawer and the
        // next tap closes it.
        accountButton.setOnClickListener(v -> toggleDrawer());

        // Initialize social media icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are looked up inside the navigation view rather than the activity layout, so
        // they must be descendants of that view.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set click listeners for social media icons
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


        // Each destination has a text button and an image button that start the same activity, so
        // changing a target means editing both listeners.
        general_revision_btn = findViewById(R.id.general_revision_button);
        general_revision_image_btn = findViewById(R.id.i_general_revision_button);
        kcse_pastpapers_btn = findViewById(R.id.past_kcse_papers_button);
        kcse_pastpapers_image_btn = findViewById(R.id.i_past_kcse_papers_button);


        general_revision_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighSchool_Options.this, HighSchool_Revision.class);
                startActivity(intent);
            }
        });

        general_revision_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighSchool_Options.this, HighSchool_Revision.class);
                startActivity(intent);
            }
        });

        kcse_pastpapers_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighSchool_Options.this, Highschool_KCSE_Past_Papers.class);
                startActivity(intent);
            }
        });

        kcse_pastpapers_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighSchool_Options.this, Highschool_KCSE_Past_Papers.class);
                startActivity(intent);
            }
        });



    }

    /**
     * Uses the END edge, the same edge the menu listener closes; isDrawerOpen decides whether this
     * tap closes the drawer or opens it.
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

    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        // Uri.encode below percent-escapes this text, so each space becomes %20 and each newline
        // %0A before it is appended after text= in the wa.me link.
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

        // Encode the message for the URL
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(android.net.Uri.parse(url));
        // Limiting the intent to this one package means no browser is offered; if that app is
        // absent, startActivity throws. The exception is swallowed, so the tap then has no visible
        // effect.
        i.setPackage("com.whatsapp");

        try {
            startActivity(i);
        } catch (Exception e) {
            // Ignored when WhatsApp can't be opened
        }
    }

    /**
     * Tries the Instagram app first with the /_u/ profile path. On failure it falls back to a web
     * link that drops that segment and has no package restriction, so any handler for http links
     * may open it.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_study_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_study_app")));
        }
    }

    private void openMyAccountActivity() {
        // Open the User_Account activity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        // Open the MarkList activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Shows a short toast with this activity as context; only the Settings menu item uses it.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
