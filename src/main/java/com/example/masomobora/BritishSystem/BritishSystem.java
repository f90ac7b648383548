/*
 * Serves as the home screen for the British curriculum. It shows the stored name in a navigation
 * drawer, sends drawer items to the account, mark list, school payment and contact screens, and
 * opens year screens from text and image buttons. onCreate does all the wiring once. The drawer
 * slides in from the END edge; the header account button and item selections both open or close it
 * through the same DrawerLayout. The WhatsApp and Instagram icons inside the drawer hand off to
 * those apps through view intents, each with its own fallback.
 */
package com.example.masomobora.BritishSystem;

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
import com.example.masomobora.BritishSystem.Year_7.Year_7;
import com.example.masomobora.Contact_Us;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

public class BritishSystem extends AppCompatActivity {
    Button year1btn, year2btn, year3btn, year4btn, year5btn, year6btn, year7btn, year8btn, year9btn, year10btn, year11btn, year12btn;
    ImageButton year1_image_btn, year2_image_btn, year3_image_btn, year4_image_btn, year5_image_btn, year6_image_btn, year7_image_btn, year8_image_btn, year9_image_btn,year10_image_btn,year11_image_btn, year12_image_btn;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_british_system);

        // The name TextView lives in the drawer's first header view, not in the activity layout,
        // so it is looked up there.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);

        // Find the TextView for displaying the name in the header view
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Get user information from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Both defaults are "", so with no stored name the header shows a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Set the name in the header view
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        // Set up drawer layout
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        // No toolbar is passed, so the toggle works with the activity's action bar; the two
        // strings are the accessibility descriptions for opening and closing.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Matches the toggle's indicator to the drawer's current open or closed state.
        drawerToggle.syncState();

        // Handle navigation item clicks
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.nav_my_account) {
                // My Account clicked
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                // Mark Lists clicked
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Schools clicked
                openSchoolPayment();

            } else if (itemId == R.id.nav_settings) {
                // My Settings clicked
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                // Contact Us clicked
                openContactUs();
            }
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        });

        // Set up hamburger button click listener
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button toggles the drawer rather than opening an account screen.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Set up the WhatsApp button click listener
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

        // Assign views to the corresponding variables
        year1btn = findViewById(R.id.year_1_button);
        year1_image_btn = findViewById(R.id.year_1_imagebutton);
        year2btn = findViewById(R.id.year_2_button);
        year2_image_btn = findViewById(R.id.year_2_imagebutton);
        year3btn = findViewById(R.id.year_3_button);
        year3_image_btn = findViewById(R.id.year_3_imagebutton);
        year4btn = findViewById(R.id.year_4_button);
        year4_image_btn = findViewById(R.id.year_4_imagebutton);

        // Set up the click listeners for the year buttons, normal buttons
        year1btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BritishSystem.this, Year_7.class);
                startActivity(intent);
            }
        });

        //  Set up the click listeners for the year buttons, image buttons
        year1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BritishSystem.this, Year_7.class);
                startActivity(intent);
            }
        });

        year2btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BritishSystem.this, Year_7.class);
                startActivity(intent);
            }
        });

        //  Set up the click listeners for the year buttons, image buttons
        year2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BritishSystem.this, Year_7.class);
                startActivity(intent);
            }
        });

        year3btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BritishSystem.this, Year_7.class);
                startActivity(intent);
            }
        });


        //  Set up the click listeners for the year buttons, image buttons
        year3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BritishSystem.this, Year_7.class);
                startActivity(intent);
            }
        });

        year4btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BritishSystem.this, Year_7.class);
                startActivity(intent);
            }
        });

        //  Set up the click listeners for the year buttons, image buttons
        year4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BritishSystem.this, Year_7.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Closes the END-side drawer when it is open and opens it otherwise; this is the same side
     * that closeDrawer uses in the item listener.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);

        }
    }

    /**
     * Opened from the Schools drawer item.
     */
    private void openSchoolPayment() {
        // Handle opening the school payment activity
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }
    /**
     * Opened from the Contact Us drawer item.
     */
    private void openContactUs(){
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }


    private void openWhatsApp() {
        String phoneNumber = "15550100000";
        String message = "Dear Z.Q Management...\n(*Text your message below*)\n\n";
        // URL to open WhatsApp chat
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Limiting the intent to the WhatsApp package stops a browser from handling the link.
        intent.setPackage("com.whatsapp");

        // If WhatsApp is not installed, startActivity throws and the catch ignores it, so the tap
        // does nothing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp not installed or encountered an error
        }
    }

    private void openInstagram() {
        String instagramUrl = "http://instagram.com/_u/sample_learning_page";
        Uri uri = Uri.parse(instagramUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Tries the Instagram app first; on failure the catch opens the web profile URL with no
        // package set, so any browser can handle it.
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_learning_page")));
        }
    }

    /**
     * Opened from the My Account drawer item.
     */
    private void openMyAccountActivity() {
        // Start the MyAccountActivity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    /**
     * Opened from the Mark Lists drawer item.
     */
    private void openMarkLists() {
        // Handle opening the Mark Lists activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Used by the settings item, which has no screen of its own.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
