/*
 * Opens Payment_Checker and then finishes itself at once, so it never stays on the back stack and
 * only passes control on to the checker.
 */
package com.example.masomobora.Payments;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Checks_And_Balances extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Open the payment checker (an Activity)
        Intent serviceIntent = new Intent(this, Payment_Checker.class);
        startActivity(serviceIntent);

        // Finish the activity
        finish();
    }
}
