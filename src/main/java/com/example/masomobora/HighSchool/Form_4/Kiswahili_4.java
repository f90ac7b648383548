/*
 * Serves as the Form 4 Kiswahili hub screen, with a navigation drawer that opens from the end
 * side. onCreate fills the drawer header with the first and last name stored in the "MyPrefs"
 * preferences. It then links the drawer menu items, the WhatsApp and Instagram icons, and two
 * pairs of views (a text button and an image button) that open the exam screen and the revision
 * screen. The account button and every menu selection both act on the END-side drawer, so the
 * drawer layout must keep its navigation view on that side.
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

public class Kiswahili_4 extends AppCompatActivity {
    private NavigationView navigationView;
    Button highschool_Kiswahili_exam_button;
    Button highschool_Kiswahili_revision_button;

    /**
     * Each image button opens the same screen as its text button.
     */
    ImageButton highschool_Kiswahili_exam_img, highschool_Kiswahili_revision_img;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_kiswahili_4);

        // Access the header view
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);

        // Find TextView in header view
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Access SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing names default to "", so with nothing stored the header shows a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        sharedPreferences.getString("phone_number", "");

        // Set the text for the TextView
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        // Initialize the drawer layout
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // The two string resources are the accessibility descriptions announced when the drawer
        // opens and closes.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(drawerToggle);
        // Brings the toggle's indicator in line with the drawer's current open or closed state.
        drawerToggle.syncState();

        // "Settings" only shows a toast. Every item, matched or not, closes the drawer afterwards,
        // and returning true marks the item as handled.
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            int id = menuItem.getItemId();
            if (id == R.id.nav_my_account) {
                openMyAccountActivity(); // Open My Account activity
            } else if (id == R.id.nav_marklists) {
                openMarkLists(); // Open My MarkLists activity
            } else if (id == R.id.nav_schools) {
                openSchoolPayment(); // Open my School payment activity
            } else if (id == R.id.nav_settings) {
                showToast("My Settings clicked");
            }
            else if (id == R.id.nav_contact_us) {
                openContactUs();
            }

            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });


        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Both icons are looked up inside the navigation view's own hierarchy; if either id is
        // absent there, the result is null and setOnClickListener crashes onCreate.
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
                // Handle Instagram icon click
                openInstagram();
            }
        });

        highschool_Kiswahili_exam_button = findViewById(R.id.highschool_Kiswahili_exam_button);
        highschool_Kiswahili_exam_img = findViewById(R.id.i_highschool_Kiswahili_exam_button);

        // These ids end in a double underscore and must match the layout exactly.
        highschool_Kiswahili_revision_button = findViewById(R.id.highschool_Kiswahili_revision__button);
        highschool_Kiswahili_revision_img = findViewById(R.id.i_highschool_Kiswahili_revision__button);

        highschool_Kiswahili_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Kiswahili_4.this, Kiswahili_4_Exam.class);
                startActivity(myIntent); // This starts the new activity
            }
        });

        highschool_Kiswahili_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Kiswahili_4.this, Kiswahili_4_Exam.class);
                startActivity(myIntent); // This starts the new activity
            }
        });

        highschool_Kiswahili_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Kiswahili_4.this, Kiswahili_4_Revision.class);
                startActivity(myIntent); // This starts the new activity
            }
        });

        highschool_Kiswahili_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Kiswahili_4.this, Kiswahili_4_Revision.class);
                startActivity(myIntent);
            }
        });
    }

    /**
     * Checks the END side only, the same side that the menu listener closes.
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

    private void openWhatsApp() {
        // The number is placed straight into the wa.me path, which takes only digits, and
        // Uri.encode escapes the spaces and newlines in the message text.
        String phoneNumber = "254700000000"; // Remove "+" and any spaces
        String message = "Dear M.B Management...\n(*Text your message below*)\n\n"; // Default message

        // Encode the message for a URL
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The package restriction means that if the app is absent, startActivity throws, the catch
        // absorbs it and the tap does nothing.
        intent.setPackage("com.whatsapp");
        try {
            startActivity(intent);
        } catch (Exception e) {
         }
    }

    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_handle");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // If the app is missing, the throw sends control to the catch, whose intent has no package
        // set, so any browser can open the profile.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // Fall back to the browser when the Instagram app is missing
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_handle")));
        }
    }

    /**
     * Like the other open methods, this starts the target screen with no extras.
     */
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Shows the text for a short toast duration.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
