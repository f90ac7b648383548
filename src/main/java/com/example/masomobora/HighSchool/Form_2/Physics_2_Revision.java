/*
 * Physics Form 2 revision menu: each topic button reads the bundled physics JSON resource and
 * keeps only the Form 2 questions whose topic entry equals that button's label. It shuffles them
 * and opens QuestionsDisplayActivity with the list, the topic and the log tag. Nothing is cached,
 * so every tap parses the whole resource again. This screen is not finished, so it stays beneath
 * the question display.
 */
package com.example.masomobora.HighSchool.Form_2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.Domain.Highschool.Question2;
import com.example.masomobora.Domain.Highschool.QuestionsDisplayActivity;
import com.example.masomobora.R;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Physics_2_Revision extends AppCompatActivity {

    private static final String TAG = "PHYSICS REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_physics_2_revision);

        // All ten buttons pass the same form key and differ only in the topic string, which must
        // match a JSON topic exactly, including case and the apostrophe in Hooke's Law; a mismatch
        // loads nothing and opens no screen.
        Button btnA = findViewById(R.id.btn_Magnetism);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Magnetism");
            }
        });

        Button btnB = findViewById(R.id.btn_MeasurementII);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Measurement II");
            }
        });

        Button btnC = findViewById(R.id.btn_TurningEffectofaForce);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Turning Effect of a Force");
            }
        });

        Button btnD = findViewById(R.id.btn_EquilibriumandCentreofGravity);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Equilibrium and Centre of Gravity");
            }
        });

        Button btnE = findViewById(R.id.btn_ReflectionatCurvedSurfaces);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Reflection at Curved Surfaces");
            }
        });

        Button btnF = findViewById(R.id.btn_MagneticEffectofanElectricCurrent);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Magnetic Effect of an Electric Current");
            }
        });

        Button btnG = findViewById(R.id.btn_HookesLaw);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Hooke's Law");
            }
        });

        Button btnH = findViewById(R.id.btn_WavesI);
        btnH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Waves I");
            }
        });

        Button btnI = findViewById(R.id.btn_Sound);
        btnI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Sound");
            }
        });

        Button btnJ = findViewById(R.id.btn_FluidFlow);
        btnJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Fluid Flow");
            }
        });
    }

    /**
     * It returns without navigating when the form key is absent or no questions match; otherwise
     * it starts the display screen with the shuffled matches.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> loadedQuestions = new ArrayList<>();

        try (InputStream is = getResources().openRawResource(R.raw.test_physics_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            // The \A delimiter reads the whole resource as one token; an empty resource gives an
            // empty string, whose parse throws into the catch below.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(form)) {
                JSONArray jsonArray = jsonObject.getJSONArray(form);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject formObject = jsonArray.getJSONObject(i);
                    String formTopic = formObject.getString("topic");
                    // This is an exact comparison, and if several entries share the topic, the
                    // questions from all of them are collected.
                    if (formTopic.equals(topic)) {
                        JSONArray questionsArray = formObject.getJSONArray("questions");

                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            String questionText = questionObject.optString("question", "");
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            // A missing correctAnswerIndex treats choice 0 as correct, and a
                            // missing questionImage stays null.
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null);

                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            // Unlike the exam, each question here stores the form name along with
                            // its topic.
                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, formTopic, questionImage);
                            loadedQuestions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                // This returns before the empty check, so only the missing form is logged.
                return;
            }
        } catch (Exception e) {
            // Questions parsed before the error are still shown
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // This case is also reached when parsing fails before any matching question was added.
        if (loadedQuestions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffling happens only after all matches are collected, so the order of entries in the
        // JSON does not decide the display order.
        Collections.shuffle(loadedQuestions);
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The cast depends on loadedQuestions being an ArrayList, which is Serializable.
        intent.putExtra("questions", (Serializable) loadedQuestions);
        intent.putExtra("topic", topic); // Pass topic for QuestionsDisplayActivity
        intent.putExtra("tag", TAG); // Pass TAG for QuestionsDisplayActivity
        startActivity(intent);
    }
}
