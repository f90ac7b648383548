/*
 * Shows a menu screen for the two CRE papers, where pressing either the text button or the image
 * button of a paper starts that paper's activity. Around it sits a side drawer on the end edge,
 * opened by the account button. The drawer header shows the stored first and last name, and its
 * menu items start the account, mark list, school payment and contact screens. Two icons in the
 * drawer open WhatsApp and Instagram links through intents aimed at those apps, and Instagram
 * falls back to a plain web link. All wiring happens once in onCreate, and the helper methods
 * below only build and start intents or toggle the drawer.
 */
package com.example.masomobora.KCSE.CRE;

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

public class KCSE_CRE_Paper_Options extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    Button paper_1_btn;
    ImageButton paper_1_image_btn;
    Button paper_2_btn;
    ImageButton paper_2_image_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_cre_paper_options);

        // Requires the navigation view's layout to supply a header at index 0 that contains
        // header_text, because the name is written into it below.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);

        // Initialize TextViews
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve entered first and last name from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        // Missing keys default to an empty string, so with nothing stored the header shows a
        // single space; a first name "A" with no last name gives "A ".
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        // Initialize the DrawerLayout and NavigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Set up the drawer toggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        // Add the drawer toggle to the DrawerLayout
        drawerLayout.addDrawerListener(drawerToggle);
        // Called after the listener is added so the toggle's state matches whether the drawer is
        // already open, for example when the activity is recreated with it open.
        drawerToggle.syncState();

        // Set up the navigation item click listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle menu item clicks here
            int id = item.getItemId();

            if (id == R.id.nav_my_account) {
                openMyAccountActivity();
            }  else if (id == R.id.nav_marklists) {
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                openContactUs();
            }

            // Runs after every item, including ids not matched above, so the drawer always closes
            // after a tap; returning true marks the item as handled.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // Set up the toggle button for the drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Find the ImageViews in the navigation_view.xml layout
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
                // Open Instagram when the icon is clicked
                openInstagram();
            }
        });

        // END OF ACCOUNT PROCESSES...
        paper_1_btn = findViewById(R.id.kcse_cre_pp1_button);
        paper_1_image_btn = findViewById(R.id.i_kcse_cre_pp1_button);

        paper_2_btn = findViewById(R.id.kcse_cre_pp2_button);
        paper_2_image_btn = findViewById(R.id.i_kcse_cre_pp2_button);


        // The text button and the image button of each paper start the same activity, giving two
        // tap targets per paper; no extras are sent, so the started activity decides what to load.
        paper_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KCSE_CRE_Paper_Options.this, KCSE_CRE_PP1.class);
                startActivity(intent);
            }
        });

        paper_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KCSE_CRE_Paper_Options.this, KCSE_CRE_PP1.class);
                startActivity(intent);
            }
        });

        paper_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KCSE_CRE_Paper_Options.this, KCSE_CRE_PP2.class);
                startActivity(intent);
            }
        });

        paper_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KCSE_CRE_Paper_Options.this, KCSE_CRE_PP2.class);
                startActivity(intent);
            }
        });


    }
    private void toggleDrawer() {
        // Uses the end edge, the same side the item listener closes, so the single account button
        // both shows and hides the drawer.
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
        String message = "Dear S.A Management...\n(*Text your message below*)\n\n";

        // Uri.encode percent-escapes the message so it survives inside the query string; for
        // example a space becomes %20 and each newline becomes %0A.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Restricting the intent to this package makes startActivity throw
        // ActivityNotFoundException when that app is absent, and unlike openInstagram no web
        // fallback is tried.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Handle the case where WhatsApp is not installed on the device
        }
    }

    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_study_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The app-specific link is tried first, and only the app with this package may handle it.
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Reached when the package-restricted intent finds no handler; this second intent
            // names no package, so any app that opens web links can take it, and it sits outside
            // the try.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_study_app")));
        }
    }

    private void openMyAccountActivity() {
        // Open the My Account activity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        // Open the Mark Lists activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    private void showToast(String message) {
        // Utility method to show a toast message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
