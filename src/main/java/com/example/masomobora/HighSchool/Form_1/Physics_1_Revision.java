/*
 * Lets the user pick one Form 1 physics topic and opens a shuffled revision set for it. Each of
 * the nine buttons calls loadQuestionsFromJson with the "Form 1" key and a topic title; that
 * method re-reads and re-parses the raw resource on every click, collects the matching topic's
 * questions, and starts QuestionsDisplayActivity with the list, the topic and TAG. Nothing is kept
 * between clicks, and no screen opens when no question matches.
 */
package com.example.masomobora.HighSchool.Form_1;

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

public class Physics_1_Revision extends AppCompatActivity {
    private static final String TAG = "PHYSICS REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_physics_1_revision);

        // Each title passed below must equal a JSON "topic" value exactly, because the match uses
        // case-sensitive equals.
        Button btnA = findViewById(R.id.btn_IntroductiontoPhysics);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Introduction to Physics");
            }
        });

        Button btnB = findViewById(R.id.btn_MeasurementI);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Measurement I");
            }
        });

        Button btnC = findViewById(R.id.btn_Force);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Force");
            }
        });

        Button btnD = findViewById(R.id.btn_Pressure);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Pressure");
            }
        });

        Button btnE = findViewById(R.id.btn_ParticulateNatureofMatter);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Particulate Nature of Matter");
            }
        });

        Button btnF = findViewById(R.id.btn_ThermalExpansion);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Thermal Expansion");
            }
        });

        Button btnG = findViewById(R.id.btn_HeatTransfer);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Heat Transfer");
            }
        });

        Button btnH = findViewById(R.id.btn_RectilinearPropagationandReflectionatPlaneSurfaces);
        btnH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Rectilinear Propagation and Reflection at Plane Surfaces");
            }
        });

        Button btnI = findViewById(R.id.btn_ElectrostaticsI);
        btnI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Electrostatics I");
            }
        });
    }

    /**
     * Builds a fresh local list per call, so repeated clicks never mix questions from different
     * topics.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_physics_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Log the JSON string
            JSONObject jsonObject = new JSONObject(jsonString);

            // Returning here skips navigation entirely, leaving the user on the topic menu.
            if (!jsonObject.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

            JSONArray jsonArray = jsonObject.getJSONArray(form);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject topicObject = jsonArray.getJSONObject(i);
                String currentTopic = topicObject.getString("topic");
                // Every entry with this title is collected, so two entries sharing a title are
                // merged into one set.
                if (currentTopic.equals(topic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        String questionText = questionObject.optString("question", "");
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                        String questionImage = questionObject.optString("questionImage", null);

                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k));
                        }

                        // Stores the form and topic on each question, whereas the exam screen
                        // passes null for the form.
                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        questions.add(question);
                    }
                }
            }
        } catch (Exception e) {
            // A failure part-way still leaves earlier questions in the list, and the code below
            // then opens the screen with those.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // An empty list opens no screen; the only trace is this log line.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // No cap is applied, unlike the exam's 25, so every question in the topic is shown in
        // random order.
        Collections.shuffle(questions);
        Intent intent = new Intent(Physics_1_Revision.this, QuestionsDisplayActivity.class);
        // The list is an ArrayList, which is Serializable, so the cast lets it travel as an intent
        // extra.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
