package com.example.masomobora.HighSchool.Form_3;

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

/**
 * Revision screen for Form 3 Business Studies: each topic button loads that topic's questions from
 * one bundled JSON resource and opens them shuffled in QuestionsDisplayActivity.
 */
public class Business_Studies_3_Revision extends AppCompatActivity {
    private static final String TAG = "BUSINESS STUDIES REVISION"; // Set a single TAG for logging

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_business_studies_3_revision);

        // Link buttonA to the layout and set its onClickListener
        Button btnA = findViewById(R.id.btn_DemandandSupply);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button A click
                loadQuestionsFromJson("Form 3", "Demand and Supply");
            }
        });

        // Link buttonB to the layout and set its onClickListener
        Button btnB = findViewById(R.id.btn_SizeandLocationofaFirm);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button B click
                loadQuestionsFromJson("Form 3", "Size and Location of a Firm");
            }
        });

        // Link buttonC to the layout and set its onClickListener
        Button btnC = findViewById(R.id.btn_ProductMarket);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button C click
                loadQuestionsFromJson("Form 3", "Product Market");
            }
        });

        // Link buttonD to the layout and set its onClickListener
        Button btnD = findViewById(R.id.btn_ChainOfDistribution);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button D click
                loadQuestionsFromJson("Form 3", "Chain Of Distribution");
            }
        });

        // Link buttonE to the layout and set its onClickListener
        Button btnE = findViewById(R.id.btn_NationalIncome);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button E click
                loadQuestionsFromJson("Form 3", "National Income");
            }
        });

        // Link buttonF to the layout and set its onClickListener
        Button btnF = findViewById(R.id.btn_PopulationAndEmplayment);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button F click
                loadQuestionsFromJson("Form 3", "Population and Development");
            }
        });

        // Link buttonG to the layout and set its onClickListener
        Button btnG = findViewById(R.id.btn_TheLedger);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button G click
                loadQuestionsFromJson("Form 3", "The Ledger");
            }
        });

    }

    /**
     * The form and topic strings must match the JSON keys and "topic" values exactly, including
     * case and spacing, or nothing is found and no screen opens.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream is = getResources().openRawResource(R.raw.test_business_studies_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {
            // The "\\A" delimiter makes next() return the whole stream as one token; an empty
            // resource gives "", which the JSONObject constructor rejects, landing in the catch
            // below.
            String jsonString = scanner.hasNext() ? scanner.next() : ""; // Handle empty input
            Log.d(TAG, "JSON String: " + jsonString); // Debugging: Check JSON string

            JSONObject jsonObject = new JSONObject(jsonString);
            // The top-level object is keyed by form name, so a missing form logs and returns
            // without starting any activity.
            if (!jsonObject.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return; // Exit if the form is not found
            }

            JSONArray questionsArray = jsonObject.getJSONArray(form);

            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject topicObject = questionsArray.getJSONObject(i);
                String currentTopic = topicObject.getString("topic");

                // Every entry whose topic matches is collected, so a topic listed twice under one
                // form has its questions merged.
                if (currentTopic.equals(topic)) {
                    JSONArray topicQuestions = topicObject.getJSONArray("questions");

                    for (int j = 0; j < topicQuestions.length(); j++) {
                        JSONObject questionObject = topicQuestions.getJSONObject(j);

                        // A question without "choices" throws in getJSONArray and aborts the whole
                        // load, while missing text or answer index fall back to defaults.
                        String questionText = questionObject.optString("question", ""); // Default to an empty string
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        // The default 0 is not checked against the number of choices, so an index
                        // outside the list reaches Question2 unchanged.
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Default to 0
                        String questionImage = questionObject.optString("questionImage", null); // Get questionImage from JSON, default to null if not present

                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k));
                        }

                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        questions.add(question);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Reached both when the topic has no questions and after a failure that added none; the
        // user then sees no change.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return; // Exit if no questions were loaded
        }

        // Shuffling here gives a different question order each time a topic is opened.
        Collections.shuffle(questions);

        // Start the QuestionsDisplayActivity
        Intent intent = new Intent(Business_Studies_3_Revision.this, QuestionsDisplayActivity.class);
        // The cast works only because ArrayList is Serializable; Question2 must be Serializable
        // too or the extra cannot be written.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic); // Pass the topic
        intent.putExtra("tag", TAG); // Pass the tag
        startActivity(intent);
    }

}
