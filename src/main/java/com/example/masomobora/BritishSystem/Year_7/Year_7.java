/*
 * Shows the Year 7 subject screen of the British system section and wires its navigation drawer,
 * which opens from the END edge. onCreate reads the stored first and last name from the "MyPrefs"
 * preferences into the drawer header. It then attaches a toggle and an item listener to the drawer
 * and hooks up the account button, the two social icons and the biology buttons. Each drawer item
 * and icon calls one small private helper that builds an Intent and starts another activity or an
 * external app. This activity never calls finish, so pressing back on a started screen returns
 * here.
 */
package com.example.masomobora.BritishSystem.Year_7;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class Year_7  extends AppCompatActivity  {


    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    Button english_y7_bs_btn, kiswahili_y7_bs_btn, math_y7_bs_btn,physics_y7_bs_btn, chemistry_y7_bs_btn,
            biology_y7_bs_btn, cre_y7_bs_btn ,  geography_y7_bs_btn,   computer_y7_bs_btn,
            french_y7_bs_btn, history_y7_bs_btn;

    ImageButton english_y7_bs_image_btn, kiswahili_y7_bs_image_btn, math_y7_bs_image_btn,
            physics_y7_bs_image_btn, chemistry_y7_bs_image_btn, biology_y7_bs_image_btn, cre_y7_bs_image_btn,  geography_y7_bs_image_btn,
            computer_y7_bs_image_btn,french_y7_bs_image_btn,history_y7_bs_image_btn;





    // Override onCreate method
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise those lookups
        // return null and the listener calls on them throw.
        setContentView(R.layout.year_7);

        // Find the navigation view
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Get the header view from the navigation view
        View headerView = navigationView.getHeaderView(0);

        // Find the TextView in the header layout
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve user data from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing keys default to an empty string, so with only a first name "Ann" stored the
        // header reads "Ann ", and with neither stored it shows a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredPhoneNumber = sharedPreferences.getString("phone_number", "");

        // Construct the text to be displayed
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the text in the TextView
        headerText.setText(fullName);

        // Initialize DrawerLayout and NavigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Set up the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as a drawer listener lets it follow open and close events;
        // syncState then matches its indicator to the drawer's current state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up NavigationView item click listener
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            // Each branch opens a screen or shows a toast; an id not listed here does nothing
            // beyond closing the drawer below.
            if (id == R.id.nav_my_account) {
                // Handle My Account action
                openMyAccountActivity();
            } else if (id == R.id.nav_marklists) {
                // Handle My Marklist action
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                // Handle Schools action
                openSchoolPayment();

            } else if (id == R.id.nav_settings) {
                // Handle My Settings action
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                // Handle Contact Us action
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true tells the NavigationView the tap was handled, so the item is shown as
            // selected.
            return true;
        });

        // Set up Account button click listener
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button opens no new screen; it only opens the drawer when closed and closes
        // it when open.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Setup WhatsApp and Instagram icons click listeners
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are searched for inside the navigation view's own hierarchy, so they must sit
        // within the drawer, not in the main content.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set click listeners for WhatsApp and Instagram icons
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

        // Find the search field
        EditText searchEditText = findViewById(R.id.searchEditText);

        // Set click listeners for the biology buttons
        biology_y7_bs_btn = findViewById(R.id.biology_bs_y7_button);
        biology_y7_bs_image_btn = findViewById(R.id.biology_bs_y7_image_button);

        // The text button and the image button share one target, so either tap opens the Year 7
        // biology screen.
        biology_y7_bs_btn.setOnClickListener(v -> startSubjectActivity(Year_7_Biology.class));
        biology_y7_bs_image_btn.setOnClickListener(v -> startSubjectActivity(Year_7_Biology.class));


    }



    /**
     * Starts the given activity through an explicit Intent and leaves this screen on the back
     * stack beneath it.
     */
    private void startSubjectActivity(Class<?> subjectClass) {
        Intent intent = new Intent(this, subjectClass);
        startActivity(intent);
    }

    /**
     * The button text is lowercased but the query is not, so the query must already be lowercase:
     * text "Biology" with query "bio" stays visible, while "Bio" hides it. An empty query matches
     * every button.
     */
    private void setButtonVisibility(Button button, String query) {
        // Check if the button's text contains the query
        boolean isVisible = button.getText().toString().toLowerCase().contains(query);
        // GONE rather than INVISIBLE removes the button from layout, so the remaining buttons
        // close up around it.
        button.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }



    /**
     * The drawer is attached at the END edge, so every check, open and close here passes
     * GravityCompat.END; another gravity would not match this drawer.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Like the helpers after it, this opens one fixed activity and keeps the current screen on the
     * back stack.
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
        String message = "Dear X.Y Management...\n" +
                "(*Text your message below*)\n\n";

        // Uri.encode percent-encodes the message so it survives as one query value; for example
        // each line break becomes %0A and each space %20.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent goToWhatsapp = new Intent(Intent.ACTION_VIEW);
        goToWhatsapp.setData(Uri.parse(url));
        // Restricting the Intent to the WhatsApp package keeps the link from opening in a browser
        // or an app chooser.
        goToWhatsapp.setPackage("com.whatsapp");

        // If no installed app handles the restricted Intent, startActivity throws, the exception
        // is caught and the tap has no visible effect.
        try {
            startActivity(goToWhatsapp);
        } catch (Exception ignored) {
        }
    }



    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_handle");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // The first attempt is limited to the Instagram app and uses the app-specific profile URL.
        likeIng.setPackage("com.instagram.android");

        // When that launch throws, the catch opens the plain web profile URL with no package set,
        // so any app that handles http links can show it.
        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // Handle the case when the Instagram app is not installed
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_handle")));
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


    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }



}
