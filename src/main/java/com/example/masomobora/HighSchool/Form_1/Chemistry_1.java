/*
 * Serves as the Form 1 Chemistry menu: an exam button and a revision button, each paired with an
 * image button that opens the same screen, plus a navigation drawer on the end side. onCreate
 * fills the drawer header with the first and last name stored in the "MyPrefs" preferences. It
 * wires the drawer items to the account, mark list, school package and contact screens, and the
 * WhatsApp and Instagram icons to external intents. Both toggleDrawer and the item listener use
 * GravityCompat.END, so the drawer must sit on the end side of the layout. None of the launches
 * call finish, so Back returns here.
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

public class Chemistry_1 extends AppCompatActivity {
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    Button highschool_chemistry_1_exam_button;
    ImageButton highschool_chemistry_1_exam_img;
    Button highschool_chemistry_1_revision_button;
    ImageButton highschool_chemistry_1_revision_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_chemistry_1);

        // Initialize the header text
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        // getHeaderView(0) reads the first header of the navigation view, so the layout must give
        // the navigation view a header that contains header_text.
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Fetch the data from SharedPreferences
        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing keys read as empty strings. With neither name stored, the header shows a single
        // space; with only a first name, it shows that name followed by a space.
        String enteredFirstname = preferences.getString("firstname", "");
        String enteredLastname = preferences.getString("lastname", "");
        preferences.getString("phone_number", "");

        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the full name to the header TextView
        headerText.setText(fullName);

        // Initialize DrawerLayout and NavigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Initialize the toggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Set the toggle on the drawer layout
        drawerLayout.addDrawerListener(drawerToggle);

        // Sync the toggle state
        drawerToggle.syncState();

        // Set up the navigation item click listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Items are matched by resource id in an if-else chain. An id not listed does nothing,
            // yet the drawer still closes.
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Settings has no screen of its own and only shows a short toast.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true marks the event as handled, which lets NavigationView show the item
            // as selected.
            return true;
        });

        // Account button toggles the drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Set up the icon click listeners in the NavigationView
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are looked up inside the navigation view rather than the activity layout. If
        // either id is absent there, findViewById returns null and setOnClickListener throws.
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

        // On click listeners for the button, and image button.
        highschool_chemistry_1_exam_button = findViewById(R.id.highschool_chemistry_1_exam_button);
        // The exam and revision actions each have a text button and an image button. The two
        // controls in a pair start the same activity with no extras, so changing a target means
        // changing both listeners.
        highschool_chemistry_1_exam_img = findViewById(R.id.i_highschool_chemistry_1_exam_button);
        highschool_chemistry_1_revision_button = findViewById(R.id.highschool_chemistry_1_revision__button);
        highschool_chemistry_1_revision_img = findViewById(R.id.i_highschool_chemistry_1_revision__button);

        highschool_chemistry_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chemistry_1.this, Chemistry_1_Exam.class);
                startActivity(intent);
            }
        });

        highschool_chemistry_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chemistry_1.this, Chemistry_1_Exam.class);
                startActivity(intent);
            }
        });

        highschool_chemistry_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chemistry_1.this, Chemistry_1_Revision.class);
                startActivity(intent);
            }
        });



        highschool_chemistry_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chemistry_1.this, Chemistry_1_Revision.class);
                startActivity(intent);
            }
        });
    }

    private void toggleDrawer() {
        // Opens the drawer when it is closed and closes it when it is open, using the same end
        // side as the item listener.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Each open helper starts its screen without extras on top of this one.
     */
    private void openSchoolPayment() {

        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);

    }

    private void openContactUs() {

        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);

    }

    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear A.C Management...\n(*Text your message below*)\n\n";
        // Uri.encode percent-encodes the message, so its spaces and newlines survive as the text
        // query parameter of the chat link.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // setPackage limits the intent to the WhatsApp app. If WhatsApp is not installed,
        // startActivity throws and the catch below swallows the exception, so the tap has no
        // visible effect.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Ignored if WhatsApp is not installed
        }
    }

    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/sample_school_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // The intent is tied to the Instagram app first. If no activity there can take it, the
        // catch opens the plain profile address without a package, which a browser can handle.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // Handle if Instagram is not installed
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_school_app")));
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
     * Uses Toast.LENGTH_SHORT, so the message shows briefly and needs no dismissal.
     */
    private void showToast(String message) {
        // Using Toast to display a message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
