/*
 * Serves as the Grade 6 hub screen. It shows the stored student name in the navigation drawer
 * header, sends drawer menu picks to the account, mark list, school package and contact screens,
 * and opens WhatsApp or Instagram from the drawer icons. Each of the nine subjects has a text
 * button and an image button, and both start the same subject activity through
 * startSubjectActivity. The account button and the drawer menu both work the drawer on its end
 * edge, through the drawerLayout field that onCreate sets before any listener is attached.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_6;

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

public class CBC_Grade_6 extends AppCompatActivity {

    /**
     * onCreate assigns this before attaching listeners, and toggleDrawer and the menu listener
     * read it when a tap arrives, so they depend on that lookup having run.
     */
    private DrawerLayout drawerLayout;
    /**
     * Registered as a drawer listener so it follows the drawer as it opens and closes; syncState
     * then matches it to the drawer's state at creation.
     */
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc_grade06);

        // The name TextView is looked up inside the drawer's first header view (index 0), not in
        // the activity content.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Reads the name saved under "firstname" and "lastname" in the private "MyPrefs" file, the
        // same file the subject screens write scores into. A missing key yields an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // With the keys set to "A" and "B" the header shows "A B"; with neither set it shows a
        // single space.
        String fullName = enteredFirstname + " " + enteredLastname;
        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        // The two string resources describe the open and close actions. Adding the toggle as a
        // listener lets it track drawer slides, and syncState aligns it with the current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Maps the tapped menu id to a screen. The settings entry only shows a toast, and an id
        // that matches no branch does nothing beyond closing the drawer.
        navigationView.setNavigationItemSelectedListener(item -> {
            int FirstItemId = item.getItemId();
            if (FirstItemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (FirstItemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (FirstItemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (FirstItemId == R.id.nav_settings) {
                showToast("My Settings clicked");
            } else if (FirstItemId == R.id.nav_contact_us) {
                openContactUs();
            }

            // Close the drawer after a menu item is selected
            drawerLayout.closeDrawer(GravityCompat.END);
            // Returning true marks the selection as handled, so the tapped item is shown as
            // selected.
            return true;
        });


        final ImageButton accountButton = findViewById(R.id.account_button);

        // The account button opens the drawer when it is closed and closes it when it is open.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Initialize the whatsapp_icon ImageView
        ImageView whatsapp_icon = navigationView.findViewById(R.id.whatsapp_icon);
        // Initialize the instagram_icon ImageView
        ImageView instagram_icon = navigationView.findViewById(R.id.instagram_icon);

        // Set click listener for the whatsapp_icon ImageView
        whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        // Set click listener for the instagram_icon ImageView
        instagram_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });

        EditText searchEditText = findViewById(R.id.searchEditText);

        // Each subject has an image button and a text button with separate ids. Every id here must
        // exist in activity_cbc_grade06, or the setOnClickListener calls below throw a
        // NullPointerException.
        ImageButton math_grade_6_image_button = findViewById(R.id.math_grade_6_image_button); // ImageButton
        Button math_grade_6_button = findViewById(R.id.math_grade_6_button); // Button

        ImageButton english_grade_6_image_button = findViewById(R.id.english_grade_6_image_button); // ImageButton
        Button english_grade_6_button = findViewById(R.id.english_grade_6_button); // Button

        ImageButton kiswahili_grade_6_image_button = findViewById(R.id.kiswahili_grade_6_image_button); // ImageButton
        Button kiswahili_grade_6_button = findViewById(R.id.kiswahili_grade_6_button); // Button

        ImageButton agri_nutrition_grade_6_image_button = findViewById(R.id.agri_nutrition_grade_6_image_button); // ImageButton
        Button agri_nutrition_grade_6_button = findViewById(R.id.agri_nutrition_grade_6_button); // Button

        ImageButton creative_arts_grade_6_image_button = findViewById(R.id.creative_activities_grade_6_image_button); // ImageButton
        Button creative_arts_grade_6_button = findViewById(R.id.creative_activities_grade_6_button); // Button

        ImageButton religious_activity_grade_6_image_button = findViewById(R.id.religious_activities_grade_6_image_button); // ImageButton
        Button religious_activity_grade_6_button = findViewById(R.id.religious_activities_grade_6_button); // Button

        ImageButton physical_education_grade_6_image_button = findViewById(R.id.physical_education_grade_6_image_button); // ImageButton
        Button physical_education_grade_6_button = findViewById(R.id.physical_education_grade_6_button); // Button

        ImageButton science_technology_grade_6_image_button = findViewById(R.id.science_technology_grade_6_image_button); // ImageButton
        Button science_technology_grade_6_button = findViewById(R.id.science_technology_grade_6_button); // Button

        ImageButton social_studies_grade_6_image_button = findViewById(R.id.social_studies_grade_6_image_button); // ImageButton
        Button social_studies_grade_6_button = findViewById(R.id.social_studies_grade_6_button); // Button

        // Set click listeners for buttons to navigate to subject activities
        math_grade_6_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Mathematics_Activities.class);
            }
        });

        math_grade_6_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Mathematics_Activities.class);
            }
        });

        english_grade_6_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_English_Activities.class);
            }
        });

        english_grade_6_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_English_Activities.class);
            }
        });

        kiswahili_grade_6_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Kiswahili_Activities.class);
            }
        });

        kiswahili_grade_6_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Kiswahili_Activities.class);
            }
        });

        agri_nutrition_grade_6_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Agri_Nutrition.class);
            }
        });

        agri_nutrition_grade_6_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Agri_Nutrition.class);
            }
        });

        creative_arts_grade_6_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Creative_Arts.class);
            }
        });

        creative_arts_grade_6_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Creative_Arts.class);
            }
        });

        religious_activity_grade_6_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Religious_Activities_Grade_6.class);
            }
        });

        religious_activity_grade_6_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Religious_Activities_Grade_6.class);
            }
        });

        physical_education_grade_6_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Physical_Education.class);
            }
        });

        physical_education_grade_6_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Physical_Education.class);
            }
        });

        // For science and technology the image listener is set before the text one; the order has
        // no effect because each listener stands alone.
        science_technology_grade_6_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Science_Technology_Activities.class);
            }
        });

        science_technology_grade_6_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Science_Technology_Activities.class);
            }
        });

        social_studies_grade_6_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Social_Studies.class);
            }
        });

        social_studies_grade_6_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Grade_6_Social_Studies.class);
            }
        });
    }
    // Method to start subject activities
    private void startSubjectActivity(Class<?> activityClass) {
        // Starts the subject screen on top of this one. This activity is not finished, so Back
        // returns to the subject list.
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    // Method to toggle button visibility based on search query
    private void setButtonVisibility(Button button, String searchQuery) {
        // Only the button text is lowercased, so the match ignores case only when the caller
        // passes a lowercase query, and an empty query matches every button. For example, text
        // "Mathematics" with query "math" stays visible, while query "Math" hides it.
        String buttonText = button.getText().toString().toLowerCase();
        if (buttonText.contains(searchQuery)) {
            button.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, removes the button from layout, so the remaining buttons
            // close the gap.
            button.setVisibility(View.GONE);
        }
    }

    private void toggleDrawer() {
        // Uses the END edge, the same gravity the menu listener uses to close the drawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openSchoolPayment() {
        Intent intent = new Intent(this, School_Package.class);
        // Start the activity
        startActivity(intent);
    }

    private void openContactUs() {
        Intent intent = new Intent(this, Contact_Us.class);
        // Start the activity
        startActivity(intent);
    }

    private void openWhatsApp() {
        String phoneNumber = "15550100000";
        String message = "Dear K.L Management...\n(*Text your message below*)\n\n";
        // Uri.encode lets the greeting's spaces, newlines and punctuation travel intact as the
        // text query parameter of the wa.me link.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Binding the intent to the WhatsApp package keeps the link from being handled by a
        // browser or another app.
        intent.setPackage("com.whatsapp");

        // Failures such as WhatsApp not being installed are ignored
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openInstagram() {
        // Open Instagram app using intent
        String instagramUrl = "http://instagram.com/_u/example_learning_app";
        Uri uri = Uri.parse(instagramUrl);
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Binding to the Instagram package is what makes startActivity throw when that app is
        // absent. The fallback intent has no package, so any app that handles web links may open
        // it.
        instagramIntent.setPackage("com.instagram.android");
        try {
            startActivity(instagramIntent);
        } catch (Exception e) {
            // If Instagram app is not installed, open Instagram website in browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_learning_app")));
        }
    }

    // Method to handle opening My Account activity
    private void openMyAccountActivity() {
        // Start My Account activity
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    private void showToast(String message) {
        // LENGTH_SHORT shows the message briefly; only the settings menu entry calls this.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
