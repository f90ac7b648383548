/*
 * Shows a menu with two entries, each having a Button and an ImageButton: both controls of the
 * first open Grade_8_CRE_Activities and both of the second open Grade_8_IRE_Activities.
 */
package com.example.masomobora.CBC.d_Junior_Secondary.Grade_8;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.R;

public class Religious_Activities_Grade_8 extends AppCompatActivity {

    /**
     * Each pair of fields is a text button and an image button that lead to the same screen.
     */
    Button CBC_CRE_6_exam_button, CBC_IRE_6_exam_button;
    ImageButton CBC_CRE_6_exam_img,CBC_IRE_6_exam_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain all four view ids looked up below, or the listener calls fail.
        setContentView(R.layout.activity_cbc_religious_grade_6);

        CBC_CRE_6_exam_button = findViewById(R.id.CBC_CRE_Grade6_exam_button);
        CBC_CRE_6_exam_img = findViewById(R.id.i_CBC_CRE_Grade6_exam_button);
        CBC_IRE_6_exam_button = findViewById(R.id.CBC_IRE_Grade6_exam_button);
        CBC_IRE_6_exam_img = findViewById(R.id.i_CBC_IRE_Grade6_exam_button);

        // This screen is not finished, so Back from the chosen quiz returns here.
        CBC_CRE_6_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_8.this, Grade_8_CRE_Activities.class);
                startActivity(intent);
            }
        });

        CBC_CRE_6_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Religious_Activities_Grade_8.this, Grade_8_CRE_Activities.class);
                startActivity(intent);
            }
        });

        // This button and the image below both start Grade_8_IRE_Activities.
        CBC_IRE_6_exam_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Religious_Activities_Grade_8.this, Grade_8_IRE_Activities.class);
                startActivity(intent);
            }
        });

        CBC_IRE_6_exam_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Religious_Activities_Grade_8.this, Grade_8_IRE_Activities.class);
                startActivity(intent);
            }
        });
    }
}
