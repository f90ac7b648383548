/*
 * Shows the Grade 7 subject menu. On creation it writes the saved first and last name into the
 * navigation drawer header, wires the drawer's menu items and social icons, and gives every
 * subject an image button and a text button. Both buttons of a subject launch the same screen
 * through startSubjectActivity, so each pair acts as one target. The drawer sits on the end edge:
 * toggleDrawer opens or closes it, and the menu listener closes it after any selection. Both of
 * these read the drawerLayout field, which onCreate assigns before either listener can fire.
 */
package com.example.masomobora.CBC.d_Junior_Secondary.Grade_7;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.masomobora.Accounts.User_Account;
import com.example.masomobora.CBC.d_Junior_Secondary.Grade_8.Religious_Activities_Grade_8;
import com.example.masomobora.Contact_Us;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

public class CBC_Grade_7 extends AppCompatActivity {
    /**
     * Assigned in onCreate and read later by toggleDrawer and the menu listener, so those
     * callbacks rely on onCreate having run first.
     */
    private DrawerLayout drawerLayout;
    /**
     * Registered as a drawer listener so it follows open and close events; syncState then aligns
     * its indicator with the drawer's current state.
     */
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the AppCompat base activity is set up before the layout is inflated.
        super.onCreate(savedInstanceState);
        // Every findViewById below needs its id in this layout. A missing id returns null, and the
        // setOnClickListener call that follows would then throw a NullPointerException.
        setContentView(R.layout.activity_cbc_grade07);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Header index 0 is the first header view of the drawer, which holds the name text.
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // The preferences file is private to the app. Missing keys fall back to an empty string,
        // so with nothing saved the header shows a single space, and with firstname "X" and
        // lastname "Y" it reads "X Y".
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Set the text to the header text view
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // No Toolbar is passed. The two string resources are the accessibility descriptions used
        // when the drawer opens and closes.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(drawerToggle);
        // Without this call the toggle indicator would not reflect a drawer that is already open,
        // for example after recreation.
        drawerToggle.syncState();

        // Dispatches on the menu item id. An id with no matching branch does nothing, but the
        // drawer still closes and the method still returns true, which marks the item as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();

            if (itemId == R.id.nav_my_account) {
                // Handle My Account menu item
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                // Handle My Marklists menu item
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Handle Schools menu item
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle My Settings menu item
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                // Handle Contact Us menu item
                openContactUs();
            }

