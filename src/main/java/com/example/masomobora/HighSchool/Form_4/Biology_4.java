package com.example.masomobora.HighSchool.Form_4;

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
 * Landing screen for the Form 4 biology subject: a drawer that opens from the right edge, plus
 * exam and revision entries that each have both a text button and an image button.
 */
public class Biology_4 extends AppCompatActivity {
    Button highschool_biology_4_exam_button;
    ImageButton highschool_biology_4_exam_img;

    Button highschool_biology_4_revision_button;
    ImageButton highschool_biology_4_revision_img;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_biology_4);

        // Initialize the header view
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);

        // Access the TextView within the header view
        TextView headerText = headerView.findViewById(R.id.header_text);

        // The "MyPrefs" file and its "firstname", "lastname" and "phone_number" keys must match
        // the ones the account screens write; a missing key reads as an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Retrieve the entered first name and last name using the keys used to save them
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        // With both names missing, the header shows a single space rather than staying blank.
        String enteredLastname = sharedPreferences.getString("lastname", "");
        // Read here but not used on this screen.
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Concatenate the first name and last name to form the full name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the full name to the TextView in the NavigationView header
        headerText.setText(fullName);

        // Initialize views
        drawerLayout = findViewById(R.id.drawer_layout);
        // The same navigation_view is looked up again here; the header lookup above already
        // depends on it being present in the layout.
        navigationView = findViewById(R.id.navigation_view);

        // Set up ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as a listener and calling syncState keeps the toggle's state in
        // line with the drawer's current open or closed state.
        drawerLayout.addDrawerListener(drawerToggle);
        // Sync after addDrawerListener so the toggle reflects a drawer already restored open.
        drawerToggle.syncState();

        // Set item selected listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle item selection
            int itemId = item.getItemId();
            // Each branch only starts another screen or shows a toast; ids with no branch simply
            // fall through to closing the drawer.
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Settings has no screen yet, so this item gives only a toast.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }

            // Close the drawer after processing the item selection
            drawerLayout.closeDrawer(Gravity.END);
            // Returning true marks the item as handled, so it is shown as selected.
            return true;
        });

        // Set onClickListener for account button to toggle drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        // The drawer is anchored at Gravity.END, so this button opens and closes it from the right
        // side.
        accountButton.setOnClickListener(view -> {
            toggleDrawer();
        });

        // Access the icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // The icons are looked up in the navigation view, not the activity root, so they must live
        // inside that view's hierarchy.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

// Set onClickListeners for the icons
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the Instagram app first and falls back to the browser.
                openInstagram();
            }
        });

        // The exam text button and its image button both open the same exam screen.
        highschool_biology_4_exam_button = findViewById(R.id.highschool_biology_4_exam_button);
        highschool_biology_4_exam_img = findViewById(R.id.i_highschool_biology_4_exam_button);

        // The revision ids contain a double underscore and must match the layout exactly.
        highschool_biology_4_revision_button = findViewById(R.id.highschool_biology_4_revision__button);
        highschool_biology_4_revision_img = findViewById(R.id.i_highschool_biology_4_revision__button);

        // Set onClickListener to the exam button
        highschool_biology_4_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an Intent to start the Biology_4_Exam activity
                Intent intent = new Intent(Biology_4.this, Biology_4_Exam.class);
                startActivity(intent); // Start the activity
            }
        });

        // Set onClickListener to the exam button
        highschool_biology_4_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an Intent to start the Biology_4_Exam activity
                Intent intent = new Intent(Biology_4.this, Biology_4_Exam.class);
                startActivity(intent); // Start the activity
            }
        });

        // Set onClickListener to the revision button
        highschool_biology_4_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an Intent to start the Biology_4_Revision activity
                Intent intent = new Intent(Biology_4.this, Biology_4_Revision.class);
                startActivity(intent); // Start the activity
            }
        });

        // Set onClickListener to the revision button
        highschool_biology_4_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an Intent to start the Biology_4_Revision activity
                Intent intent = new Intent(Biology_4.this, Biology_4_Revision.class);
                startActivity(intent); // Start the activity
            }
        });
    }

    // Helper method to toggle the drawer
    private void toggleDrawer() {
        // Only the END drawer is checked; a drawer on the other edge would not be affected.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }
    private void openSchoolPayment() {
        // Create an intent to start the School_Package activity
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }
    private void openContactUs(){
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    private void openWhatsApp() {
        // Digits only, with the country code and no plus sign, as the wa.me link format expects.
        String phoneNumber = "254700000000";

        String message = "Dear Support Team...\n(*Text your message below*)\n\n";


        // Create the WhatsApp URL with the message
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Pinning the package forces the WhatsApp app; if it is not installed, startActivity
        // throws and the tap does nothing.
        intent.setPackage("com.whatsapp");

        try {
            // This will attempt to launch the WhatsApp app
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp is not installed; ignored
        }
    }
    private void openInstagram() {
        // The "_u/" path form is meant for the Instagram app to open the profile directly.
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        // If the app is absent the pinned intent throws; the fallback has no package set and goes
        // to any browser. If no browser exists, that second call can throw too, and nothing
        // catches it.
        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // Handle case where Instagram is not installed
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_app")));
        }}

    private void openMyAccountActivity() {
        // Create an intent to start the Account activity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }
    private void openMarkLists() {
        // Create an intent to start the Mark Lists activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
