/*
 * Runs the Form 2 maths hub screen: it shows the stored user name in the drawer header, wires an
 * end-side navigation drawer opened by the account button, links two social icons inside that
 * drawer, and sends paired exam and revision controls to their activities. All wiring happens once
 * in onCreate, and each private helper starts one activity or external intent. The item listener
 * and toggleDrawer both use the END gravity, so the layout must attach its drawer on that side.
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

public class Math_2 extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    /**
     * Exam and revision each have a text button and an image button, and both controls of a pair
     * start the same activity, so changing a destination means changing both listeners.
     */
    ImageButton highschool_Math_exam_img;
    Button highschool_Math_exam_button;
    ImageButton highschool_Math_revision_img;
    Button highschool_Math_revision_button;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_maths_2);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Uses the first header view of the navigation view; both name parts default to empty, so
        // a user with nothing stored sees only the joining space.
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredPhoneNumber = sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);


        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView drawerNavigationView = findViewById(R.id.navigation_view);

        // Built without a toolbar, so it only follows drawer state through the listener added
        // next; syncState aligns it with whether the drawer is currently open.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Ids not listed fall through with no action, and the drawer is closed after any item,
        // including settings, which only shows a toast.
        drawerNavigationView.setNavigationItemSelectedListener(item -> {
            // Handle navigation item clicks here
            int id = item.getItemId();

            if (id == R.id.nav_my_account) {
                // Handle My Account item click
                openMyAccountActivity();

            } else if (id == R.id.nav_marklists) {
                // Handle MarkLists item click
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                // Handle My Schools item click
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                // Handle My Settings item click
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                // Handle contact us item click
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);

            // Returning true marks the tapped item as handled so it is shown as selected.
            return true;
        });



        // Toggles rather than only opening, so a second tap closes the drawer.
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Find views by their IDs
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are looked up inside the navigation view, so they belong to the drawer, not
        // the main layout.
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
        // Initialize highschool_Math_2 button
        highschool_Math_exam_button = findViewById(R.id.highschool_Math_1_exam_button);
        // Initialize highschool_Math_2  image
        highschool_Math_exam_img = findViewById(R.id.i_highschool_Math_1_exam_button);

        // Initialize highschool_Math_2 revision button
        highschool_Math_revision_button = findViewById(R.id.highschool_Math_1_revision__button);
        // Initialize highschool_Math_2 revision image
        highschool_Math_revision_img = findViewById(R.id.i_highschool_Math_1_revision__button);

        // Set click listeners
        highschool_Math_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Math_2.this, Maths_2_Exam.class);
                startActivity(intent);
            }
        });

        highschool_Math_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Math_2.this, Maths_2_Exam.class);
                startActivity(intent);
            }
        });

        highschool_Math_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the revision activity for Math 2
                Intent intent = new Intent(Math_2.this, Maths_2_Revision.class);
                startActivity(intent);
            }
        });

        highschool_Math_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the revision activity for Math 2
                Intent intent = new Intent(Math_2.this, Maths_2_Revision.class);
                startActivity(intent);
            }
        });

    }
    private void toggleDrawer() {
        // DrawerLayout throws when no drawer is attached with the given gravity, so END here must
        // match the layout.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }
    private void openSchoolPayment() {
        // Create an Intent to start the School Payment Activity
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);

    }

    private void openContactUs(){
        // Create an Intent to start the Contact Us Activity
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    private void openWhatsApp() {
        String phoneNumber = "254700000000"; // Phone number with country code, but no "+" or spaces
        String message = "Dear Q.R Management...\n" +
                "(*Text your message below*)\n\n";

        // The message is URI-encoded so its spaces and newlines survive as the text query
        // parameter of the chat link.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // Restrict the intent to WhatsApp
        intent.setPackage("com.whatsapp");

        // With the package pinned, startActivity throws when that app is absent; the exception is
        // swallowed, so the tap does nothing visible.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // Ignored if WhatsApp is not installed or an error occurs
        }
    }

    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/sample_learning_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // The first attempt targets the app with its app-specific path; if that throws, the second
        // intent has no package, so any handler, such as a browser, can open the profile page.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/sample_learning_app")));
        }
    }

    private void openMyAccountActivity() {
        // Create an Intent to start the MyAccountActivity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        // Create an Intent to start the MarkList activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    private void showToast(String message) {
        // Short toast on this activity's context; in the shown code only the settings item uses
        // it.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
