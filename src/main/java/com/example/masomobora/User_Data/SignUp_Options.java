/*
 * Acts as the entry screen for choosing how to sign up, unless the saved login flag says the user
 * is already signed in. In that case it sends the user straight to Payment_Checker and closes
 * itself before any buttons are wired. Otherwise the login link opens Login_Options, and the
 * individual sign-up button and its image button both open Sole_SignUp.
 */
package com.example.masomobora.User_Data;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.Payments.Payment_Checker;
import com.example.masomobora.R;

public class SignUp_Options extends AppCompatActivity {
    Button individual_signup;
    ImageButton i_individual_signup, i_school_package_signup;
    TextView textViewLogin;
    Button school_package_signup;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_options);

        textViewLogin = findViewById(R.id.textViewLogin);
        individual_signup = findViewById(R.id.Individual_signup);
        i_individual_signup = findViewById(R.id.i_Individual_signup);
        // The flag lives in the private "MyPrefs" file, and getBoolean defaults to false when the
        // key is absent, so a first launch shows the sign-up choices.
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Check if user is already logged in
        boolean isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false);
        if (isLoggedIn) {
            redirectToCheckPayment(); // Navigate directly to Payment_Checker
            return; // Exit onCreate to avoid further execution
        }

        textViewLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToLogin();
            }
        });

        // Both individual sign-up controls start Sole_SignUp without calling finish, so pressing
        // Back there returns to this screen.
        individual_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUp_Options.this, Sole_SignUp.class);
                startActivity(intent);
            }
        });

        i_individual_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUp_Options.this, Sole_SignUp.class);
                startActivity(intent);
            }
        });


    }

    private void redirectToCheckPayment() {
        Intent paymentIntent = new Intent(SignUp_Options.this, Payment_Checker.class);
        startActivity(paymentIntent);
        finish(); // Finish current activity to prevent going back to it with back button
    }

    /**
     * Calling finish after starting the login screen drops this activity from the back stack, so
     * Back from login does not reopen these options.
     */
    public void navigateToLogin() {
        Intent intent = new Intent(this, Login_Options.class);
        startActivity(intent);
        finish();
    }
}
