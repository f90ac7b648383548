/*
 * Shows the Grade 5 subject menu. onCreate puts the stored first and last name in the drawer
 * header, wires up the drawer menu and the two social icons, and gives each subject a text button
 * and an image button that both go through startSubjectActivity. The drawer opens and closes from
 * the end edge: the account button toggles it, and the listener closes it after any menu choice.
 * The page helpers each start an explicit Intent to another activity. The social helpers build
 * view intents tied to one app package and deal with the case where that app cannot take the
 * intent.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_5;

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

public class CBC_Grade_5 extends AppCompatActivity {

    /**
     * Read by the menu listener and by toggleDrawer, so onCreate must assign it before either can
     * run.
     */
    private DrawerLayout drawerLayout;
    /**
     * Kept as a field so the drawer listener it registers stays tied to this activity.
     */
    private ActionBarDrawerToggle drawerToggle;

    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc_grade05);

        // The header text sits inside the first header view of the navigation view, not in the
        // activity layout, so it has to be looked up on that header.
        View headerView = ((NavigationView) findViewById(R.id.navigation_view)).getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // "MyPrefs" is the same preferences file that the quiz activities read the student's name,
        // phone and class from.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Retrieve the values
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Missing names default to "", so with nothing stored the header shows a single space, and
        // with only "Ann" stored it shows "Ann ".
        String fullName = enteredFirstname + " " + enteredLastname;

        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation_view);



        // No toolbar is passed, so registering the toggle as a drawer listener is what keeps it
        // informed, and syncState matches its indicator to the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Each known menu id goes to its own helper. An unknown id does nothing but still closes
        // the drawer, and returning true marks the tapped item as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // The settings entry has no screen of its own; it only shows a short toast.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }

            // This must use the same END gravity as toggleDrawer, or the menu would try to close a
            // drawer on the other edge.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });


        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button is the only shown control that opens the drawer.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Get the social icons from the navigation view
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



        EditText searchEditText = findViewById(R.id.searchEditText);

        ImageButton math_grade_5_image_button = findViewById(R.id.math_grade_5_image_button);
        Button math_grade_5_button = findViewById(R.id.math_grade_5_button);

        ImageButton english_grade_5_image_button = findViewById(R.id.english_grade_5_image_button);
        Button english_grade_5_button = findViewById(R.id.english_grade_5_button);

        ImageButton kiswahili_grade_5_image_button = findViewById(R.id.kiswahili_grade_5_image_button);
        Button kiswahili_grade_5_button = findViewById(R.id.kiswahili_grade_5_button);

        ImageButton agri_nutrition_grade_5_image_button = findViewById(R.id.agri_nutrition_grade_5_image_button);
        Button agri_nutrition_grade_5_button = findViewById(R.id.agri_nutrition_grade_5_button);

        ImageButton creative_arts_grade_5_image_button = findViewById(R.id.creative_activities_grade_5_image_button);
        Button creative_arts_grade_5_button = findViewById(R.id.creative_activities_grade_5_button);

        ImageButton religious_activity_grade_5_image_button = findViewById(R.id.religious_activities_grade_5_image_button);
        Button religious_activity_grade_5_button = findViewById(R.id.religious_activities_grade_5_button);

        ImageButton physical_education_grade_5_image_button = findViewById(R.id.physical_education_grade_5_image_button);
        Button physical_education_grade_5_button = findViewById(R.id.physical_education_grade_5_button);

        ImageButton science_technology_grade_5_image_button = findViewById(R.id.science_technology_grade_5_image_button);
        Button science_technology_grade_5_button = findViewById(R.id.science_technology_grade_5_button);

        ImageButton social_studies_grade_5_image_button = findViewById(R.id.social_studies_grade_5_image_button);
        Button social_studies_grade_5_button = findViewById(R.id.social_studies_grade_5_button);




        // Both the text button and the image button of a subject open its activity
        math_grade_5_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Mathematics_Activities.class);
            }
        });

        math_grade_5_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Mathematics_Activities.class);
            }
        });

        english_grade_5_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_English_Activities.class);
            }
        });

        english_grade_5_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_English_Activities.class);
            }
        });

        kiswahili_grade_5_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Kiswahili_Activities.class);
            }
        });

        kiswahili_grade_5_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Kiswahili_Activities.class);
            }
        });

        agri_nutrition_grade_5_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Agri_Nutrition.class);
            }
        });

        agri_nutrition_grade_5_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Agri_Nutrition.class);
            }
        });

        creative_arts_grade_5_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Creative_Arts.class);
            }
        });

        creative_arts_grade_5_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Creative_Arts.class);
            }
        });

        religious_activity_grade_5_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Religious_Activities_Grade_5.class);
            }
        });

        religious_activity_grade_5_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Religious_Activities_Grade_5.class);
            }
        });

        physical_education_grade_5_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Physical_Education.class);
            }
        });

        physical_education_grade_5_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Physical_Education.class);
            }
        });

        science_technology_grade_5_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Science_Technology_Activities.class);
            }
        });

        science_technology_grade_5_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Science_Technology_Activities.class);
            }
        });

        social_studies_grade_5_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Social_Studies.class);
            }
        });

        social_studies_grade_5_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_5_Social_Studies.class);
            }
        });

    }

    /**
     * An explicit intent to the given subject class. This activity is not finished, so Back from
     * the subject returns to this menu.
     */
    private void startSubjectActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }


    /**
     * Only the button text is lowercased, so the caller must pass searchText in lowercase. For a
     * button labelled "Mathematics", "math" keeps it visible while "Math" hides it. An empty
     * searchText keeps every button visible, and GONE also removes the hidden button from the
     * layout.
     */
    private void setButtonVisibility(Button button, String searchText) {
        if (button.getText().toString().toLowerCase().contains(searchText)) {
            // If the button text contains the search text, make it visible
            button.setVisibility(View.VISIBLE);
        } else {
            // If the button text doesn't contain the search text, hide it
            button.setVisibility(View.GONE);
        }
    }


    /**
     * Uses the END edge, matching the close in the menu listener, so one tap opens the drawer and
     * the next closes it.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Like the other page helpers, this leaves the current activity on the back stack.
     */
    private void openSchoolPayment() {
        // Create an Intent to navigate to the school packages page
        Intent intent = new Intent(this, School_Package.class);
        // Start the new activity
        startActivity(intent);

    }


    private void openContactUs() {
        // Create an Intent to navigate to the contact page
        Intent intent = new Intent(this, Contact_Us.class);
        // Start the new activity
        startActivity(intent);

    }

    /**
     * Builds a chat link made of the phone number and a prefilled message, then limits the intent
     * to one app package.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";

        // Formulate the WhatsApp URL with the message
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";
        // Uri.encode escapes the spaces and newlines in the message, so the whole text survives as
        // a single "text" query value.
        String whatsappURL = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(whatsappURL));
        // With the package set, no other app can handle the link. If that app is missing,
        // startActivity throws, and the catch below ignores it, so the tap gives no feedback.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp is not installed; ignore
        }
    }

    /**
     * Tries the profile link inside the app package first.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_study_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        // If that app cannot take the intent, the catch starts a plain view intent with no
        // package, so any browser can open the profile page. That second startActivity is not
        // guarded.
        try {
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_study_app")));
        }
    }

    private void openMyAccountActivity() {
        // Create an Intent to navigate to the user account page
        Intent intent = new Intent(this, User_Account.class);
        // Start the new activity
        startActivity(intent);

    }


    private void openMarkLists() {

        // Create an Intent to navigate to the mark lists page
        Intent intent = new Intent(this, MarkList.class);
        // Start the new activity
        startActivity(intent);

    }

    /**
     * Short-duration toast shown on this activity.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