            // Uses the same end gravity as toggleDrawer. Closing a gravity that has no drawer
            // attached throws an IllegalArgumentException.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // Each tap flips the drawer between open and closed through toggleDrawer.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Find the WhatsApp and Instagram icons by their IDs

        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set click listeners for the WhatsApp and Instagram icons

        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle Instagram icon click
                openInstagram();
            }
        });

        EditText contain_letter = findViewById(R.id.searchEditText);

        // Each subject pairs an ImageButton with a Button. Both get their own listener, but the
        // two listeners pass the same activity class.
        ImageButton math_grade_7_image_button = findViewById(R.id.math_grade_7_image_button);
        Button math_grade_7_button = findViewById(R.id.math_grade_7_button);

        ImageButton english_grade_7_image_button = findViewById(R.id.english_grade_7_image_button);
        Button english_grade_7_button = findViewById(R.id.english_grade_7_button);

        ImageButton kiswahili_grade_7_image_button = findViewById(R.id.kiswahili_grade_7_image_button);
        Button kiswahili_grade_7_button = findViewById(R.id.kiswahili_grade_7_button);

        ImageButton creative_arts_grade_7_image_button = findViewById(R.id.creative_activities_grade_7_image_button);
        Button creative_arts_grade_7_button = findViewById(R.id.creative_activities_grade_7_button);

        ImageButton religious_activity_grade_7_image_button = findViewById(R.id.religious_activities_grade_7_image_button);
        Button religious_activity_grade_7_button = findViewById(R.id.religious_activities_grade_7_button);

        ImageButton pre_technical_grade_7_image_button = findViewById(R.id.pre_technical_grade_7_image_button);
        Button pre_technical_grade_7_button = findViewById(R.id.pre_technical_grade_7_button);

        ImageButton integrated_science_grade_7_image_button = findViewById(R.id.integrated_science_grade_7_image_button);
        Button integrated_science_grade_7_button = findViewById(R.id.integrated_science_grade_7_button);

        ImageButton social_studies_grade_7_image_button = findViewById(R.id.social_studies_grade_7_image_button);
        Button social_studies_grade_7_button = findViewById(R.id.social_studies_grade_7_button);

        ImageButton business_grade_7_image_button = findViewById(R.id.business_grade_7_image_button);
        Button business_grade_7_button = findViewById(R.id.business_grade_7_button);

        // Both math listeners launch the same mathematics screen, so tapping the icon or the label
        // behaves identically.
        math_grade_7_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Mathematics_Activities.class);
            }
        });
        math_grade_7_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Mathematics_Activities.class);
            }
        });

        // English pair, wired the same way as math.
        english_grade_7_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_English_Activities.class);
            }
        });
        english_grade_7_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_English_Activities.class);
            }
        });

        // Kiswahili pair: both buttons open the Kiswahili activities screen.
        kiswahili_grade_7_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Kiswahili_Activities.class);
            }
        });
        kiswahili_grade_7_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Kiswahili_Activities.class);
            }
        });

        // The creative activities ids are bound to the creative arts screen.
        creative_arts_grade_7_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Creative_Arts.class);
            }
        });
        creative_arts_grade_7_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Creative_Arts.class);
            }
        });

        religious_activity_grade_7_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Religious_Activities_Grade_8.class);
            }
        });
        religious_activity_grade_7_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Religious_Activities_Grade_8.class);
            }
        });

        // The image listener is set before the text listener here. Order does not matter, because
        // each listener belongs to its own view.
        integrated_science_grade_7_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Integrated_Science.class);
            }
        });
        integrated_science_grade_7_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Integrated_Science.class);
            }
        });

        // Social studies pair: both buttons open the social studies screen.
        social_studies_grade_7_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Social_Studies.class);
            }
        });
        social_studies_grade_7_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Social_Studies.class);
            }
        });

        pre_technical_grade_7_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Social_Studies.class);
            }
        });
        pre_technical_grade_7_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Social_Studies.class);
            }
        });

        // Business studies pair, the last subject wired in onCreate.
        business_grade_7_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Business_Studies_Activities.class);
            }
        });
        business_grade_7_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_7_Business_Studies_Activities.class);
            }
        });
    }
    /**
     * Builds an explicit intent from this activity to cls and starts it on top, so Back returns to
     * this menu. The target must be declared in the manifest, otherwise startActivity throws
     * ActivityNotFoundException.
     */
    private void startSubjectActivity(Class<?> cls) {
        Intent intent = new Intent(CBC_Grade_7.this, cls);
        startActivity(intent);
    }
    private void setButtonVisibility(Button button, String filter) {
        String buttonText = button.getText().toString().toLowerCase();
        if (buttonText.contains(filter)) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }
    /**
     * Checks the end-edge drawer first, so repeated taps alternate between open and close whatever
     * state the drawer starts in.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }
    /**
     * Reached from the Schools menu item, which opens the school package screen.
     */
    private void openSchoolPayment(){
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }
    /**
     * Reached from the Contact Us menu item.
     */
    private void openContactUs(){
        Intent intent = new Intent(CBC_Grade_7.this, Contact_Us.class);
        startActivity(intent);
    }
    /**
     * Builds a wa.me link from the phone number and a prefilled message and opens it in WhatsApp.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";

        // Generate the predefined message for WhatsApp
        String message = "Dear App Management...\n(*Text your message below*)\n\n";

        // Encode the message and create the WhatsApp intent
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Setting the package restricts resolution to the WhatsApp app. If WhatsApp is not
        // installed, startActivity throws and the catch below ends the tap with no visible
        // response.
        intent.setPackage("com.whatsapp");

        try {
            // Start the WhatsApp intent
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp is not installed or the intent failed to start
        }
    }
    /**
     * First tries the Instagram app with the "_u" profile path. If that fails, the catch opens the
     * plain profile URL with no package set, so any app that handles web links can take it.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Instagram app not installed or failed to open, open in web browser instead
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app")));
        }
    }
    /**
     * Reached from the My Account menu item.
     */
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }
    /**
     * Reached from the Marklists menu item.
     */
    private void openMarkLists() {
        Intent intent = new Intent(CBC_Grade_7.this, MarkList.class);
        startActivity(intent);
    }
    /**
     * In this class it is called only by the Settings menu item, which shows a short toast and
     * opens no screen.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
