package com.example.masomobora.HighSchool.Form_1;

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

/**
 * Form 1 Business Studies landing screen. It links to the exam and revision screens and has a
 * navigation drawer that opens from the END edge.
 */
public class Business_Studies_1 extends AppCompatActivity {

    ImageButton highschool_business_studies_1_exam_img,highschool_business_studies_1_revision_img;
    Button  highschool_business_studies_1_exam_button,highschool_business_studies_1_revision_button;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_business_studies_1);


        // Get the header view of the navigation view
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);

        // Find the TextView in the header layout
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve the stored values
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        String enteredFirstname = prefs.getString("firstname", "");
        String enteredLastname = prefs.getString("lastname", "");
        prefs.getString("phone_number", "");

        // Missing names default to "", so this is never null. With only "Ann" stored it is "Ann ",
        // and with nothing stored it is a single space.
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the text of the TextView to the combined full name
        headerText.setText(fullName);

        // Initialize the drawer layout and navigation view
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Set up the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        // The toggle is built without a Toolbar, so it only follows drawer open and close events.
        // syncState aligns its state with the drawer as it is now.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up the item selected listener for the navigation view
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                // Handle My Account item click
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                // Handle Mark Lists item click
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Handle Schools item click
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle My Settings item click
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                // Handle Contact Us item click
                openContactUs();
            }
            // Every menu tap, including an id not matched above, closes the drawer. Returning true
            // marks the item as handled.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // Set up the listener for the account button
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Find the WhatsApp and Instagram icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // These are looked up inside the NavigationView's own hierarchy, so both icons must be
        // part of the drawer layout.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set up click listeners for the icons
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


        // form 1 buttons and images by id
        highschool_business_studies_1_exam_button = findViewById(R.id.highschool_business_studies_1_exam_button);
        // The ids must match the layout exactly, including the double underscore in the revision
        // ids. Each screen has both a button and an image as tap targets.
        highschool_business_studies_1_exam_img = findViewById(R.id.i_highschool_business_studies_1_exam_button);
        highschool_business_studies_1_revision_button = findViewById(R.id.highschool_business_studies_1_revision__button);
        highschool_business_studies_1_revision_img = findViewById(R.id.i_highschool_business_studies_1_revision__button);


        // onclick Listeners for the Buttons and images
        highschool_business_studies_1_exam_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Business_Studies_1.this, Business_Studies_1_Exam.class);
                startActivity(browserIntent);
            }
        });
        highschool_business_studies_1_exam_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Business_Studies_1.this, Business_Studies_1_Exam.class);
                startActivity(browserIntent);
            }
        });
        highschool_business_studies_1_revision_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Business_Studies_1.this, Business_Studies_1_Revision.class);
                startActivity(browserIntent);
            }
        });
        highschool_business_studies_1_revision_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Business_Studies_1.this, Business_Studies_1_Revision.class);
                startActivity(browserIntent);
            }
        });

    }



    /**
     * Back closes an open drawer first and only leaves the screen when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        // Check if the drawer is open and close it; otherwise, call super.onBackPressed()
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * All drawer calls use the END edge, which must match the edge the drawer is attached to in
     * the layout. DrawerLayout's openDrawer and closeDrawer throw if no drawer sits at that
     * gravity.
     */
    private void toggleDrawer() {
        // Toggle the drawer on button click
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment() {
        // Open the School_Package activity
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs() {
        // Open the Contact_Us activity
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    private void openWhatsApp() {
        // Logic to open WhatsApp with a specific phone number and message
        String phoneNumber = "254700000000";
        String message = "Dear App Management...\n(*Text your message below*)\n\n";

        // The message is URI-encoded so its spaces and newlines survive the query string. For
        // example, "\n" becomes "%0A".
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // This restricts the intent to the WhatsApp app. If it is not installed, startActivity
        // throws, the catch below swallows it, and the tap does nothing.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Handle the exception (WhatsApp not installed or URL issue)
        }
    }

    private void openInstagram() {
        // Logic to open Instagram with the specific username
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // The first attempt targets the Instagram app with the "_u/" profile link.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // Instagram app not available, open the profile in a browser instead
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app")));
        }
    }

        private void showToast(String message) {
        // Show a short toast message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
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
}
