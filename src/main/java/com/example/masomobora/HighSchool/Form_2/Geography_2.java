/*
 * Serves as the Form 2 geography landing screen: it fills the navigation drawer header with the
 * user's name from the "MyPrefs" preferences, wires the drawer's menu items and social icons to
 * other screens or outside apps, and routes the exam and revision entries to their activities.
 * Each entry has a text button and an image button that start the same activity, so the two stay
 * interchangeable. The drawer opens from the end edge, and both the menu listener and toggleDrawer
 * use GravityCompat.END, so this must match the drawer gravity set in the layout.
 */
package com.example.masomobora.HighSchool.Form_2;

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

public class Geography_2 extends AppCompatActivity {

    /**
     * Set in onCreate and used later by toggleDrawer and the menu listener, so onCreate must run
     * before either of them can work.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    Button highschool_Geography_2_exam_button,highschool_Geography_2_revision_button;
    ImageButton highschool_Geography_2_exam_img, highschool_Geography_2_revision_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.highschool_geography_2);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        // Missing names fall back to empty strings, so with nothing stored the header shows a
        // single space; with only a first name stored, say "Amina", it shows "Amina " with a
        // trailing space.
        String fullName = enteredFirstname + " " + enteredLastname;

        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        //Account Bar Icon and Menu
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        // Registering the toggle as a drawer listener lets it follow slide, open and close events
        // of the drawer.
        drawerLayout.addDrawerListener(drawerToggle);

        // Aligns the toggle's indicator with the drawer's current open or closed state after
        // registration.
        drawerToggle.syncState();

        // Each handled menu id opens its screen, while settings only shows a toast. Whatever was
        // picked, the drawer is closed afterwards, and true is returned so the item is shown as
        // selected.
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
            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);

            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button opens or closes the drawer through toggleDrawer.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // The icons are looked up inside the navigation view, so they must belong to its view
        // hierarchy (menu area or header) for these lookups to find them.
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
                // Open Instagram when the Instagram icon is clicked
                openInstagram();
            }
        });

        highschool_Geography_2_exam_button = findViewById(R.id.highschool_Geography_2_exam_button);
        highschool_Geography_2_exam_img = findViewById(R.id.i_highschool_Geography_2_exam_button);
        highschool_Geography_2_revision_button = findViewById(R.id.highschool_Geography_2_revision__button);
        highschool_Geography_2_revision_img = findViewById(R.id.i_highschool_Geography_2_revision__button);


        // The exam text and image buttons both launch Geography_2_Exam; the revision pair below
        // both launch Geography_2_Revision.
        highschool_Geography_2_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Geography_2.this, Geography_2_Exam.class);
                startActivity(intent);
            }
        });

        highschool_Geography_2_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Geography_2.this, Geography_2_Exam.class);
                startActivity(intent);
            }
        });

        highschool_Geography_2_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Geography_2.this, Geography_2_Revision.class);
                startActivity(intent);
            }
        });

        highschool_Geography_2_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Geography_2.this, Geography_2_Revision.class);
                startActivity(intent);
            }
        });

    }

        /**
         * Reads the end-edge drawer's state and switches it to the opposite one, so repeated taps
         * alternate between open and closed.
         */
        private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment() {
        // Navigate to the SchoolPayment activity
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs() {
        // Navigate to the Contact_Us activity
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    /**
     * Builds a chat link with a prefilled message; Uri.encode escapes the spaces and newlines so
     * the whole text travels as one query parameter.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Pinning the package sends the intent only to that app; if it is not installed,
        // startActivity throws and the catch below drops the request without telling the user.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp not installed or other error handling
        }
    }

    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The app is tried first through its package; if that launch throws, the catch reopens the
        // profile as a plain web link with no package, so any app that handles web links can open
        // it.
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Instagram app not installed or other error handling
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app")));
        }
    }

    private void openMyAccountActivity() {
        Intent intent = new Intent(Geography_2.this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        Intent intent = new Intent(Geography_2.this, MarkList.class);
        startActivity(intent);
    }
    /**
     * Short toast helper, used by the settings menu item.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
