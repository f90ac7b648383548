/*
 * Provides the Form 1 CRE landing screen. An end-edge navigation drawer shows the stored user name
 * and routes to account, mark list, school payment and contact screens. Two social icons open
 * WhatsApp and Instagram. Each exam and revision option has a text button and an image button that
 * start the same screen, CRE_1_Exam or CRE_1_Revision. The drawer is opened by the account button
 * through toggleDrawer. It is closed after any menu choice, and both paths use GravityCompat.END,
 * so they act on the same drawer.
 */
package com.example.masomobora.HighSchool.Form_1;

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

public class CRE_1 extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    Button highschool_CRE_1_exam_button;

    ImageButton highschool_CRE_1_exam_img;

    Button highschool_CRE_1_revision_button;

    ImageButton highschool_CRE_1_revision_img;

    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_cre_1);

        // Reads the first header view of the navigation view and fills it with the name saved
        // under "MyPrefs". Missing keys default to "", so with no saved names the header shows a
        // single space.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Registering the toggle as a drawer listener lets it track open and close events.
        // syncState then sets its indicator to match the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Returning true marks the tapped item as selected. The drawer closes for every item,
        // including settings, which only shows a toast, and any unrecognised id.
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

            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button is the way shown here to open the drawer. It closes the drawer again
        // if it is already open.
        accountButton.setOnClickListener(v -> toggleDrawer());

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
                // Open Instagram app
                openInstagram();
            }
        });

        // Exam Button
        highschool_CRE_1_exam_button = findViewById(R.id.highschool_CRE_1_exam_button);
        // Each option has a text button and an image button. Both get a listener below that starts
        // the same activity, so either can be tapped.
        highschool_CRE_1_exam_img = findViewById(R.id.i_highschool_CRE_1_exam_button);

        // Revision Button
        highschool_CRE_1_revision_button = findViewById(R.id.highschool_CRE_1_revision__button);
        highschool_CRE_1_revision_img = findViewById(R.id.i_highschool_CRE_1_revision__button);

        // Start the exam screen when the button is clicked
        highschool_CRE_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CRE_1.this, CRE_1_Exam.class);
                startActivity(intent);
            }
        });

        highschool_CRE_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CRE_1.this, CRE_1_Exam.class);
                startActivity(intent);
            }
        });

        // Start the revision screen when the button is clicked
        highschool_CRE_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CRE_1.this, CRE_1_Revision.class);
                startActivity(intent);
            }
        });

        highschool_CRE_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CRE_1.this, CRE_1_Revision.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks the END edge, the same edge the menu listener closes, so a tap opens a closed drawer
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
     * Builds a wa.me link to a fixed number. The preset message goes through Uri.encode, so its
     * spaces and newlines become percent escapes in the query. setPackage limits the intent to the
     * WhatsApp app. If that app is missing, startActivity throws and the empty catch means nothing
     * opens.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear M.B Management...\n(*Text your message below*)\n\n";

        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);

        whatsappIntent.setData(Uri.parse(url));
        whatsappIntent.setPackage("com.whatsapp");

        try {
            startActivity(whatsappIntent);
        } catch (Exception e) {
        }
    }

    /**
     * First tries the Instagram app with the "_u" profile link. If that intent cannot be started,
     * it falls back to the plain profile URL with no package set, so any app that handles web
     * links, such as a browser, can open it.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/sample_account");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (Exception e) {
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

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
