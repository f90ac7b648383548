/*
 * Shows a Form 3 chemistry landing screen with a navigation drawer on the end edge and buttons
 * leading to exam and revision screens. onCreate fills the drawer header with the stored first and
 * last name and attaches a toggle to the drawer. It routes drawer menu items to account, mark
 * list, school package and contact screens, and links the drawer's social icons to external apps.
 * Each exam or revision entry has both a text button and an image button, and both start the same
 * activity. The account button and every menu choice open or close the drawer on the END edge.
 */
package com.example.masomobora.HighSchool.Form_3;

import android.content.Context;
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

public class Chemistry_3 extends AppCompatActivity {
    /**
     * Shared by the menu listener and toggleDrawer, so it must be assigned in onCreate before
     * either can run.
     */
    private DrawerLayout drawerLayout;
    Button highschool_chemistry_1_exam_button, highschool_chemistry_1_revision_button;
    ImageButton highschool_chemistry_1_exam_img, highschool_chemistry_1_revision_img;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_chemistry_3);

        // Access the header view in the NavigationView
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        // The layout must declare a NavigationView header, since index 0 is read directly.
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve the user's details from shared preferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys default to "", so with no stored name the header shows a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the text for the header text view
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Built without a Toolbar; adding it as a drawer listener lets it follow the drawer's
        // slide, and syncState matches its indicator to the current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Returning true marks the item as handled; the settings item only shows a toast, and
        // unrecognised ids just close the drawer.
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle drawer item click events here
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

            // Uses the same END edge as toggleDrawer; DrawerLayout throws if no drawer view sits
            // at that edge.
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Looked up inside the NavigationView's own views rather than from the activity root.
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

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
        highschool_chemistry_1_exam_button = findViewById(R.id.highschool_chemistry_1_exam_button);
        highschool_chemistry_1_exam_img = findViewById(R.id.i_highschool_chemistry_1_exam_button);
        highschool_chemistry_1_revision_button = findViewById(R.id.highschool_chemistry_1_revision__button);
        highschool_chemistry_1_revision_img = findViewById(R.id.i_highschool_chemistry_1_revision__button);

        // The text button and the image button below both start the exam screen, so each entry has
        // two tap targets.
        highschool_chemistry_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chemistry_3.this, Chemistry_3_Exam.class);
                startActivity(intent);
            }
        });

        highschool_chemistry_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chemistry_3.this, Chemistry_3_Exam.class);
                startActivity(intent);
            }
        });

        highschool_chemistry_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chemistry_3.this, Chemistry_3_Revision.class);
                startActivity(intent);
            }
        });

        highschool_chemistry_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chemistry_3.this, Chemistry_3_Revision.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Flips the END-edge drawer between open and closed based on its current state.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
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
     * Builds a click-to-chat URL from a fixed number and a message escaped with Uri.encode, so
     * spaces and newlines become percent escapes such as %0A. The package restriction sends it
     * only to WhatsApp; if that app is absent, startActivity throws, the catch swallows it, and
     * nothing opens.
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
        }
    }

    /**
     * The "_u/" profile path combined with the package restriction targets the Instagram app. If
     * the app is missing, the catch sends a second intent with no package to the plain profile
     * page, which any browser can handle.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app")));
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
     * Shows a short-duration toast tied to this activity.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
