/*
 * Shows a Grade 4 religious education menu with two choices, each offered as both a button and an
 * image button. Tapping either view of a choice starts that choice's activity,
 * Grade_4_CRE_Activities or Grade_4_IRE_Activities. This screen stays on the back stack because
 * nothing finishes it.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.R;

public class Religious_Activities_Grade_4 extends AppCompatActivity {

    /**
     * The CRE button and its image are bound below and open the same activity.
     */
    Button CBC_CRE_4_exam_button;
    ImageButton CBC_CRE_4_exam_img;
    /**
     * The IRE button and its image are bound below and open the same activity.
     */
    Button CBC_IRE_4_exam_button;
    ImageButton CBC_IRE_4_exam_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc_religious_grade_4);

        //CRE
        CBC_CRE_4_exam_button = findViewById(R.id.CBC_CRE_Grade4_exam_button);
        CBC_CRE_4_exam_img = findViewById(R.id.i_CBC_CRE_Grade4_exam_button);
        //ISLAMIC
        CBC_IRE_4_exam_button = findViewById(R.id.CBC_IRE_Grade4_exam_button);
        CBC_IRE_4_exam_img = findViewById(R.id.i_CBC_IRE_Grade4_exam_button);

        // Each listener builds a fresh intent with no extras, so the target activity receives
        // nothing from this screen.
        CBC_CRE_4_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_4.this, Grade_4_CRE_Activities.class);
                startActivity(intent);
            }
        });

        // The image mirrors the CRE button, so a tap on either leads to the same place.
        CBC_CRE_4_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_4.this, Grade_4_CRE_Activities.class);
                startActivity(intent);
            }
        });

        CBC_IRE_4_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_4.this, Grade_4_IRE_Activities.class);
                startActivity(intent);
            }
        });

        // The image mirrors the IRE button, so a tap on either leads to the same place.
        CBC_IRE_4_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_4.this, Grade_4_IRE_Activities.class);
                startActivity(intent);
            }
        });



    }
}
