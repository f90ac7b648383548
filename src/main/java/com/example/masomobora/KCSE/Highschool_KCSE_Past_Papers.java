/*
 * Shows the KCSE past-papers menu screen, which lists eleven subjects. Each subject has a text
 * button and an image button, and both open the same subject activity through
 * startSubjectActivity. onCreate does all setup in one pass: it fills the drawer header with the
 * stored first and last name, wires the END-side navigation drawer and its menu, and hooks the
 * WhatsApp and Instagram icons to external launches. It then looks up every subject view and
 * attaches its listener. The drawer is the only state shared across methods; the menu listener and
 * toggleDrawer both open or close it at the END edge.
 */
package com.example.masomobora.KCSE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.example.masomobora.KCSE.Biology.KCSE_Biology_Paper_Options;
import com.example.masomobora.KCSE.Busines_Studies.KCSE_Business_Studies_Paper_Options;
import com.example.masomobora.KCSE.CRE.KCSE_CRE_Paper_Options;
import com.example.masomobora.KCSE.Chemistry.KCSE_Chemistry_Paper_Options;
import com.example.masomobora.KCSE.Computer.KCSE_Computer_Paper_Options;
import com.example.masomobora.KCSE.English.KCSE_English_Paper_Options;
import com.example.masomobora.KCSE.Geography.KCSE_Geography_Paper_Options;
import com.example.masomobora.KCSE.History.KCSE_History_Paper_Options;
import com.example.masomobora.KCSE.Kiswahili.KCSE_Kiswahili_Paper_Options;
import com.example.masomobora.KCSE.Mathematics.KCSE_Mathematics_Paper_Options;
import com.example.masomobora.KCSE.Physics.KCSE_Physics_Paper_Options;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

public class Highschool_KCSE_Past_Papers extends AppCompatActivity {
    /**
     * Set once in onCreate and read later by toggleDrawer and the menu listener, which both assume
     * the layout attaches a drawer at the END edge.
     */
    private DrawerLayout drawerLayout;
    /**
     * Ties drawer open and close events to the action bar indicator; built without a toolbar, so
     * it drives the activity's own action bar.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Icon half of each subject pair, assigned in onCreate; each launches the same activity as its
     * matching Button. If an id were absent from kcse_past_papers, findViewById would return null
     * and setting its listener would throw.
     */
    ImageButton math_s_image_btn, english_s_image_btn, kiswahili_s_image_btn,
            physics_s_image_btn, chemistry_s_image_btn, biology_s_image_btn,
            history_s_image_btn, geography_s_image_btn, cre_s_image_btn,
            computer_s_image_btn, business_s_image_btn;

    /**
     * Text half of each subject pair, looked up beside the matching ImageButton and wired to the
     * same target class.
     */
    Button math_s_btn, english_s_btn, kiswahili_s_btn, biology_s_btn, chemistry_s_btn,
            physics_s_btn, history_s_btn, geography_s_btn, cre_s_btn,
            computer_s_btn, business_s_btn;

    private NavigationView navigationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before every findViewById below, because those lookups search the layout this
        // call inflates.
        setContentView(R.layout.kcse_past_papers);
        // Get the header view of the NavigationView

        NavigationView navigationView = findViewById(R.id.navigation_view);
        // The name text lives in the drawer's first header view, not the main layout, so it is
        // found through getHeaderView(0).
        View headerView = navigationView.getHeaderView(0);
        TextView headerText = headerView.findViewById(R.id.header_text);
        // Append the values with a space
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Empty-string defaults mean a user with nothing saved sees only the separating space;
        // stored values "a" and "b" make the header read "a b".
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String appendedText = enteredFirstname + " " + enteredLastname;
        headerText.setText(appendedText);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawerLayout.addDrawerListener(drawerToggle);
        // Syncs the indicator with the drawer's current open or closed state; without it the icon
        // could show the wrong state until the first drawer event.
        drawerToggle.syncState();

