/*
 * Serves as the PP1 subject menu. onCreate inflates the menu layout, looks up five buttons and
 * gives each a listener that starts one subject activity with a bare intent carrying no extras.
 * The menu itself is never finished, so it stays beneath whichever subject screen opens.
 */
package com.example.masomobora.CBC.a_Pre_Primary.PP1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.R;

public class PP1 extends AppCompatActivity {

    Button mathematics_activities_pp1_btn;
    Button language_activities_pp1_btn;
    Button creative_activities_pp1_btn;
    Button environment_activities_pp1_btn;
    Button religious_activities_pp1_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since the findViewById calls below search this inflated
        // view.
        setContentView(R.layout.activity_cbc_pp1);

        // Each lookup pairs one field with its button id, and the listener below uses that field.
        mathematics_activities_pp1_btn = findViewById(R.id.mathematics_activities_pp1_button);
        language_activities_pp1_btn = findViewById(R.id.language_activities_pp1_button);
        creative_activities_pp1_btn = findViewById(R.id.creative_activities_pp1_button);
        environment_activities_pp1_btn = findViewById(R.id.environment_activities_pp1_button);
        religious_activities_pp1_btn = findViewById(R.id.religious_activities_pp1_button);

        mathematics_activities_pp1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PP1.this, CBC_PP1_Mathematics_Activities.class);
                // The menu stays on the back stack, so Back from a subject screen returns here.
                startActivity(intent);
            }
        });

        language_activities_pp1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PP1.this, CBC_PP1_Language_Activities.class);
                startActivity(intent);
            }
        });

        creative_activities_pp1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The creative button follows the same pattern and names its own activity class.
                Intent intent = new Intent(PP1.this, CBC_PP1_Creative_Activities.class);
                startActivity(intent);
            }
        });

        environment_activities_pp1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The environment button works the same way and opens its own subject class.
                Intent intent = new Intent(PP1.this, CBC_PP1_Environment_Activities.class);
                startActivity(intent);
            }
        });

        religious_activities_pp1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last of the five buttons opens the religious activities quiz.
                Intent intent = new Intent(PP1.this, CBC_PP1_Religious_Activities.class);
                startActivity(intent);
            }
        });
    }
}
