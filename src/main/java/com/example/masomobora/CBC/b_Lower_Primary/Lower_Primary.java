/*
 * Shows the three lower-primary grades and opens the chosen grade's screen. Each grade has an
 * image button and a text button, and both start the same activity. onCreate wires everything in
 * one pass: it fills the drawer header from the saved names, attaches the drawer toggle and the
 * menu listener, hooks up the account button and the social icons, then binds the six grade
 * controls. The right-hand (END) drawer is the state that toggleDrawer and the menu listener both
 * drive, and every navigation uses an explicit Intent with no extras.
 */
package com.example.masomobora.CBC.b_Lower_Primary;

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
import com.example.masomobora.CBC.b_Lower_Primary.Grade_1.CBC_Grade_1;
import com.example.masomobora.CBC.b_Lower_Primary.Grade_2.CBC_Grade_2;
import com.example.masomobora.CBC.b_Lower_Primary.Grade_3.CBC_Grade_3;
import com.example.masomobora.Contact_Us;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

public class Lower_Primary extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    /**
     * Assigned in onCreate from the layout; each image button and text button pair targets the
     * same grade activity.
     */
    ImageButton image_grade_1_btn, image_grade_2_btn, image_grade_3_btn;
    Button grade_1_btn, grade_2_btn, grade_3_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById call; a lookup made earlier would return null, and
        // its listener setup would throw.
        setContentView(R.layout.activity_cbc_lower_primary);

        //Account Drawer
        NavigationView navigationView1 = findViewById(R.id.navigation_view);
        View headerView = navigationView1.getHeaderView(0);

        TextView headerText = headerView.findViewById(R.id.header_text);

        // Missing keys read as "", so with nothing saved the header shows a single space made by
        // the join below.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Retrieve the data using the keys
        String enteredFirstname = sharedPreferences.getString("firstname", ""); //if the key is not found, an empty string is returned as the default value.
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Combine firstname and lastname
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        // Initialize DrawerLayout, NavigationView, and ActionBarDrawerToggle
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // The toggle follows drawer slides as a listener, and syncState aligns it with the
        // drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up navigation item selection listener
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();

            // An unmatched id starts nothing, but the drawer is still closed after the chain.
            if (itemId == R.id.nav_my_account) {
                // Handle "My Account" click
                // Start the My Account activity
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                // Handle "My MarkList" click
                // Start the My MarkList activity
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Handle "Schools" click
                // Start the School Package activity
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle "My Settings" click
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                // Handle "Contact Us" click
                // Start the Contact Us activity
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);
            // True tells the navigation view the item was handled, so it is shown as selected.
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button is wired to toggleDrawer, so successive taps open and close the
        // drawer.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Set click listeners for WhatsApp and Instagram items
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are looked up inside the drawer's view tree; a missing id gives null, and the
        // next setOnClickListener throws.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
                // No action on click
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });

        // These lookups run after setContentView, so the ids resolve against
        // activity_cbc_lower_primary.
        image_grade_1_btn = findViewById(R.id.image_grade_1_button);
        grade_1_btn = findViewById(R.id.grade_1_button);
        image_grade_2_btn = findViewById(R.id.image_grade_2_button);
        grade_2_btn = findViewById(R.id.grade_2_button);
        image_grade_3_btn = findViewById(R.id.image_grade_3_button);
        grade_3_btn = findViewById(R.id.grade_3_button);

        //Grade 1
        image_grade_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower_Primary.this is needed here because inside the anonymous listener a plain
                // this would be the listener, not a Context.
                Intent intent = new Intent(Lower_Primary.this, CBC_Grade_1.class);
                startActivity(intent);
            }
        });

        grade_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Lower_Primary.this, CBC_Grade_1.class);
                startActivity(intent);
            }
        });

        //Grade 2
        image_grade_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grade 2 uses the same pattern: the image button and the text button each build
                // their own Intent to CBC_Grade_2.
                Intent intent = new Intent(Lower_Primary.this, CBC_Grade_2.class);
                startActivity(intent);
            }
        });

        grade_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Lower_Primary.this, CBC_Grade_2.class);
                startActivity(intent);
            }
        });

        //Grade 3
        image_grade_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grade 3 uses the same pattern with CBC_Grade_3; the target must be declared in
                // the manifest or startActivity throws.
                Intent intent = new Intent(Lower_Primary.this, CBC_Grade_3.class);
                startActivity(intent);
            }
        });

        grade_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Lower_Primary.this, CBC_Grade_3.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Flips the END drawer between open and closed; this edge must match the one the menu listener
     * closes.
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
     * The greeting goes through Uri.encode, so each newline becomes "%0A" and each space becomes
     * "%20" in the link's text parameter.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear X.Y Management...\n(*Text your message below*)\n\n";

        // Construct the WhatsApp link with the phone number and message
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        // Create the intent to open the WhatsApp link
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // With the package pinned, a missing WhatsApp app makes startActivity throw, and the catch
        // below leaves the tap silent.
        intent.setPackage("com.whatsapp");

        // Attempt to start the activity
        try {
            startActivity(intent);
        } catch (Exception e) {
            // Ignore when WhatsApp can't be opened
        }
    }

    /**
     * Tries the Instagram app first; if that start throws, it opens the plain profile URL for any
     * http handler, a call that sits outside the try.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Fall back to opening the profile without the Instagram app
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app")));
        }
    }

    /**
     * Opens User_Account from the "My Account" menu item.
     */
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Shows a short toast; only the "My Settings" item uses it here.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
