/*
 * Shows a subject menu whose five buttons each start a separate quiz activity through an explicit
 * intent with no extras.
 */
package com.example.masomobora.CBC.a_Pre_Primary.PP2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.R;

public class PP2 extends AppCompatActivity {

    Button mathematics_activities_pp1_btn, language_activities_pp1_btn, creative_activities_pp1_btn, environment_activities_pp1_btn, religious_activities_pp1_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must hold all five button ids, since each lookup below is used at once to
        // attach a listener and a missing view would throw there.
        setContentView(R.layout.activity_cbc_pp2);

        mathematics_activities_pp1_btn = findViewById(R.id.mathematics_activities_pp1_button);
        language_activities_pp1_btn = findViewById(R.id.language_activities_pp1_button);
        creative_activities_pp1_btn = findViewById(R.id.creative_activities_pp1_button);
        environment_activities_pp1_btn = findViewById(R.id.environment_activities_pp1_button);
        religious_activities_pp1_btn = findViewById(R.id.religious_activities_pp1_button);


        // mathematics
        mathematics_activities_pp1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is not finished when a quiz starts, so pressing back from that quiz, or
                // the quiz finishing itself, returns to this screen.
                Intent intent = new Intent(PP2.this, CBC_PP2_Mathematics_Activities.class);
                startActivity(intent);
            }
        });
        // language
        language_activities_pp1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PP2.this, CBC_PP2_Language_Activities.class);
                startActivity(intent);
            }
        });
        //creative
        creative_activities_pp1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PP2.this, CBC_PP2_Creative_Activities.class);
                startActivity(intent);
            }
        });
        //environment
        environment_activities_pp1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PP2.this, CBC_PP2_Environment_Activities.class);
                startActivity(intent);
            }
        });
        //religious
        religious_activities_pp1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PP2.this, CBC_PP2_Religious_Activities.class);
                startActivity(intent);
            }
        });
    }
}
