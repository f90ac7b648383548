/*
 * Shows a menu of five topic buttons and, on a tap, reads the bundled question resource, gathers
 * every "Form 1" question whose topic label matches the button, shuffles them and opens
 * QuestionsDisplayActivity with them. Nothing is cached, so each tap parses the whole resource
 * again and builds a fresh list. The screen only launches the display activity and never receives
 * answers or scores back.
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

public class French_1_Revision extends AppCompatActivity {
    /**
     * Sent to QuestionsDisplayActivity as the "tag" extra and used as the log tag.
     */
    private static final String TAG = "French REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_biology_1_revision);

        // Set an OnClickListener for button_a
        Button buttonA = findViewById(R.id.btn_introductiontobiology);
        // Each button passes "Form 1" and a topic string that must equal a "topic" value in the
        // JSON exactly and case-sensitively, or nothing loads.
        buttonA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load questions for "Introduction to biology" subject and group
                loadQuestionsFromJson("Form 1", "Introduction to Biology");
            }
        });

        // Set an OnClickListener for button_b
        Button buttonB = findViewById(R.id.btn_TheCell);
        buttonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load questions for "The Cell" subject and group
                loadQuestionsFromJson("Form 1", "The Cell");
            }
        });

        // Set an OnClickListener for button_c
        Button buttonC = findViewById(R.id.btn_CellPhysiology);
        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load questions for "Cell Physiology" subject and group
                loadQuestionsFromJson("Form 1", "Cell Physiology");
            }
        });

        // Set an OnClickListener for button_d
        Button buttonD = findViewById(R.id.btn_NutritioninPlants);
        buttonD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load questions for "Nutrition in Plants" subject and group
                loadQuestionsFromJson("Form 1", "Nutrition in Plants");
            }
        });

        // Set an OnClickListener for button_e
        Button buttonE = findViewById(R.id.btn_NutritioninAnimals);
        buttonE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load questions for "Nutrition in Animals" subject and group
                loadQuestionsFromJson("Form 1", "Nutrition in Animals");
            }
        });
    }

    /**
     * Builds the question list for one form and topic and starts the display screen only if at
     * least one question was collected.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();

        // The resource is read for every call and closed automatically, together with the scanner,
        // by try-with-resources.
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_biology_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // The "\A" delimiter makes the whole stream one token; an empty resource gives "",
            // which the JSONObject constructor rejects with a JSONException caught below.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Print the JSON string to the log

            JSONObject jsonObject = new JSONObject(jsonString);

            // A missing form key logs an error and returns at once, so no activity is started.
            if (jsonObject.has(form)) {
                JSONArray jsonArray = jsonObject.getJSONArray(form);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject topicObject = jsonArray.getJSONObject(i);
                    String currentTopic = topicObject.getString("topic");

                    // Every topic entry with a matching label contributes, so two entries named
                    // "The Cell" would have their questions merged.
                    if (currentTopic.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");

                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);

                            // Absent fields fall back to an empty question text, answer index 0
                            // and a null image, but a missing "choices" array throws and ends the
                            // whole load.
                            String questionText = questionObject.optString("question", "");
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null);

                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            // Unlike the exam screen, the form name is stored on each question
                            // here.
                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

        } catch (Exception e) {
            // If parsing fails partway, the questions already added are kept. For example, if the
            // third question lacks "choices", the first two are still shown.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // When nothing matched, the only feedback is a log entry; the user sees no change.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
        } else {
            // The order is randomised on each load, so the same topic gives a different sequence
            // each time.
            Collections.shuffle(questions);

            // Start the QuestionsDisplayActivity with the loaded questions, topic, and tag
            Intent intent = new Intent(this, QuestionsDisplayActivity.class);
            // The list is sent as a Serializable extra.
            intent.putExtra("questions", (Serializable) questions);
            intent.putExtra("topic", topic);
            intent.putExtra("tag", TAG);
            startActivity(intent);
        }
    }
}
