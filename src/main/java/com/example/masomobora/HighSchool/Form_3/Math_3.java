package com.example.masomobora.HighSchool.Form_3;

import android.annotation.SuppressLint;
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
 * Form 3 mathematics landing screen. It shows the saved student name in the drawer header, runs a
 * right-side navigation drawer, and opens the exam or revision screen from either a text button or
 * its image button.
 */
@SuppressLint("SetTextI18n")
public class Math_3 extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    Button highschool_Math_exam_button, highschool_Math_revision_button;
    ImageButton highschool_Math_exam_img, highschool_Math_revision_img;


    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_maths_3);

        // Retrieve the header view from the NavigationView
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);

        // Find the TextView for displaying values in the header
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve saved values from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing names fall back to empty strings, so the header shows only a space when no name
        // has been saved.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Combine the first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the values to the TextViews
        headerText.setText(fullName);


        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Set up the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // Set up the drawer layout
        drawerLayout.addDrawerListener(drawerToggle);
        // Brings the toggle's indicator in line with whether the drawer is currently open.
        drawerToggle.syncState();

        // Handle navigation item clicks
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle the menu item selection here
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Settings has no screen of its own and only shows a toast.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }

            // Every item closes the END drawer, even an ID matched by no branch. Returning true
            // marks the item as handled.
            drawerLayout.closeDrawer(GravityCompat.END); // Close the right side drawer
            return true;
        });




        // Set up the account button click listener
        ImageButton accountButton = findViewById(R.id.account_button);
        // The drawer sits on the END edge, so this button opens and closes it through
        // toggleDrawer.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Get the WhatsApp and Instagram icons from the drawer layout
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set click listeners for WhatsApp and Instagram icons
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




        // Exams
        highschool_Math_exam_button = findViewById(R.id.highschool_Math_1_exam_button);
        // Each text button and its image lead to the same screen, so each pair below must keep the
        // same target class.
        highschool_Math_exam_img = findViewById(R.id.i_highschool_Math_1_exam_button);


        // Revisions
        highschool_Math_revision_button = findViewById(R.id.highschool_Math_1_revision__button);
        highschool_Math_revision_img = findViewById(R.id.i_highschool_Math_1_revision__button);


        // Exams
        // Set click listener for the exam button
        highschool_Math_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Math_3.this, Maths_3_Exam.class);
                startActivity(intent);
            }
        });



        // Set click listener for the exam image button
        highschool_Math_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Intent2 = new Intent(Math_3.this, Maths_3_Exam.class);
                startActivity(Intent2);
            }
        });


        // revisions
        // Set click listener for the revision button
        highschool_Math_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Math_3.this, Maths_3_Revision.class);
                startActivity(intent);
            }
        });



        // Set click listener for the revision image button
        highschool_Math_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Intent2 = new Intent(Math_3.this, Maths_3_Revision.class);
                startActivity(Intent2);
            }
        });



    }

    private void toggleDrawer() {
        // Only the END edge is checked, so a drawer on the start edge would be left alone.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END); // Close the end drawer
        } else {
            drawerLayout.openDrawer(GravityCompat.END); // Open the end drawer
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
        // Written in international format without a plus sign, the form a wa.me link takes.
        String phoneNumber = "254700000000";


        // Create a text message
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

        // Create the WhatsApp URL with the phone number and text message
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        // Tying the intent to the WhatsApp package keeps the link out of a browser. When the app
        // is absent, startActivity throws and the empty catch leaves the screen as it is.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Handle the case where WhatsApp app is not installed or the URL is invalid
        }
    }

    private void openInstagram() {
        // The _u path with the Instagram package asks the app to open the profile. If that fails,
        // the catch opens the plain profile URL with no package, so a browser can handle it.
        Uri uri = Uri.parse("http://instagram.com/_u/sample_learning_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        try {
            likeIng.setPackage("com.instagram.android");
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_learning_app")));
        }
    }


    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        // Open the mark lists activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
