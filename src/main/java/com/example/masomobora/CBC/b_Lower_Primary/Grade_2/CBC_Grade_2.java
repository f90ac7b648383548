/*
 * Serves as the Grade 2 menu screen. It puts the stored student name in the navigation drawer
 * header, wires the drawer's menu items and social icons, and maps each subject's image button and
 * text button to that subject's quiz activity. Each subject pair shares one target class and goes
 * through startSubjectActivity, which starts that activity without extras. The drawer sits at the
 * end edge, and the account button, toggleDrawer and the item handler all use GravityCompat.END to
 * match. The WhatsApp and Instagram handlers build view intents aimed at those apps and differ in
 * how they react when the app is missing.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_2;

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

public class CBC_Grade_2 extends AppCompatActivity {

    /**
     * Assigned in onCreate before any listener that uses it can run; toggleDrawer and the item
     * handler both depend on it.
     */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc_grade02);

        // Show the user's full name in the navigation header
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);


         // Both default to empty when the account details were never stored.
         String enteredFirstname = sharedPreferences.getString("firstname", "");
         String enteredLastname = sharedPreferences.getString("lastname", "");


         // Concatenate first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        // Initialize drawer layout
        drawerLayout = findViewById(R.id.drawer_layout);

        // Initialize navigation view
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Initialize ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Add drawer listener
        drawerLayout.addDrawerListener(drawerToggle);

        drawerToggle.syncState();

        // Handle navigation item selection
        navigationView.setNavigationItemSelectedListener(item -> {
                // Each recognised id opens one screen, except settings, which only shows a toast;
                // other ids fall through with no action.
                int id = item.getItemId();
                if (id == R.id.nav_my_account) {
                openMyAccountActivity();
                } else if (id == R.id.nav_marklists) {
                openMarkLists();
                } else if (id == R.id.nav_schools) {
                openSchoolPayment();
                } else if (id == R.id.nav_settings) {
                // Handle My Settings clicked
                showToast("My Settings clicked");
                } else if (id == R.id.nav_contact_us) {
                // Handle Contact Us clicked
                openContactUs();
                }
            // The drawer closes after every selection, recognised or not, and returning true marks
            // the item as handled so it shows as selected.
            drawerLayout.closeDrawer(GravityCompat.END);
                return true;
        });

        // Open drawer when menu icon is clicked
        ImageButton accountButton = findViewById(R.id.account_button);
        // Toggles rather than only opening, so a second tap on the account button closes the
        // drawer.
        accountButton.setOnClickListener(view -> {
            toggleDrawer();
        });

        // Handle WhatsApp and Instagram icon clicks
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

