/*
 * Shows the senior school screen: on creation the activity only inflates its layout and adds no
 * behaviour of its own.
 */
package com.example.masomobora.CBC.e_Senior_School;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.R;

public class Senior_School extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbc_senior_school);
    }
}
