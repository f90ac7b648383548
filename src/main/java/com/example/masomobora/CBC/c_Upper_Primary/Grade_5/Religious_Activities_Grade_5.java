/*
 * Shows a Grade 5 religious activities menu in which each subject has a text button and an image
 * button. Either control opens that subject's activity: the CRE pair starts Grade_5_CRE_Activities
 * and the IRE pair starts Grade_5_IRE_Activities.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_5;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.R;

public class Religious_Activities_Grade_5 extends AppCompatActivity {

    /**
     * Each button is paired with the image button of matching id, and both start the same
     * activity.
     */
    Button CBC_CRE_5_exam_button, CBC_IRE_5_exam_button;
    ImageButton CBC_CRE_5_exam_img, CBC_IRE_5_exam_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc_religious_grade_5);

        CBC_CRE_5_exam_button = findViewById(R.id.CBC_CRE_Grade5_exam_button);
        CBC_CRE_5_exam_img = findViewById(R.id.i_CBC_CRE_Grade5_exam_button);
        CBC_IRE_5_exam_button = findViewById(R.id.CBC_IRE_Grade5_exam_button);
        CBC_IRE_5_exam_img = findViewById(R.id.i_CBC_IRE_Grade5_exam_button);

        // This screen is not finished after navigating, so pressing back in the opened activity
        // returns to this menu.
        CBC_CRE_5_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_5.this, Grade_5_CRE_Activities.class);
                startActivity(intent);
            }
        });

        // Repeats the button's intent, so a change of target for CRE must be made in both
        // listeners.
        CBC_CRE_5_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_5.this, Grade_5_CRE_Activities.class);
                startActivity(intent);
            }
        });


        // Both IRE controls also build identical intents, so a new target has to be set in this
        // listener and the next one together.
        CBC_IRE_5_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_5.this, Grade_5_IRE_Activities.class);
                startActivity(intent);
            }
        });

        CBC_IRE_5_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_5.this, Grade_5_IRE_Activities.class);
                startActivity(intent);
            }
        });
    }
}
