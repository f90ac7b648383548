/*
 * Shows the French screen of the Form 3 section with the same drawer, saved-name header, account
 * toggle and social icons as the subject menu. onCreate wires the drawer first and then looks up
 * two pairs of views, an exam pair and a revision pair, each made up of a text Button and an
 * ImageButton. Both views of the exam pair start French_3_Exam and both views of the revision pair
 * start French_3_Revision through explicit intents. The drawer helpers below share the
 * drawerLayout field that onCreate sets.
 */
package com.example.masomobora.HighSchool.Form_3;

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

public class French_3 extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The field names and view ids carry a French_1 prefix, yet these views start the Form 3 exam
     * and revision screens.
     */
    Button highschool_French_1_exam_button;
    ImageButton highschool_French_1_exam_img;
    Button highschool_French_1_revision_button;
    ImageButton highschool_French_1_revision_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout set here must contain every id looked up below, including the i_-prefixed ids
        // of the image buttons.
        setContentView(R.layout.highschool_french_1);


        // This local variable shadows the field of the same name, so it is the one used for the
        // header, the menu listener and the icon lookups in onCreate.
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Get the header view from the NavigationView
        View headerView = navigationView.getHeaderView(0);

        // Find the TextView by its ID
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Missing keys read as empty strings, so with no saved name the header shows a single
        // space.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enterd_phone = sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname+" "+enteredLastname;

        // Show the user's name in the header
        headerText.setText(fullName);


        // Initialize the DrawerLayout and NavigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Set up ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toggle's indicator to whether the drawer is open right now.
        drawerToggle.syncState();

        // Handle navigation item clicks
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle menu item selection
            int itemId = item.getItemId();
            // Any menu id not matched in this chain only closes the drawer.
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us){
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(Gravity.END);
            // Returning true marks the tapped menu entry as handled and selected.
            return true;
        });

        // Set onClickListener on the "Account" button to open the drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());


        // These icons are found through the navigation view, so they must belong to the drawer's
        // view tree.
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
                openInstagram();
            }
        });


        highschool_French_1_exam_button = findViewById(R.id.highschool_French_1_exam_button);
        highschool_French_1_exam_img = findViewById(R.id.i_highschool_French_1_exam_button);

        // The revision ids end in a double underscore, and the lookups must keep that exact
        // spelling or they return null.
        highschool_French_1_revision_button = findViewById(R.id.highschool_French_1_revision__button);
        highschool_French_1_revision_img = findViewById(R.id.i_highschool_French_1_revision__button);


        highschool_French_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // French_3.this is needed because plain this inside an anonymous listener refers
                // to the listener, which is not a Context.
                Intent intent = new Intent(French_3.this,French_3_Exam.class);
                startActivity(intent);
            }
        });

        highschool_French_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(French_3.this,French_3_Exam.class);
                startActivity(intent);
            }
        });

        highschool_French_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(French_3.this, French_3_Revision.class);
                startActivity(intent);
            }
        });

        highschool_French_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(French_3.this, French_3_Revision.class);
                startActivity(intent);
            }
        });

    }

    /**
     * The drawer state is checked first, so the account button both opens and closes the END-edge
     * drawer.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    private void openSchoolPayment(){
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs(){
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear Support Team..." + "\n(*Text your message below*)\n\n";
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // The package restriction makes startActivity throw when that app is absent, and the empty
        // catch then ignores the tap.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp not available; ignore
        }
    }

    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_profile");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // If the pinned app is missing, the catch opens the plain profile link without a package
        // so another viewer can take it.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_profile")));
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


    // Show a short Toast message
    private void showToast(String message) {
        // Called only from the settings menu entry, with this activity as the context.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
