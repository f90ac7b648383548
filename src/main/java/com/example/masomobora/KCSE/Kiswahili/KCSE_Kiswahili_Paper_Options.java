/*
 * Shows the Kiswahili paper picker screen with a navigation drawer that opens from the END edge.
 * onCreate puts the first and last name saved in MyPrefs into the drawer header. It sends drawer
 * menu taps to the account, mark list, school package and contact screens and lets the account
 * button open or close the drawer. It also wires the WhatsApp and Instagram icons and the paper
 * buttons to their handlers. The drawerLayout field is read by both the menu listener and
 * toggleDrawer, so it has to be set in onCreate before either runs. Each helper below starts one
 * activity, opens an external app or shows a toast.
 */
package com.example.masomobora.KCSE.Kiswahili;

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

public class KCSE_Kiswahili_Paper_Options extends AppCompatActivity{
    /**
     * Added as a drawer listener so its indicator tracks the drawer sliding open or shut.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    Button paper_1_btn, paper_2_btn;
    ImageButton paper_1_image_btn, paper_2_image_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_kiswahili_paper_options);

        // Reads header view 0, so the navigation layout needs at least one header containing
        // header_text.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Absent keys fall back to empty strings. With no name saved the header holds just a
        // space, and firstname "A" with lastname "B" shows "A B".
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        String fullName = enteredFirstname + " " + enteredLastname;

        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // No toolbar is supplied, so drawer events reach the toggle only through the listener
        // registered next. syncState then aligns the indicator with the current drawer state.
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // After any tap the drawer closes, including for ids that no branch handles. Returning
        // true marks the tapped item as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_my_account)
            {
                openMyAccountActivity();
            }
            else if (id == R.id.nav_marklists)
            {
                openMarkLists();
            }
            else if (id == R.id.nav_schools)
            {
                openSchoolPayment();
            }
            else if (id == R.id.nav_settings)
            {
                showToast("My Settings clicked");
            }
            else if (id == R.id.nav_contact_us)
            {
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // This button is the only way the screen opens the drawer, and toggleDrawer picks the
        // direction.
        accountButton.setOnClickListener(view -> toggleDrawer());

        //Social Media icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // The icons are searched for inside the navigation view, so they must live in its header
        // or layout.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

// Set click listeners for the icons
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

        // Each paper has a text button and an image button, and each pair is given identical click
        // handling.
        paper_1_btn = findViewById(R.id.kcse_kiswahili_pp1_button);
        paper_1_image_btn = findViewById(R.id.i_kcse_kiswahili_pp1_button);

        paper_2_btn = findViewById(R.id.kcse_kiswahili_pp2_button);
        paper_2_image_btn = findViewById(R.id.i_kcse_kiswahili_pp2_button);

        paper_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new activity is started on each tap, leaving this screen on the back stack.
                Intent intent = new Intent(KCSE_Kiswahili_Paper_Options.this, KCSE_Kiswahili_PP1.class);
                startActivity(intent);
            }
        });

        paper_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KCSE_Kiswahili_Paper_Options.this, KCSE_Kiswahili_PP1.class);
                startActivity(intent);
            }
        });

        paper_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KCSE_Kiswahili_Paper_Options.this, KCSE_Kiswahili_PP1.class);
                startActivity(intent);
            }
        });

        paper_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KCSE_Kiswahili_Paper_Options.this, KCSE_Kiswahili_PP1.class);
                startActivity(intent);
            }
        });

    } // End of the onCreate method

    /**
     * Uses the END edge, so the gravity must match where the layout places the drawer, or
     * isDrawerOpen never reports true.
     */
    private void toggleDrawer()
    {
        if (drawerLayout.isDrawerOpen(GravityCompat.END))
        {
            drawerLayout.closeDrawer(GravityCompat.END);
        }
        else
        {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }
    //Get user to school payment page
    private void openSchoolPayment()
    {
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs()
    {
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    //Get user to WhatsApp
    private void openWhatsApp()
    {
        // Digits only, country code first, since wa.me reads the number as a plain path segment.
        String phoneNumber = "254700000000"; // Format: Country Code + Area Code + Phone Number

        // This message is percent-encoded below so its newlines, spaces and asterisks pass intact
        // as the text parameter.
        String message = "Dear App Management...\n(*Text your message below*)\n\n";

        // Create the WhatsApp API URL
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        // Create an intent to open WhatsApp with the pre-populated message
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Pinning the package sends the link only to the WhatsApp app. Without that app
        // startActivity throws, and the catch drops the tap.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Ignored when WhatsApp is not installed or the URL is invalid
        }
    }

   //Get user to the Instagram page
    private void openInstagram() {
        // The _u form is used for the app intent, while the fallback opens the plain profile
        // address.
        Uri uri = Uri.parse("http://instagram.com/_u/example_account");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Once the package is fixed, a missing Instagram app leaves no handler and the catch takes
        // over. Its unpinned intent lets any link-viewing app open the profile.
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // If Instagram is not installed or the URL is invalid, open the webpage
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_account")));
        }
    }

    //Get user to account page
    private void openMyAccountActivity()
    {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    //Get user to marklists page
    private void openMarkLists()
    {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    //Show a short toast message
    private void showToast(String message) {
        // Called only from the Settings item in the drawer menu.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


}
