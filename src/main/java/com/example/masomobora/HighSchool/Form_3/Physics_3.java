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

/**
 * Subject landing screen: a navigation drawer with the user's details, plus buttons and images
 * that open the exam and revision screens.
 */
public class Physics_3 extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    Button highschool_Physics_3_exam_button;
    ImageButton highschool_Physics_3_exam_img;

    Button highschool_Physics_3_revision_button;
    ImageButton highschool_Physics_3_revision_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_physics_3);

        // Load and display user information in the header
        NavigationView navView = findViewById(R.id.navigation_view);
        View headerView = navView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Load firstname, lastname, and phone number from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // An empty string is the default for each field, so a user who has not saved a name sees a
        // header containing just a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredPhoneNumber = sharedPreferences.getString("phone_number", "");

        // Concatenate firstname and lastname, then set it to header_text
        String fullName = enteredFirstname + " " + enteredLastname;
        // The header is filled from stored preferences only once, in onCreate, so later changes to
        // the name appear only after the activity is recreated.
        headerText.setText(fullName);



        // Initialize components
        this.drawerLayout = findViewById(R.id.drawer_layout);
        // This local variable hides the field of the same name. The listener and icon lookups
        // below use the local one.
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Initialize ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        // Set the drawerToggle as the DrawerLayout.DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);

        // Sync the state of the ActionBarDrawerToggle
        drawerToggle.syncState();

        // Set the NavigationView item selected listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle navigation item clicks for the navigation drawer
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                // Handle My Account action
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                // Handle MarkLists action
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Handle school payment action
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle My Settings action
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
                // Handle Contact Us action
            }

            // Close the drawer after handling the navigation item click
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true marks the item as handled and keeps it shown as selected.
            return true;
        });

        // Set OnClickListener for the account button to open the drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Find the WhatsApp and Instagram ImageViews in your header layout
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set OnClickListener for the WhatsApp icon
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        // Set OnClickListener for the Instagram icon
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });

        highschool_Physics_3_exam_button = findViewById(R.id.highschool_Physics_3_exam_button);
        highschool_Physics_3_exam_img = findViewById(R.id.i_highschool_Physics_3_exam_button);
        highschool_Physics_3_revision_button = findViewById(R.id.highschool_Physics_3_revision__button);
        highschool_Physics_3_revision_img = findViewById(R.id.i_highschool_Physics_3_revision__button);

        // The button and the image beside it start the same screen, so either can be tapped.
        highschool_Physics_3_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Physics_3.this, Physics_3_Exam.class);
                startActivity(intent);
            }
        });

        highschool_Physics_3_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Physics_3.this, Physics_3_Exam.class);
                startActivity(intent);
            }
        });

        highschool_Physics_3_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Physics_3.this, Physics_3_Revision.class);
                startActivity(intent);
            }
        });

        highschool_Physics_3_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Physics_3.this, Physics_3_Revision.class);
                startActivity(intent);
            }
        });


    }
    /**
     * Flips the END drawer between open and closed based on its current state.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment() {
        // Code to open SchoolPayment activity
        Intent intent = new Intent(Physics_3.this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs() {
        // Code to open Contact Us activity
        Intent intent = new Intent(Physics_3.this, Contact_Us.class);
        startActivity(intent);
    }

    private void openWhatsApp() {
        String phoneNumber = "254700000000"; // Replace with the WhatsApp phone number
        String message = "Dear Support Team...\n(*Text your message below*)\n\n"; // Replace with the pre-filled message

        // Build the URI for WhatsApp with the pre-filled message
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Pinning the package restricts the intent to that one app. If it is missing,
        // startActivity throws, which the catch below absorbs.
        intent.setPackage("com.whatsapp");

        // A failure is swallowed with no feedback, so the tap simply does nothing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // Handle the exception if WhatsApp is not installed or not opened
        }
    }

    private void openInstagram() {
        String BASE_URL = "http://instagram.com/";
        String instagramUsername = "sample_learning_page"; // Replace with the desired Instagram username
        // The "_u/" path form is the one the app's own handler resolves to a profile. The browser
        // fallback below uses the plain profile path.
        String url = BASE_URL + "_u/" + instagramUsername;

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        try {
            // If the app is absent, the pinned intent throws and the catch retries without a
            // package, letting any browser open the web profile. The fallback itself is not
            // guarded.
            startActivity(intent);
        } catch (Exception e) {
            Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(BASE_URL + instagramUsername));
            startActivity(fallbackIntent);
        }
    }

    private void openMyAccountActivity() {
        // Code to open MyAccount activity
        Intent intent = new Intent(Physics_3.this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        // Code to open MyMarkLists activity
        Intent intent = new Intent(Physics_3.this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Uses a short duration, so the message is brief and does not block the user.
     */
    private void showToast(String message) {
        // Function to show a Toast with the provided message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
