/*
 * Builds the Form 4 Business Studies menu screen: buttons that open the exam and revision screens,
 * and an end-side navigation drawer whose header shows the name stored in the "MyPrefs"
 * preferences. onCreate does all the wiring: header text, drawer toggle, menu handler, social
 * icons and the four subject buttons. The drawer is state shared by onBackPressed, toggleDrawer
 * and the menu handler, and all three test or close it at GravityCompat.END. Menu items and icons
 * each start another activity or an external app through an Intent.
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

public class Business_Studies_4 extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    Button highschool_business_studies_4_exam_button;
    ImageButton highschool_business_studies_4_exam_img;
    Button highschool_business_studies_4_revision_button;
    ImageButton highschool_business_studies_4_revision_img;

    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_business_studies_4);

        // This relies on the navigation_view layout declaring a header at index 0 that contains
        // header_text; without one, the next lookup has nothing to search.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys default to empty strings, so the header still gets text. For example,
        // firstname "Ann" with no lastname gives "Ann " (with a trailing space), and a user with
        // neither gives a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        // This local variable, not the field of the same name, is the one the listeners below are
        // attached to.
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // The toggle is built without a Toolbar, so it only follows drawer state; the drawer is
        // opened from account_button through toggleDrawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toggle's indicator with whether the drawer is open when the screen
        // is created.
        drawerToggle.syncState();

        // Any item id that matches none of the branches does nothing except close the drawer.
        navigationView.setNavigationItemSelectedListener(menuItem -> {

            int itemId = menuItem.getItemId();

            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();

            } else if (itemId == R.id.nav_marklists){
                openMarkLists();

            }else if (itemId == R.id.nav_schools) {
                openSchoolPayment();

            } else if (itemId == R.id.nav_settings) {
                showToast("My Settings clicked");

            } else if (itemId == R.id.nav_contact_us){
                openContactUs();
            }
            // Close the drawer after performing the action
            drawerLayout.closeDrawer(GravityCompat.END);

            // Returning true tells NavigationView the selection was handled, so the item is shown
            // as selected.
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Set click listeners for WhatsApp and Instagram logos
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


        highschool_business_studies_4_exam_button = findViewById(R.id.highschool_business_studies_4_exam_button);
        highschool_business_studies_4_exam_img = findViewById(R.id.i_highschool_business_studies_4_exam_button);
        highschool_business_studies_4_revision_button = findViewById(R.id.highschool_business_studies_4_revision__button);
        highschool_business_studies_4_revision_img = findViewById(R.id.i_highschool_business_studies_4_revision__button);

        // The exam button and its image both start Business_Studies_4_Exam, and the revision pair
        // both start Business_Studies_4_Revision; each pair has to be changed together to stay
        // consistent.
        highschool_business_studies_4_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Business_Studies_4.this, Business_Studies_4_Exam.class);
                startActivity(intent);
            }
        });

        highschool_business_studies_4_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Business_Studies_4.this, Business_Studies_4_Exam.class);
                startActivity(intent);
            }
        });

        //Business_Studies_4_Revision
        highschool_business_studies_4_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Business_Studies_4.this, Business_Studies_4_Revision.class);
                startActivity(intent);
            }
        });

        highschool_business_studies_4_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Business_Studies_4.this, Business_Studies_4_Revision.class);
                startActivity(intent);
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // shut. DrawerLayout throws IllegalArgumentException if no drawer uses END gravity, so
        // this must match the layout.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * The same open/closed test as onBackPressed, used so one account button both opens and closes
     * the drawer.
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
    /**
     * Builds a wa.me link with a prefilled message and sends it only to the WhatsApp app.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear X.Y Management...\n(*Text your message below*)\n\n";

        // Construct the WhatsApp URL with the phone number and message
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        // Create an intent to open the WhatsApp URL
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.whatsapp"); // Set the package to target WhatsApp specifically

        // Because the Intent is restricted to one package, startActivity throws when that package
        // can't handle it; the catch keeps the activity running and the tap has no visible effect.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp is not installed on the device
        }
    }
    private void openInstagram() {
        // The "_u/" path form is sent to the Instagram app package first.
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // The fallback drops both the package and "_u/", so any app that views http links can
            // open the profile. This call is outside the try.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app")));
        }
    }

    /**
     * Only the settings menu item uses this.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * These Intents carry no flags, so each target is stacked on top of this screen and back
     * returns here.
     */
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }
    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }
}
