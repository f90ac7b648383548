/*
 * Shows one grade's subject menu and opens a separate screen for each subject. Each subject has a
 * text button and an image button, and both call startSubjectActivity with the same activity
 * class. onCreate does all the wiring in one fixed order: it inflates the layout, fills the drawer
 * header with the names saved in "MyPrefs", attaches the toggle and the menu listener, hooks up
 * the account button and the WhatsApp and Instagram icons, then binds the nine subject pairs. The
 * right-hand (END) drawer is the only state the listeners share. Every navigation is a plain
 * startActivity with an explicit Intent, so nothing comes back to this screen.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_1;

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
import com.example.masomobora.Contact_Us;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Activity for the grade screen; all of its views are looked up once in onCreate and are not kept
 * after that, except the drawer.
 */
public class CBC_Grade_1 extends AppCompatActivity {
    /**
     * Assigned in onCreate before any listener can fire; toggleDrawer and the menu listener both
     * read it.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any findViewById call, because each lookup searches this layout; a
        // lookup done earlier would return null and the setter after it would throw.
        setContentView(R.layout.activity_cbc_grade01);

        //Account Drawer
        NavigationView navigationView1 = findViewById(R.id.navigation_view);
        // Index 0 is the first header attached to the drawer; the name text view is searched for
        // inside that header view.
        View headerView = navigationView1.getHeaderView(0);

        TextView headerText = headerView.findViewById(R.id.header_text);

        // Reads the private "MyPrefs" store. A missing key yields "", so if neither name was ever
        // saved the header shows a single space, and a saved first name "Ann" with no last name
        // shows "Ann " with a trailing space.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Retrieve the data using the keys
        String enteredFirstname = sharedPreferences.getString("firstname", ""); //if the key is not found, an empty string is returned as the default value.
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Combine firstname and lastname
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        // Initialize DrawerLayout, NavigationView, and ActionBarDrawerToggle
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // The two string resources describe the open and close actions for accessibility. The
        // toggle is added as a drawer listener so it follows slides, and syncState aligns it with
        // the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up navigation item selection listener
        navigationView.setNavigationItemSelectedListener(item -> {
            // Each menu id starts at most one activity; an id that matches no branch does nothing,
            // but the drawer is still closed below.
            int itemId = item.getItemId();

            if (itemId == R.id.nav_my_account) {
                // Handle "My Account" click
                // Start the My Account activity
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                // Handle "My MarkList" click
                // Start the My MarkList activity
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                // Handle "Schools" click
                // Start the School Package activity
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Handle "My Settings" click
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                // Handle "Contact Us" click
                // Start the Contact Us activity
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true marks the tap as handled, so the navigation view shows the item as
            // selected.
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // Each tap flips the drawer via toggleDrawer, so two taps open it and then close it again.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Set click listeners for WhatsApp and Instagram items
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        // Both icons are searched for inside the navigation view, so they must belong to the
        // drawer's layout; a missing id gives null and the listener call below throws.
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
                // No action on click
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });


        //Topics Search Edit Text and Image Buttons Click Listeners
        EditText text = findViewById(R.id.searchEditText);
        // Each subject has an image button and a text button, and the pairs below bind both to the
        // same activity so either tap opens it.
        ImageButton math_grade_1_image_button = findViewById(R.id.math_grade_1_image_button);
        Button math_grade_1_button = findViewById(R.id.math_grade_1_button);
        ImageButton english_grade_1_image_button = findViewById(R.id.english_grade_1_image_button);
        Button english_grade_1_button = findViewById(R.id.english_grade_1_button);
        ImageButton kiswahili_grade_1_image_button = findViewById(R.id.kiswahili_grade_1_image_button);
        Button kiswahili_grade_1_button = findViewById(R.id.kiswahili_grade_1_button);
        ImageButton environment_grade_1_image_button = findViewById(R.id.environment_grade_1_image_button);
        Button environment_grade_1_button = findViewById(R.id.environment_grade_1_button);
        ImageButton creative_activities_grade_1_image_button = findViewById(R.id.creative_activities_grade_1_image_button);
        Button creative_activities_grade_1_button = findViewById(R.id.creative_activities_grade_1_button);
        // The cre_ variables are bound to the religious_activity ids; the id, not the variable
        // name, decides which control is wired.
        ImageButton cre_activity_grade_1_image_button = findViewById(R.id.religious_activity_grade_1_image_button);
        Button cre_activity_grade_1_button = findViewById(R.id.religious_activity_grade_1_button);
        ImageButton movement_activity_grade_1_image_button = findViewById(R.id.movement_activities_grade_1_image_button);
        Button movement_activity_grade_1_button = findViewById(R.id.movement_activities_grade_1_button);
        ImageButton hygeine_nutrition_grade_1_image_button = findViewById(R.id.hygeine_and_nutrition_grade_1_image_button);
        Button hygeine_nutrition_grade_1_button = findViewById(R.id.hygeine_and_nutrition_grade_1_button);
        ImageButton music_grade_1_image_button = findViewById(R.id.music_grade_1_image_button);
        Button music_grade_1_button = findViewById(R.id.music_grade_1_button);

        //Click Listeners
        //Math
        math_grade_1_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the eighteen listeners passes only a class to startSubjectActivity, so
                // the subject screens receive no extras from here.
                startSubjectActivity(Grade_1_Mathematics_Activities.class);
            }
        });
        math_grade_1_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_Mathematics_Activities.class);
            }
        });
        //English
        english_grade_1_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_English_Activities.class);
            }
        });
        english_grade_1_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_English_Activities.class);
            }
        });
        //Kiswahili
        kiswahili_grade_1_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_Kiswahili_Activities.class);
            }
        });
        kiswahili_grade_1_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_Kiswahili_Activities.class);
            }
        });
        //Environment
        environment_grade_1_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_Environment_Activities.class);
            }
        });
        environment_grade_1_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_Environment_Activities.class);
            }
        });
        //Creative Arts
        creative_activities_grade_1_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_Creative_Arts_Activities.class);
            }
        });
        creative_activities_grade_1_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_Creative_Arts_Activities.class);
            }
        });
        //CRE
        cre_activity_grade_1_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_CRE_Activities.class);
            }
        });
        cre_activity_grade_1_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_CRE_Activities.class);
            }
        });
        //Movement Activities
        movement_activity_grade_1_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_Movement_Activities.class);
            }
        });
        movement_activity_grade_1_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_Movement_Activities.class);
            }
        });
        //Music Activities
        music_grade_1_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both music controls use the Grade_1_Music_Activiies class as it is spelled here.
                startSubjectActivity(Grade_1_Music_Activiies.class);
            }
        });
        music_grade_1_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_Music_Activiies.class);
            }
        });
        //Hygiene & Nutrition Activities
        hygeine_nutrition_grade_1_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_Hygeine_Nutrition.class);
            }
        });
        hygeine_nutrition_grade_1_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_1_Hygeine_Nutrition.class);
            }
        });
    }

    /**
     * Builds an explicit Intent from this activity to the given class and starts it. The target
     * must be declared in the manifest, or startActivity throws ActivityNotFoundException.
     */
    private void startSubjectActivity(Class<?> subjectActivityClass) {
        Intent intent = new Intent(this, subjectActivityClass);
        startActivity(intent);
    }

