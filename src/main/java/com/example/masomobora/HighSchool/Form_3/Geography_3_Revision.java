/*
 * Shows a menu of Form 3 geography topic buttons. Each button loads that topic's questions from
 * the same bundled JSON resource and passes them, shuffled, to QuestionsDisplayActivity. Every
 * click re-reads and re-parses the whole resource in loadQuestionsFromJson, so nothing is cached
 * between clicks. The activity keeps no state beyond its views. Each topic string passed by a
 * button must match the JSON "topic" value exactly, because matching uses case-sensitive
 * String.equals.
 */
package com.example.masomobora.HighSchool.Form_3;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.R;
import com.example.masomobora.Domain.Highschool.Question2;
import com.example.masomobora.Domain.Highschool.QuestionsDisplayActivity;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Geography_3_Revision extends AppCompatActivity{

    private static final String TAG = "GEOGRAPHY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_geography_3_revision);

        // Find buttons by their IDs
        Button btnA = findViewById(R.id.btn_EXTERNALLANDFORMINGPROCESSES);
        // The topic string must equal the JSON value character for character, including case,
        // spaces and punctuation.
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle button A click
                loadQuestionsFromJson("Form 3", "EXTERNAL LAND FORMING PROCESSES");
            }
        });

        // This topic contains a slash, so the JSON value must also read "Hydrological/Water Cycle"
        // exactly.
        Button btnB = findViewById(R.id.btn_HydrologicalWaterCycle);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle button B click
                loadQuestionsFromJson("Form 3", "Hydrological/Water Cycle");
            }
        });

        Button btnC = findViewById(R.id.btn_LAKES);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle button C click
                loadQuestionsFromJson("Form 3", "LAKES");
            }
        });

        // Commas and spacing in this topic name are part of the match, so "OCEANS, SEAS AND THEIR
        // COASTS" must appear exactly like this in the JSON.
        Button btnD = findViewById(R.id.btn_OCEANSSEASANDTHEIRCOASTS);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle button D click
                loadQuestionsFromJson("Form 3", "OCEANS, SEAS AND THEIR COASTS");
            }
        });

        Button btnE = findViewById(R.id.btn_ActionofWindandWaterinAridAreas);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle button E click
                loadQuestionsFromJson("Form 3", "Action of Wind and Water in Arid Areas");
            }
        });

        Button btnF = findViewById(R.id.btn_UndergroundWater);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle button F click
                loadQuestionsFromJson("Form 3", "Underground Water");
            }
        });

        Button btnG = findViewById(R.id.btn_Glaciation);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle button G click
                loadQuestionsFromJson("Form 3", "Glaciation");
            }
        });

        Button btnI = findViewById(R.id.btn_Soil);
        btnI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle button I click
                loadQuestionsFromJson("Form 3", "Soil");
            }
        });

        Button btnJ = findViewById(R.id.btn_AGRICULTURE);
        btnJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle button J click
                loadQuestionsFromJson("Form 3", "AGRICULTURE");
            }
        });

        Button btnK = findViewById(R.id.btn_LivestockFarming);
        btnK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle button K click
                loadQuestionsFromJson("Form 3", "Livestock Farming");
            }
        });

    }

    /**
     * Collects every question under the given form and topic into a local list, then opens the
     * display screen only if at least one question was found. Each call builds its own list, so
     * successive clicks do not share questions.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        // The resource is opened and parsed again on the main thread for each click.
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_geography_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The "\\A" delimiter reads the whole stream as one token. An empty resource yields
            // "", which fails parsing and is caught below.
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json); // Log the JSON string for debugging

            JSONObject jsonObject = new JSONObject(json);

            // Check if the form exists in the JSON
            if (jsonObject.has(form)) {
                JSONArray formArray = jsonObject.getJSONArray(form);
                // Iterate over topics in the form array
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    String currentTopic = topicObject.getString("topic");

                    // Check if the topic matches the requested topic
                    if (currentTopic.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");

                        // Iterate over questions within the topic
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            String questionText = questionObject.optString("question", "");
                            // "choices" is required; a question without it throws and ends the
                            // scan, keeping only the questions added so far.
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null);

                            // Collect the answer choices
                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            // Create Question2 object and add it to the list
                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                // Returning here skips the empty-list check, so a missing form logs only this
                // message and no screen opens.
                return;
            }

        } catch (Exception e) {
            // After an exception, any questions collected before the failure still go on to be
            // shown.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Check if the questions list is not empty
        if (!questions.isEmpty()) {
            // Shuffle the questions
            Collections.shuffle(questions);

            // Start QuestionsDisplayActivity
            Intent intent = new Intent(this, QuestionsDisplayActivity.class);
            // The cast selects the Serializable overload of putExtra; the list is a plain
            // ArrayList built in this method.
            intent.putExtra("questions", (Serializable) questions);
            // Both the topic and the screen tag go with the questions to the display activity.
            intent.putExtra("topic", topic);
            intent.putExtra("tag", TAG);
            startActivity(intent);
        } else {
            // On an empty result nothing opens, and the user stays on the topic menu.
            Log.e(TAG, "No questions loaded.");
        }
    }
}
