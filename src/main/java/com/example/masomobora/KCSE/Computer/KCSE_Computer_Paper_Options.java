/*
 * Shows the computer paper choice screen with a navigation drawer that opens from the end side.
 * onCreate first fills the drawer header with the first and last name stored in SharedPreferences.
 * It then connects each drawer menu item to an account, mark list, school package or contact
 * screen, connects the two social icons to outside apps, and connects the paper text and image
 * buttons to the paper activity. The drawer can be opened by the account button through
 * toggleDrawer, and it closes after any menu selection.
 */
package com.example.masomobora.KCSE.Computer;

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

public class KCSE_Computer_Paper_Options extends AppCompatActivity {

    /**
     * These fields hold the paper buttons once onCreate has looked them up.
     */
    Button paper_1_btn, paper_2_btn;
    ImageButton paper_1_image_btn, paper_2_image_btn;

    // Define the necessary variables
    private DrawerLayout drawerLayout;
    /**
     * The toggle is registered as a drawer listener so that the drawer indicator state follows
     * opening and closing.
     */
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kcse_computer_paper_options);

        // Get the header view from the NavigationView
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);

        // Find the TextView within the header layout
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve the user's name from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Both values default to "", so a user with nothing stored sees a header of a single
        // space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Concatenate the firstname and lastname to form the full name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the full name to the TextView
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // This overload takes no Toolbar, and the two strings are the accessibility descriptions
        // for the open and closed states.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        // Set the drawer listener
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toggle with the drawer's current open or closed state.
        drawerToggle.syncState();
        // Set the item selection listener for the Navigation drawer

        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();

            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // The settings item only shows a toast and opens no screen.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }

            // Close the drawer after handling the action
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        });

        // Handle the ImageButton click to toggle the drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button is the on-screen way to open the drawer, through toggleDrawer.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Both icons are looked up inside the NavigationView's hierarchy, so they must be in its
        // menu header or layout, or setOnClickListener below will throw.
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);

        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set the click listeners for the whatsapp and instagram icons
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

        paper_1_btn = findViewById(R.id.kcse_computer_pp1_button);
        paper_1_image_btn = findViewById(R.id.i_kcse_computer_pp1_button);
        paper_2_btn = findViewById(R.id.kcse_computer_pp2_button);
        paper_2_image_btn = findViewById(R.id.i_kcse_computer_pp2_button);

        paper_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paper 1 text button and image button start the same activity, so either tap
                // target behaves the same way.
                Intent intent = new Intent(KCSE_Computer_Paper_Options.this, KCSE_Computer_PP1.class);
                startActivity(intent);
            }
        });

        paper_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Computer_Paper_Options.this, KCSE_Computer_PP1.class);
                startActivity(intent);
            }
        });

        paper_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Computer_Paper_Options.this, KCSE_Computer_PP1.class);
                startActivity(intent);
            }
        });

        paper_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCSE_Computer_Paper_Options.this, KCSE_Computer_PP1.class);
                startActivity(intent);
            }
        });

    }

    private void toggleDrawer() {
        // This uses the same END gravity as the rest of the class; DrawerLayout throws if no
        // drawer view has that gravity.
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
        String message = "Dear M.B Management...\n" + "(*Text your message below*)\n\n";
        // Uri.encode percent-encodes the message, so its spaces, asterisks and newlines survive in
        // the query string.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Binding the intent to one package makes startActivity throw when that app is missing;
        // the catch then swallows the error, so the tap does nothing.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp not installed, ignore
        }
    }

    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_account");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // When the bound app is missing, the catch below retries with an unbound intent so a
        // browser can open the web address instead; that second call has no catch of its own.
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Instagram app not installed, open in web browser
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_account")));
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
     * Uses a short-duration toast tied to this activity's context.
     */
    private void showToast(String message) {
        // Display a toast message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
