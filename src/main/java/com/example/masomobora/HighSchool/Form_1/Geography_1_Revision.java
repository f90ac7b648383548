/*
 * Shows buttons for Form 1 geography topics, and each click loads that topic's questions from a
 * bundled JSON resource and opens QuestionsDisplayActivity with them. Every click handler calls
 * the same loader with the fixed form "Form 1" and its own topic string. The loader reads and
 * parses the whole resource again on each click, builds Question2 objects, shuffles them and
 * passes them on as Intent extras. No state is kept between clicks apart from the constant log
 * tag, which is also sent along.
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

public class Geography_1_Revision extends AppCompatActivity {
    /**
     * Used as the log tag and also forwarded to the next activity under the "tag" extra.
     */
    private static final String TAG = "GEOGRAPHY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null and
        // setOnClickListener throws.
        setContentView(R.layout.highschool_geography_1_revision);

        //Set up each button with specific actions
        Button btnA = findViewById(R.id.btn_IntroductiontoGeography);
        // Topic strings are compared with equals against the JSON "topic" field, so case and
        // spacing must match exactly, e.g. "MAP WORK" with a space even though the button id has
        // none.
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button A click
                loadQuestionsFromJson("Form 1", "Introduction to Geography");
            }
        });

        // Button B
        Button btnB = findViewById(R.id.btn_TheEarthandtheSolarSystem);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button B click
                loadQuestionsFromJson("Form 1", "The Earth and the Solar System");
            }
        });

        // Button C
        Button btnC = findViewById(R.id.btn_Weather);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button C click
                loadQuestionsFromJson("Form 1", "Weather");
            }
        });

        // Button D
        Button btnD = findViewById(R.id.btn_STATISTICS);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button D click
                loadQuestionsFromJson("Form 1", "STATISTICS");
            }
        });

        // Button E
        Button btnE = findViewById(R.id.btn_MAPWORK);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button E click
                loadQuestionsFromJson("Form 1", "MAP WORK");
            }
        });

        // Button F
        Button btnF = findViewById(R.id.btn_FIELDWORK);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button F click
                loadQuestionsFromJson("Form 1", "FIELD WORK");
            }
        });


        // Button G
        Button btnG = findViewById(R.id.btn_MINERALSANDROCKS);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button G click
                loadQuestionsFromJson("Form 1", "MINERALS AND ROCKS");
            }
        });
        // Button I
        Button btnI = findViewById(R.id.btn_MINING);
        btnI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button I click
                loadQuestionsFromJson("Form 1", "MINING");
            }
        });
    }

    /**
     * Collects the questions whose form key and topic match, then launches the display screen only
     * if at least one question was found.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_geography_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // An empty resource yields "", which JSONObject rejects with an exception that the
            // catch below logs.
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);
            JSONObject jsonObject = new JSONObject(json);

            // Check if the form exists in the JSON
            if (jsonObject.has(form)) {
                // The form key maps to an array of topic objects, each holding "topic" and
                // "questions".
                JSONArray formArray = jsonObject.getJSONArray(form);

                // Find the specified topic within the form and load its questions
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    String currentTopic = topicObject.getString("topic");

                    // The loop does not stop at the first match, so if a topic appears twice under
                    // the form, the questions of both entries are merged.
                    if (currentTopic.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");

                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            String questionText = questionObject.optString("question", "");
                            // Unlike the other fields, "choices" is required; a missing array
                            // throws and ends the loading loop.
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            // A missing index defaults to 0, so the first choice is treated as
                            // correct.
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                            // An absent image yields null rather than an empty string.
                            String questionImage = questionObject.optString("questionImage", null);

                            List<String> options = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                options.add(choicesArray.getString(k));
                            }

                            Question2 question = new Question2(questionText, options, correctAnswerIndex, form, currentTopic, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                // Returns early, skipping the empty-list check and the launch.
                return;
            }
        } catch (Exception e) {
            // Any parsing failure lands here, but questions added before the failure stay in the
            // list, so a partly loaded topic can still be shown.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Reached with an empty list when the topic name matched nothing or loading failed before
        // the first question.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffle the questions list
        Collections.shuffle(questions);

        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The list is an ArrayList, which implements Serializable, so the cast lets it go into the
        // Intent as one extra.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG); // Pass the TAG variable here
        startActivity(intent);
    }
}
