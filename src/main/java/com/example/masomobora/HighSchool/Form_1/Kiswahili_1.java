/*
 * Home screen for Form 1 Kiswahili. A button and an image button open the exam screen, and another
 * pair opens the revision screen. A drawer on the END side offers account, mark lists, school
 * packages, settings and contact entries, plus WhatsApp and Instagram icons. onCreate fills the
 * drawer header with the name stored in "MyPrefs", sets up the drawer toggle and attaches every
 * listener. Each private open helper starts one activity or external intent, and drawerLayout must
 * be assigned before any listener that opens or closes the drawer can run.
 */
package com.example.masomobora.HighSchool.Form_1;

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

public class Kiswahili_1 extends AppCompatActivity {

    /**
     * Assigned in onCreate from the layout; each of the four controls gets a listener that starts
     * one activity.
     */
    Button highschool_Kiswahili_exam_button, highschool_Kiswahili_revision_button;
    ImageButton highschool_Kiswahili_exam_img, highschool_Kiswahili_revision_img;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_kiswahili_1);

        // Takes the first header of the navigation view, so the layout must declare at least one
        // header.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Empty defaults mean a user with no stored names sees a header of one space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredPhoneNumber = sharedPreferences.getString("phone_number","");

        // First and last name are joined with one space. For example, "Ann" and "Lee" become "Ann
        // Lee".
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);


        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Sets the toggle indicator to match the drawer's current open or closed state.
        drawerToggle.syncState();

        // Every item, including ids not listed here, closes the drawer and returns true, marking
        // the selection as handled.
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (id == R.id.nav_marklists) {
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                // Settings has no screen here; it only shows a short toast.
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                openContactUs();
            }
            // END is the same side toggleDrawer opens, so the drawer that was opened is the one
            // closed.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(v -> toggleDrawer());

        // Get the whatsappIcon from the navigation view
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);

        // Get the instagramIcon from the navigation view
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

        highschool_Kiswahili_exam_button = findViewById(R.id.highschool_Kiswahili_exam_button);
        highschool_Kiswahili_exam_img = findViewById(R.id.i_highschool_Kiswahili_exam_button);
        // The revision ids contain a double underscore and must match the layout exactly, or
        // findViewById returns null.
        highschool_Kiswahili_revision_button = findViewById(R.id.highschool_Kiswahili_revision__button);
        highschool_Kiswahili_revision_img = findViewById(R.id.i_highschool_Kiswahili_revision__button);


        highschool_Kiswahili_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Kiswahili_1.this, Kiswahili_1_Exam.class);
                startActivity(intent);
            }
        });

        highschool_Kiswahili_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Kiswahili_1.this, Kiswahili_1_Exam.class);
                startActivity(intent);
            }
        });


        highschool_Kiswahili_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Kiswahili_1.this, Kiswahili_1_Revision.class);
                startActivity(intent);
            }
        });

        highschool_Kiswahili_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Kiswahili_1.this, Kiswahili_1_Revision.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Opens or closes the END-side drawer depending on whether it is currently open.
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
     * Builds a wa.me link from the number and a preset message. setPackage limits the intent to
     * the WhatsApp app; if no app can handle it, startActivity throws, the exception is swallowed,
     * and the user gets no feedback.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000"; // International format without + or spaces
        String message = "Dear X.Y Management...\n(*Text your message below*)\n\n"; // Your pre-set message

        // Percent-encodes the text so it survives as the text query parameter; for example, spaces
        // become %20 and newlines become %0A.
        String encodedMessage = Uri.encode(message);
        String url = "https://wa.me/" + phoneNumber + "?text=" + encodedMessage;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Ignored when WhatsApp is not installed
        }
    }

    /**
     * Tries the Instagram app with the "_u/" profile path first.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/sample_account");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // The fallback has no package set, so any app that handles web links can open it. This
            // call is not inside a try.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_account")));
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
     * Short-duration toast, used only by the Settings menu entry.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
