/*
 * Shows the Form 4 subject menu: twelve subjects, each with a text button and an image button that
 * open that subject's activity, plus a search box that hides text buttons whose label does not
 * contain the typed text. onCreate does all the wiring once. It fills the drawer header from names
 * saved in SharedPreferences, attaches a toggle and menu listener to the END-side drawer, hooks
 * the two social icons, then binds the subject views and their listeners. Every subject click goes
 * through startSubjectActivity and every search keystroke goes through setButtonVisibility. The
 * Button fields are shared between that binding code and the search watcher, so they are assigned
 * before the watcher can fire.
 */
package com.example.masomobora.HighSchool.Form_4;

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

/**
 * Button and ImageButton fields are set in onCreate and later read by listeners that run after
 * onCreate returns.
 */
public class Form_Four extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The search only ever filters these text buttons, matching against their visible label text
     * rather than their field names.
     */
    Button math_4_btn,english_4_btn,cre_4_btn,
            kiswahili_4_btn,biology_4_btn,chemistry_4_btn,physics_4_btn,history_4_btn,
            geography_4_btn,french_4_btn,computer_4_btn,business_4_btn;
    /**
     * Image twins of the text buttons; each opens the same activity as its text button, and
     * setButtonVisibility never touches them.
     */
    ImageButton math_4_image_btn,english_4_image_btn,cre_4_image_btn,kiswahili_4_image_btn,
            biology_4_image_btn,chemistry_4_image_btn,physics_4_image_btn,history_4_image_btn,
            geography_4_image_btn,french_4_image_btn,computer_4_image_btn,business_4_image_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById call, otherwise the lookups below find
        // nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_form4);

        // getHeaderView(0) takes the first header of the navigation view, so the layout is
        // expected to declare at least one header.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);

        // Get the stored first name and last name from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings, so with no name saved the header shows only the
        // single separating space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");

        // Combine the first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Set the full name to the header text view
        headerText.setText(fullName);

        // drawerLayout is the field that toggleDrawer and the menu listener both rely on, so it
        // must be set before either can run.
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // Registering the toggle as a drawer listener lets it follow open and close events, and
        // syncState aligns its indicator with the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Each menu choice launches its screen (settings only shows a toast), then the END drawer
        // is closed; returning true marks the event handled so the item is shown as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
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
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // The account button opens and closes the drawer through toggleDrawer.
        ImageButton accountButton = findViewById(R.id.account_button);
        accountButton.setOnClickListener(view -> toggleDrawer());

        // The icons are looked up inside the navigation view, so they must live in the drawer's
        // view tree, not the main content.
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set click listeners for WhatsApp and Instagram icons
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


        // Initialize the EditText and Button widgets
        EditText searchEditText = findViewById(R.id.searchEditText);
        // Each subject pairs a text button with an image button; if an id is absent from
        // highschool_form4, findViewById returns null and the setOnClickListener calls below
        // throw.
        math_4_btn = findViewById(R.id.math_4_button);
        math_4_image_btn = findViewById(R.id.math_4_image_button);

        english_4_btn = findViewById(R.id.english_4_button);
        english_4_image_btn = findViewById(R.id.english_4_image_button);


        kiswahili_4_btn = findViewById(R.id.kiswahili_4_button);
        kiswahili_4_image_btn = findViewById(R.id.kiswahili_4_image_button);

        biology_4_btn = findViewById(R.id.biology_4_button);
        biology_4_image_btn = findViewById(R.id.biology_4_image_button);

        chemistry_4_btn = findViewById(R.id.chemistry_4_button);
        chemistry_4_image_btn = findViewById(R.id.chemistry_4_image_button);

        physics_4_btn = findViewById(R.id.physics_4_button);
        physics_4_image_btn = findViewById(R.id.physics_4_image_button);

        history_4_btn = findViewById(R.id.history_4_button);
        history_4_image_btn = findViewById(R.id.history_4_image_button);

        geography_4_btn = findViewById(R.id.geography_4_button);
        geography_4_image_btn = findViewById(R.id.geography_4_image_button);

        cre_4_btn = findViewById(R.id.cre_4_button);
        cre_4_image_btn = findViewById(R.id.cre_4_image_button);


        french_4_btn = findViewById(R.id.french_4_button);
        french_4_image_btn = findViewById(R.id.french_4_image_button);

        computer_4_btn = findViewById(R.id.computer_4_button);
        computer_4_image_btn = findViewById(R.id.computer_4_image_button);

        // These ids use the businessstudies spelling while the fields use business, so renaming
        // either side means checking the layout too.
        business_4_btn = findViewById(R.id.businessstudies_4_button);
        business_4_image_btn = findViewById(R.id.businessstudies_4_image_button);


        // Set up a TextWatcher to monitor changes in the EditText
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not used, but implemented as part of the interface
            }

            // Runs on every edit with the whole current text, lowercased so matching ignores case.
            // For example, typing "Bio" gives "bio", which keeps a label reading "Biology" visible
            // and hides one reading "Chemistry". Clearing the box gives an empty query, which
            // every label contains, so all twelve buttons come back.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = s.toString().toLowerCase();
                // Each call is independent, so the order of these twelve lines does not matter,
                // but a subject left out here would never be filtered.
                setButtonVisibility(math_4_btn, searchText);
                setButtonVisibility(english_4_btn, searchText);
                setButtonVisibility(kiswahili_4_btn, searchText);
                setButtonVisibility(biology_4_btn, searchText);
                setButtonVisibility(chemistry_4_btn, searchText);
                setButtonVisibility(physics_4_btn, searchText);
                setButtonVisibility(history_4_btn, searchText);
                setButtonVisibility(geography_4_btn, searchText);
                setButtonVisibility(cre_4_btn, searchText);
                setButtonVisibility(french_4_btn, searchText);
                setButtonVisibility(computer_4_btn, searchText);
                setButtonVisibility(business_4_btn, searchText);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Not used, but implemented as part of the interface
            }

        });

        // Set click listeners for the buttons
        math_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Math_4.class);
            }
        });

        // Both widgets of a subject name the same target class, so changing a subject's screen
        // means editing both of its listeners.
        math_4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Math_4.class);
            }
        });
        // Set click listeners for the buttons
        english_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(English_4.class);
            }
        });

        english_4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(English_4.class);
            }
        });
        // Set click listeners for the buttons
        kiswahili_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Kiswahili_4.class);
            }
        });

        kiswahili_4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Kiswahili_4.class);
            }
        });
        // Set click listeners for the buttons
        biology_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Biology_4.class);
            }
        });

        biology_4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Biology_4.class);
            }
        });

        // Set click listeners for the buttons
        chemistry_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Chemistry_4.class);
            }
        });

        chemistry_4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Chemistry_4.class);
            }
        });
        // Set click listeners for the buttons
        physics_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Physics_4.class);
            }
        });

        physics_4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Physics_4.class);
            }
        });
        // Set click listeners for the buttons
        history_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(History_4.class);
            }
        });

        history_4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(History_4.class);
            }
        });

        // Set click listeners for the buttons
        geography_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Geography_4.class);
            }
        });

        geography_4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Geography_4.class);
            }
        });

        // Set click listeners for the buttons
        cre_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(CRE_4.class);
            }
        });

        cre_4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(CRE_4.class);
            }
        });
        // Set click listeners for the buttons
        french_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(French_4.class);
            }
        });

        french_4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(French_4.class);
            }
        });
        // Set click listeners for the buttons
        computer_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Computer_4.class);
            }
        });

        computer_4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Computer_4.class);
            }
        });
        // Set click listeners for the buttons
        business_4_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Business studies maps to Business_Studies_4, whose name differs from the button
                // field's business prefix.
                startSubjectActivity(Business_Studies_4.class);
            }
        });

        business_4_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(Business_Studies_4.class);
            }
        });

    }
    /**
     * Builds an explicit intent for the given class and starts it on top of this one, so Back
     * returns to the subject menu. The class must be declared in the manifest, or startActivity
     * throws.
     */
    private void startSubjectActivity(Class<?> activityClass) {
        // Start the activity dynamically based on the clicked button
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }



    /**
     * Uses GONE rather than INVISIBLE so hidden buttons give up their space and the matches close
     * up. The test is a plain substring check on the lowercased label; for example, the query "is"
     * keeps labels like "Physics", "History" and "Kiswahili" but hides "Math".
     */
    private void setButtonVisibility(Button button, String searchText) {
        String buttonText = button.getText().toString().toLowerCase();
        if (buttonText.contains(searchText)) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the drawer on the END side, which is the right in left-to-right layouts. This gravity
     * must match the drawer declared in the layout and the one used in the menu listener, or
     * DrawerLayout cannot find the drawer to open or close.
     */
    private void toggleDrawer() {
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
/**
 * Builds a click-to-chat link from the number and a prefilled message. Uri.encode percent-escapes
 * the spaces and newlines so the whole message survives as one query value. The intent is pinned
 * to the messaging app's package, so if that app is absent, startActivity throws, the catch
 * swallows it, and the tap has no visible effect.
 */
private void openWhatsApp() {
    String phoneNumber = "254700000000";
    String message = "Dear M.B Management...\n(*Text your message below*)\n\n";

    String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    intent.setPackage("com.whatsapp");

    try {
        startActivity(intent);
    } catch (Exception e) {
        // WhatsApp app not installed
    }
}


    /**
     * First tries the app-specific profile path with the intent pinned to the app's package. If
     * that launch throws, it opens an unpinned view of the plain profile path instead, which a
     * browser can handle.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/sample_study_app");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        likeIng.setPackage("com.instagram.android");
        try { startActivity(likeIng);
        } catch (Exception e) { startActivity(new Intent
                (Intent.ACTION_VIEW,Uri.parse("http://instagram.com/sample_study_app"))); }

    }
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }
    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }
    /**
     * Used only by the settings menu item, which has no screen of its own.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
