/*
 * Shows the Form 3 subject menu inside a screen with a navigation drawer. onCreate loads the
 * layout, puts the saved first and last name into the drawer header, and wires the drawer menu,
 * the account button and the two social icons. It then looks up twelve subjects, each with a text
 * Button and a matching ImageButton. Every change in the search box re-filters the text buttons
 * through setButtonVisibility, and each button of either kind passes its subject's activity class
 * to startSubjectActivity. The drawer toggle, the account button and the menu listener all rely on
 * the drawerLayout field, so onCreate must assign it before any of them fires.
 */
package com.example.masomobora.HighSchool.Form_3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class Form_Three extends AppCompatActivity {
    /**
     * Opened and closed only on the END edge, by toggleDrawer and by the menu listener; it stays
     * null until onCreate assigns it.
     */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Receives drawer open and close events once onCreate adds it as a listener on drawerLayout.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Only these text buttons take part in search filtering, because their labels are what
     * setButtonVisibility compares against.
     */
    Button math_3_btn
            ,english_3_btn
            ,kiswahili_3_btn
            ,biology_3_btn
            ,chemistry_3_btn
            ,physics_3_btn
            ,history_3_btn
            ,geography_3_btn
            ,cre_3_btn
            ,french_3_btn
            ,computer_3_btn
            ,business_3_btn;

    /**
     * Each one pairs with the text button of the same subject and opens the same activity, but the
     * search filter never hides these.
     */
    ImageButton math_3_image_btn
            ,english_3_image_btn
            ,kiswahili_3_image_btn
            ,biology_3_image_btn
            ,chemistry_3_image_btn
            ,physics_3_image_btn
            ,history_3_image_btn
            ,geography_3_image_btn
            ,cre_3_image_btn
            ,french_3_image_btn
            ,computer_3_image_btn
            ,business_3_image_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first; an id that is missing
        // from it returns null, and attaching a listener to that null then throws a
        // NullPointerException.
        setContentView(R.layout.highschool_form3);


        // This local variable shadows the field of the same name, so within onCreate every later
        // use of navigationView refers to this local; getHeaderView(0) needs the layout to supply
        // at least one header view.
        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Get the header view from the NavigationView
        View headerView = navigationView.getHeaderView(0);

        // Find the TextView by its ID
        TextView headerText = headerView.findViewById(R.id.header_text);

        // A key that is missing from the private "MyPrefs" store reads as an empty string, so with
        // no name saved the header shows a single space.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String fullName = enteredFirstname+" "+enteredLastname;

        // Show the user's name in the header
        headerText.setText(fullName);


        // Initialize the DrawerLayout and NavigationView
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Set up ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        // Adding the toggle as a listener lets it follow later drawer slides, and syncState then
        // matches its indicator to the drawer's current state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Handle navigation item clicks
        navigationView.setNavigationItemSelectedListener(item -> {
            // Handle menu item selection
            int itemId = item.getItemId();
            // Any menu id not matched in this chain does nothing except reach the closeDrawer call
            // below.
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // The settings entry only shows a short Toast and starts no activity.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us){
                openContactUs();
            }

            // Close the drawer
            drawerLayout.closeDrawer(Gravity.END);
            // Returning true tells NavigationView that the item was handled, so the tapped entry
            // is shown as selected.
            return true;
        });

        // Set onClickListener on the "Account" button to open the drawer
        ImageButton accountButton = findViewById(R.id.account_button);
        // Uses the same END-edge drawer that the menu listener closes, so a single tap opens the
        // drawer or shuts it.
        accountButton.setOnClickListener(view -> toggleDrawer());


        // These icons are looked up inside the navigation view rather than across the whole
        // activity, so they must be part of the drawer's own view tree.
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


        // Kept as a local variable only so the text watcher can be attached to it; nothing else
        // reads it.
        EditText searchEditText = findViewById(R.id.searchEditText);
        math_3_btn = findViewById(R.id.math_3_button);
        math_3_image_btn = findViewById(R.id.math_3_image_button);

        english_3_btn = findViewById(R.id.english_3_button);
        english_3_image_btn = findViewById(R.id.english_3_image_button);

        kiswahili_3_btn = findViewById(R.id.kiswahili_3_button);
        kiswahili_3_image_btn = findViewById(R.id.kiswahili_3_image_button);

        biology_3_btn = findViewById(R.id.biology_3_button);
        biology_3_image_btn = findViewById(R.id.biology_3_image_button);

        chemistry_3_btn = findViewById(R.id.chemistry_3_button);
        chemistry_3_image_btn = findViewById(R.id.chemistry_3_image_button);

        physics_3_btn = findViewById(R.id.physics_3_button);
        physics_3_image_btn = findViewById(R.id.physics_3_image_button);

        history_3_btn = findViewById(R.id.history_3_button);
        history_3_image_btn = findViewById(R.id.history_3_image_button);

        geography_3_btn = findViewById(R.id.geography_3_button);
        geography_3_image_btn = findViewById(R.id.geography_3_image_button);

        cre_3_btn = findViewById(R.id.cre_3_button);
        cre_3_image_btn = findViewById(R.id.cre_3_image_button);

        french_3_btn = findViewById(R.id.french_3_button);
        french_3_image_btn = findViewById(R.id.french_3_image_button);

        computer_3_btn = findViewById(R.id.computer_3_button);
        computer_3_image_btn = findViewById(R.id.computer_3_image_button);

        // The business view ids use the businessstudies_ prefix, unlike the field names, so the
        // lookup must keep that spelling or it returns null.
        business_3_btn = findViewById(R.id.businessstudies_3_button);
        business_3_image_btn = findViewById(R.id.businessstudies_3_image_button);


        // Filter the subject buttons by the search text
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is lower-cased here and each label is lower-cased in
                // setButtonVisibility, which makes the match case-insensitive; an empty query is
                // contained in every label, so clearing the box shows all twelve buttons again.
                String searchText = s.toString().toLowerCase();
                // Filtering runs on every keystroke and covers only the text buttons; the image
                // buttons keep their visibility whatever is typed.
                setButtonVisibility(math_3_btn,searchText);
                setButtonVisibility(english_3_btn,searchText);
                setButtonVisibility(kiswahili_3_btn,searchText);
                setButtonVisibility(biology_3_btn,searchText);
                setButtonVisibility(chemistry_3_btn,searchText);
                setButtonVisibility(physics_3_btn,searchText);
                setButtonVisibility(history_3_btn,searchText);
                setButtonVisibility(geography_3_btn,searchText);
                setButtonVisibility(cre_3_btn,searchText);
                setButtonVisibility(french_3_btn,searchText);
                setButtonVisibility(computer_3_btn,searchText);
                setButtonVisibility(business_3_btn,searchText);


            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Set click listeners for each button here

        math_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text button and the image button of each subject pass the same class, so
                // both open one screen.
                startSubjectActivity(Math_3.class);
            }
        });

        math_3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Math_3.class);
            }
        });

        english_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(English_3.class);
            }
        });

        english_3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(English_3.class);
            }
        });

        kiswahili_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Kiswahili_3.class);
            }
        });

        kiswahili_3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Kiswahili_3.class);
            }
        });

        biology_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Biology_3.class);
            }
        });

        biology_3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Biology_3.class);
            }
        });

        chemistry_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Chemistry_3.class);
            }
        });

        chemistry_3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Chemistry_3.class);
            }
        });

        physics_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Physics_3.class);
            }
        });

        physics_3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Physics_3.class);
            }
        });

        history_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(History_3.class);
            }
        });

        history_3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(History_3.class);
            }
        });

        geography_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Geography_3.class);
            }
        });

        geography_3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Geography_3.class);
            }
        });

        cre_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(CRE_3.class);
            }
        });

        cre_3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(CRE_3.class);
            }
        });

        french_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(French_3.class);
            }
        });

        french_3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(French_3.class);
            }
        });

        computer_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Computer_3.class);
            }
        });

        computer_3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Computer_3.class);
            }
        });

        business_3_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Business_Studies_3.class);
            }
        });

        business_3_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Business_Studies_3.class);
            }
        });

    }




    /**
     * Builds an explicit intent from this activity to the given class and starts it; the class
     * must be declared as an activity in the manifest, or startActivity throws.
     */
    private void startSubjectActivity(Class<?> subjectActivityClass) {
        Intent intent = new Intent(this, subjectActivityClass);
        startActivity(intent);
    }

    // Method to set the visibility of the buttons
    private void setButtonVisibility(Button button, String searchText) {
        // This is a plain substring test: for a button labelled "Chemistry", the query "mist"
        // keeps it VISIBLE and "bio" sets it GONE. GONE also removes the button's layout space, so
        // the remaining buttons close up.
        if (button.getText().toString().toLowerCase().contains(searchText)) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    private void toggleDrawer() {
        // The method checks the current state first, so one button can both open and close the
        // drawer, using the same END gravity as the menu listener.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    private void openSchoolPayment(){
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs(){
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear Support Team..." + "\n(*Text your message below*)\n\n";
        // Uri.encode escapes the spaces and newlines in the message, so the whole text reaches the
        // app as one query parameter.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Pinning the package means the intent resolves only when that app is installed; otherwise
        // startActivity throws, and the catch below drops the tap without any feedback.
        intent.setPackage("com.whatsapp");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp not available; ignore
        }
    }

    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_profile");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // With the package pinned, the /_u/ link opens in the app when it is installed; if it is
        // not, startActivity throws and the catch retries the plain profile link with no package,
        // so any app that views web links can handle it.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_profile")));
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


    // Show a short Toast message
    private void showToast(String message) {
        // Uses this activity as the context with LENGTH_SHORT; in this file it is called only from
        // the settings menu item.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
