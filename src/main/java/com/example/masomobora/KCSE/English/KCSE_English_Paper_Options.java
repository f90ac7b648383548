/*
 * Presents the choice of English paper inside a screen with a right-edge navigation drawer.
 * onCreate fills the drawer header with the first and last name saved in the "MyPrefs"
 * preferences. It then wires up the drawer toggle, the menu items, the social icons and four paper
 * buttons. All four paper buttons start KCSE_English_PP1. The drawer is opened and closed at
 * Gravity.END, both from the account button and after a menu selection.
 */
package com.example.masomobora.KCSE.English;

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

public class KCSE_English_Paper_Options extends AppCompatActivity {

    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    /**
     * Each paper has a text button and an image button, and both buttons of a pair act the same
     * way.
     */
    Button paper_1_btn;
    ImageButton paper_1_image_btn;
    Button paper_2_btn;
    ImageButton paper_2_image_btn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_english_paper_options);

        // getHeaderView(0) is the first header of the navigation view, so the layout needs at
        // least one header holding header_text.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing names default to "", so with nothing saved the header shows a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);


        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // The toggle is built without a toolbar and registered as a drawer listener; syncState
        // matches its indicator to the drawer's current open state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Settings has no screen of its own and only shows a toast.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }
            // Runs for every selection, including ids not matched above. Returning true marks the
            // item as handled.
            drawerLayout.closeDrawer(Gravity.END); // Close the drawer after selection
            return true; // Indicate that the item selection has been handled
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Looked up through the NavigationView, so the icons must sit in its view hierarchy; a
        // missing id gives null, and the setOnClickListener call below would throw.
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

        paper_1_btn = findViewById(R.id.kcse_english_pp1_button);
        paper_1_image_btn = findViewById(R.id.i_kcse_english_pp1_button);
        paper_2_btn = findViewById(R.id.kcse_english_pp2_button);
        paper_2_image_btn = findViewById(R.id.i_kcse_english_pp2_button);


        paper_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button click
                Intent intent =new Intent(KCSE_English_Paper_Options.this, KCSE_English_PP1.class);
                startActivity(intent);
            }
        });

        paper_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button click
                Intent intent =new Intent(KCSE_English_Paper_Options.this, KCSE_English_PP1.class);
                startActivity(intent);
            }
        });

        // The paper 2 text and image buttons start the same KCSE_English_PP1 activity as the paper
        // 1 buttons.
        paper_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button click
                Intent intent =new Intent(KCSE_English_Paper_Options.this, KCSE_English_PP1.class);
                startActivity(intent);
            }
        });

        paper_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button click
                Intent intent =new Intent(KCSE_English_Paper_Options.this, KCSE_English_PP1.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Gravity.END must match the drawer's layout gravity; DrawerLayout throws if no drawer is
     * found at that edge.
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
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear M.B Management...\n(*Text your message below*)\n\n";

        // Uri.encode percent-escapes the message so its spaces and newlines survive inside the
        // query string.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse(url));
        // setPackage limits the intent to the WhatsApp app. If that app is absent, startActivity
        // throws, and the empty catch means the tap does nothing.
        sendIntent.setPackage("com.whatsapp");

        try {
            startActivity(sendIntent);
        } catch (Exception e) {
            // WhatsApp is not installed on the device
        }
    }
    private void openInstagram() {
        // With the package set, the "_u/" address targets the Instagram app. If that fails, the
        // catch opens the plain profile address with any handler, and that second startActivity
        // has no catch of its own.
        Uri uri = Uri.parse("http://instagram.com/_u/sample_school_page");
        Intent likeIntent = new Intent(Intent.ACTION_VIEW, uri);
        likeIntent.setPackage("com.instagram.android");
        try {
            startActivity(likeIntent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_school_page")));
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
     * A short toast, used only for the settings item.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
