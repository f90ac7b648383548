/*
 * Shows the History paper picker screen with a navigation drawer on the END edge. onCreate fills
 * the drawer header with the first and last name saved in the MyPrefs preferences. It then routes
 * drawer menu taps, the account button, the WhatsApp and Instagram icons and the two paper buttons
 * to their handlers. Each paper has a text button and an image button, and both start that paper's
 * activity. The drawerLayout field is shared by the menu listener and toggleDrawer, so onCreate
 * must assign it before either can run. Each helper method below starts one activity, opens an
 * external app or shows a toast.
 */
package com.example.masomobora.KCSE.History;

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

public class KCSE_History_Paper_Options extends AppCompatActivity{
    /**
     * Registered as a drawer listener so the toggle's indicator follows the drawer as it opens and
     * closes.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    Button paper_1_btn, paper_2_btn;
    ImageButton paper_1_image_btn, paper_2_image_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_history_paper_options);

        // Takes header view 0, so the navigation view's layout must define at least one header
        // holding header_text.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Missing keys default to empty strings. With nothing stored the header shows a single
        // space, and firstname "A" with lastname "B" gives "A B".
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        String fullName = enteredFirstname + " " + enteredLastname;

        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // No toolbar is passed, so the toggle learns of drawer changes only through the listener
        // added next. syncState then sets its indicator to the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Every tap, even an id that matches no branch, reaches the closeDrawer call. Returning
        // true tells NavigationView to show the item as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_my_account)
            {
                openMyAccountActivity();
            }
            else if (id == R.id.nav_marklists)
            {
                openMarkLists();
            }
            else if (id == R.id.nav_schools)
            {
                openSchoolPayment();
            }
            else if (id == R.id.nav_settings)
            {
                showToast("My Settings clicked");
            }
            else if (id == R.id.nav_contact_us)
            {
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button is the only control here that opens the drawer. toggleDrawer chooses
        // open or close.
        accountButton.setOnClickListener(view -> toggleDrawer());

        //Social Media icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are looked up among the navigation view's descendants, so they must sit in
        // its header or layout, not in the activity's main content.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

// Set click listeners for the icons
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

        // Each paper has a text button and an image button, and each pair is given identical click
        // handling.
        paper_1_btn = findViewById(R.id.kcse_history_pp1_button);
        paper_1_image_btn = findViewById(R.id.i_kcse_history_pp1_button);

        paper_2_btn = findViewById(R.id.kcse_history_pp2_button);
        paper_2_image_btn = findViewById(R.id.i_kcse_history_pp2_button);

        paper_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap pushes a new paper activity, and this screen stays beneath it on the
                // back stack.
                Intent intent = new Intent(KCSE_History_Paper_Options.this, KCSE_History_PP1.class);
                startActivity(intent);
            }
        });

        paper_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KCSE_History_Paper_Options.this, KCSE_History_PP1.class);
                startActivity(intent);
            }
        });

        paper_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KCSE_History_Paper_Options.this, KCSE_History_PP2.class);
                startActivity(intent);
            }
        });

        paper_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KCSE_History_Paper_Options.this, KCSE_History_PP2.class);
                startActivity(intent);
            }
        });

    } // End of the onCreate method

    /**
     * Checks the END edge, so the gravity used here must match the side the layout places the
     * drawer on, or the drawer will never report as open.
     */
    private void toggleDrawer()
    {
        if (drawerLayout.isDrawerOpen(GravityCompat.END))
        {
            drawerLayout.closeDrawer(GravityCompat.END);
        }
        else
        {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }
    //Get user to school payment page
    private void openSchoolPayment()
    {
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs()
    {
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    //Get user to WhatsApp
    private void openWhatsApp()
    {
        // Digits only, country code first, because wa.me takes the number as a bare path segment.
        String phoneNumber = "254700000000"; // Format: Country Code + Area Code + Phone Number

        // Uri.encode later percent-encodes the spaces, newlines and asterisks so the whole message
        // survives as one query value.
        String message = "Dear App Management...\n(*Text your message below*)\n\n";

        // Create the WhatsApp API URL
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        // Create an intent to open WhatsApp with the pre-populated message
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // setPackage limits the VIEW intent to the WhatsApp app. When that app is absent,
        // startActivity throws and the catch drops the tap without feedback.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Ignored when WhatsApp is not installed or the URL is invalid
        }
    }

   //Get user to the Instagram page
    private void openInstagram() {
        // The _u path is aimed at the Instagram app. The fallback below uses the plain profile
        // address instead.
        Uri uri = Uri.parse("http://instagram.com/_u/example_account");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // With the package pinned, a device without Instagram has no handler, so startActivity
        // throws and control moves to the catch. The catch's intent has no package, so any app
        // that views web links can take it.
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // If Instagram is not installed or the URL is invalid, open the webpage
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_account")));
        }
    }

    //Get user to account page
    private void openMyAccountActivity()
    {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    //Get user to marklists page
    private void openMarkLists()
    {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    //Show a short toast message
    private void showToast(String message) {
        // Only the Settings menu item calls this.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


}
