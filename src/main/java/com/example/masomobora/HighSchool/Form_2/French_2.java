/*
 * Shows a menu screen whose buttons open the exam or revision screen for this subject, beside a
 * navigation drawer that leads to other app sections. onCreate fills the drawer header with the
 * stored first and last name, wires the drawer toggle, the drawer menu items and the social icons,
 * then attaches click listeners to two buttons and two image buttons. Each listener starts another
 * activity with an explicit Intent. The social links instead use ACTION_VIEW intents aimed at a
 * named app package.
 */
package com.example.masomobora.HighSchool.Form_2;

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

public class French_2 extends AppCompatActivity {

    /**
     * Assigned in onCreate and read by toggleDrawer and the menu listener, so neither can be used
     * before onCreate has run.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    /**
     * Each button has an image-button twin that opens the same screen, giving two tap targets for
     * each choice.
     */
    Button highschool_French_1_exam_button;
    ImageButton highschool_French_1_exam_img;
    Button highschool_French_1_revision_button;
    ImageButton highschool_French_1_revision_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_french_1);

        // The name label is searched inside header view 0, so the layout must supply a drawer
        // header.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);

        TextView headerText = headerView.findViewById(R.id.header_text);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Missing keys fall back to empty strings, so with nothing stored the header shows a
        // single space; with first name "A" and last name "B" it shows "A B".
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationvView = findViewById(R.id.navigation_view);

        // Registering the toggle as a drawer listener lets it follow drawer slides, and syncState
        // then matches its indicator to the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // The drawer closes after every item, and the listener returns true so the tapped item is
        // shown as selected. An unknown id only closes the drawer, and the settings item only
        // shows a toast.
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
            // The drawer is anchored at the END edge, so every open, close and state check in this
            // class uses Gravity.END.
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        });
        // The account button is the only control in the main content that opens the drawer, and it
        // does so through toggleDrawer.
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer();
            }
        });

        // Set up click listener for WhatsApp icon
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are looked up inside the navigation view, so they must belong to the drawer's
        // own layout rather than the main content.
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

        //DEFINING THE BUTTONS
        highschool_French_1_exam_button = findViewById(R.id.highschool_French_1_exam_button);
        highschool_French_1_exam_img = findViewById(R.id.i_highschool_French_1_exam_button);
        highschool_French_1_revision_button = findViewById(R.id.highschool_French_1_revision__button);
        highschool_French_1_revision_img = findViewById(R.id.i_highschool_French_1_revision__button);

        //ONCLICK LISTENERS
        highschool_French_1_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(French_2.this, French_2_Exam.class);
                startActivity(intent);
            }
        });
        highschool_French_1_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(French_2.this, French_2_Exam.class);
                startActivity(intent);
            }
        });
        highschool_French_1_revision_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(French_2.this, French_2_Revision.class);
                startActivity(intent);
            }
        });
        highschool_French_1_revision_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(French_2.this, French_2_Revision.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Checking the current state first lets the same button both open and close the drawer.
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
     * Builds a wa.me link with the message URL-encoded in the text parameter, so its spaces and
     * newlines survive. setPackage limits the intent to the WhatsApp app. An exception from
     * startActivity is caught and dropped, so the tap gives no feedback.
     */
    private void openWhatsApp() {
        String phoneNumber = "255500000000";
        String message = "Dear X.Y Management...\n(*Text your message below*)\n\n";
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
        whatsappIntent.setData(Uri.parse(url));
        whatsappIntent.setPackage("com.whatsapp"); // Specify WhatsApp package explicitly
        try {
            startActivity(whatsappIntent);
        } catch (Exception e) {
        }
    }
    /**
     * Tries the Instagram app first, using the profile URL with the _u path. If starting it
     * throws, for example because no installed activity matches the named package, it falls back
     * to a plain ACTION_VIEW of the web profile URL, which a browser can open.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_account");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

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

    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Shows a short-duration toast; the settings menu item is its only caller here.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
