/*
 * Serves as the Form 4 geography hub. It shows the saved first and last name in the navigation
 * drawer header, sets up an end-side drawer whose menu opens the account, mark list, school
 * package and contact screens, and links the drawer's social icons to external apps. The exam text
 * button and its image button both open Geography_4_Exam, and both revision controls open
 * Geography_4_Revision. The account button opens and closes the drawer, and every menu selection
 * closes it.
 */
package com.example.masomobora.HighSchool.Form_4;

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

public class Geography_4 extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Added as a drawer listener and synced once after creation.
     */
    private ActionBarDrawerToggle drawerToggle;

    Button highschool_Geography_4_exam_button;
    ImageButton highschool_Geography_4_exam_img;
    Button highschool_Geography_4_revision_button;
    ImageButton highschool_Geography_4_revision_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_geography_4);

        // This local shadows the navigationView field until the field is assigned below; both look
        // up the same view id.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // If no names are saved, the header shows a single space.
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);


        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Initialize the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        // Set the DrawerLayout listener
        drawerLayout.addDrawerListener(drawerToggle);

        // Synchronize the state of the ActionBarDrawerToggle
        drawerToggle.syncState();

        // Set the item selection listener for the NavigationView
        navigationView.setNavigationItemSelectedListener(item -> {
            // An id that matches no branch does nothing but still closes the drawer; returning
            // true marks the item as handled and selected.
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                // Handle My Account menu item click
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                // Handle Mark lists menu item click
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Handle Schools menu item click
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle My Settings menu item click
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                // Handle Contact Us menu item click
                openContactUs();
            }
            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // Set click listener for the account image button
        ImageButton accountButton = findViewById(R.id.account_button);
        // Toggles the END edge, matching the closeDrawer calls, so the drawer must sit on the end
        // side of the layout.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Set click listeners for the WhatsApp and Instagram icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are looked up through the navigation view, so they belong to the drawer's
        // layout rather than the activity content.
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

        // Each destination has two controls, a text button and an image button, wired to the same
        // target.
        highschool_Geography_4_exam_button = findViewById(R.id.highschool_Geography_4_exam_button);
        highschool_Geography_4_exam_img = findViewById(R.id.i_highschool_Geography_4_exam_button);
        highschool_Geography_4_revision_button = findViewById(R.id.highschool_Geography_4_revision__button);
        highschool_Geography_4_revision_img = findViewById(R.id.i_highschool_Geography_4_revision__button);

        highschool_Geography_4_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Geography_4.this,Geography_4_Exam.class);
                startActivity(intent);
            }
        });
        highschool_Geography_4_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Geography_4.this,Geography_4_Exam.class);
                startActivity(intent);
            }
        });

        highschool_Geography_4_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Geography_4.this,Geography_4_Revision.class);
                startActivity(intent);
            }
        });
        highschool_Geography_4_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Geography_4.this,Geography_4_Revision.class);
                startActivity(intent);
            }
        });
    }

    /**
     * END is the trailing edge and follows layout direction, so it is the right side in
     * left-to-right layouts.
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
        // Handle Contact Us menu item click
        Intent intent = new Intent(this,Contact_Us.class);
        startActivity(intent);
    }

    /**
     * Builds a chat link with the message URL-encoded, so spaces and newlines are escaped, and
     * limits the intent to the WhatsApp package. If no app handles it, startActivity throws and
     * the error is swallowed with no feedback to the user.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Ignored if WhatsApp is not installed
        }
    }

    /**
     * Tries the Instagram app first by package name. If startActivity throws, the same profile
     * opens through any app that handles web links.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/sample_school_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // Open the Instagram page in a web browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_school_app")));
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
     * Used only as a placeholder response for the settings menu item.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
