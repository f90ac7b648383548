/*
 * Shows the Form 3 English revision menu, where each of four buttons loads the questions for one
 * topic from a bundled JSON resource. The loader finds the form's array of topic objects, collects
 * every question whose topic name matches exactly, and shuffles them. It then hands the list, the
 * topic and the log tag to the question display screen. Any failure, or an empty result, is only
 * logged, and no screen opens.
 */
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

public class English_3_Revision extends AppCompatActivity
{
    /**
     * Besides tagging log lines, this value is passed to the display screen as the "tag" extra.
     */
    private static final String TAG = "ENGLISH REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_english_3_revision);

        Button btnA = findViewById(R.id.btn_LISTENINGAndSPEAKING3);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form and topic strings must equal the JSON keys exactly, including case,
                // spacing and the "&".
                loadQuestionsFromJson("Form 3", "LISTENING & SPEAKING 3");
            }
        });

        Button btnB = findViewById(R.id.btn_GRAMMAR3);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 3", "GRAMMAR 3");
            }
        });

        Button btnC = findViewById(R.id.btn_ComparativesandSuperlatives);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 3", "Comparatives and Superlatives");
            }
        });

        Button btnD = findViewById(R.id.btn_NounsandArticles);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 3", "Nouns and Articles");
            }
        });
    }

    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> loadedQuestions = new ArrayList<>();
        // Try-with-resources closes both the scanner and the stream. The `\A` delimiter makes the
        // scanner return the whole resource as one token. An empty resource yields "", which makes
        // the `JSONObject` constructor throw, and that is caught below.
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_english_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing form returns before any activity is started.
            if (!jsonObject.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

            JSONArray formArray = jsonObject.getJSONArray(form);
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String currentTopic = topicObject.getString("topic");

                // Check if the current topic matches the user's choice
                if (currentTopic.equals(topic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // The optional fields fall back to defaults: the question text to "", the
                        // answer index to 0 and the image to null. "choices" is required, and a
                        // missing one throws, which ends the loop with only the earlier questions
                        // kept. For example, if the third question lacks choices, two questions
                        // are shown.
                        String question = questionObject.optString("question", "");
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                        String questionImage = questionObject.optString("questionImage", null); // Get the questionImage or null if not present

                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k));
                        }

                        Question2 question2 = new Question2(question, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        loadedQuestions.add(question2);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // This is reached with an empty list when the form has no matching topic or when parsing
        // failed before the first question.
        if (loadedQuestions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffle the questions
        Collections.shuffle(loadedQuestions);

        // Create an Intent to start the display activity
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The list is written out when the intent is marshalled, so every `Question2` must be
        // serializable for `startActivity` to succeed.
        intent.putExtra("questions", (Serializable) loadedQuestions); // Pass the loaded questions
        intent.putExtra("topic", topic); // Pass the topic
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
