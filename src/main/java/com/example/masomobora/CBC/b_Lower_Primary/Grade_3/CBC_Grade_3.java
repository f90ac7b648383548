/*
 * Acts as the Grade 3 subject menu. onCreate shows the saved student name in the navigation drawer
 * header, attaches the drawer to the end edge, and gives every subject's text button and image
 * button a listener. Each of the nine subject pairs opens its own quiz activity through
 * startSubjectActivity, and the drawer items open the account, mark list, school payment and
 * contact screens. The drawer icons open WhatsApp or Instagram through view intents. drawerLayout
 * is the state shared by onCreate, the item listener and toggleDrawer.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_3;

import android.content.Context;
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

public class CBC_Grade_3 extends AppCompatActivity {
    /**
     * Assigned in onCreate and read again on each drawer event by the item listener and by
     * toggleDrawer.
     */
    private DrawerLayout drawerLayout;
    /**
     * Set up once in onCreate, where it listens to the drawer's open and close events.
     */
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc_grade03);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // header_text lives in the drawer's first header view (index 0), not in the activity
        // layout, so it is looked up through headerView.
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Retrieve firstname and lastname from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Combine firstname and lastname into a single string
        String fullName = enteredFirstname + " " + enteredLastname;

        // Update the header text
        headerText.setText(fullName);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toggle's indicator with the drawer's current state right after it
        // is registered as a listener.
        drawerToggle.syncState();

        // Ids that match no branch do nothing, but the drawer still closes, and returning true
        // marks the item as handled and selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (id == R.id.nav_marklists) {
                openMarkLists();
            } else if (id == R.id.nav_schools) {
                // Handle Payment School click
                openSchoolPayment();
            } else if (id == R.id.nav_settings) {
                // Handle My Settings click
                showToast("My Settings clicked");
            } else if (id == R.id.nav_contact_us) {
                // Handle Contact Us click
                openContactUs();
            }

            // Closes the end-side drawer, the same edge that toggleDrawer opens, so the menu and
            // the account button stay in step.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button does not open a screen; it only shows or hides the drawer.
        accountButton.setOnClickListener(v -> toggleDrawer());

        // The social icons are found through the navigation view because they sit inside the
        // drawer, not in the main content.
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
                // Handle Instagram icon click
                openInstagram();
            }
        });

        EditText searchEditText = findViewById(R.id.searchEditText);

        // Each subject has a text button and an image button. Both buttons of a pair open the same
        // activity, so a change of target must be made in both listeners.
        ImageButton math_grade_3_image_button =  findViewById(R.id.math_grade_3_image_button);
        Button math_grade_3_button = findViewById(R.id.math_grade_3_button);
        ImageButton english_grade_3_image_button =  findViewById(R.id.english_grade_3_image_button);
        Button english_grade_3_button = findViewById(R.id.english_grade_3_button);
        ImageButton kiswahili_grade_3_image_button = findViewById(R.id.kiswahili_grade_3_image_button);
        Button kiswahili_grade_3_button = findViewById(R.id.kiswahili_grade_3_button);
        ImageButton environment_grade_3_image_button = findViewById(R.id.environment_grade_3_image_button);
        Button environment_grade_3_button = findViewById(R.id.environment_grade_3_button);
        ImageButton creative_activities_grade_3_image_button = findViewById(R.id.creative_activities_grade_3_image_button);
        Button creative_activities_grade_3_button = findViewById(R.id.creative_activities_grade_3_button);
        // The CRE pair uses the religious_activity ids from the layout but opens
        // Grade_3_CRE_Activities.
        ImageButton cre_activity_grade_3_image_button = findViewById(R.id.religious_activity_grade_3_image_button);
        Button cre_activity_grade_3_button = findViewById(R.id.religious_activity_grade_3_button);
        ImageButton movement_activity_grade_3_image_button = findViewById(R.id.movement_activities_grade_3_image_button);
        Button movement_activity_grade_3_button = findViewById(R.id.movement_activities_grade_3_button);
        ImageButton hygeine_nutrition_grade_3_image_button = findViewById(R.id.hygeine_and_nutrition_grade_3_image_button);
        Button hygeine_nutrition_grade_3_button = findViewById(R.id.hygeine_and_nutrition_grade_3_button);
        ImageButton music_grade_3_image_button = findViewById(R.id.music_grade_3_image_button);
        Button music_grade_3_button = findViewById(R.id.music_grade_3_button);


        // Mathematics pair: both buttons open the same activity.
        math_grade_3_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Mathematics_Activities.class);
            }
        });

        math_grade_3_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Mathematics_Activities.class);
            }
        });

        english_grade_3_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_English_Activities.class);
            }
        });

        english_grade_3_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_English_Activities.class);
            }
        });

        kiswahili_grade_3_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Kiswahili_Activities.class);
            }
        });

        kiswahili_grade_3_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Kiswahili_Activities.class);
            }
        });

        environment_grade_3_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Environment_Activities.class);
            }
        });

        environment_grade_3_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Environment_Activities.class);
            }
        });

        creative_activities_grade_3_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Creative_Arts_Activities.class);
            }
        });

        creative_activities_grade_3_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Creative_Arts_Activities.class);

            }
        });

        // Both CRE buttons open Grade_3_CRE_Activities, matching the religious_activity views
        // looked up above.
        cre_activity_grade_3_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_CRE_Activities.class);
            }
        });

        cre_activity_grade_3_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_CRE_Activities.class);
            }
        });

        movement_activity_grade_3_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Movement_Activities.class);
            }
        });

        movement_activity_grade_3_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Movement_Activities.class);

            }
        });

        // The music pair is wired before the hygiene pair, unlike the lookup order above. The
        // order has no effect because each listener acts on its own.
        music_grade_3_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Music_Activiies.class);
            }
        });

        music_grade_3_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Music_Activiies.class);
            }
        });

        // Hygiene and nutrition pair, the last of the nine subjects: the text button and image
        // button both open Grade_3_Hygeine_Nutrition.
        hygeine_nutrition_grade_3_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Hygeine_Nutrition.class);
            }
        });

        hygeine_nutrition_grade_3_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_3_Hygeine_Nutrition.class);

            }
        });

    }

    /**
     * Starts the target with a bare intent that carries no grade or subject extras, so each target
     * screen supplies its own content. This screen is not finished, so Back from a quiz returns
     * here.
     */
    private void startSubjectActivity(Class<?> targetActivity) {
        Intent intent = new Intent(this, targetActivity);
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
     * Opens or closes the end-side drawer depending on its current state.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }


    /**
     * Opens the school package screen with no extras and keeps this menu on the back stack.
     */
    private void openSchoolPayment(){
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    /**
     * Opens the contact screen the same way, with no extras and this menu left below it.
     */
    private void openContactUs(){
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    /**
     * Builds a chat link with a pre-typed message; Uri.encode turns its spaces and newlines into
     * percent escapes so they survive inside the query. setPackage limits the intent to the
     * WhatsApp app, so when no matching app is present startActivity throws, and the empty catch
     * leaves the tap with no visible effect.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear App Management...\n(*Text your message below*)\n\n"; // Pre-typed message

        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp is not installed
        }
    }

    /**
     * First targets the Instagram app with the _u form of the profile path. If startActivity
     * throws, the catch opens the plain profile path with an unrestricted view intent, so any app
     * that handles the link can show it.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/study_app_demo");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Instagram app is not installed, open in browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/study_app_demo")));
        }
    }

    /**
     * Opens the account screen and keeps this menu on the back stack.
     */
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }
    /**
     * Opens the mark list screen in the same way.
     */
    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);   }

    /**
     * Shows a short toast in this activity's context; only the Settings item uses it.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
