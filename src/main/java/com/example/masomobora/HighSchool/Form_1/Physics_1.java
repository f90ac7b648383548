package com.example.masomobora.HighSchool.Form_1;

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
 * The Form 1 Physics hub. It offers exam and revision entry points, each reachable from both a
 * text button and an image button, plus a navigation drawer that opens from the end side.
 */
public class Physics_1 extends AppCompatActivity {
    Button highschool_Physics_1_exam_button;
    ImageButton highschool_Physics_1_exam_img;

    Button highschool_Physics_1_revision_button;

    ImageButton highschool_Physics_1_revision_img;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_physics_1);

        // This local variable hides the field. The field is assigned further down.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);

        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve user data from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        // This value is read but never used.
        sharedPreferences.getString("phone_number", "");

        // If neither name is saved, the header shows a single space.
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Set up the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        // Set the drawer listener to the ActionBarDrawerToggle
        drawerLayout.addDrawerListener(drawerToggle);
        // Syncs the toggle with the drawer's current open or closed state.
        drawerToggle.syncState();

        // Set the navigation item selected listener
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();

            // "My Settings" only shows a toast.
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Open the School_Package page
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }
            // The drawer is attached at END, so it must be closed with END as well. START would
            // not match this drawer.
            drawerLayout.closeDrawer(GravityCompat.END); // Close the drawer after an option is selected
            return true;
        });

        // Handle account button click
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button opens and closes the drawer.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Initialize WhatsApp and Instagram icons in the navigation view
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are looked up through the navigation view. If they sit outside its hierarchy,
        // findViewById returns null and the next calls throw.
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

        // Each exam and revision destination is bound to two views, so both listeners for a
        // destination must be kept in step.
        highschool_Physics_1_exam_button = findViewById(R.id.highschool_Physics_1_exam_button);
        highschool_Physics_1_exam_img = findViewById(R.id.i_highschool_Physics_1_exam_button);

        highschool_Physics_1_revision_button = findViewById(R.id.highschool_Physics_1_revision__button);
        highschool_Physics_1_revision_img = findViewById(R.id.i_highschool_Physics_1_revision__button);

        //navigate to "Physics_1_Exam" using the Exam Button
        highschool_Physics_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Physics_1.this, Physics_1_Exam.class);
                startActivity(intent);
            }
        });

        //navigate to "Physics_1_Exam" using the Exam Image Button
        highschool_Physics_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Physics_1.this, Physics_1_Exam.class);
                startActivity(intent);
            }
        });

        //Navigate To "Physics_1_Revision" using the Button
        highschool_Physics_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Physics_1.this, Physics_1_Revision.class);
                startActivity(intent);
            }
        });

        //Navigate To "Physics_1_Revision" using the Image Button
        highschool_Physics_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Physics_1.this, Physics_1_Revision.class);
                startActivity(intent);
            }
        });

    }

    // Method to toggle the drawer (open/close)
    private void toggleDrawer() {
        // Opening and closing both use END so they stay consistent with the drawer's gravity.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    //Open School_Package class
    private void openSchoolPayment() {
        // Create an Intent to navigate to the School_Package activity
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    // Method to open the Contact_Us activity
    private void openContactUs() {
        // Create an Intent to start the Contact_Us activity
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent); // Start the new activity
    }

    // Method to open WhatsApp chat with a specified phone number and message
    private void openWhatsApp() {
        String phoneNumber = "254700000000"; // International format
        String message = "Dear Support Team...\n" +"(*Text your message below*)\n" +"\n"; // The message to send
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message); // Format the WhatsApp URL
        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
        whatsappIntent.setData(Uri.parse(url));
        // Pinning the package sends the intent only to that app. If it is not installed, the
        // launch fails and the empty catch drops the failure silently.
        whatsappIntent.setPackage("com.whatsapp");
        try {
            startActivity(whatsappIntent); // Start WhatsApp activity
        } catch (Exception e) {
        }
    }

    // Method to open Instagram profile
    private void openInstagram() {
        // The "/_u/" path is used only with the app-targeted intent. The browser fallback uses the
        // plain profile URL.
        Uri instagramUri = Uri.parse("http://instagram.com/_u/" + "sample_account");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, instagramUri);
        instagramIntent.setPackage("com.instagram.android");
        try {
            startActivity(instagramIntent); // Start Instagram activity
        } catch (Exception e) {
            // If the app is not installed, open the browser with the Instagram web page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + "sample_account")));
        }
    }

    // Method to open the user account activity
    private void openMyAccountActivity() {
        // Create an Intent to start the User_Account activity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent); // Start the new activity
    }

    // Method to open mark lists
    private void openMarkLists() {
        // Create an Intent to start the MarkList activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent); // Start the new activity
    }

    // Method to show a toast message
    private void showToast(String message) {
        // Show a short toast message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
