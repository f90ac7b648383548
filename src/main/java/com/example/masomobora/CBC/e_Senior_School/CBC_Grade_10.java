/*
 * Shows a single grade screen: on creation the activity only inflates its layout and adds no
 * behaviour of its own.
 */
package com.example.masomobora.CBC.e_Senior_School;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.R;

public class CBC_Grade_10 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc_grade10);
    }
}
