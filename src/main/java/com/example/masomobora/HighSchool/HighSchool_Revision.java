/*
 * Builds the high-school revision screen, which sends the user to one of four form activities.
 * onCreate inflates the layout, puts the stored first and last name in the drawer header, and
 * attaches listeners to the end-edge navigation drawer, the account button, the WhatsApp and
 * Instagram icons and eight form buttons. Every listener either starts an activity, shows a toast,
 * or opens or closes the drawer. The menu listener and toggleDrawer both read the drawerLayout
 * field assigned in onCreate, so neither works before that assignment.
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
import com.example.masomobora.HighSchool.Form_1.Form_One;
import com.example.masomobora.HighSchool.Form_2.Form_Two;
import com.example.masomobora.HighSchool.Form_3.Form_Three;
import com.example.masomobora.HighSchool.Form_4.Form_Four;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

/**
 * onCreate is the only lifecycle method overridden; the private helpers below are called only from
 * the listeners it registers.
 */
public class HighSchool_Revision extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    /**
     * Four text buttons and four image buttons, one of each per form, filled in by findViewById in
     * onCreate.
     */
    Button form1btn, form2btn, form3btn, form4btn;
    ImageButton form1_image_btn, form2_image_btn, form3_image_btn, form4_image_btn;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Every id looked up below, including the drawer, header and eight form buttons, must
        // exist in this layout, or findViewById returns null and the following setOnClickListener
        // or setText call fails.
        setContentView(R.layout.activity_high_school);

        // Initialize the NavigationView
        NavigationView navigationView = findViewById(R.id.navigation_view);

// Access the header view from the NavigationView
        View headerView = navigationView.getHeaderView(0);

// Find your TextView by its ID within the header view
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Reads the same private MyPrefs file and firstname and lastname keys as the other screens
        // that show the header name, so whatever saves the name must match them.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

// Retrieve the stored firstname and lastname
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        // An absent key yields an empty string, so firstname A with no lastname shows "A " with a
        // trailing space.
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
        // The listener is added before syncState so the toggle reflects both the current state and
        // every later open or close.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up navigation item selection listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle item click here
            int itemId = item.getItemId();

            // The five ids are tested in order. Settings only shows a toast, and an unknown id
            // matches no branch but still reaches the closeDrawer call.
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

            // true is returned for every item, so the menu treats each click as handled.
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button is wired to toggleDrawer, so repeated taps alternate between opening
        // and closing the drawer.
        accountButton.setOnClickListener(v -> toggleDrawer());

        // Initialize social media icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are searched for under the navigation view, so they must be among its
        // descendants, such as its header.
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

        // Each form has a text button and an image button; both in a pair are looked up here and
        // given identical listeners.
        form1btn = findViewById(R.id.form_1_button);
        form1_image_btn = findViewById(R.id.form_1_imagebutton);
        form2btn = findViewById(R.id.form_2_button);
        form2_image_btn = findViewById(R.id.form_2_imagebutton);
        form3btn = findViewById(R.id.form_3_button);
        form3_image_btn = findViewById(R.id.form_3_imagebutton);
        form4btn = findViewById(R.id.form_4_button);
        form4_image_btn = findViewById(R.id.form_4_imagebutton);


        // Form 1 through Form 4 each open their own activity; a pair's two listeners must be
        // changed together to keep them in agreement.
        form1btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighSchool_Revision.this, Form_One.class);
                startActivity(intent);
            }
        });

        form1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighSchool_Revision.this, Form_One.class);
                startActivity(intent);
            }
        });

        form2btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighSchool_Revision.this, Form_Two.class);
                startActivity(intent);
            }
        });

        form2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighSchool_Revision.this, Form_Two.class);
                startActivity(intent);
            }
        });

        form3btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighSchool_Revision.this, Form_Three.class);
                startActivity(intent);
            }
        });

        form3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighSchool_Revision.this, Form_Three.class);
                startActivity(intent);
            }
        });

        form4btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighSchool_Revision.this, Form_Four.class);
                startActivity(intent);
            }
        });

        form4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HighSchool_Revision.this, Form_Four.class);
                startActivity(intent);
            }
        });



    }

    /**
     * Works only on the END edge; isDrawerOpen picks the branch, so an open drawer closes and a
     * closed one opens.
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
     * Builds a wa.me link from a fixed number and a prefilled message and hands it to the WhatsApp
     * app alone.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        // Uri.encode in the next step turns each space into %20 and each newline into %0A, so the
        // two blank lines at the end survive inside the text= parameter.
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

        // Encode the message for the URL
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(android.net.Uri.parse(url));
        // With the package fixed, the system does not offer a browser or any other handler.
        i.setPackage("com.whatsapp");

        // If that app is missing, startActivity throws and the exception is swallowed, so the tap
        // simply does nothing.
        try {
            startActivity(i);
        } catch (Exception e) {
            // Ignored when WhatsApp can't be opened
        }
    }

    /**
     * First targets the Instagram app with a /_u/ profile URL that only it is allowed to handle.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_study_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        // If the app cannot be started, the catch opens a web link without /_u/ and without a
        // package, so any handler for http links can take it.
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
     * Uses LENGTH_SHORT with this activity as context; only the Settings menu branch calls it.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
