/*
 * Shows a Form 4 mathematics menu screen with a right-side navigation drawer and four tap targets
 * that start either the exam or the revision activity. onCreate reads the stored first and last
 * name to label the drawer header, wires up the drawer toggle and menu, and attaches click
 * handlers. Each handler hands off to a small private method that builds an explicit Intent and
 * starts the target screen. The drawer layout is the state that onCreate shares with the handlers,
 * so toggleDrawer and the menu listener rely on onCreate having assigned it first.
 */
package com.example.masomobora.HighSchool.Form_4;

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

public class Math_4 extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    Button highschool_Math_revision_button, highschool_Math_exam_button;
    ImageButton highschool_Math_revision_img, highschool_Math_exam_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_maths_4);
        // Header views live inside the NavigationView's first header, so they are found through
        // getHeaderView(0) and not through the activity layout.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve the entered first name and last name from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing keys fall back to empty strings, so a user who never saved a name gets a header
        // made of a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        sharedPreferences.getString("phone_number", "");

        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the full name to the header text
        headerText.setText(fullName);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // The toggle is built without a toolbar, so here it only follows drawer open and close
        // events; syncState aligns its indicator with the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        drawerToggle.syncState();
        // Each menu choice starts its screen, except Settings, which only shows a toast. Unknown
        // ids do nothing. In every case the drawer is closed and true is returned, so the item
        // counts as handled.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();

            if (itemId == R.id.nav_my_account) {
                // Handle My Account action
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                // Handle Mark Lists action
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Handle Schools action
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle My Settings action
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                // Handle Contact Us action
                openContactUs();
            }

            // Closes the END side, the same side toggleDrawer opens, so the drawer is not left
            // covering this screen when the user returns from the started activity.
            drawerLayout.closeDrawer(GravityCompat.END);

            return true;
        });

        // Handle toggle button click
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button opens or closes the drawer through toggleDrawer, which checks the END
        // side on each tap.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Handle click events for the custom icons in the header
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

        // The text button and its image counterpart start the same exam activity, and the revision
        // pair does the same, so either tap target behaves the same. The ids keep their Math_1
        // names and must match the layout.
        highschool_Math_exam_button = findViewById(R.id.highschool_Math_1_exam_button);
        highschool_Math_exam_img = findViewById(R.id.i_highschool_Math_1_exam_button);

        highschool_Math_revision_button = findViewById(R.id.highschool_Math_1_revision__button);
        highschool_Math_revision_img = findViewById(R.id.i_highschool_Math_1_revision__button);
        highschool_Math_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Math_4.this, Maths_4_Exam.class);
                startActivity(intent);
            }
        });
        highschool_Math_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Math_4.this, Maths_4_Exam.class);
                startActivity(intent);
            }
        });
        highschool_Math_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Math_4.this, Maths_4_Revision.class);
                startActivity(intent);
            }
        });
        highschool_Math_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Math_4.this, Maths_4_Revision.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Chooses open or close from the drawer's current state on the END side, so repeated taps
     * alternate.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment() {
        // Open School Package activity
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }
    private void openContactUs() {
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }
    /**
     * Builds a click-to-chat link and encodes the message with Uri.encode, so newlines and
     * parentheses survive as query text. The intent is then limited to the WhatsApp package.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear App Management...\n(*Text your message below*)\n\n";

        // Create the URL for the WhatsApp chat with the specified message
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.whatsapp");

        // If that app is not installed, startActivity throws, and the catch makes the tap do
        // nothing. Unlike openInstagram, there is no browser fallback.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp not installed; ignore
        }
    }


    /**
     * First tries the profile link in the Instagram app only. If no activity matches, the catch
     * opens the plain profile address with any handler that accepts it, such as a browser.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // Instagram app not installed, open in browser instead
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app")));
        }
    }


    private void openMyAccountActivity() {
        // Open My Account activity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }


    private void openMarkLists() {
        // Open Mark List activity
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Uses the activity as context and LENGTH_SHORT; only the Settings menu entry calls it.
     */
    private void showToast(String message) {
        // Show a toast message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
