/*
 * Wires the home screen's buttons to the hub activities. Each button id is paired with the screen
 * it starts, so adding a hub takes one more opens call.
 */
package com.example.masomobora;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.Artificial_Intelligence.Sensei;
import com.example.masomobora.BritishSystem.BritishSystem;
import com.example.masomobora.CBC.CBC;
import com.example.masomobora.HighSchool.HighSchool_Options;

/**
 * Home screen that the log-in and payment paths open: a text button and an image button for each
 * hub, and a button for Sensei.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        opens(R.id.cbc_button, CBC.class);
        opens(R.id.i_cbc_button, CBC.class);
        opens(R.id.highschool_button, HighSchool_Options.class);
        opens(R.id.i_highschool_button, HighSchool_Options.class);
        opens(R.id.britishsystem_button, BritishSystem.class);
        opens(R.id.i_britishsystem_button, BritishSystem.class);
        opens(R.id.sensei_button, Sensei.class);
    }

    /**
     * Starts the screen without finishing this activity, so Back returns home. A button id missing
     * from activity_main makes findViewById return null, and setting the listener then throws.
     */
    private void opens(int buttonId, Class<?> screen) {
        View button = findViewById(buttonId);
        button.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, screen)));
    }
}
