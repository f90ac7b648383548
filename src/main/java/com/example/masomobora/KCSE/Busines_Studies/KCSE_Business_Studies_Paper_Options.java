/*
 * Lets the user pick Business Studies paper 1 or paper 2, each through both a text button and an
 * image button, which open KCSE_Business_Studies_PP1 or KCSE_Business_Studies_PP2. It also sets up
 * an end-side navigation drawer. Its header shows the name saved in the "MyPrefs" preferences, its
 * menu items open the account, mark list, school package and contact screens, and two icons open
 * external social apps. The account button opens and closes the drawer through toggleDrawer, while
 * ActionBarDrawerToggle keeps the drawer indicator in step.
 */
package com.example.masomobora.KCSE.Busines_Studies;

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

public class KCSE_Business_Studies_Paper_Options extends AppCompatActivity {
    Button paper_1_btn, paper_2_btn;
    ImageButton paper_1_image_btn, paper_2_image_btn;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * onCreate first declares a local variable with this same name, then later assigns this field
     * to the same view.
     */
    private NavigationView navigationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_business_studies_paper_options);

        //Set name
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Assumes the navigation view has a header at index 0 containing header_text; otherwise
        // headerText is null and setText fails.
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Both names default to "", so with nothing saved the header shows a single space, and
        // with only a first name it ends in a trailing space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Handle drawer open/close with button
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toggle's indicator with the drawer's current open or closed state.
        drawerToggle.syncState();

        // Handle item clicks
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            // IDs that match no branch do nothing, and the drawer still closes below.
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Settings only shows a toast and opens no screen.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }
            // Closes the END-side drawer, the same side toggleDrawer uses, so the drawer must sit
            // at the end edge in the layout.
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true marks the item as handled and shows it as selected.
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // These are looked up inside the navigation view's hierarchy, so the icons must live there
        // or findViewById returns null.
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

        // Four buttons lead to only two targets; each paper has a text button and an image button
        // that start the same activity.
        paper_1_btn = findViewById(R.id.kcse_business_studies_pp1_button);
        paper_1_image_btn = findViewById(R.id.i_kcse_business_studies_pp1_button);
        paper_2_btn = findViewById(R.id.kcse_business_studies_pp2_button);
        paper_2_image_btn = findViewById(R.id.i_kcse_business_studies_pp2_button);

        paper_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Business_Studies_Paper_Options.this, KCSE_Business_Studies_PP1.class);
                startActivity(intent);
            }
        });

        paper_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Business_Studies_Paper_Options.this, KCSE_Business_Studies_PP1.class);
                startActivity(intent);
            }
        });

        paper_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Business_Studies_Paper_Options.this, KCSE_Business_Studies_PP2.class);
                startActivity(intent);
            }
        });

        paper_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Business_Studies_Paper_Options.this, KCSE_Business_Studies_PP2.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Opens the drawer if it is closed and closes it if it is open, always on the END side.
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

    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear M.B Management...\n" +
                "(*Text your message below*)\n" +
                "\n";

        // Uri.encode percent-encodes the spaces and newlines of the prefilled text, for example a
        // space becomes %20 and "\n" becomes %0A.
        String encodedMessage = Uri.encode(message);

        String url = "https://wa.me/" + phoneNumber + "?text=" + encodedMessage;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // setPackage limits the intent to com.whatsapp. If that app is missing, startActivity
        // throws, the empty catch swallows it, and the tap does nothing.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openInstagram() {
        // The /_u/ path form is aimed at the com.instagram.android app set on the next intent.
        Uri uri = Uri.parse("http://instagram.com/_u/" + "example_handle");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (Exception e) {
            // This fallback sets no package, so any app that handles the web URL, such as a
            // browser, may open the profile page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + "example_handle")));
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
     * Shows a short toast, as used for the settings menu item.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
