/*
 * Shows a Form 3 history menu screen with a navigation drawer on the end edge, and sends taps on
 * to other activities or to outside apps. onCreate fills the drawer header with the first and last
 * name saved in the "MyPrefs" preferences, sets up the drawer toggle and the menu listener, then
 * binds two pairs of controls: the exam button and its image both start History_3_Exam, and the
 * revision button and its image both start History_3_Revision. The drawer is opened and closed
 * only at GravityCompat.END, so the account button, the menu listener and toggleDrawer all act on
 * the same edge. Each private open helper builds one Intent and starts it.
 */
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

public class History_3 extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Bound in onCreate to two button and image pairs, where both controls in a pair lead to the
     * same activity.
     */
    Button highschool_history_2_exam_button;
    ImageButton highschool_history_2_exam_img;
    Button highschool_history_2_revision_button;
    ImageButton highschool_history_2_revision_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_history_3);

        // Find the NavigationView
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Get the header view from the NavigationView
        View headerView = navigationView.getHeaderView(0);


        // Header views live inside the NavigationView, so the name field is looked up in header
        // index 0 rather than in the activity layout.
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Mode 0 is MODE_PRIVATE. Missing keys read as empty strings, so with no saved name the
        // header shows a single space.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", 0);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");


        //Combine the first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);


        // Registering the toggle as a drawer listener lets it follow open and close events;
        // syncState then matches its indicator to the drawer's state at this point.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Items are matched by id, and Settings only shows a toast. Whatever item is tapped,
        // including an id matched by none of the branches, the drawer at the END edge is closed
        // and true is returned, which marks the item as handled.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // The account button toggles rather than only opens, so a second tap closes the drawer.
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(v -> toggleDrawer());


        // The social icons are looked up in the NavigationView itself, not in the header view used
        // for the name.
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
                // Handle Instagram icon click
                openInstagram();
            }
        });

        highschool_history_2_exam_button = findViewById(R.id.highschool_history_2_exam_button);
        highschool_history_2_exam_img = findViewById(R.id.i_highschool_history_2_exam_button);

        highschool_history_2_revision_button = findViewById(R.id.highschool_history_2_revision__button);
        highschool_history_2_revision_img = findViewById(R.id.i_highschool_history_2_revision__button);

        // Each button shares its target with the image next to it, so tapping either control opens
        // the same screen.
        highschool_history_2_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to launch the new activity
                Intent intent = new Intent(History_3.this, History_3_Exam.class);
                // Start the activity
                startActivity(intent);
            }
        });

        highschool_history_2_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to launch the new activity
                Intent intent = new Intent(History_3.this, History_3_Exam.class);
                // Start the activity
                startActivity(intent);
            }
        });

        highschool_history_2_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to launch the new activity
                Intent intent = new Intent(History_3.this, History_3_Revision.class);
                // Start the activity
                startActivity(intent);
            }
        });

        highschool_history_2_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to launch the new activity
                Intent intent = new Intent(History_3.this, History_3_Revision.class);
                // Start the activity
                startActivity(intent);
            }
        });
    }


    /**
     * Checks the END edge, the same edge the menu listener closes, so open and close always agree.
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
     * Builds a wa.me link holding the number and a preset text, then limits the Intent to the
     * WhatsApp package. If no installed app can handle it, startActivity throws, the exception is
     * caught and ignored, and the tap does nothing.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000"; // country code + phone number
        String message = "Dear M.B Management...\n(*Text your message below*)\n\n"; // Predefined message

        // Uri.encode turns the spaces and newlines of the message into percent escapes, so the
        // whole text survives as the single text query parameter.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.whatsapp"); // Specify the WhatsApp package name

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Tries the Instagram app first by setting its package on a profile Intent. If starting that
     * fails, the catch opens the plain profile URL with no package set, so any app that views web
     * links can handle it.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/" + "example_school_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + "example_school_app")));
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



    /**
     * Uses the short duration, so toasts such as the Settings one disappear after a brief moment.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
