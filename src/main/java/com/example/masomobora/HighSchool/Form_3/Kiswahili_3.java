/*
 * Form 3 Kiswahili landing screen: a header with the stored user name, a navigation drawer that
 * opens from the end edge, social-media icons and two ways each to reach the exam and revision
 * screens. All wiring happens in onCreate, which also assigns drawerLayout; toggleDrawer and the
 * drawer's item listener both read that field, so they rely on onCreate having run first. Menu
 * items and buttons only start other activities or show a toast; nothing is returned here.
 */
package com.example.masomobora.HighSchool.Form_3;

import android.annotation.SuppressLint;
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

public class Kiswahili_3 extends AppCompatActivity{

    /**
     * Text button and image button in each pair open the same activity; see the listeners in
     * onCreate.
     */
    Button highschool_Kiswahili_exam_button;
    ImageButton highschool_Kiswahili_exam_img;
    Button highschool_Kiswahili_revision_button;
    ImageButton highschool_Kiswahili_revision_img;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_kiswahili_3);

        // Retrieve the header view from the NavigationView
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);

        TextView headerText = headerView.findViewById(R.id.header_text);

        // Get enteredFirstname, enteredLastname, and enteredPhoneNumber from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys fall back to "", so with nothing saved the header shows a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredPhoneNumber = sharedPreferences.getString("phone_number", "");

        // Update header TextView with the retrieved values
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        // Navigation Drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Built without a toolbar, so no hamburger icon is drawn; opening is done by the account
        // button instead.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up the OnItemSelectedListener for the NavigationView
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_my_account) {
                // Handle My Account click
                openMyAccountActivity();
            } else if (id == R.id.nav_marklists) {
                openMarkLists();

            } else if (id == R.id.nav_schools) {
                // Handle My Schools click
                openSchoolPayment();

            } else if (id == R.id.nav_settings) {
                // Handle My Settings click
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                // Handle Contact Us click
                openContactUs();
            }
            // Uses END gravity, the same side toggleDrawer opens, so the layout must attach the
            // drawer at the end edge.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // Set up the click listener for the ImageButton
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> {
            // Open or close the drawer when the ImageButton is clicked
            toggleDrawer();
        });

        // Looked up inside the navigation view, so these ids must exist there, or
        // setOnClickListener is called on null.
        ImageView whatsappButton = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramButton = navigationView.findViewById(R.id.instagram_icon);

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });

        //Exams
        highschool_Kiswahili_exam_button = findViewById(R.id.highschool_Kiswahili_exam_button);
        highschool_Kiswahili_exam_img = findViewById(R.id.i_highschool_Kiswahili_exam_button);
        //Revision
        highschool_Kiswahili_revision_button = findViewById(R.id.highschool_Kiswahili_revision__button);
        highschool_Kiswahili_revision_img = findViewById(R.id.i_highschool_Kiswahili_revision__button);

        //Implement Exam Button
        highschool_Kiswahili_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent kiswahili_exam = new Intent(Kiswahili_3.this, Kiswahili_3_Exam.class);
                startActivity(kiswahili_exam);
            }
        });
        //Implement Exam Temp Button
        highschool_Kiswahili_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent kiswahili_exam = new Intent(Kiswahili_3.this, Kiswahili_3_Exam.class);
                startActivity(kiswahili_exam);
            }
        });
        //Implement Revision Button
        highschool_Kiswahili_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent kiswahili_revision = new Intent(Kiswahili_3.this, Kiswahili_3_Revision.class);
                startActivity(kiswahili_revision);
            }
        });
        //Implement Revision Temp Button
        highschool_Kiswahili_revision_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent kiswahili_revision = new Intent(Kiswahili_3.this, Kiswahili_3_Revision.class);
                startActivity(kiswahili_revision);
            }
        });

    }

    // Method to toggle the drawer
    private void toggleDrawer() {
        // Opens the drawer if it is closed and closes it if it is open, always on the END side.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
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
    /**
     * Silences the lint check named IntentReset for the intent built below.
     */
    @SuppressLint("IntentReset")
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear M.B Management...\n" +
                "(*Text your message below*)\n\n";

        // Uri.encode escapes the spaces and newlines so the prefilled message survives as a single
        // query value.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Pinning the package means the intent resolves only if that app is installed; otherwise
        // startActivity throws, the catch swallows it and the tap does nothing.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp not installed or invalid number; ignored
        }
    }
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/sample_school_page");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        // Pinned to the app's package first so the profile opens in the app when it is installed.
        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (Exception e) {
            // Instagram app not installed, open the page in a web browser instead
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_school_page"));
            startActivity(webIntent);
        }
    }
    // Method to open the My Account Activity
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }
    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }
    private void showToast(String message) {
        // Short duration; used only for the settings menu item.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