        // Dispatches on the menu item id, and ids matching no branch fall straight through to
        // closing the drawer. Returning true marks the selection as handled.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            } else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            } else if (itemId == R.id.nav_settings) {
                // Settings opens no screen here and only confirms the tap with a short toast.
                showToast("My Settings clicked");
            } else if (itemId == R.id.nav_contact_us) {
                this.openContactUs();
            }
            // Runs for every item, including after another activity has been started, so the
            // drawer is already closed when the user returns.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        // Find the account image button
        ImageButton accountButton = findViewById(R.id.account_button);

        // Set an OnClickListener to the account image button
        accountButton.setOnClickListener(v -> toggleDrawer());

        // Looked up through the navigation view rather than the activity, so both icons must sit
        // inside the drawer's own view hierarchy.
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

        // Set click listeners for the ImageViews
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


        // Each subject has a Button and an ImageButton with parallel ids; business studies uses
        // the businessstudies id prefix, which differs from its field names.
        math_s_btn=findViewById(R.id.math_s_button);
        math_s_image_btn=findViewById(R.id.math_s_image_button);
        english_s_btn=findViewById(R.id.english_s_button);
        english_s_image_btn=findViewById(R.id.english_s_image_button);
        kiswahili_s_btn=findViewById(R.id.kiswahili_s_button);
        kiswahili_s_image_btn=findViewById(R.id.kiswahili_s_image_button);
        biology_s_btn=findViewById(R.id.biology_s_button);
        biology_s_image_btn=findViewById(R.id.biology_s_image_button);
        chemistry_s_btn=findViewById(R.id.chemistry_s_button);
        chemistry_s_image_btn=findViewById(R.id.chemistry_s_image_button);
        physics_s_btn=findViewById(R.id.physics_s_button);
        physics_s_image_btn=findViewById(R.id.physics_s_image_button);
        history_s_btn=findViewById(R.id.history_s_button);
        history_s_image_btn=findViewById(R.id.history_s_image_button);
        geography_s_btn=findViewById(R.id.geography_s_button);
        geography_s_image_btn=findViewById(R.id.geography_s_image_button);
        cre_s_btn=findViewById(R.id.cre_s_button);
        cre_s_image_btn=findViewById(R.id.cre_s_image_button);
        computer_s_btn=findViewById(R.id.computer_s_button);
        computer_s_image_btn=findViewById(R.id.computer_s_image_button);
        business_s_btn=findViewById(R.id.businessstudies_s_button);
        business_s_image_btn=findViewById(R.id.businessstudies_s_image_button);



        // Both views of a subject pass the same class to startSubjectActivity, so tapping the text
        // or the icon reaches the same paper-options screen. Adding a subject needs two fields,
        // two lookups and two listeners.
        math_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Mathematics_Paper_Options.class);
            }
        });
        math_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Mathematics_Paper_Options.class);
            }
        });

        english_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_English_Paper_Options.class);
            }
        });
        english_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_English_Paper_Options.class);
            }
        });

        kiswahili_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Kiswahili_Paper_Options.class);
            }
        });
        kiswahili_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Kiswahili_Paper_Options.class);
            }
        });

        biology_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Biology_Paper_Options.class);
            }
        });
        biology_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Biology_Paper_Options.class);
            }
        });

        chemistry_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Chemistry_Paper_Options.class);
            }
        });
        chemistry_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Chemistry_Paper_Options.class);
            }
        });

        physics_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Physics_Paper_Options.class);
            }
        });
        physics_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Physics_Paper_Options.class);
            }
        });

        history_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_History_Paper_Options.class);
            }
        });
        history_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_History_Paper_Options.class);
            }
        });

        geography_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Geography_Paper_Options.class);
            }
        });
        geography_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Geography_Paper_Options.class);
            }
        });

        cre_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_CRE_Paper_Options.class);
            }
        });
        cre_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_CRE_Paper_Options.class);
            }
        });

        computer_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Computer_Paper_Options.class);
            }
        });
        computer_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Computer_Paper_Options.class);
            }
        });

        business_s_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Business_Studies_Paper_Options.class);
            }
        });
        business_s_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSubjectActivity(KCSE_Business_Studies_Paper_Options.class);
            }
        });


        }

    /**
     * Builds a bare explicit Intent with no extras, so the target screen gets no information about
     * which view was tapped; the class alone selects the subject.
     */
    private void startSubjectActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    private void setButtonVisibility(Button button, String classLevel) {
        String buttonText = button.getText().toString().toLowerCase();
        if (buttonText.contains(classLevel)) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses its action from the current state, so the single account button both opens and
     * closes the drawer. Both calls use END, and DrawerLayout throws if no drawer is attached at
     * that edge.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * A plain explicit launch with no extras, like the other drawer targets; the menu listener
     * closes the drawer after calling it.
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
        // Digits only, in international form without a leading plus, which is the form the wa.me
        // link expects.
        String phoneNumber = "254700000000";
        String message = "Dear X.Y Management...\n(*Text your message below*)\n\n";

        // Create the URI with the phone number and encoded message
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        // The url above passes the message through Uri.encode so its spaces and line breaks
        // survive as the text query parameter; a newline, for example, becomes %0A.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Restricting the intent to the WhatsApp package keeps the link from being offered to a
        // browser, and startActivity throws if that app is not installed.
        intent.setPackage("com.whatsapp");

        // Any exception from the launch is caught, and the method returns with no message and no
        // fallback, unlike openInstagram.
        try {
            startActivity(intent); // Attempt to launch WhatsApp with the specified URI
        } catch (Exception e) {
        }
    }
    private void openInstagram() {
        // The app-targeted URL uses the _u path form; the fallback below opens the same handle
        // without it and without a package restriction.
        String url = "http://instagram.com/_u/sample_handle";
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the package makes startActivity throw when the app is absent, and that exception
        // is what triggers the browser fallback.
        intent.setPackage("com.instagram.android");

        try {
            startActivity(intent);
        } catch (Exception e) {
            // Instagram app not installed, open in browser instead
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/sample_handle")));
        }
    }

    /**
     * Opens the account screen from the drawer menu with no extras; the header name shown here is
     * read from preferences again in onCreate and is not passed along.
     */
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    /**
     * Opens the mark-list screen from the drawer menu, in the same way as the other drawer
     * targets.
     */
    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Shown with the short duration against this activity; the Settings menu item is its only
     * caller.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
