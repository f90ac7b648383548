/*
 * Shows the Form 4 French screen, which offers two destinations, exams and revision, each
 * reachable from a text button and an image button. onCreate repeats the shared screen setup: it
 * writes the saved first and last names into the drawer header, wires the END-side drawer and its
 * menu, and hooks the social icons. It then binds the four French widgets to explicit intents. The
 * drawer, menu and social helpers at the bottom behave the same as those in Form_Four, so the two
 * classes route menu choices identically.
 */
package com.example.masomobora.HighSchool.Form_4;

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

public class French_4 extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    Button highschool_French_1_exam_button, highschool_French_1_revision_button;
    ImageButton highschool_French_1_exam_img,highschool_French_1_revision_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout loaded is highschool_french_1, and every widget id looked up below must exist
        // in it.
        setContentView(R.layout.highschool_french_1);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Get the stored first name, last name, and phone number from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Empty defaults mean an unsaved name leaves the header showing only a space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        sharedPreferences.getString("phone_number", "");

        // Combine the first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the full name to the header text view
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Adding the toggle as a listener and calling syncState keeps its indicator in step with
        // whether the drawer is open.
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Same routing as the subject menu: launch the chosen screen, or show a toast for
        // settings, then close the END drawer and return true to mark the item handled.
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

        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());



        // Both icons are found inside the navigation view, so they must sit in the drawer's layout
        // tree.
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


        // Each image id is its button's id with an i_ prefix, and the revision ids contain a
        // double underscore, so both spellings have to match the layout exactly.
        highschool_French_1_exam_button = findViewById(R.id.highschool_French_1_exam_button);
        highschool_French_1_exam_img = findViewById(R.id.i_highschool_French_1_exam_button);
        highschool_French_1_revision_button = findViewById(R.id.highschool_French_1_revision__button);
        highschool_French_1_revision_img = findViewById(R.id.i_highschool_French_1_revision__button);

        // French_4.this is needed inside these anonymous listeners because a plain this would
        // refer to the listener object, not the activity used as the intent's Context.
        highschool_French_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(French_4.this,French_4_Exam.class);
                startActivity(intent);
            }
        });
        highschool_French_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(French_4.this,French_4_Exam.class);
                startActivity(intent);
            }
        });
        // Both revision widgets start French_4_Revision, just as both exam widgets start
        // French_4_Exam.
        highschool_French_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(French_4.this,French_4_Revision.class);
                startActivity(intent);
            }
        });
        highschool_French_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(French_4.this,French_4_Revision.class);
                startActivity(intent);
            }
        });


    }


    /**
     * Opens or closes the END-side drawer depending on its current state; the gravity must match
     * the drawer in the layout.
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
     * Opens a prefilled chat, with the message encoded as a single query value. The intent is
     * pinned to the app's package, so if that app is missing, the exception is caught and nothing
     * appears.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear M.B Management...\n(*Text your message below*)\n\n";

        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp app not installed
        }
    }


    /**
     * Tries the pinned app first and, if that start throws, falls back to an unpinned profile view
     * that a browser can open.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/sample_study_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.instagram.android");
        try { startActivity(likeIng);
        } catch (Exception e) { startActivity(new Intent
                (Intent.ACTION_VIEW,Uri.parse("http://instagram.com/sample_study_app"))); }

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
     * Shows a short toast; only the settings menu item calls it.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
