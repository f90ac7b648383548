/*
 * Serves as the Form 4 CRE hub screen. It shows the saved user name in the navigation drawer
 * header and wires the drawer menu to the account, mark list, school package and contact screens.
 * Both the exam button and its image open CRE_4_Exam, and both the revision button and its image
 * open CRE_4_Revision. The drawer opens from the end edge and is toggled by the account button;
 * side icons open WhatsApp or Instagram through view intents. All views are found in onCreate, so
 * every helper assumes onCreate has already run.
 */
package com.example.masomobora.HighSchool.Form_4;

import android.annotation.SuppressLint;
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.masomobora.Accounts.User_Account;
import com.example.masomobora.Contact_Us;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

public class CRE_4 extends AppCompatActivity {
    /**
     * Assigned in onCreate and read by toggleDrawer and the menu listener, which both act on the
     * drawer at the END edge.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    Button highschool_CRE_1_exam_button, highschool_CRE_1_revision_button;
    ImageButton highschool_CRE_1_exam_img, highschool_CRE_1_revision_img;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_cre_1);

        // This local is used only to reach the header view; the field is assigned from the same
        // view id further down.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys default to empty strings, so a user with no saved name sees a header made
        // of a single space (" " from "" + " " + "").
        String firstname = sharedPreferences.getString("firstname", "");
        String lastname = sharedPreferences.getString("lastname", "");
        String phone_number = sharedPreferences.getString("phone_number", "");

        String name = firstname + " " + lastname;
        headerText.setText(name);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // The toggle is registered as a drawer listener and synced so that its indicator matches
        // the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout
                , R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // set up the navigation item selection listener
        navigationView.setNavigationItemSelectedListener(menuItem -> {

            // Ids that match no branch do nothing, but the drawer still closes and the selection
            // is reported as handled by returning true.
            int id = menuItem.getItemId();
            if (id == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (id == R.id.nav_marklists) {
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                // Handle My Settings action
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                openContactUs();
            }

            // Runs after every selection, including the settings item, which only shows a toast.
            drawerLayout.closeDrawer(GravityCompat.END);

            return true;
        });

        // The account button opens and closes the drawer through toggleDrawer rather than through
        // the ActionBarDrawerToggle.
        ImageButton drawerToggleButton = findViewById(R.id.account_button);
        drawerToggleButton.setOnClickListener(v ->

                toggleDrawer());

        // find the whatsapp & instagram icons in the NavigationView
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are looked up inside the NavigationView's view tree; a null result would
        // throw when the listeners are set below.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // set OnClickListener for the whatsapp icon
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        // set OnClickListener for the instagram icon
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRE_4.this.openInstagram();
            }
        });

        // Exam and revision each have a button and an image, and each pair starts the same
        // activity, which gives the user two tap targets per action.
        highschool_CRE_1_exam_button = findViewById(R.id.highschool_CRE_1_exam_button);
        highschool_CRE_1_exam_img = findViewById(R.id.i_highschool_CRE_1_exam_button);
        highschool_CRE_1_revision_button = findViewById(R.id.highschool_CRE_1_revision__button);
        highschool_CRE_1_revision_img = findViewById(R.id.i_highschool_CRE_1_revision__button);

        highschool_CRE_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent examIntent = new Intent(CRE_4.this, CRE_4_Exam.class);
                startActivity(examIntent);
            }
        });

        highschool_CRE_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent examIntent = new Intent(CRE_4.this, CRE_4_Exam.class);
                startActivity(examIntent);
            }
        });

        highschool_CRE_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent examIntent = new Intent(CRE_4.this, CRE_4_Revision.class);
                startActivity(examIntent);
            }
        });

        highschool_CRE_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent examIntent = new Intent(CRE_4.this, CRE_4_Revision.class);
                startActivity(examIntent);
            }
        });
    }

    private void toggleDrawer() {
        // Gravity.END has the same value as the GravityCompat.END used by the menu listener, so
        // both paths act on the same drawer.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }
    private void openSchoolPayment() {
        Intent schoolPaymentIntent = new Intent(this, School_Package.class);
        startActivity(schoolPaymentIntent);
    }

    private void openContactUs() {
        Intent contactUsIntent = new Intent(this, Contact_Us.class);
        startActivity(contactUsIntent);
    }
    private void openWhatsApp() {
        String phoneNumber = "254700000000"; // change to your WhatsApp phone number
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";

        // Uri.encode percent-escapes the message, including its newlines and asterisks, so it is
        // sent as a single text query parameter.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // Restrict the intent to the WhatsApp app
        intent.setPackage("com.whatsapp");

        // Because setPackage limits the intent to one app, startActivity throws
        // ActivityNotFoundException when that app cannot handle it; the exception is dropped and
        // the tap does nothing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp is not installed; ignore
        }
    }
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_study_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // Pinning the package sends the profile link to the Instagram app first.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // The fallback drops the package restriction and the "_u/" segment, so any app that
            // handles the web link, such as a browser, can open the profile.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_study_app")));
        }
    }
    private void openMyAccountActivity() {
        Intent myAccountIntent = new Intent(this, User_Account.class);
        startActivity(myAccountIntent);
    }

    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }
    /**
     * Shows a short toast; only the settings menu item calls it.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
