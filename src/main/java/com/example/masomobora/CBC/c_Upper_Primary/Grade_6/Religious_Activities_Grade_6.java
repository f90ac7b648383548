/*
 * Shows the Grade 6 religious education menu, where a text button and an image button each open
 * the same screen: the CRE pair opens Grade_6_CRE_Activities and the IRE pair opens
 * Grade_6_IRE_Activities.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_6;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.R;

public class Religious_Activities_Grade_6 extends AppCompatActivity {
    /**
     * Each button has a matching image button that starts the same activity, so a changed target
     * must be changed in both listeners.
     */
    Button CBC_CRE_6_exam_button,CBC_IRE_6_exam_button;
    ImageButton CBC_CRE_6_exam_img,CBC_IRE_6_exam_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc_religious_grade_6);

        // If the layout lacks one of these ids, findViewById returns null and the
        // setOnClickListener calls below throw.
        CBC_CRE_6_exam_button = findViewById(R.id.CBC_CRE_Grade6_exam_button);
        CBC_CRE_6_exam_img = findViewById(R.id.i_CBC_CRE_Grade6_exam_button);

        CBC_IRE_6_exam_button = findViewById(R.id.CBC_IRE_Grade6_exam_button);
        CBC_IRE_6_exam_img = findViewById(R.id.i_CBC_IRE_Grade6_exam_button);

        CBC_CRE_6_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_6.this, Grade_6_CRE_Activities.class);
                // The menu does not call finish, so Back from the chosen activity returns here.
                startActivity(intent);
            }
        });
        CBC_CRE_6_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_6.this, Grade_6_CRE_Activities.class);
                startActivity(intent);
            }
        });
        CBC_IRE_6_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_6.this, Grade_6_IRE_Activities.class);
                startActivity(intent);
            }
        });
        CBC_IRE_6_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_6.this, Grade_6_IRE_Activities.class);
                startActivity(intent);
            }
        });
    }
}
