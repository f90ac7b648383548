/*
 * Builds a menu screen that links to an exam activity and a revision activity, and adds a
 * right-side navigation drawer and social-media shortcuts. onCreate inflates the layout and fills
 * the drawer header with the name saved in the "MyPrefs" preferences. It then attaches listeners
 * that each call a small helper, and most helpers start another activity with an explicit Intent.
 * The drawerLayout field must be assigned in onCreate before any click arrives, because
 * toggleDrawer and the drawer item listener both read it.
 */
package com.example.masomobora.HighSchool.Form_2;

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

public class Kiswahili_2 extends AppCompatActivity {
    /**
     * Each button and its image twin start the same activity, so there are two touch targets per
     * destination.
     */
    Button highschool_Kiswahili_exam_button, highschool_Kiswahili_revision_button;
    ImageButton highschool_Kiswahili_exam_img, highschool_Kiswahili_revision_img;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_kiswahili_2);

        // Retrieve the header view from the NavigationView
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);

        // Retrieve the TextView from the header layout
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve the SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Retrieve the entered first name, last name and phone number
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredPhone = sharedPreferences.getString("phone_number", "");

        // Set the full name in the header view
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);


        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // This constructor takes no Toolbar, so no hamburger icon is drawn; the drawer is opened
        // from account_button instead.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toggle's indicator with whether the drawer is currently open.
        drawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_my_account) {
                // Open my account
                openMyAccountActivity();
            } else if (id == R.id.nav_marklists) {
                // Open MarkLists
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                // Open Schools
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                // Handle My Settings click
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                // Open Contact Us
                openContactUs();
            }
            // This runs after every selection, including ids that match no branch, so any tap
            // closes the drawer. Returning true marks the item as handled.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(v -> {
            // Show/hide drawer
            toggleDrawer();
        });

        // Initialize views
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
                // Open Instagram
                openInstagram();

            }
        });
        highschool_Kiswahili_exam_button = findViewById(R.id.highschool_Kiswahili_exam_button);
        highschool_Kiswahili_exam_img = findViewById(R.id.i_highschool_Kiswahili_exam_button);
        highschool_Kiswahili_revision_button = findViewById(R.id.highschool_Kiswahili_revision__button);
        highschool_Kiswahili_revision_img = findViewById(R.id.i_highschool_Kiswahili_revision__button);


        highschool_Kiswahili_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Kiswahili_2.this, Kiswahili_2_Exam.class);
                startActivity(intent);
            }
        });
        highschool_Kiswahili_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Kiswahili_2.this, Kiswahili_2_Exam.class);
                startActivity(intent);
            }
        });
        highschool_Kiswahili_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Kiswahili_2.this, Kiswahili_2_Revision.class);
                startActivity(intent);
            }
        });
        highschool_Kiswahili_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Kiswahili_2.this, Kiswahili_2_Revision.class);
                startActivity(intent);
            }
        });
    }

    private void toggleDrawer() {
        // Checks the END edge, the same side that openDrawer and the item listener use, so one
        // button both opens and closes the drawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment() {
        // Open School Activity
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs() {
        // Open Contact Us Activity
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear M.B Management...\n(*Text your message below*)\n\n";
        // Uri.encode escapes the spaces, newlines and parentheses so the message survives as a
        // single query parameter, and each "\n" becomes %0A.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Restricting the Intent to the WhatsApp package means no browser fallback. If WhatsApp is
        // missing, startActivity throws, the empty catch swallows it, and the tap does nothing.
        intent.setPackage("com.whatsapp"); // WhatsApp package name

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Handle exception if WhatsApp is not installed
        }
    }

    private void openInstagram() {
        // The "_u/" path form is meant for the Instagram app when it receives the Intent directly.
        Uri uri = Uri.parse("http://instagram.com/_u/example_school_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // setPackage forces the Intent to the Instagram app; if that app is absent, startActivity
        // throws and the catch block runs.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // Handle exception if Instagram is not installed
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_school_app")));
        }
    }

    /**
     * Launches the account screen. The launching activity stays on the back stack, so Back returns
     * to this menu.
     */
    private void openMyAccountActivity() {
        // Open My Account Activity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        // Open MarkLists Activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Used only by the settings drawer item, which opens no screen and just shows this short
     * notice.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
