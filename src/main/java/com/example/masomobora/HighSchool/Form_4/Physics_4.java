/*
 * Runs the Form 4 physics menu screen. Two buttons and two image buttons open the exam and
 * revision screens, and a navigation drawer on the end side links to the account, mark list,
 * school package and contact screens. onCreate first fills the drawer header with the name saved
 * in "MyPrefs", then sets up the drawer toggle, the item listener, the social icons and the four
 * launch listeners. The account button and every drawer selection act on the GravityCompat.END
 * drawer, so the drawer must stay on the end side for opening and closing to find it.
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

public class Physics_4 extends AppCompatActivity {

    /**
     * Held as a field because toggleDrawer and the item listener open and close the drawer after
     * onCreate returns.
     */
    private DrawerLayout drawerLayout;

    /**
     * Kept so it stays registered as a drawer listener; it is built without a toolbar.
     */
    private ActionBarDrawerToggle drawerToggle;

    Button highschool_Physics_4_exam_button;

    ImageButton highschool_Physics_4_exam_img;

    Button highschool_Physics_4_revision_button;

    ImageButton highschool_Physics_4_revision_img;




    private NavigationView navigationView;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.highschool_physics_4);

        NavigationView navigationView = findViewById(R.id.navigation_view);

        // The name text lives in the first header view of the navigation menu, not in the activity
        // layout, so it has to be looked up through getHeaderView(0).
        View headerView = navigationView.getHeaderView(0);

        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve user details from SharedPreferences

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        String enteredFirstname = sharedPreferences.getString("firstname", "");

        String enteredLastname = sharedPreferences.getString("lastname", "");

        String enteredPhoneNumber = sharedPreferences.getString("phone_number", "");

// Format the user's full name

        String fullName = enteredFirstname + " " + enteredLastname;

        // Missing keys default to empty strings. With no saved names the header shows a single
        // space, and with only a first name it shows that name plus a trailing space.
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout); // Initialize DrawerLayout

        navigationView = findViewById(R.id.navigation_view);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);

        drawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(menuItem -> {/// Handle navigation item selection

            int itemId = menuItem.getItemId();

            if (itemId == R.id.nav_my_account) {/// Handle "My Account" menu item click

                openMyAccountActivity();

            } else if (itemId == R.id.nav_marklists) {/// Handle "Mark Lists" menu item click

                openMarkLists();

            } else if (itemId == R.id.nav_schools) {/// Handle "Schools" menu item click

                openSchoolPayment();

            } else if (itemId == R.id.nav_settings) {/// Handle "My Settings" menu item click

                // Settings has no screen of its own; selecting it only shows a short toast.
                showToast("My Settings clicked");

            } else if (itemId == R.id.nav_contact_us) {/// Handle "Contact Us" menu item click

                openContactUs();

            }/// Close the drawer after selecting an item

            // The drawer closes after any selection, including ids that none of the branches
            // match, and returning true marks the item as handled.
            drawerLayout.closeDrawer(GravityCompat.END);

            return true;

        });

        ImageButton accountButton = findViewById(R.id.account_button);

        accountButton.setOnClickListener(view -> toggleDrawer());

        // Both social icons are looked up inside the navigation view, so they must be part of the
        // drawer's layout or header for these lookups to find them.
        ImageView imageView = navigationView.findViewById(R.id.whatsapp_icon);

        ImageView imageView2 = navigationView.findViewById(R.id.instagram_icon);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                openWhatsApp();
            }

        });

        imageView2.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                openInstagram();

            }

        });
        highschool_Physics_4_exam_button = findViewById(R.id.highschool_Physics_4_exam_button);

        highschool_Physics_4_exam_img = findViewById(R.id.i_highschool_Physics_4_exam_button);


        highschool_Physics_4_revision_button = findViewById(R.id.highschool_Physics_4_revision__button);

        highschool_Physics_4_revision_img = findViewById(R.id.i_highschool_Physics_4_revision__button);

        // The exam button and its image share the same target, as do the two revision views, so
        // either view of a pair opens the same screen. Each tap starts a new activity on top of
        // this one.
        highschool_Physics_4_exam_button.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Intent intent = new Intent(Physics_4.this, Physics_4_Exam.class);

                startActivity(intent);

            }

        });
        highschool_Physics_4_exam_img.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Intent intent = new Intent(Physics_4.this, Physics_4_Exam.class);

                startActivity(intent);

            }

        });


        highschool_Physics_4_revision_button.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Intent intent = new Intent(Physics_4.this, Physics_4_Revision.class);

                startActivity(intent);

            }

        });
        highschool_Physics_4_revision_img.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Intent intent = new Intent(Physics_4.this, Physics_4_Revision.class);

                startActivity(intent);

            }

        });

    }

    /**
     * Opens or closes the end-side drawer depending on its current state, so repeated taps on the
     * account button alternate between the two.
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
     * Builds a chat link with a prefilled message. Uri.encode turns the message's spaces,
     * asterisks and newlines into percent escapes so the text survives in the query string.
     */
    private void openWhatsApp() {

        String phoneNumber = "254700000000"; // Replace with the phone number you want to message

        String message = "Dear Example Management...\n(*Text your message below*)\n\n" ; // Replace with the message you want to send


// Encode the message to ensure special characters are properly encoded

        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);


// Create an intent to open the WhatsApp link

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse(url));

        intent.setPackage("com.whatsapp"); // Open the link in the WhatsApp app


// Start the intent to open the WhatsApp link

        try {

            // With the package set, only that app can handle the intent. If it is not installed,
            // startActivity throws and the catch swallows the error, so the tap does nothing.
            startActivity(intent);

        } catch (Exception e) {

// Ignore failures to launch WhatsApp

        }
    }

    /**
     * Tries the Instagram app first with the _u profile link. If that launch throws, the same
     * profile opens through any app that handles a plain web link, with no package restriction.
     */
    private void openInstagram() {

        Uri uri = Uri.parse("http://instagram.com/_u/example_app");

        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {

            startActivity(likeIng);

        } catch (Exception e) {

            startActivity(new Intent(Intent.ACTION_VIEW,

                    Uri.parse("http://instagram.com/example_app")));

        }

    }


    private void openMyAccountActivity() {

// Start the User_Account activity

        Intent intent = new Intent(this, User_Account.class);

        startActivity(intent);

    }


    private void openMarkLists() {

// Start the MarkList activity

        Intent intent = new Intent(this, MarkList.class);

        startActivity(intent);

    }


    private void showToast(String message) {

// Show a toast message

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }
}
