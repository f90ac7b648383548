/*
 * Entry menu that sends the user to one of three screens: individual login, school package login,
 * or sign-up. Each login choice has a text button and an image button wired to the same target.
 * The login screens open on top of this one, so Back returns here, while sign-up finishes this
 * screen first.
 */
package com.example.masomobora.User_Data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.R;

public class Login_Options extends AppCompatActivity  {

    TextView textViewSignUp;

    Button individual_login;
    ImageButton i_individual_login;

    Button school_package_login;
    ImageButton i_school_package_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_options);

        textViewSignUp = findViewById(R.id.textViewSignUp);
        individual_login = findViewById(R.id.Individual_login);
        i_individual_login = findViewById(R.id.i_Individual_login);
        school_package_login = findViewById(R.id.School_Package_login);
        i_school_package_login = findViewById(R.id.i_School_Package_login);



        textViewSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToSignUp();
            }
        });

        // Opens Login_Activity, which may itself go straight to the payment screen when a login is
        // already stored.
        individual_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login_Options.this,Login_Activity.class);
                startActivity(intent);
            }
        });

        // The image button repeats the text button's action, so a change to one target must be
        // made to both.
        i_individual_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login_Options.this,Login_Activity.class);
                startActivity(intent);
            }
        });

        // School package login goes to School_Login. As with the individual option, this screen
        // stays on the back stack.
        school_package_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login_Options.this, School_Login.class);
                startActivity(intent);
            }
        });

        i_school_package_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login_Options.this,School_Login.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Finishes after starting Sole_SignUp, matching Login_Activity's own sign-up link, so Back
     * from sign-up leaves the app's login flow instead of returning here.
     */
    public void navigateToSignUp() {

        Intent intent = new Intent(Login_Options.this,  Sole_SignUp.class);
        startActivity(intent);
        finish();
    }
}
