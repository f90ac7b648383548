/*
 * Runs the Form 2 hub screen: a side drawer headed by the user's stored name, twelve subject
 * buttons each paired with an image button, and a search box. Both buttons of a subject launch the
 * same subject activity through startSubjectActivity. Typing in the search box lowercases the
 * query and hides every text button whose label does not contain it. Drawer items and two social
 * icons open account, mark list, payment and contact screens, or external apps, and most drawer
 * selections close the drawer afterwards.
 */
package com.example.masomobora.HighSchool.Form_2;

import android.annotation.SuppressLint;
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

public class Form_Two extends AppCompatActivity {
    /**
     * Assigned in onCreate and read by toggleDrawer and the item listener to open and close the
     * drawer.
     */
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Registered as a drawer listener so its indicator follows the drawer's open state.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Text buttons are fields so the search watcher can reach them to change their visibility.
     */
    Button english_2_btn, kiswahili_2_btn, math_2_btn, physics_2_btn, biology_2_btn, chemistry_2_btn, history_2_btn, geography_2_btn, cre_2_btn, french_2_btn, computer_2_btn, business_2_btn;
    /**
     * Image buttons only receive click listeners; the search never changes their visibility.
     */
    ImageButton english_2_image_btn, kiswahili_2_image_btn, math_2_image_btn, physics_2_image_btn, biology_2_image_btn, chemistry_2_image_btn, history_2_image_btn, geography_2_image_btn, cre_2_image_btn, french_2_image_btn, computer_2_image_btn, business_2_image_btn;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_form2);

        // This local shadows the field; the item listener and the icon lookups below use it, while
        // the field is set from the same id further down.
        NavigationView navigationView = findViewById(R.id.navigation_view);
        View headerView = navigationView.getHeaderView(0);

        TextView headerText = headerView.findViewById(R.id.header_text);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing names default to "", so with neither stored the header shows a single space, and
        // firstname "x" with no lastname gives "x ".
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        headerText.setText(fullName);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        // The two string resources are the toggle's open and close descriptions.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Aligns the toggle's indicator with the drawer's current state after setup.
        drawerToggle.syncState();

        // Each matching id runs one action; an unmatched id does nothing but still closes the
        // drawer, and returning true marks the selection as handled.
        navigationView.setNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_my_account) {
                openMyAccountActivity();
            } else if (itemId == R.id.nav_marklists) {
                openMarkLists();
            }
            else if (itemId == R.id.nav_schools) {
                openSchoolPayment();
            }
            else if (itemId == R.id.nav_settings) {
                showToast("My Settings clicked");
            }
            else if (itemId == R.id.nav_contact_us) {
                openContactUs();
            }
            // The drawer sits on the END edge, the same gravity toggleDrawer checks and opens.
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        });

        ImageButton accountButton = findViewById(R.id.account_button);
        // The account button only opens or closes the drawer, never navigates by itself.
        accountButton.setOnClickListener(view -> toggleDrawer());

        // Both icons are found inside the navigation view's own hierarchy rather than the activity
        // layout.
        ImageView whatsappIcon = navigationView.findViewById(R.id.whatsapp_icon);
        ImageView instagramIcon = navigationView.findViewById(R.id.instagram_icon);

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

        EditText searchEditText = findViewById(R.id.searchEditText);

        math_2_btn = findViewById(R.id.math_2_button);
        math_2_image_btn = findViewById(R.id.math_2_image_button);
        english_2_btn = findViewById(R.id.english_2_button);
        english_2_image_btn = findViewById(R.id.english_2_image_button);
        kiswahili_2_btn = findViewById(R.id.kiswahili_2_button);
        kiswahili_2_image_btn = findViewById(R.id.kiswahili_2_image_button);
        biology_2_btn = findViewById(R.id.biology_2_button);
        biology_2_image_btn = findViewById(R.id.biology_2_image_button);
        chemistry_2_btn = findViewById(R.id.chemistry_2_button);
        chemistry_2_image_btn = findViewById(R.id.chemistry_2_image_button);
        physics_2_btn = findViewById(R.id.physics_2_button);
        physics_2_image_btn = findViewById(R.id.physics_2_image_button);
        history_2_btn = findViewById(R.id.history_2_button);
        history_2_image_btn = findViewById(R.id.history_2_image_button);
        geography_2_btn = findViewById(R.id.geography_2_button);
        geography_2_image_btn = findViewById(R.id.geography_2_image_button);
        cre_2_btn = findViewById(R.id.cre_2_button);
        cre_2_image_btn = findViewById(R.id.cre_2_image_button);
        french_2_btn = findViewById(R.id.french_2_button);
        french_2_image_btn = findViewById(R.id.french_2_image_button);
        computer_2_btn = findViewById(R.id.computer_2_button);
        computer_2_image_btn = findViewById(R.id.computer_2_image_button);
        business_2_btn = findViewById(R.id.businessstudies_2_button);
        business_2_image_btn = findViewById(R.id.businessstudies_2_image_button);

        // Only onTextChanged acts; the other two callbacks are left empty.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lowercasing both the query here and each label in setButtonVisibility makes the
                // match case-insensitive; an empty query is contained in every label, so clearing
                // the box shows all twelve text buttons again.
                String searchText = s.toString().toLowerCase();

                // Runs for each text button on every keystroke, so visibility always reflects the
                // full current query.
                setButtonVisibility(math_2_btn, searchText);
                setButtonVisibility(english_2_btn, searchText);
                setButtonVisibility(kiswahili_2_btn, searchText);
                setButtonVisibility(biology_2_btn, searchText);
                setButtonVisibility(chemistry_2_btn, searchText);
                setButtonVisibility(physics_2_btn, searchText);
                setButtonVisibility(history_2_btn, searchText);
                setButtonVisibility(geography_2_btn, searchText);
                setButtonVisibility(cre_2_btn, searchText);
                setButtonVisibility(french_2_btn, searchText);
                setButtonVisibility(computer_2_btn, searchText);
                setButtonVisibility(business_2_btn, searchText);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Each subject's text and image button start the same activity, so a change of target must
        // be made in both listeners.
        math_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Math_2.class);
            }
        });

        math_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Math_2.class);
            }
        });

        english_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(English_2.class);
            }
        });

        english_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(English_2.class);
            }
        });

        kiswahili_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Kiswahili_2.class);
            }
        });

        kiswahili_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Kiswahili_2.class);
            }
        });

        biology_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Biology_2.class);
            }
        });

        biology_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Biology_2.class);
            }
        });

        chemistry_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Chemistry_2.class);
            }
        });

        chemistry_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Chemistry_2.class);
            }
        });

        physics_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Physics_2.class);
            }
        });

        physics_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Physics_2.class);
            }
        });

        history_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(History_2.class);
            }
        });

        history_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(History_2.class);
            }
        });

        geography_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Geography_2.class);
            }
        });

        geography_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Geography_2.class);
            }
        });

        cre_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(CRE_2.class);
            }
        });

        cre_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(CRE_2.class);
            }
        });

        french_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(French_2.class);
            }
        });

        french_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(French_2.class);
            }
        });

        computer_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Computer_2.class);
            }
        });

        computer_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Computer_2.class);
            }
        });

        business_2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The business buttons' layout ids are named "businessstudies_2_..." even though
                // the fields are named business_2_.
                startSubjectActivity(Business_Studies_2.class);
            }
        });

        business_2_image_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSubjectActivity(Business_Studies_2.class);
            }
        });
    }
    /**
     * Starts an explicit intent with no extras; this screen stays on the back stack beneath the
     * subject.
     */
    private void startSubjectActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * For query "che", "chemistry".contains("che") is true and the button shows, while "physics"
     * fails and becomes GONE, which also removes its layout space, unlike INVISIBLE.
     */
    private void setButtonVisibility(Button button, String searchText) {
        String text = button.getText().toString().toLowerCase();
        if (text.contains(searchText)) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }
    /**
     * Checks the END drawer's state so one button both opens and closes it.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Opens the school package screen from the drawer.
     */
    private void openSchoolPayment() {
        Intent intent = new Intent(this, School_Package.class);
        startActivity(intent);
    }

    private void openContactUs() {
        Intent intent = new Intent(this, Contact_Us.class);
        startActivity(intent);
    }

    /**
     * Builds a chat link from the number plus the URL-encoded prefilled message; setPackage limits
     * the intent to the WhatsApp app.
     */
    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.whatsapp");

        // If that app cannot take the intent, startActivity throws, and the catch lets the screen
        // carry on with nothing opened.
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * First tries the profile link in the Instagram app itself via setPackage.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/example_app_account");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (Exception e) {
            // If the app cannot take it, the profile URL is opened with no package set, so any app
            // handling web links can show it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app_account")));
        }
    }

    /**
     * Opens the user account screen from the drawer.
     */
    private void openMyAccountActivity() {
        Intent intent = new Intent(this, User_Account.class);
        startActivity(intent);
    }

    /**
     * Opens the mark list screen from the drawer.
     */
    private void openMarkLists() {
        Intent intent = new Intent(this, MarkList.class);
        startActivity(intent);
    }

    /**
     * Short toast, used here only for the settings item.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
