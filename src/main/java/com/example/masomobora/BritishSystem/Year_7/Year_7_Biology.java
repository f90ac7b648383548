/*
 * Shows the Year 7 biology screen, where the student chooses between the biology quiz and the
 * biology revision screen; each one can be reached from a text button or an image button. onCreate
 * fills the drawer header with the stored name and sets up the END-side drawer, its item listener,
 * the account toggle and the social icons. It then wires the four subject buttons. Drawer state is
 * read through the drawerLayout field by toggleDrawer and onBackPressed, so onCreate must assign
 * it before either can run. No launch here calls finish, so back from any opened screen returns to
 * this one.
 */
package com.example.masomobora.BritishSystem.Year_7;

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

public class Year_7_Biology extends AppCompatActivity {
    /**
     * The exam pair opens Year_7_Biology_Quiz and the revision pair opens Year_7_Biology_Revision;
     * all four are assigned once in onCreate, when their listeners are attached.
     */
    Button highschool_biology_bs_y7_exam_button, highschool_biology_bs_y7_revision_button;
    ImageButton highschool_biology_bs_y7_exam_img, highschool_biology_bs_y7_revision_img;

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every lookup below depends on this layout being set first; before it, findViewById finds
        // nothing.
        setContentView(R.layout.year_7_biology);

        // Find the navigation view
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Get the header view from the navigation view
        View headerView = navigationView.getHeaderView(0);

        // Find the TextView in the header layout
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve user data from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Absent names fall back to empty strings, so a stored last name "Otieno" with no first
        // name shows " Otieno" in the header.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredPhoneNumber = sharedPreferences.getString("phone_number", "");

        // Construct the text to be displayed
        String fullName = enteredFirstname + " " + enteredLastname;


        // Set the text in the TextView
        headerText.setText(fullName);

        // Initialize DrawerLayout and NavigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Set up the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle must be added as a listener before syncState so its indicator tracks later
        // drawer slides as well as the current state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up NavigationView item click listener
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            // Unmatched item ids fall through every branch and only close the drawer.
            if (id == R.id.nav_my_account) {
                // Handle My Account action
                openMyAccountActivity();
            }else if (id == R.id.nav_marklists) {
                // Handle My Marklist action
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                // Handle Schools action
                openSchoolPayment();

            } else if (id == R.id.nav_settings) {
                // Handle My Settings action
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                // Handle Contact Us action
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);
            // True marks the selected item as handled, which the NavigationView shows by
            // highlighting it.
            return true;
        });

        // Set up Account button click listener
        ImageButton accountButton = findViewById(R.id.account_button);
        // Tapping the account button only flips the drawer between open and closed through
        // toggleDrawer.
        accountButton.setOnClickListener(view -> toggleDrawer());


        // Setup WhatsApp and Instagram icons click listeners
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // The icons are looked up under the navigation view, so they have to be part of the
        // drawer's view tree.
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





        // Biology Year 7 buttons leading to the exam and revision pages

        highschool_biology_bs_y7_exam_button = findViewById(R.id.highschool_biology_bs_y7_exam_button);
        // Each id must exist in the year_7_biology layout; a missing one leaves the field null and
        // the matching setOnClickListener call below throws.
        highschool_biology_bs_y7_exam_img = findViewById(R.id.i_highschool_biology_bs_y7_exam_button);
        highschool_biology_bs_y7_revision_button = findViewById(R.id.highschool_biology_bs_y7_revision__button);
        highschool_biology_bs_y7_revision_img = findViewById(R.id.i_highschool_biology_bs_y7_revision__button);



        // Inside the anonymous listener, this refers to the listener, so the Intent takes
        // Year_7_Biology.this as its Context.
        highschool_biology_bs_y7_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Year_7_Biology.this, Year_7_Biology_Quiz.class);
                startActivity(intent);
            }
        });

        // The exam image repeats the exam button's launch, so either control opens the quiz.
        highschool_biology_bs_y7_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Year_7_Biology.this, Year_7_Biology_Quiz.class);
                startActivity(intent);
            }
        });








        // The revision button and the revision image below both start the revision screen in the
        // same way.
        highschool_biology_bs_y7_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Year_7_Biology.this, Year_7_Biology_Revision.class);
                startActivity(intent);
            }
        });

        highschool_biology_bs_y7_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Year_7_Biology.this, Year_7_Biology_Revision.class);
                startActivity(intent);
            }
        });








    }

    /**
     * Back first closes an open drawer and stays on this screen; only with the drawer closed does
     * it fall through to the default handling, which leaves the activity.
     */
    @Override
    public void onBackPressed() {
        // Check if the drawer layout is open
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            // Call the default back button behavior
            super.onBackPressed();
        }
    }


    /**
     * The drawer sits on the END edge, so the check and both actions must use GravityCompat.END to
     * reach it.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * This and openContactUs each start one fixed activity on top of this screen.
     */
    private void openSchoolPayment() {
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }
    private void openContactUs() {
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }





    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear X.Y Management...\n" +
                "(*Text your message below*)\n\n";

        // Uri.encode turns the message into a single query value, for instance a space becomes %20
        // and a newline %0A, so the line breaks reach the chat text.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent goToWhatsapp = new Intent(Intent.ACTION_VIEW);
        goToWhatsapp.setData(Uri.parse(url));
        // Setting the package means only the WhatsApp app may handle the link; no browser fallback
        // is tried.
        goToWhatsapp.setPackage("com.whatsapp");

        // If that app is absent, startActivity throws, the catch swallows the exception and
        // nothing opens.
        try {
            startActivity(goToWhatsapp);
        } catch (Exception ignored) {
        }
    }


    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_handle");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // The app-specific profile URL is tried first, restricted to the Instagram app.
        likeIng.setPackage("com.instagram.android");

        // On failure the catch retries with the web profile URL and no package, so a browser or
        // any http handler can open it.
        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // Handle the case when the Instagram app is not installed
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_handle")));
        }
    }

    /**
     * Called only from the Settings drawer item, which shows this short toast instead of opening a
     * screen.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Like openMarkLists below, this launches one fixed activity and keeps this screen underneath.
     */
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }


}
