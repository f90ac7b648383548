package com.example.masomobora.HighSchool.Form_2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.masomobora.Accounts.User_Account;
import com.example.masomobora.Contact_Us;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Form 2 physics hub. It opens the exam and revision screens and has a right-side navigation
 * drawer whose header shows the stored user name.
 */
public class Physics_2 extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    Button highschool_Physics_2_exam_button;
    ImageButton highschool_Physics_2_exam_img;

    Button highschool_Physics_2_revision_button;
    ImageButton highschool_Physics_2_revision_img;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_physics_2);

        // Access the NavigationView using its ID
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Get a reference to the TextView in the header view
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve stored data from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Names default to empty strings, so before anyone has registered the header shows a
        // single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredNumber = sharedPreferences.getString("phone_number", "");

        // Construct the full name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set text to the TextView
        headerText.setText(fullName);



        // Find the DrawerLayout and NavigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        // Assigns the field that the item listener below relies on; the local lookup above only
        // served the header.
        navigationView = findViewById(R.id.navigation_view);

        // Set up the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Set the ActionBarDrawerToggle as the DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);
        // Syncs the toggle with the drawer's current open or closed state, which keeps its
        // indicator correct after recreation.
        drawerToggle.syncState();

        // Set up the navigation item click listener
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();

            if (id == R.id.nav_my_account) {
                // Open activity for My Account
                openMyAccountActivity();
            } else if (id == R.id.nav_marklists) {
                // Open activity for My Marklists
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                // Open the school package payment screen
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                // Handle My Settings click
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                // Handle Contact Us click
                openContactUs();
            }

            // Close the drawer after handling the click event
            drawerLayout.closeDrawer(Gravity.END);
            // Returning true marks the item as handled. The drawer is closed for every item,
            // including ones that match no branch.
            return true;
        });

        // Set click listener for the account button  to open/close the drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        // The drawer is anchored at the END edge, so every open, close and check here must use
        // Gravity.END and not START.
        accountButton.setOnClickListener(view -> toggleDrawer()
        );


        // Social media icons in the navigation drawer
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set click listeners for the icons
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle Instagram icon click
                openInstagram();
            }
        });




        //HIGH SCHOOL PHYSICS 2 LEVELS RELATED
        highschool_Physics_2_exam_button = findViewById(R.id.highschool_Physics_2_exam_button);
        highschool_Physics_2_exam_img = findViewById(R.id.i_highschool_Physics_2_exam_button);

        // These IDs have a double underscore and must match the layout exactly.
        highschool_Physics_2_revision_button = findViewById(R.id.highschool_Physics_2_revision__button);
        highschool_Physics_2_revision_img = findViewById(R.id.i_highschool_Physics_2_revision__button);





        // The text button and the image button beside it open the same screen, so both must be
        // kept pointing at the same target.
        highschool_Physics_2_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the Physics 2 exam screen
                Intent intent = new Intent(Physics_2.this, Physics_2_Exam.class);
                startActivity(intent);
            }
        });

        highschool_Physics_2_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the Physics 2 exam screen
                Intent intent = new Intent(Physics_2.this, Physics_2_Exam.class);
                startActivity(intent);
            }
        });


        highschool_Physics_2_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the Physics 2 revision screen
                Intent intent = new Intent(Physics_2.this, Physics_2_Revision.class);
                startActivity(intent);
            }
        });

        highschool_Physics_2_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the Physics 2 revision screen
                Intent intent = new Intent(Physics_2.this, Physics_2_Revision.class);
                startActivity(intent);
            }
        });



    }




    /**
     * Uses END to match the side the drawer is anchored on; a different gravity would not find the
     * drawer.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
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

    // Open WhatsApp Chat

    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

        // Encodes the message so that its newlines and punctuation survive as a query parameter.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message); // Use Uri.encode to handle special characters

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Limits the intent to the WhatsApp app. If it is not installed, startActivity throws and
        // the catch ignores it, so nothing happens.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    // Open Instagram

    private void openInstagram() {
        // The "_u/" path form is the one meant for the Instagram app. The browser fallback below
        // uses the plain profile path.
        String instagramUrl = "http://instagram.com/_u/sample_learning_page";

        Uri instagramUri = Uri.parse(instagramUrl);
        Intent likeIntent = new Intent(Intent.ACTION_VIEW, instagramUri);

        // Setting the package makes startActivity throw ActivityNotFoundException when the app is
        // missing, and that is what triggers the browser fallback.
        likeIntent.setPackage("com.instagram.android");

        try {
            startActivity(likeIntent);
        } catch (Exception e) {
            // If the Instagram app is not installed, open the page in a web browser
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_learning_page"));
            // This call is not guarded, so a device with no browser will crash here.
            startActivity(webIntent);
        }
    }

    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }


    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }




    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
