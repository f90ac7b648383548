/*
 * Shows the pre-primary landing screen, where the user picks PP1 or PP2, plus a navigation drawer
 * on the end edge. onCreate fills the drawer header with the saved first and last name and wires
 * the drawer toggle and the account button. It also routes drawer items to account, mark list,
 * school payment and contact screens, and opens social links from icons inside the drawer. Each
 * level has an image button and a text button that both start the same activity.
 */
package com.example.masomobora.CBC.a_Pre_Primary;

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
import com.example.masomobora.CBC.a_Pre_Primary.PP1.PP1;
import com.example.masomobora.CBC.a_Pre_Primary.PP2.PP2;
import com.example.masomobora.Contact_Us;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

public class Pre_Primary extends AppCompatActivity {
    /**
     * The drawer is opened and closed at Gravity.END by toggleDrawer and by the item listener, so
     * the drawer in the layout must sit on that edge.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    ImageButton image_pp1_btn, image_pp2_btn;
    Button pp1_btn, pp2_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc_pre_primary);

        // Inisialisasi tampilan yang terkait dengan header
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // The name is shown in the first header view of the navigation drawer, not in the activity
        // layout itself.
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Ambil data dari SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Both names fall back to empty strings when nothing has been saved, so the header then
        // shows a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Gabungkan firstname dan lastname di sini
        String fullName = enteredFirstname + " " + enteredLastname;

        // Setel teks pada headerText
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toggle's indicator with whether the drawer is currently open or
        // closed.
        drawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();

                if (id == R.id.nav_my_account) {
                    openMyAccountActivity();
                } else if (id == R.id.nav_marklists) {
                    openMarkLists();
                }else if (id == R.id.nav_schools) {
                    openSchoolPayment();
                }else if (id == R.id.nav_settings) {
                    // Settings only shows a toast; no screen is opened for it.
                    showToast("My Settings clicked");
                } else if (id == R.id.nav_contact_us) {
                    // Handle Contact Us item click
                    openContactUs();
                }

            // Close the drawer
            drawerLayout.closeDrawer(Gravity.END);

            // Returning true marks the tapped item as handled; the drawer has already been closed
            // above for every item, including ids not matched in the chain.
            return true;
        });
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button toggles the drawer rather than opening the account screen directly.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // WhatsApp and Instagram icons
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Looked up through the navigation view, so these icons must be part of the drawer's own
        // view hierarchy.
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

        // PP1 and PP2 buttons
        image_pp1_btn = findViewById(R.id.image_pp1_button);
        pp1_btn = findViewById(R.id.pp1_button);
        image_pp2_btn = findViewById(R.id.image_pp2_button);
        pp2_btn = findViewById(R.id.pp2_button);
        // Image and text buttons for each level start the same activity, and this screen stays on
        // the back stack beneath it.
        image_pp1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Pre_Primary.this, PP1.class);
                startActivity(intent);
            }
        });
        pp1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Pre_Primary.this, PP1.class);
                startActivity(intent);
            }
        });
        image_pp2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Pre_Primary.this, PP2.class);
                startActivity(intent);
            }
        });
        pp2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Pre_Primary.this, PP2.class);
                startActivity(intent);
            }
        });
    }

    private void toggleDrawer() {
        // A tap closes the end-edge drawer when it is open and opens it otherwise.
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
        String phoneNumber = "254700000000"; // Replace with the desired phone number
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";
        // Uri.encode escapes the newlines and spaces in the message so it stays a single text
        // query parameter.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Restricting the intent to the WhatsApp package gives no browser fallback; if that app is
        // missing, startActivity throws and the empty catch leaves the user on this screen.
        intent.setPackage("com.whatsapp"); // Open in WhatsApp app
        try {
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void openInstagram() {
        // Instagram profile link
        Uri uri = Uri.parse("http://instagram.com/_u/sample_learning_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Reached when the targeted start throws, for example when the Instagram app is not
            // installed; the same profile is then opened by any app that handles the web URL.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/sample_learning_app")));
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
