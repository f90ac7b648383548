/*
 * Acts as the CRE Form 2 hub screen. It shows the student's stored name in the header of a
 * navigation drawer on the end edge, routes drawer menu items to account, mark list, school
 * package and contact screens, and opens the exam or revision activity from paired text and image
 * buttons. The drawer and navigation view are kept in fields because toggleDrawer and the menu
 * listener use them after onCreate returns. Two social icons inside the drawer launch external
 * apps by package name; only openInstagram has a fallback when that app is absent.
 */
package com.example.masomobora.HighSchool.Form_2;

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

public class CRE_2 extends AppCompatActivity {

    /**
     * Each text button has an image twin, and both members of a pair start the same activity.
     */
    Button highschool_CRE_1_exam_button, highschool_CRE_1_revision_button;
    ImageButton highschool_CRE_1_exam_img, highschool_CRE_1_revision_img;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_cre_2);

        navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // When both name parts are absent, the header shows a single space rather than failing.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        headerText.setText(fullName);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        // Registered as a drawer listener so it follows open and close events; syncState then
        // matches it to the drawer's current state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Every branch, including an unknown item id, closes the drawer and returns true, marking
        // the selection as handled. The settings entry only shows a toast.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }
            // GravityCompat.END is used throughout, so the layout's drawer has to sit at the end
            // edge; DrawerLayout throws when asked to open a drawer at a gravity that has none.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });


        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(v -> toggleDrawer());

        // Looked up through the navigation view rather than the activity, because these icons sit
        // inside the drawer.
        ImageView whatsapp_icon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagram_icon = navigationView.findViewById(R.id.instagram_icon);

        whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsApp();
            }
        });

        instagram_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInstagram();
            }
        });

        highschool_CRE_1_exam_button= findViewById(R.id.highschool_CRE_1_exam_button);
        highschool_CRE_1_exam_img= findViewById(R.id.i_highschool_CRE_1_exam_button);
        highschool_CRE_1_revision_button= findViewById(R.id.highschool_CRE_1_revision__button);
        highschool_CRE_1_revision_img= findViewById(R.id.i_highschool_CRE_1_revision__button);

        highschool_CRE_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CRE_2.this, CRE_2_Exam.class);
                startActivity(intent);
            }
        });

        highschool_CRE_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CRE_2.this, CRE_2_Exam.class);
                startActivity(intent);
            }
        });

        highschool_CRE_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CRE_2.this, CRE_2_Revision.class);
                startActivity(intent);
            }
        });

        highschool_CRE_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CRE_2.this, CRE_2_Revision.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Called by the account button. It checks the end drawer so the same tap opens a closed drawer
     * and closes an open one.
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
     * Builds a chat link with a prefilled message; Uri.encode turns spaces and newlines into
     * percent escapes so the text survives as a query parameter. setPackage limits resolution to
     * one app, so if it is missing startActivity throws, and the catch turns the tap into no
     * action instead of a crash.
     */
    private  void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear App Management...\n(*Text your message below*)\n\n";

        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse(url));
        sendIntent.setPackage("com.whatsapp");

        try {
            startActivity(sendIntent);
        } catch (Exception e) {
        }
    }

    /**
     * First asks the named app to open the profile link. If no activity in that package can handle
     * it, the catch sends a view intent with no package set, so any app that handles web links can
     * open the profile.
     */
    private  void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_app")));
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
     * Short toast helper, used only by the settings menu entry.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


}