    private void setButtonVisibility(Button button, String query) {
        if (button.getText().toString().toLowerCase().contains(query)) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the END drawer when it is closed and closes it when it is open. The edge used here
     * must match the one the menu listener closes.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Opens School_Package with no extras, from the "Schools" menu item.
     */
    private void openSchoolPayment() {
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }


    /**
     * Opens Contact_Us with no extras, from the "Contact Us" menu item.
     */
    private void openContactUs() {
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    /**
     * Builds a wa.me link whose text parameter is the greeting run through Uri.encode. Spaces
     * become "%20" and each newline becomes "%0A", so the whole message fits in the query string.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear X.Y Management...\n(*Text your message below*)\n\n";

        // Construct the WhatsApp link with the phone number and message
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        // Create the intent to open the WhatsApp link
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Pinning the package keeps a browser from taking the link. If WhatsApp is not installed,
        // startActivity throws ActivityNotFoundException, the catch below swallows it, and the tap
        // has no visible effect.
        intent.setPackage("com.whatsapp");

        // Attempt to start the activity
        try {
            startActivity(intent);
        } catch (Exception e) {
            // Ignore when WhatsApp can't be opened
        }
    }

    /**
     * Tries the Instagram app first with the "_u" profile path. If that start throws, it opens the
     * plain profile URL with no package set, so any app that handles http links can take it; this
     * second call is outside the try.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_app");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Fall back to opening the profile without the Instagram app
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app")));
        }
    }

    /**
     * Opens User_Account with no extras, from the "My Account" menu item.
     */
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    /**
     * Opens MarkList with no extras, from the "My MarkList" menu item.
     */
    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Shows a short toast; here only the "My Settings" menu item uses it.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
