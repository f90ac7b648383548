/*
 * Shows the Form 2 chemistry menu screen with a navigation drawer on the END side. onCreate fills
 * the drawer header with the stored first and last name, wires the drawer items to the account,
 * mark list, school package and contact screens, and links two icons in the navigation view to
 * WhatsApp and Instagram. Two pairs of a button and an image button open the exam screen and the
 * revision screen respectively. Both the account button and item selection open and close the
 * drawer at Gravity.END, so the layout must place its drawer on that side.
 */
package com.example.masomobora.HighSchool.Form_2;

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

public class Chemistry_2 extends AppCompatActivity {

    Button highschool_chemistry_1_exam_button, highschool_chemistry_1_revision_button;
    ImageButton highschool_chemistry_1_exam_img, highschool_chemistry_1_revision_img;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_chemistry_2);

        // The header is child index 0 of the navigation view; its header_text shows the user's
        // name.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Names come from the "MyPrefs" file, so with nothing stored fullName is "" + " " + "", a
        // single space, and the header looks blank.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        headerText.setText(fullName); // Set the text for the header

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        // Set up the ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Every item, including unmatched ids, closes the drawer and returns true so the item is
        // shown as selected; the settings item only shows a toast.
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
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button does not open an account screen itself; it toggles the drawer, where
        // the account item lives.
        accountButton.setOnClickListener(view -> {
            // Handle account button click
            toggleDrawer();
        });

        // Both icons must exist within the navigation view's hierarchy, or these lookups return
        // null and setting their listeners throws.
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set up the click listener for the WhatsApp icon
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        // Set up the click listener for the Instagram icon
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });

        highschool_chemistry_1_exam_button = findViewById(R.id.highschool_chemistry_2_exam_button);
        highschool_chemistry_1_exam_img = findViewById(R.id.i_highschool_chemistry_2_exam_button);

        highschool_chemistry_1_revision_button = findViewById(R.id.highschool_chemistry_2_revision__button);
        highschool_chemistry_1_revision_img = findViewById(R.id.i_highschool_chemistry_2_revision__button);

        // The text button and its image button start the same exam screen; the revision pair below
        // does the same for the revision screen.
        highschool_chemistry_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chemistry_2.this, Chemistry_2_Exam.class);
                startActivity(intent);

            }
        });

        highschool_chemistry_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chemistry_2.this, Chemistry_2_Exam.class);
                startActivity(intent);

            }
        });

        highschool_chemistry_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chemistry_2.this, Chemistry_2_Revision.class);
                startActivity(intent);

            }
        });

        highschool_chemistry_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Chemistry_2.this, Chemistry_2_Revision.class);
                startActivity(intent);

            }
        });


    }

    /**
     * Opens or closes the drawer at the END edge depending on its current state.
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
        String message = "Dear K.T Management...\n(*Text your message below*)\n\n"; // Optional: default message

        // The message is URL-encoded so its spaces, newlines and asterisks survive as the text
        // query parameter of the wa.me link.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Restricting the intent to the WhatsApp package means startActivity throws if that app is
        // absent; the exception is caught and no screen opens.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/study_hub_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The first attempt targets the Instagram app; if no activity in that package can handle
        // it, the catch opens the plain web profile URL with no package set, so a browser can
        // handle it.
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/study_hub_app")));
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
