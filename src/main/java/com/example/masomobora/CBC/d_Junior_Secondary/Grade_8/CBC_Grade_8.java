/*
 * Shows the Grade 8 subject menu and a side navigation drawer, and routes each tap to another
 * screen. onCreate does all the wiring in one pass. It fills the drawer header with the name saved
 * in the "MyPrefs" preferences, then attaches the drawer toggle, the drawer item handler, the
 * account button and the two social-media icons. Last, it pairs each subject's image button with
 * its text button so both open the same subject activity. The drawer is always opened and closed
 * at the END edge, and the drawerLayout field is shared by the item handler and toggleDrawer.
 */
package com.example.masomobora.CBC.d_Junior_Secondary.Grade_8;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class CBC_Grade_8 extends AppCompatActivity {

    /**
     * Assigned in onCreate before any listener is attached, so the drawer item handler and
     * toggleDrawer can use it without a null check.
     */
    private DrawerLayout drawerLayout;
    /**
     * Kept as a field so the toggle outlives onCreate while it is registered as a drawer listener.
     */
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc_grade08);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Index 0 is the first header view, so the layout must give the drawer a header containing
        // header_text, or the lookup that follows fails.
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);
        // Retrieve data from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing keys default to "", so with no saved name the header shows just the single
        // joining space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Combine first name and last name if needed
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the text of the TextView in your header layout
        headerText.setText(fullName);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Set up ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle lets it follow the drawer's open and close events, and syncState
        // then aligns its indicator with the drawer's current state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up the navigation view item selection listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Each menu id maps to one screen, except the settings item, which only shows a toast.
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            }else if(itemId == R.id.nav_schools){
                openSchoolPayment();
            }else if (itemId == R.id.nav_settings) {
                showToast("My Settings clicked");
            }  else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }
            // Runs after every selection, including ids matched by no branch, so the drawer never
            // stays open after a tap.
            drawerLayout.closeDrawer(Gravity.END);
            // Returning true tells NavigationView the selection was handled, so the item is shown
            // as selected.
            return true;
        });        // Set up ImageButton click listener to toggle the drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button opens or closes the drawer through toggleDrawer instead of opening it
        // only.
        accountButton.setOnClickListener(view -> toggleDrawer());


        // The icons are looked up inside the navigation view because they sit in the drawer's own
        // layout, not in the activity content.
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);
        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsApp();
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInstagram();
            }
        });
        EditText text = findViewById(R.id.searchEditText);

        // Image buttons
        ImageButton math_grade_8_image_button = findViewById(R.id.math_grade_8_image_button);
        Button math_grade_8_button = findViewById(R.id.math_grade_8_button);

        ImageButton english_grade_8_image_button = findViewById(R.id.english_grade_8_image_button);
        Button english_grade_8_button = findViewById(R.id.english_grade_8_button);

        ImageButton kiswahili_grade_8_image_button = findViewById(R.id.kiswahili_grade_8_image_button);
        Button kiswahili_grade_8_button = findViewById(R.id.kiswahili_grade_8_button);

        ImageButton creative_arts_grade_8_image_button = findViewById(R.id.creative_activities_grade_8_image_button);
        Button creative_arts_grade_8_button = findViewById(R.id.creative_activities_grade_8_button);

        ImageButton religious_activity_grade_8_image_button = findViewById(R.id.religious_activities_grade_8_image_button);
        Button religious_activity_grade_8_button = findViewById(R.id.religious_activities_grade_8_button);

        ImageButton pre_technical_grade_8_image_button = findViewById(R.id.pre_technical_grade_8_image_button);
        Button pre_technical_grade_8_button = findViewById(R.id.pre_technical_grade_8_button);

        ImageButton integrated_science_grade_8_image_button = findViewById(R.id.integrated_science_grade_8_image_button);
        Button integrated_science_grade_8_button = findViewById(R.id.integrated_science_grade_8_button);
        ImageButton social_studies_grade_8_image_button = findViewById(R.id.social_studies_grade_8_image_button);
        Button social_studies_grade_8_button = findViewById(R.id.social_studies_grade_8_button);
        // Each tap builds a fresh Intent, so repeated taps can stack several instances of the
        // subject screen.
        math_grade_8_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_Mathematics_Activities.class);
            }
        });

        math_grade_8_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_Mathematics_Activities.class);
            }
        });

        english_grade_8_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_English_Activities.class);
            }
        });

        english_grade_8_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_English_Activities.class);
            }
        });

        kiswahili_grade_8_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_Kiswahili_Activities.class);
            }
        });

        kiswahili_grade_8_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_Kiswahili_Activities.class);
            }
        });

        creative_arts_grade_8_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_Creative_Arts.class);
            }
        });

        creative_arts_grade_8_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_Creative_Arts.class);
            }
        });

        religious_activity_grade_8_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Religious_Activities_Grade_8.class);
            }
        });

        religious_activity_grade_8_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Religious_Activities_Grade_8.class);
            }
        });

        integrated_science_grade_8_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_Integrated_Science.class);
            }
        });

        integrated_science_grade_8_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_Integrated_Science.class);
            }
        });
        social_studies_grade_8_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_Social_Studies.class);
            }
        });

        social_studies_grade_8_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_Social_Studies.class);
            }
        });
        pre_technical_grade_8_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_Social_Studies.class);
            }
        });

        pre_technical_grade_8_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_8_Social_Studies.class);
            }
        });

    }

    /**
     * Takes the target activity class and launches it with an explicit Intent, leaving this menu
     * on the back stack so Back returns here.
     */
    private void startSubjectActivity(Class<?> cls) {
        // Start the activity corresponding to the selected subject
        Intent intent = new Intent(CBC_Grade_8.this, cls);
        startActivity(intent);
    }

    private void setButtonVisibility(Button button, String searchText) {
        String buttonText = button.getText().toString().toLowerCase();
        if (buttonText.contains(searchText)) {
            // Button text contains the search query, show the button
            button.setVisibility(View.VISIBLE);
        } else {
            // Button text does not contain the search query, hide the button
            button.setVisibility(View.GONE);
        }
    }

    private void toggleDrawer() {
        // Checks the END edge to match the closeDrawer call in the item handler, so a tap opens a
        // closed drawer and closes an open one.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    private void openSchoolPayment() {
        Intent intent = new Intent(CBC_Grade_8.this, School_Package.class);
        startActivity(intent);
    }
    private void openContactUs() {
        Intent intent = new Intent(CBC_Grade_8.this, Contact_Us.class);
        startActivity(intent);
    }
    /**
     * Builds a wa.me chat link with the number in the path and the message as the text query
     * parameter, then limits the Intent to the WhatsApp app.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";
        // Uri.encode percent-escapes the spaces and newlines in the message, for example a newline
        // becomes %0A, so the text survives as one query value.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // With the package set, only that app may take the link; if it is not installed,
        // startActivity throws instead of opening a browser.
        intent.setPackage("com.whatsapp");

        // An exception from startActivity is caught and dropped, so the tap then has no visible
        // effect.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // Handle exception, e.g., WhatsApp not installed
        }
    }
    private void openInstagram() {
        // The "_u/" path form of the profile link is the one tried first, inside the Instagram
        // app.
        Uri uri = Uri.parse("http://instagram.com/_u/example_app_account");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // Limiting the Intent to the Instagram package makes startActivity throw when that app is
        // absent, which leads to the fallback below.
        likeIng.setPackage("com.instagram.android");

        try {
            // In the fallback, the plain profile link is sent without a package, so any app that
            // can view http links, such as a browser, may open it.
            startActivity(likeIng);
        } catch (Exception e) {
            // Handle exception, e.g., Instagram not installed
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_app_account")));
        }
    }
    /**
     * Like the other open* helpers, this starts the target screen with an explicit Intent and
     * keeps this activity underneath.
     */
    private void openMyAccountActivity() {
        Intent intent = new Intent(CBC_Grade_8.this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        Intent intent = new Intent(CBC_Grade_8.this, MarkList.class);
        startActivity(intent);
    }

    private void showToast(String message) {
        // LENGTH_SHORT keeps the settings message brief; it is the only feedback that menu item
        // gives.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
