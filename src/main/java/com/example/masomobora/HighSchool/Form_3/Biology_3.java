/*
 * Shows the Form 3 biology landing screen: it puts the stored user's name in the drawer header and
 * wires an end-side navigation drawer to account, mark list, school payment, contact and settings
 * actions. It also sends the two exam controls to Biology_3_Exam and the two revision controls to
 * Biology_3_Revision. All wiring happens once in onCreate. The drawerLayout field set there is
 * later read by toggleDrawer and by the menu listener, so neither may run before onCreate assigns
 * it. The social icons in the drawer hand off to external apps through view intents.
 */
package com.example.masomobora.HighSchool.Form_3;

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

public class Biology_3 extends AppCompatActivity {

    /**
     * Assigned in onCreate and shared by toggleDrawer and the menu listener; both open and close
     * it only at the END edge.
     */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Each action has two controls, a text button and an image button, and both start the same
     * screen.
     */
    Button highschool_biology_2_exam_button, highschool_biology_2_revision_button;
    ImageButton highschool_biology_2_exam_img, highschool_biology_2_revision_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_biology_3);

        // Find the header view and the welcome text view
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Index 0 is the first header view inflated into the drawer, and it must contain
        // header_text, or the setText call below throws on a null view.
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // A missing key falls back to an empty string, so with no stored name the header shows a
        // single space; a first name "A" and a last name "B" show "A B".
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String fullName= enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        // Set up the navigation drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Set up ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // Registering the toggle as a listener keeps its state in step with drawer slides, and
        // syncState then matches it to whether the drawer is open right now.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set item selected listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Each branch maps one menu id to one action, and an id not listed here only closes
            // the drawer. Settings has no screen of its own and only shows a short toast.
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
            // The drawer closes at the END edge after every selection, and returning true marks
            // the item as handled.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // Set up navigation button click listener
        ImageButton accountButton = findViewById(R.id.account_button);
        // The header button toggles the drawer rather than only opening it, so a second tap closes
        // it again.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Find the ImageViews inside the NavigationView
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set click listeners for the ImageViews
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

        // Exam Button
        highschool_biology_2_exam_button = findViewById(R.id.highschool_biology_2_exam_button);
        highschool_biology_2_exam_img = findViewById(R.id.i_highschool_biology_2_exam_button);

        // Revision button
        highschool_biology_2_revision_button = findViewById(R.id.highschool_biology_2_revision__button);
        highschool_biology_2_revision_img = findViewById(R.id.i_highschool_biology_2_revision__button);

        //Exam Button Actions
        highschool_biology_2_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text button and the image button below both start the exam screen with no
                // extras.
                Intent intent = new Intent(Biology_3.this, Biology_3_Exam.class);
                startActivity(intent);

            }
        });
        highschool_biology_2_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Biology_3.this, Biology_3_Exam.class);
                startActivity(intent);

            }
        });

        //Revision Button Actions
        highschool_biology_2_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The revision pair behaves the same way but opens the topic list screen.
                Intent intent = new Intent(Biology_3.this, Biology_3_Revision.class);
                startActivity(intent);

            }
        });
        highschool_biology_2_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Biology_3.this, Biology_3_Revision.class);
                startActivity(intent);

            }
        });

    }

    private void toggleDrawer() {
        // Checks the same END edge that the menu listener closes, so taps alternate between
        // opening and closing the drawer.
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
        String phoneNumber = "254700000000";
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";
        // Uri.encode escapes the newlines, spaces and asterisks in the prefilled message, so they
        // reach the chat as query text and do not break the URL.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Limiting the intent to this package gives no browser fallback. If the app is not
        // installed, startActivity throws, and the catch below absorbs the exception with no
        // further action.
        intent.setPackage("com.whatsapp"); // Specify the WhatsApp package
        try {
            startActivity(intent);
        } catch (Exception e) {
        }

    }
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_account");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // The first attempt is limited to the Instagram app package. If that launch throws, the
        // catch retries with the plain profile link and no package, so any app that handles web
        // links can open it.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_account")));
        }
    }

    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists(){
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Used only by the settings menu item.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
