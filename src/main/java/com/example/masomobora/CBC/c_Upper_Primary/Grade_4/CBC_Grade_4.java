package com.example.masomobora.CBC.c_Upper_Primary.Grade_4;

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

/**
 * Grade 4 subject menu. It shows the stored student name in the drawer header, handles the
 * right-hand drawer's navigation, and opens one activity per subject. Each subject has both a
 * Button and an ImageButton that open the same screen.
 */
public class CBC_Grade_4 extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc_grade04);
        // Find the NavigationView and access its header view
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // Index 0 assumes the layout declares a header on the NavigationView; without one there is
        // no header view to search.
        View headerView = navigationView.getHeaderView(0);
// Find the TextView within the header view
        TextView headerText = headerView.findViewById(R.id.header_text);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Retrieve firstname and lastname separately
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        // Missing names fall back to "", so with neither name stored the header shows just the
        // single separating space.
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Combine firstname and lastname to display full name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the combined full name to the header_text TextView
        headerText.setText(fullName);
        //drawer layout
        // Find views
        drawerLayout = findViewById(R.id.drawer_layout);
        // This assigns the field used by the listeners below; the navigationView found above is a
        // local variable with the same name.
        navigationView = findViewById(R.id.navigation_view);
        // This constructor takes no Toolbar, so the toggle only tracks drawer state here. Opening
        // and closing go through the account button.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // The account button toggles the drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Attach the drawer toggle to the drawer layout
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Returning true marks the item as handled. The drawer closes after any item, including
        // ids none of the branches match.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId(); // Using if-else instead of switch-case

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

            // The END side must match the side used in toggleDrawer, or the drawer stays open
            // after a selection.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });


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

        // Initialize EditText
        EditText text = findViewById(R.id.searchEditText);
        // Initialize ImageButton
        ImageButton math_grade_4_image_button = findViewById(R.id.math_grade_4_image_button);
        // Initialize button
        Button math_grade_4_button = findViewById(R.id.math_grade_4_button);
        // Initialize ImageButton
        ImageButton english_grade_4_image_button = findViewById(R.id.english_grade_4_image_button);
        // Initialize button
        Button english_grade_4_button = findViewById(R.id.english_grade_4_button);
        // Initialize ImageButton
        ImageButton kiswahili_grade_4_image_button = findViewById(R.id.kiswahili_grade_4_image_button);
        // Initialize button
        Button kiswahili_grade_4_button = findViewById(R.id.kiswahili_grade_4_button);
        // Initialize ImageButton from agriculture and nutrition
        ImageButton agri_nutrition_grade_4_image_button = findViewById(R.id.agri_nutrition_grade_4_image_button);
        // Initialize button from agriculture and nutrition
        Button agri_nutrition_grade_4_button = findViewById(R.id.agri_nutrition_grade_4_button);
        // Initialize ImageButton creative arts
        ImageButton creative_arts_grade_4_image_button = findViewById(R.id.creative_activities_grade_4_image_button);
        // Initialize button from creative arts
        Button creative_arts_grade_4_button = findViewById(R.id.creative_activities_grade_4_button);
        // Initialize ImageButton from religious activity
        ImageButton religious_activity_grade_4_image_button = findViewById(R.id.religious_activities_grade_4_image_button);
        // Initialize button from religious activity
        Button religious_activity_grade_4_button = findViewById(R.id.religious_activities_grade_4_button);
        // Initialize ImageButton from physical education
        ImageButton physical_education_grade_4_image_button = findViewById(R.id.physical_education_grade_4_image_button);
        // Initialize button from physical education
        Button physical_education_grade_4_button = findViewById(R.id.physical_education_grade_4_button);
        // Initialize ImageButton from science and technology
        ImageButton science_technology_grade_4_image_button = findViewById(R.id.science_technology_grade_4_image_button);
        // Initialize button from science and technology
        Button science_technology_grade_4_button = findViewById(R.id.science_technology_grade_4_button);
        // Initialize ImageButton from social studies
        ImageButton social_studies_grade_4_image_button = findViewById(R.id.social_studies_grade_4_image_button);
        // Initialize button from social studies
        Button social_studies_grade_4_button = findViewById(R.id.social_studies_grade_4_button);

        // Set a click listener on the math grade 4 button
        math_grade_4_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Mathematics_Activities.class);
            }
        });

        // Set a click listener on an ImageButton in math section grade 4
        math_grade_4_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Mathematics_Activities.class);
            }
        });

        // Set a click listener on the english grade 4 button
        english_grade_4_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_English_Activities.class);
            }
        });

        // Set a click listener on an ImageButton in english section grade 4
        english_grade_4_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_English_Activities.class);
            }
        });

        // Set a click listener on the Kiswahili grade 4 button
        kiswahili_grade_4_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Kiswahili_Activities.class);
            }
        });

        // Set a click listener on an ImageButton in Kiswahili section grade 4
        kiswahili_grade_4_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Kiswahili_Activities.class);
            }
        });

        // Set a click listener on agri_nutrition_grade_4_button
        agri_nutrition_grade_4_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Agri_Nutrition.class);
            }
        });

        //Set a click listener on an ImageButton in agriculture and nutrition section grade 4
        agri_nutrition_grade_4_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Agri_Nutrition.class);
            }
        });

        //Set a click listener on Button for creative arts section grade 4
        creative_arts_grade_4_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Creative_Arts.class);
            }
        });

        //Set a click listener on ImageButton for creative arts section grade 4
        creative_arts_grade_4_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Creative_Arts.class);
            }
        });

        //Set a click listener on Button for religious activities section grade 4
        religious_activity_grade_4_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Religious_Activities_Grade_4.class);
            }
        });

        //Set a click listener on ImageButton for religious activities section grade 4
        religious_activity_grade_4_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Religious_Activities_Grade_4.class);
            }
        });

        // Set a click listener on the Button for physical education
        physical_education_grade_4_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Physical_Education.class);
            }
        });

        // Set a click listener on an ImageButton for physical education
        physical_education_grade_4_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Physical_Education.class);
            }
        });

        // Set a click listener on the ImageButton for science and technology
        science_technology_grade_4_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Science_Technology_Activities.class);
            }
        });

        // Set a click listener on the Button for science and technology
        science_technology_grade_4_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Science_Technology_Activities.class);
            }
        });

        // Set a click listener on the Button for social studies
        social_studies_grade_4_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Social_Studies.class);
            }
        });

        // Set a click listener on the ImageButton for social studies
        social_studies_grade_4_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_4_Social_Studies.class);
            }
        });

    }
    // Start the subject activity with the provided class
    private void startSubjectActivity(Class<?> subjectClass) {
        // One helper serves every subject Button and ImageButton, so each pair is sure to open the
        // same activity.
        Intent intent = new Intent(this, subjectClass);
        startActivity(intent);
    }


    /**
     * Shows the button only if its text contains the search text
     */
    private void setButtonVisibility(Button button, String searchText) {
        // Only the button text is lowercased, so searchText must already be lowercase to match. An
        // empty searchText matches every button and leaves it visible.
        String buttonText = button.getText().toString().toLowerCase();
        if (buttonText.contains(searchText)) {
            button.setVisibility(View.VISIBLE);
        } else {

            button.setVisibility(View.GONE);
        }
    }

    /** function used to open or close the drawer layout*/

    private void toggleDrawer() {
        // Always works on the END side, so a tap closes the drawer when it is open and opens it
        // otherwise.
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
        String phoneNumber = "254700000000"; // Admin phone number in international format
        String message = "Dear M.B Management...\n(*Text your message below*)\n\n"; // Predefined message

        // Construct the WhatsApp deep link
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        // Create an Intent to open the WhatsApp URL
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Pinning the package keeps the link out of the browser. If WhatsApp is not installed,
        // startActivity throws and the catch below drops it without any message to the user.
        intent.setPackage("com.whatsapp"); // Ensure the Intent goes to WhatsApp app (if installed)

        try {
            startActivity(intent); // Start the Intent to open WhatsApp
        } catch (Exception e) {
            // WhatsApp not available; ignored
        }
    }

    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_account");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // The _u path is aimed at the Instagram app. If that package is missing, startActivity
        // throws and the catch below retries without a package.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // The fallback drops the package and the _u path so any handler of http links can open
            // the profile. It is not guarded itself, so it throws if nothing can handle the link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_account")));
        }
    }

    /**function used to open my account activity*/
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists(){
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
