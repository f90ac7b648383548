/*
 * Shows the Form 3 English subject screen and connects its controls to other screens. On creation
 * it reads the stored first and last name into the drawer header and wires the drawer, whose items
 * launch the account, mark list, school payment and contact screens. The exam button and its image
 * both open the exam screen, and the revision button and its image both open the revision screen.
 * The drawer sits on the end edge, so the account button, the toggle and the item listener all use
 * `GravityCompat.END`. The WhatsApp and Instagram icons open external links.
 */
package com.example.masomobora.HighSchool.Form_3;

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

public class English_3 extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    Button highschool_English_3_exam_button;
    ImageButton highschool_English_3_exam_img;
    Button highschool_English_3_revision_button;
    ImageButton highschool_English_3_revision_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_english_3);

        // Show the stored user name in the navigation drawer header
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);
        // Reads the private "MyPrefs" store, where a missing name comes back as an empty string.
        // With only a first name stored, the header shows that name followed by a single space,
        // and with neither stored it shows just the space.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the full name to the TextView
        headerText.setText(fullName);
        // Initialize DrawerLayout
        drawerLayout = findViewById(R.id.drawer_layout);

        // Initialize Drawer Toggle
        NavigationView navigationView2 = findViewById(R.id.navigation_view);
        // Registering the toggle as a drawer listener lets it track open and close events, and
        // `syncState` matches its indicator to the drawer's current state when the screen is
        // created.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up navigation item click listener
        navigationView2.setNavigationItemSelectedListener(item -> {
            // Handle navigation item click here
            int itemId = item.getItemId();

            // Each menu id maps to one action, and settings only shows a toast. An id matching no
            // branch does nothing, but the drawer still closes below.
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

            // Close the drawer when an item is clicked
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true marks the item as handled, so the navigation view shows it as
            // selected.
            return true;
        });

        // Set up account icon click listener in the ActionBar
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button opens or closes the drawer rather than going straight to the account
        // screen.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // The icons are looked up inside the navigation view, so they have to belong to the
        // drawer's own layout for `findViewById` to find them.
        ImageView imageView1 = navigationView.findViewById(R.id.whatsapp_icon);
        imageView1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        ImageView imageView2 = navigationView.findViewById(R.id.instagram_icon);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });

        // Each destination has two tap targets, a text button and an image button, and both start
        // the same activity.
        highschool_English_3_exam_button = findViewById(R.id.highschool_English_3_exam_button);
        highschool_English_3_exam_img = findViewById(R.id.i_highschool_English_3_exam_button);
        highschool_English_3_revision_button = findViewById(R.id.highschool_English_3_revision__button);
        highschool_English_3_revision_img = findViewById(R.id.i_highschool_English_3_revision__button);

        highschool_English_3_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to the desired activity
                Intent intent = new Intent(English_3.this, English_3_Exam.class);
                startActivity(intent);
            }
        });

        highschool_English_3_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to the desired activity
                Intent intent = new Intent(English_3.this, English_3_Exam.class);
                startActivity(intent);
            }
        });

        highschool_English_3_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to the desired activity
                Intent intent = new Intent(English_3.this, English_3_Revision.class);
                startActivity(intent);
            }
        });

        highschool_English_3_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to the desired activity
                Intent intent = new Intent(English_3.this, English_3_Revision.class);
                startActivity(intent);
            }
        });
    }

    private void toggleDrawer() {
        // `openDrawer` on a gravity that has no drawer view throws, so this edge must match where
        // the layout attaches the drawer.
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

    private void openWhatsApp() {
        // Phone number in international format without spaces or special characters.
        String phoneNumber = "254700000000";

        // Pre-defined message sent along with the link.
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

        // `Uri.encode` percent-escapes the spaces, newlines and asterisks in the message, so the
        // whole message survives as the single `text` query value of the wa.me link.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Restricting the intent to the WhatsApp package means `startActivity` throws when that
        // app is missing. The catch then swallows the error, and the tap does nothing.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp is not installed or the package name is incorrect.
        }

    }

    private void openInstagram() {

        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // The `_u` path, restricted to the Instagram package, opens the profile in the app. If
        // that launch fails, the catch starts an unrestricted view of the plain profile link,
        // which any handler such as a browser can take.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_app")));
        }

    }

    private void openMyAccountActivity() {
        // Open activity for My Account
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        // Open activity for Mark Lists
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    private void showToast(String message) {
        // Uses a short toast, as used for the settings item.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
