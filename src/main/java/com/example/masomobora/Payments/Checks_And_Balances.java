package com.example.masomobora.Payments;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Checks_And_Balances extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start the service
        Intent serviceIntent = new Intent(this, Payment_Checker.class);
        startService(serviceIntent);

        // Finish the activity
        finish();
    }
}
