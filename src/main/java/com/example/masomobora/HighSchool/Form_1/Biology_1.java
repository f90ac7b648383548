/*
 * Shows the Form 1 biology landing screen, with a navigation drawer on the end edge whose header
 * greets the saved user, and two pairs of controls that open the exam and revision screens.
 * onCreate reads the saved names from the "MyPrefs" preferences and sets up the drawer toggle and
 * menu, the two social icons inside the drawer, and the four content controls. Menu picks and icon
 * taps go to the private helpers at the bottom of the class, and each screen launch is a plain
 * startActivity with no extras. The drawerLayout field is assigned in onCreate, and onBackPressed
 * and toggleDrawer both read it.
 */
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

public class Biology_1 extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    /**
     * Each section has a text button and an image button that start the same activity, so tapping
     * either one has the same effect.
     */
    Button highschool_biology_1_exam_button;
    ImageButton highschool_biology_1_exam_img;

    Button highschool_biology_1_revision_button;
    ImageButton highschool_biology_1_revision_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_biology_1);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Index 0 is the first header inflated into the drawer, and the greeting TextView is
        // looked up inside that header rather than in the activity layout.
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Create a SharedPreferences instance
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing keys fall back to empty strings, so a user with no saved names sees a header
        // that holds a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Concatenate the first name and last name with a space in between
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the full name as the text of the TextView
        headerText.setText(fullName);



        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // This constructor takes no toolbar. The toggle receives open and close events through
        // addDrawerListener, and syncState matches its state to whether the drawer is currently
        // open.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Ids that match no branch skip straight to closing the drawer. Returning true tells the
        // NavigationView the tap was handled, so the item is shown as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();

            if (id == R.id.nav_my_account) {
                // Open User_Account activity
                openMyAccountActivity();
            } else if (id == R.id.nav_marklists) {
                // Open MarkList activity
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                // Open School_Package activity
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                // Show "My Settings clicked" toast
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                // Open Contact_Us activity
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // Set up the account button click listener to toggle the drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        // This class uses GravityCompat.END for every drawer operation: the toggle here, the close
        // in the menu listener and the back handler.
        accountButton.setOnClickListener(view -> toggleDrawer());



        // These icons are looked up through the navigation view, not the activity content, so they
        // must be inside the drawer's inflated views.
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        // Instagram icon click handler
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });

        // exam buttons
        highschool_biology_1_exam_button=findViewById(R.id.highschool_biology_1_exam_button);
        highschool_biology_1_exam_img=findViewById(R.id.i_highschool_biology_1_exam_button);

        highschool_biology_1_revision_button=findViewById(R.id.highschool_biology_1_revision__button);
        highschool_biology_1_revision_img=findViewById(R.id.i_highschool_biology_1_revision__button);


        // The exam controls and the revision controls below push a new activity on top of this
        // one, so pressing back returns here.
        highschool_biology_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Biology_1.this, Biology_1_Exam.class);
                startActivity(intent);
            }
        });
        highschool_biology_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Biology_1.this, Biology_1_Exam.class);
                startActivity(intent);
            }
        });
        //revision buttons
        highschool_biology_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Biology_1.this, Biology_1_Revision.class);
                startActivity(intent);
            }
        });
        highschool_biology_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Biology_1.this, Biology_1_Revision.class);
                startActivity(intent);
            }
        });



    }

    // Method to handle the back button press
    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The drawer state is checked on each tap, so the same account button both opens and closes
     * the drawer.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }
    private void openSchoolPayment() {
        // Open School_Package activity
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }
    private void openContactUs() {
        // Open Contact_Us activity
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }
    private void openWhatsApp() {
        // Uri.encode percent-encodes the message, so its spaces, newlines and asterisks arrive
        // intact as the text query parameter of the chat link.
        String phoneNumber = "254700000000";
        String message = "Dear M.B Management...\n(*Text your message below*)\n\n";
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
        whatsappIntent.setData(Uri.parse(url));
        // Pinning the package means only that app can resolve the intent. If it is absent,
        // startActivity throws and the catch drops the tap silently, with no fallback.
        whatsappIntent.setPackage("com.whatsapp"); // Ensure you're opening the WhatsApp app

        try {
            startActivity(whatsappIntent);
        } catch (Exception e) {
            // WhatsApp app not installed; ignore
        }
    }

    private void openInstagram() {
        // The profile link is first sent to the named app package. If that launch throws, the
        // catch sends an unpinned view intent with the path minus the _u segment, so any handler,
        // such as a browser, can open it.
        Uri uri = Uri.parse("http://instagram.com/_u/example_learning_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");
        try {
            startActivity(intent);
        } catch (Exception e) {
            // Instagram app not installed, open in the browser instead
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_learning_app")));
        }
    }

    /**
     * Used only for the settings menu item, which opens no screen.
     */
    private void showToast(String message) {
        // Show a toast with the given message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the account screen on top of this one, with no extras.
     */
    private void openMyAccountActivity() {
        // Open User_Account activity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    /**
     * Opens the mark list screen on top of this one, with no extras.
     */
    private void openMarkLists() {
        // Open MarkList activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }


}