// Instagram logo click opens app or web site
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });


        EditText text = findViewById(R.id.searchEditText);// Search EditText

        // Each subject has an image button and a text button, and both of a pair must start the
        // same activity, so changing one listener needs the matching change in the other.
        ImageButton math_grade_2_image_button = findViewById(R.id.math_grade_2_image_button);
        Button math_grade_2_button = findViewById(R.id.math_grade_2_button);

        ImageButton english_grade_2_image_button = findViewById(R.id.english_grade_2_image_button);
        Button english_grade_2_button = findViewById(R.id.english_grade_2_button);

        ImageButton kiswahili_grade_2_image_button = findViewById(R.id.kiswahili_grade_2_image_button);
        Button kiswahili_grade_2_button = findViewById(R.id.kiswahili_grade_2_button);

        ImageButton environment_grade_2_image_button = findViewById(R.id.environment_grade_2_image_button);
        Button environment_grade_2_button = findViewById(R.id.environment_grade_2_button);

        ImageButton creative_activities_grade_2_image_button = findViewById(R.id.creative_activities_grade_2_image_button);
        Button creative_activities_grade_2_button = findViewById(R.id.creative_activities_grade_2_button);

        ImageButton cre_activity_grade_2_image_button = findViewById(R.id.religious_activity_grade_2_image_button);
        Button cre_activity_grade_2_button = findViewById(R.id.religious_activity_grade_2_button);

        ImageButton movement_activity_grade_2_image_button = findViewById(R.id.movement_activities_grade_2_image_button);
        Button movement_activity_grade_2_button = findViewById(R.id.movement_activities_grade_2_button);

        ImageButton hygeine_nutrition_grade_2_image_button = findViewById(R.id.hygeine_and_nutrition_grade_2_image_button);
        Button hygeine_nutrition_grade_2_button = findViewById(R.id.hygeine_and_nutrition_grade_2_button);

        ImageButton music_grade_2_image_button = findViewById(R.id.music_grade_2_image_button);
        Button music_grade_2_button = findViewById(R.id.music_grade_2_button);

         // Every listener from here on calls startSubjectActivity with a subject class, and the
         // pairs differ only in that class.
         math_grade_2_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_Mathematics_Activities.class);
            }
        });

        math_grade_2_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_Mathematics_Activities.class);
            }
        });

         english_grade_2_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_English_Activities.class);
            }
        });

        english_grade_2_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_English_Activities.class);
            }
        });


        kiswahili_grade_2_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_Kiswahili_Activities.class);
            }
        });

        kiswahili_grade_2_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_Kiswahili_Activities.class);
            }
        });

        environment_grade_2_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_Environment_Activities.class);
            }
        });

        environment_grade_2_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_Environment_Activities.class);
            }
        });

        creative_activities_grade_2_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_Creative_Arts_Activities.class);
            }
        });

        creative_activities_grade_2_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_Creative_Arts_Activities.class);
            }
        });

        cre_activity_grade_2_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_CRE_Activities.class);
            }
        });

        cre_activity_grade_2_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_CRE_Activities.class);
            }
        });

        movement_activity_grade_2_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_Movement_Activities.class);
            }
        });

        movement_activity_grade_2_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_Movement_Activities.class);
            }
        });

        music_grade_2_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class name is used exactly as declared, spelling included, and the started
                // activity must also be listed in the app manifest for startActivity to succeed.
                startSubjectActivity(Grade_2_Music_Activiies.class);
            }
        });

        music_grade_2_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_Music_Activiies.class);
            }
        });


        hygeine_nutrition_grade_2_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_Hygeine_Nutrition.class);
            }
        });

        hygeine_nutrition_grade_2_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_2_Hygeine_Nutrition.class);
            }
        });
    }


    /**
     * Starts the subject with no extras and leaves this menu on the back stack, so Back returns
     * here.
     */
    private void startSubjectActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    /**
     * The lower-cased label is tested against filterText as given, so filterText must already be
     * lower case; a label "Music" stays visible for "mus" but is hidden for "Mus". GONE also gives
     * up the button's layout space.
     */
    private void setButtonVisibility(Button button, String filterText) {
        if (button.getText().toString().toLowerCase().contains(filterText)) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    private void toggleDrawer() {
        // Checks the same end edge that the item handler closes, so both paths act on one drawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * This and the other screen openers below start their target on top of this menu without
     * passing any data.
     */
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
        String message = "Dear Example Management...\n(*Text your message below*)\n\n";


        // Format the URL with the phone number and encoded message
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        // Create the intent to open the WhatsApp chat
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The message is escaped with Uri.encode before it is joined to the URL, so its spaces and
        // line breaks survive inside the text query parameter.
        intent.setData(Uri.parse(url));

        // Specify WhatsApp package name
        intent.setPackage("com.whatsapp");

        // setPackage limits the intent to the WhatsApp app; without it installed, startActivity
        // throws and the catch drops the tap with no browser fallback.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // Ignored if WhatsApp is not installed
        }
    }


    private void openInstagram() {

        // Username of your Instagram account
        String username = "example_app_account";

        // Uri of your Instagram Profile
        Uri uri = Uri.parse("http://instagram.com/_u/" + username);
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // The "_u" profile path is tried in the Instagram app first, and when no app accepts it
        // the catch opens the plain profile path instead.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // This fallback sets no package, so the system picks any handler for the web link; if
            // none exists, the exception leaves the click handler.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + username)));
        }
    }

    private void openMyAccountActivity() {
        Intent intent1 = new Intent(this, User_Account.class);
        startActivity(intent1);
    }

    private void openMarkLists() {
        Intent intent2 = new Intent(this, MarkList.class);
        startActivity(intent2);
    }

    /**
     * Only the settings item uses this, since it has no screen of its own.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
