/*
 * Serves as the Form 4 chemistry hub: it shows the stored student name in a navigation drawer
 * header, opens that drawer from the end side via the account button, and routes drawer items to
 * the account, mark list, school package and contact screens. Social icons in the drawer open chat
 * or profile links, and the exam and revision screens can each be reached from both a text button
 * and an image button. Everything is wired once in onCreate; later behaviour happens only in the
 * listeners.
 */
package com.example.masomobora.HighSchool.Form_4;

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

public class Chemistry_4 extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    Button highschool_chemistry_4_exam_button;
    ImageButton highschool_chemistry_4_exam_img;
    Button highschool_chemistry_4_revision_button;
    ImageButton highschool_chemistry_4_revision_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_chemistry_4);

        // This local hides the navigationView field; the field is assigned from the same id
        // further down.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0); // Access the header view


        TextView headerText = headerView.findViewById(R.id.header_text);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = prefs.getString("firstname", "");
        String enteredLastname = prefs.getString("lastname", "");
        prefs.getString("phone_number", "");

        // With no stored names the header shows a single space.
        String studentName = enteredFirstname + " " + enteredLastname;

        headerText.setText(studentName);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Built without a toolbar, so the toggle only tracks drawer state through the listener
        // added next.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Ids not matched below still close the drawer; returning true marks the item as handled.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                // Handle My Account activity/fragment
                openMyAccountActivity();

            } else if (itemId == R.id.nav_marklists) {
                // Handle Mark Lists activity
                openMarkLists();

            } else if (itemId == R.id.nav_schools) {
                // Handle School Package activity
                openSchoolPayment();

            } else if (itemId == R.id.nav_settings) {
                // Handle My Settings activity/fragment
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }
            // Uses the END side, the same edge toggleDrawer opens and closes.
            drawerLayout.closeDrawer(Gravity.END);

            return true;
        });


        // Handle account_button click
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());


        // Find the WhatsApp and Instagram logos in the navigation view
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

// Set click listeners for the icons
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
        highschool_chemistry_4_exam_button= findViewById(R.id.highschool_chemistry_4_exam_button);
        highschool_chemistry_4_exam_img= findViewById(R.id.i_highschool_chemistry_4_exam_button);
        highschool_chemistry_4_revision_button= findViewById(R.id.highschool_chemistry_4_revision__button);
        highschool_chemistry_4_revision_img= findViewById(R.id.i_highschool_chemistry_4_revision__button);

        // The text button and the image button for each target open the same activity.
        highschool_chemistry_4_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Chemistry_4.this, Chemistry_4_Exam.class);
                startActivity(i);
            }
        });

        highschool_chemistry_4_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Chemistry_4.this, Chemistry_4_Exam.class);
                startActivity(i);
            }
        });

        highschool_chemistry_4_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Chemistry_4.this, Chemistry_4_Revision.class);
                startActivity(i);
            }
        });

        highschool_chemistry_4_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Chemistry_4.this, Chemistry_4_Revision.class);
                startActivity(i);
            }
        });
    }

    /**
     * Opens or closes the end-side drawer depending on whether it is currently open.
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
     * Builds a chat link with a prefilled message and restricts it to the WhatsApp package; if no
     * activity handles it, the exception is swallowed and nothing happens.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";
        // Uri.encode percent-encodes the spaces and newlines in the message so it survives as a
        // single query value.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.whatsapp");
        try {
            startActivity(intent);
        } catch (Exception e) {
            // Handle exception if WhatsApp is not installed
        }
    }


    /**
     * Tries the Instagram app first with the "_u" profile path; if that launch throws, it opens
     * the plain profile URL without a package restriction so any browser can handle it.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/sample_study_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/sample_study_app")));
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
     * Shows a short toast; used by the settings item, which has no screen of its own.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
