/*
 * Shows the Form 1 subject menu, where each subject has a text button and an image button that
 * both start the same subject activity through startSubjectActivity. onCreate does all the wiring
 * once. It writes the saved first and last name into the drawer header and hooks the right-edge
 * (END) navigation drawer to the account button. It also links the social icons and adds a search
 * watcher that hides the text buttons whose label lacks the typed text. The private helpers each
 * build an Intent and start it. Only the drawer field is shared between them, so toggleDrawer and
 * the menu listener depend on onCreate having run first.
 */
package com.example.masomobora.HighSchool.Form_1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class Form_One extends AppCompatActivity  {

    /**
     * Each subject has a text button and an image button with identical click targets. The text
     * button is also the one the search filter shows or hides.
     */
    ImageButton math_1_image_btn;
    Button math_1_btn;

    ImageButton english_1_image_btn;
    Button english_1_btn;

    ImageButton kiswahili_1_image_btn;
    Button kiswahili_1_btn;

    ImageButton biology_1_image_btn;
    Button biology_1_btn;

    ImageButton chemistry_1_image_btn;
    Button chemistry_1_btn;

    ImageButton physics_1_image_btn;
    Button physics_1_btn;

    ImageButton history_1_image_btn;
    Button history_1_btn;

    ImageButton geography_1_image_btn;
    Button geography_1_btn;

    ImageButton cre_1_image_btn;
    Button cre_1_btn;

    ImageButton french_1_image_btn;
    Button french_1_btn;

    ImageButton computer_1_image_btn;
    Button computer_1_btn;

    ImageButton business_1_image_btn;
    Button business_1_btn;

    /**
     * Assigned in onCreate and read later by toggleDrawer and the menu listener, so those
     * callbacks rely on onCreate having completed.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.highschool_form1);

        // Access the navigation drawer header view
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // The header layout is the first, and here the only, header view of the drawer, so index 0
        // is used.
        View headerView = navigationView.getHeaderView(0);

        // Access the TextView in the header view
        TextView transactionTextView = headerView.findViewById(R.id.header_text);

        // Retrieve the values from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Keys that were never saved fall back to the default given here, so a fresh install still
        // gets a string rather than null.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredPhonenumber = sharedPreferences.getString("phone_number", "");

        // Combine the values into a single string
        String combinedValues = enteredFirstname + " " + enteredLastname ;

        // Set the combined values to the TextView in your header
        transactionTextView .setText(combinedValues);


        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Set up ActionBarDrawerToggle
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        // Registering the toggle lets it track drawer open and close events. syncState then aligns
        // its indicator with the drawer's current state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up navigation view item click listener
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            // Menu item ids are compared one by one; an id matching none of these branches opens
            // nothing but still closes the drawer below.
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // The settings entry only shows a toast and opens no screen.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }

            // The drawer is closed after every selection, so returning from the opened screen
            // shows the subject list with the drawer shut.
            drawerLayout.closeDrawer(GravityCompat.END); // Close the navigation drawer
            // Returning true marks the tapped item as handled and selected.
            return true;
        });
        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button is the only control here that opens the drawer; it opens or closes
        // the drawer depending on its current state.
        accountButton.setOnClickListener(view -> toggleDrawer());


        // Find the ImageView inside the navigation drawer layout
        ImageView whatsapp = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagram = navigationView.findViewById(R.id.instagram_icon);
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();

            }
        });

        EditText searchEditText = findViewById(R.id.searchEditText);

        // All buttons must be found before the search watcher is attached, because the watcher
        // reads these fields on every keystroke.
        math_1_btn = findViewById(R.id.math_1_button);
        math_1_image_btn = findViewById(R.id.math_1_image_button);

        english_1_btn = findViewById(R.id.english_1_button);
        english_1_image_btn = findViewById(R.id.english_1_image_button);

        kiswahili_1_btn = findViewById(R.id.kiswahili_1_button);
        kiswahili_1_image_btn = findViewById(R.id.kiswahili_1_image_button);

        biology_1_btn = findViewById(R.id.biology_1_button);
        biology_1_image_btn = findViewById(R.id.biology_1_image_button);

        chemistry_1_btn = findViewById(R.id.chemistry_1_button);
        chemistry_1_image_btn = findViewById(R.id.chemistry_1_image_button);

        physics_1_btn = findViewById(R.id.physics_1_button);
        physics_1_image_btn = findViewById(R.id.physics_1_image_button);

        history_1_btn = findViewById(R.id.history_1_button);
        history_1_image_btn = findViewById(R.id.history_1_image_button);

        geography_1_btn = findViewById(R.id.geography_1_button);
        geography_1_image_btn = findViewById(R.id.geography_1_image_button);

        cre_1_btn = findViewById(R.id.cre_1_button);
        cre_1_image_btn = findViewById(R.id.cre_1_image_button);

        french_1_btn = findViewById(R.id.french_1_button);
        french_1_image_btn = findViewById(R.id.french_1_image_button);

        computer_1_btn = findViewById(R.id.computer_1_button);
        computer_1_image_btn = findViewById(R.id.computer_1_image_button);

        business_1_btn = findViewById(R.id.businessstudies_1_button);
        business_1_image_btn = findViewById(R.id.businessstudies_1_image_button);

        // Add a text change listener to the EditText
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Not used
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The query is lowercased here and each label is lowercased in
                // setButtonVisibility, so matching ignores case on both sides.
                String query = charSequence.toString().toLowerCase();

                // Check each button's text and set visibility based on the query
                setButtonVisibility(math_1_btn, query);
                setButtonVisibility(english_1_btn, query);
                setButtonVisibility(kiswahili_1_btn, query);
                setButtonVisibility(biology_1_btn, query);
                setButtonVisibility(chemistry_1_btn, query);
                setButtonVisibility(physics_1_btn, query);
                setButtonVisibility(history_1_btn, query);
                setButtonVisibility(geography_1_btn, query);
                setButtonVisibility(cre_1_btn, query);
                setButtonVisibility(french_1_btn, query);
                setButtonVisibility(computer_1_btn, query);
                setButtonVisibility(business_1_btn, query);

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Not used
            }
        });

        // Set click listener for subject buttons
        math_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Math_1.class);
            }
        });
        math_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Math_1.class);
            }
        });
        english_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(English_1.class);
            }
        });
        english_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(English_1.class);
            }
        });
        kiswahili_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Kiswahili_1.class);
            }
        });
        kiswahili_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Kiswahili_1.class);
            }
        });
        biology_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Biology_1.class);
            }
        });
        biology_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Biology_1.class);
            }
        });
        chemistry_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Chemistry_1.class);
            }
        });
        chemistry_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Chemistry_1.class);
            }
        });
        physics_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Physics_1.class);
            }
        });
        physics_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Physics_1.class);
            }
        });
        history_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(History_1.class);
            }
        });
        history_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(History_1.class);
            }
        });
        geography_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Geography_1.class);
            }
        });
        geography_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Geography_1.class);
            }
        });
        cre_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(CRE_1.class);
            }
        });
        cre_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(CRE_1.class);
            }
        });
        french_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(French_1.class);
            }
        });
        french_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(French_1.class);
            }
        });
        computer_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Computer_1.class);
            }
        });
        computer_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Computer_1.class);
            }
        });
        business_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Business_Studies_1.class);
            }
        });
        business_1_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Business_Studies_1.class);
            }
        });

}

    /**
     * Builds an explicit Intent for the given activity class with no extras and starts it; every
     * subject button routes through here.
     */
    private void startSubjectActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Shows a button when its lowercased label contains the query, otherwise sets it GONE so it
     * also gives up its space in the layout. For example, the query "chem" keeps a "Chemistry"
     * label, since "chemistry" contains "chem", and hides a "Physics" label. An empty query is
     * contained in every label, so clearing the search box shows all buttons again.
     */
    private void setButtonVisibility(Button button, String query) {
        String buttonText = button.getText().toString().toLowerCase();
        if (buttonText.contains(query)) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the END edge, the same edge the menu listener closes, so the button opens a closed
     * drawer and closes an open one.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Opens the school package screen from the drawer's schools entry.
     */
    private void openSchoolPayment() {
        Intent intent = new Intent(Form_One.this, School_Package.class);
        startActivity(intent);
    }
    /**
     * Opens the contact screen from the drawer's contact entry.
     */
    private void openContactUs() {
        Intent intent = new Intent(Form_One.this, Contact_Us.class);
        startActivity(intent);
    }
    /**
     * Opens a chat link whose text parameter pre-fills a message for the user to continue.
     */
    private void openWhatsApp() {
        // WhatsApp contact number
        String phoneNumber = "254700000000"; // Without the '+' sign and any spaces

        // Define your message
        String message = "Dear Support Team...\n(*Text your message below*)\n\n"; // Default message

        // Construct the link to open the WhatsApp chat with a default message
        String s = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        // Create the intent and set the data to open WhatsApp
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(s));
        // Restricting the Intent to this package keeps the link from opening in a browser or
        // another app.
        intent.setPackage("com.whatsapp"); // Set the package to open WhatsApp

        // If no installed app handles the Intent, startActivity throws and the catch discards the
        // exception, so the tap shows no visible effect.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp not installed or it's not handling the intent properly
        }
    }
    /**
     * Tries the profile in the app first, through the /_u/ path, and on failure opens the plain
     * profile URL in whichever app handles web links.
     */
    private void openInstagram() {
        // Instagram username
        String username = "example_account";
        Uri uri = Uri.parse("http://instagram.com/_u/" + username);

        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // Pinning the package makes startActivity throw when the app is absent, which is what
        // sends control to the web fallback.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // The fallback Intent has no package set, so the system picks any handler for the web
            // URL.
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + username));
            startActivity(webIntent);
        }
    }
    /**
     * Opens the account screen from the drawer's account entry.
     */
    private void openMyAccountActivity() {
        Intent intent = new Intent(Form_One.this, User_Account.class);
        startActivity(intent);
    }

    /**
     * Opens the mark lists screen from the drawer's mark lists entry.
     */
    private void openMarkLists() {
        Intent intent = new Intent(Form_One.this, MarkList.class);
        startActivity(intent);
    }
    /**
     * A short toast, used here only for the settings menu entry.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

}
