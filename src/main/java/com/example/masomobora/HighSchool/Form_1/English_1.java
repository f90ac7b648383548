/*
 * Serves as the Form 1 English hub. It shows the stored user's name in the navigation drawer
 * header and wires the drawer's menu items to the account, mark list, school package and contact
 * screens. It opens the exam or revision screen from either a text button or its matching image.
 * The drawer sits at the end edge and the account button opens and closes it through toggleDrawer.
 * Two social icons in the drawer launch external apps with view intents.
 */
package com.example.masomobora.HighSchool.Form_1;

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
import com.example.masomobora.Contact_Us;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

public class English_1 extends AppCompatActivity {
    /**
     * Each action has a text button and an image button, and both start the same activity.
     */
    Button highschool_English_1_exam_button, highschool_English_1_revision_button;
    ImageButton highschool_English_1_exam_img, highschool_English_1_revision_img;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_english_1);

        // Initialize NavigationView
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Index 0 is the first header view inflated for the navigation view.
        View headerView = navigationView.getHeaderView(0);

        // Set up header_text
        TextView headerText = headerView.findViewById(R.id.header_text);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // When neither name part is stored, the header shows a single space.
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);

        // The toggle is registered as a drawer listener, and syncState aligns its indicator with
        // whether the drawer is currently open.
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Each matching id opens one screen, and settings only shows a toast. For any item,
        // including unmatched ids, the drawer is closed and true marks the selection as handled.
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (id == R.id.nav_marklists) {
                openMarkLists();
            } else if (id == R.id.nav_schools) {
            openSchoolPayment();
        } else if (id == R.id.nav_settings) {
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
            openContactUs();
        }
            // Gravity.END must match the drawer's side in the layout; DrawerLayout throws
            // IllegalArgumentException when no drawer has that gravity.
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // The icons are looked up through the navigation view's own hierarchy rather than the
        // header view.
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

        // Initialize your existing button variables
        highschool_English_1_exam_button = findViewById(R.id.highschool_English_1_exam_button);
        highschool_English_1_exam_img = findViewById(R.id.i_highschool_English_1_exam_button);
        highschool_English_1_revision_button = findViewById(R.id.highschool_English_1_revision__button);
        highschool_English_1_revision_img = findViewById(R.id.i_highschool_English_1_revision__button);

        // Set click listeners for your buttons and images
        highschool_English_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(English_1.this, English_1_Exam.class);
                startActivity(intent);
            }
        });

        highschool_English_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(English_1.this, English_1_Exam.class);
                startActivity(intent);
            }
        });

        highschool_English_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(English_1.this, English_1_Revision.class);
                startActivity(intent);
            }
        });

        highschool_English_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(English_1.this, English_1_Revision.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Uses the same END gravity as the menu handler, so both open and close the same drawer.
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

    /**
     * Uri.encode turns spaces, newlines and symbols into percent escapes, so the prefilled message
     * survives in the query string. setPackage limits the intent to one app, and startActivity
     * throws if that app is not installed.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * First tries the app package with the "_u" profile path. If that launch throws, it falls back
     * to the plain web profile link for whichever activity handles it.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/study_portal_hub");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/study_portal_hub")));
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
     * Uses the short toast length; it is used for the settings item, which has no screen.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
