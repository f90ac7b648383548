/*
 * Shows the Form 4 History menu screen, with a side drawer and two entry points: exam and
 * revision. onCreate does all the wiring. It fills the drawer header with the saved student name,
 * routes drawer menu items and the two social icons to their handlers, and attaches each exam or
 * revision widget to an Intent for its activity. The drawer opens from the END edge, and both the
 * account button and menu selection act on that same edge. The only state shared between methods
 * is the drawerLayout field.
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

public class History_4 extends AppCompatActivity {

    /**
     * Each section has a text Button and an ImageButton, and both start the same activity, so a
     * tap on either one has the same effect.
     */
    Button highschool_history_4_exam_button,highschool_history_4_revision_button;

    ImageButton highschool_history_4_exam_img,highschool_history_4_revision_img;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_history_4);

        // This local variable shadows the navigationView field, and all the lookups below go
        // through the local. Header index 0 is the first header inflated into the drawer.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve firstname, lastname, and phone number from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys fall back to "", so with nothing saved the header text is a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");


        // Set the concatenated string to the header text
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        // The toggle and toggleDrawer both need this field, so it must be set before either of
        // them is used.
        drawerLayout = findViewById(R.id.drawer_layout);


        // Initialize and configure the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        // As a drawer listener, the toggle follows slide and open/close events. syncState then
        // matches its indicator to the drawer's current state, for example after a restore.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set navigation item click listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Item IDs are checked in order, and only the first match runs. An unknown ID falls
            // through and still closes the drawer.
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {

                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {

                openMarkLists();
            } else if (itemId == R.id.nav_schools) {

                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // This item only shows a short toast and opens no screen.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {

                openContactUs();
            }
            // The drawer closes after every selection, including the toast case. Returning true
            // marks the item as handled.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // Set click listener for the account icon to toggle the drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button is the only control here that opens or closes the drawer, using
        // toggleDrawer on the END edge.
        accountButton.setOnClickListener(view -> toggleDrawer());




        // Set click listeners on icons in the drawer layout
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
                openInstagram(); // Open Instagram
            }
        });



        // The two IDs end in a double underscore in the revision pair, so layout IDs must match
        // these spellings exactly or findViewById returns null.
        highschool_history_4_exam_button  = findViewById(R.id.highschool_history_4_exam_button);
        highschool_history_4_exam_img  = findViewById(R.id.i_highschool_history_4_exam_button);
        highschool_history_4_revision_button =findViewById(R.id.highschool_history_4_revision__button);
        highschool_history_4_revision_img =findViewById(R.id.i_highschool_history_4_revision__button);


        highschool_history_4_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(History_4.this, History_4_Exam.class);
                startActivity(intent);

            }
        });

        highschool_history_4_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(History_4.this, History_4_Exam.class);
                startActivity(intent);

            }
        });


        highschool_history_4_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(History_4.this, History_4_Revision.class);
                startActivity(intent);

            }
        });

        highschool_history_4_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(History_4.this, History_4_Revision.class);
                startActivity(intent);

            }
        });





    }


    private void toggleDrawer() {
        // The END gravity has to match the drawer's layout_gravity. Otherwise isDrawerOpen and
        // openDrawer find no drawer on that edge.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment() {

        Intent intent = new Intent(History_4.this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs() {

        Intent intent = new Intent(History_4.this, Contact_Us.class);
        startActivity(intent);
    }

    /**
     * Builds a chat deep link with a prefilled greeting and limits the Intent to one app package,
     * so no browser can handle it instead.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear M.B Management...\n(*Text your message below*)\n\n"; // Default message

        // Uri.encode percent-encodes the spaces and newlines so the whole greeting survives as a
        // single text query parameter.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.whatsapp"); // WhatsApp package name

        // If that package is not installed, startActivity throws and the catch ignores it, so the
        // tap has no visible effect.
        try {
            startActivity(intent); // Start WhatsApp activity directly
        } catch (Exception e) {
            // WhatsApp not installed
        }
    }


    private void openInstagram() {

        // Parse the username to generate the Instagram URL
        Uri uri = Uri.parse("http://instagram.com/_u/example_app_account");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // With the package set, only the native app can resolve the profile link.
        likeIng.setPackage("com.instagram.android");

        try {
            // If the app is missing, the catch retries with an Intent that has no package set, so
            // any browser or handler can open the web profile.
            startActivity(likeIng);
        } catch (Exception e) {
            // Instagram app is not installed, open the Instagram profile in a web browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app_account")));
        }

    }



    private void openMyAccountActivity() {

        Intent intent = new Intent(History_4.this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {

        Intent intent = new Intent(History_4.this, MarkList.class);
        startActivity(intent);
    }

    private void showToast(String message) {
        // Uses the activity as context and the short duration, and is only called from the
        // settings menu item.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
