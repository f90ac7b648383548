/*
 * Activity that offers the two biology papers and hosts a right-side (END) navigation drawer. The
 * drawer header shows the user's name from the "MyPrefs" preferences. Menu items open the account,
 * mark lists, school payment or contact screens, and settings only shows a toast. Two icons inside
 * the drawer hand off to outside apps. Each paper has a text button and an image button, and both
 * start the same paper activity.
 */
package com.example.masomobora.KCSE.Biology;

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

public class KCSE_Biology_Paper_Options extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    Button paper_1_btn;
    ImageButton paper_1_image_btn;

    Button paper_2_btn;
    ImageButton paper_2_image_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_biology_paper_options);

        // Takes the first header attached to the navigation view, so its text is set in onCreate
        // before the drawer is ever opened.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Show the stored user name in the drawer header
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        // Missing keys fall back to empty strings, so with nothing stored the header shows a
        // single space, and with only a first name stored it shows that name followed by a
        // trailing space.
        String fullName = enteredFirstname + " " + enteredLastname;

        headerText.setText(fullName);


        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Set up the toggle for the drawer
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set NavigationItemSelectedListener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Unmatched ids fall through, but the drawer still closes and true is returned, so
            // every tap counts as handled.
            int id = item.getItemId();
            if (id == R.id.nav_my_account) {
                openMyAccountActivity(); // Open MyAccountActivity
            } else if (id == R.id.nav_marklists) {
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                openContactUs();
            }
            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // Find the account button and set a click listener to toggle the drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Looked up through navigationView, because these icons live inside the drawer's view
        // hierarchy and not the main content.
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


        // Each paper is reachable from two views, and the listeners below give both views of a
        // paper the same target.
        paper_1_btn = findViewById(R.id.kcse_biology_pp1_button);
        paper_1_image_btn = findViewById(R.id.i_kcse_biology_pp1_button);

        paper_2_btn = findViewById(R.id.kcse_biology_pp2_button);
        paper_2_image_btn = findViewById(R.id.i_kcse_biology_pp2_button);

        //PAPER 1
        paper_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Biology_Paper_Options.this, KCSE_Biology_PP1.class);
                startActivity(intent);
            }
        });

        paper_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Biology_Paper_Options.this, KCSE_Biology_PP1.class);
                startActivity(intent);
            }
        });
        //END PAPER 1

        //PAPER 2
        paper_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Biology_Paper_Options.this, KCSE_Biology_PP2.class);
                startActivity(intent);
            }
        });

        paper_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Biology_Paper_Options.this, KCSE_Biology_PP2.class);
                startActivity(intent);
            }
        });
        //END PAPER 2

    }

    // Method to toggle the drawer
    private void toggleDrawer() {
        // Checks the end-side drawer's current state so that one button both opens and closes it.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    // Method to handle Schools item click
    private void openSchoolPayment() {
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    // Method to handle Contact Us item click
    private void openContactUs() {
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    private void openWhatsApp() {
        // Builds a wa.me link with prefilled text. Uri.encode turns the spaces, newlines and
        // asterisks into percent escapes so the whole message stays one "text" query value.
        String phoneNumber = "254700000000";
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

        // Encode the message for URL
        String encodedMessage = Uri.encode(message);

        // Construct the WhatsApp URL
        String url = "https://wa.me/" + phoneNumber + "?text=" + encodedMessage;

        // Create intent to open the URL
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // Set the package for WhatsApp to ensure it's using the app
        intent.setPackage("com.whatsapp");

        try {
            // Start the activity with the intent
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void openInstagram() {
        // The "_u" form of the link goes to the Instagram app. If launching it fails, the catch
        // opens the plain profile URL with no package set, so any handler, such as a browser, can
        // open it.
        String instagramUrl = "http://instagram.com/_u/sample_profile";
        Uri uri = Uri.parse(instagramUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android"); // This ensures the Instagram app is used

        try {
            startActivity(intent);  // Open Instagram
        } catch (Exception e) {
            // If the app is not installed, open it in a browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_profile")));
        }
    }

    private void openMyAccountActivity() {
        // Code to open MyAccountActivity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        Intent i = new Intent(this, MarkList.class);
        startActivity(i);
    }

    /**
     * Short toast, used here only for the settings menu item.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
