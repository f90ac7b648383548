/*
 * An Activity that offers the Mathematics paper choices, each of which starts the
 * KCSE_Mathematics_PP1 year list. It also hosts a navigation drawer on the END side. The account
 * button toggles that drawer, and menu items route to account, mark list, payment and contact
 * screens. The drawer header shows the user's name from the "MyPrefs" SharedPreferences, and two
 * icons in the drawer open WhatsApp and Instagram. All wiring happens in onCreate, and
 * drawerLayout must be assigned there before toggleDrawer or the item listener runs.
 */
package com.example.masomobora.KCSE.Mathematics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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

public class KCSE_Mathematics_Paper_Options extends AppCompatActivity {


    /**
     * Shared by the menu listener and toggleDrawer and set in onCreate, so both rely on onCreate
     * having run first.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    Button paper_1_btn;
    ImageButton paper_1_image_btn;

    Button paper_2_btn;
    ImageButton paper_2_image_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_mathematics_paper_options);


        // Index 0 is the first header inflated into the navigation view; the layout must define
        // one or this throws.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve the username from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Both names default to "", so with neither stored fullName is a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the username in the header_text
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // No toolbar is passed, and syncState matches the toggle's indicator to the drawer's
        // current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Returning true marks the item as handled; the drawer closes after every tap, including
        // ids that match no branch.
        navigationView.setNavigationItemSelectedListener(item -> {

            int id = item.getItemId();

            if (id == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (id == R.id.nav_marklists) {
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                // Settings only shows a toast; no screen is opened.
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                openContactUs();
            }

            // Closes the END drawer, the same side toggleDrawer uses, so the layout's drawer must
            // have end gravity.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });


        ImageButton accountButton = findViewById(R.id.account_button);

        // The account button does not navigate; it only opens or closes the drawer.
        accountButton.setOnClickListener(view -> {
            toggleDrawer();
        });


//        WhatsApp and Instagram Icons

        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are looked up inside the navigation view, so they must exist in its header or
        // content, or setOnClickListener throws.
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

//        Button Clicks

        paper_1_btn = findViewById(R.id.kcse_mathematics_pp1_button);
        paper_1_image_btn = findViewById(R.id.i_kcse_mathematics_pp1_button);

        paper_2_btn = findViewById(R.id.kcse_mathematics_pp2_button);
        paper_2_image_btn = findViewById(R.id.i_kcse_mathematics_pp2_button);

        paper_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new screen on top, so back returns to these options.
                Intent intent = new Intent(KCSE_Mathematics_Paper_Options.this, KCSE_Mathematics_PP1.class);
                startActivity(intent);
            }
        });

        paper_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Mathematics_Paper_Options.this, KCSE_Mathematics_PP1.class);
                startActivity(intent);
            }
        });

        paper_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Mathematics_Paper_Options.this, KCSE_Mathematics_PP1.class);
                startActivity(intent);
            }
        });

        paper_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Mathematics_Paper_Options.this, KCSE_Mathematics_PP1.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Checks the END side; openDrawer throws IllegalArgumentException if no drawer has that
     * gravity.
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
        String phoneNumber = "000000000000"; // E.164 format without '+'
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

// Encode the message
        String apiUrl = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(apiUrl));
        // Restricting the intent to the WhatsApp package makes startActivity throw when that app
        // is missing; the catch below then swallows it, so nothing opens.
        intent.setPackage("com.whatsapp"); // Optional: target WhatsApp directly

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_app_account");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // Targets the Instagram app first; if it is not installed the thrown exception triggers
        // the plain web link below, which any browser can handle.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app_account")));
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
     * Uses LENGTH_SHORT and is called only for the settings item.
     */
    private void showToast(String message) {
        android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
