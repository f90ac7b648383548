/*
 * Shows a revision menu of seven Form 2 business studies topics. A tap reads a bundled JSON
 * question bank, keeps only that topic's questions under the "Form 2" key, shuffles them and opens
 * QuestionsDisplayActivity with them. The button listeners only supply the form and topic strings,
 * so all parsing, filtering and navigation happen in loadQuestionsFromJson, which reopens and
 * reparses the raw file on every tap.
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

public class Business_Studies_2_Revision extends AppCompatActivity {

    /**
     * Used both as the log tag and as the "tag" extra sent to the display activity.
     */
    private static final String TAG = "BUSINESS STUDIES REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_business_studies_2_revision);

        // Each button passes a topic title that must equal a "topic" value in the JSON exactly,
        // including case; "transport" would not match "Transport", and the tap would end with no
        // questions loaded.
        Button btnA = findViewById(R.id.btn_businessuits);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Introduction to Business Studies");
            }
        });

        Button btnB = findViewById(R.id.btn_GovernmentandBusiness);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Business and Its Environment");
            }
        });

        Button btnC = findViewById(R.id.btn_Transport);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Transport");
            }
        });

        Button btnD = findViewById(R.id.btn_Communication);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Communication");
            }
        });

        Button btnE = findViewById(R.id.btn_Warehousing);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Warehousing");
            }
        });

        Button btnF = findViewById(R.id.btn_Insurance);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Insurance");
            }
        });

        Button btnG = findViewById(R.id.btn_ProductPromotion);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Product Promotion");
            }
        });
    }

    /**
     * Builds the question list for one form and topic, then starts the display screen, or logs and
     * returns without navigating when nothing is found. Expects an object keyed by form name, each
     * value an array of objects holding a "topic" string and a "questions" array.
     */
    private void loadQuestionsFromJson(String targetForm, String targetTopic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream is = getResources().openRawResource(R.raw.test_business_studies_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonData = new JSONObject(jsonString);

            if (jsonData.has(targetForm)) {
                JSONArray questionsArray = jsonData.getJSONArray(targetForm);

                for (int i = 0; i < questionsArray.length(); i++) {
                    JSONObject topicObject = questionsArray.getJSONObject(i);
                    String topic = topicObject.getString("topic");

                    // Several entries may share a topic title; every match is appended, so their
                    // questions merge into one list.
                    if (topic.equals(targetTopic)) {
                        JSONArray topicQuestions = topicObject.getJSONArray("questions");

                        for (int j = 0; j < topicQuestions.length(); j++) {
                            JSONObject questionObject = topicQuestions.getJSONObject(j);
                            // Missing text, answer index and image fall back to "", 0 and null. A
                            // question without "choices" or a topic object without "topic" throws,
                            // and the catch then keeps only the questions already added.
                            String questionText = questionObject.optString("question", "");
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null);

                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, targetForm, topic, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + targetForm + " not found in JSON.");
                // Returning here skips the shuffle and launch, so no screen opens.
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        Collections.shuffle(questions);

        Intent intent = new Intent(Business_Studies_2_Revision.this, QuestionsDisplayActivity.class);
        // The cast relies on ArrayList being Serializable; the receiver reads the list back under
        // the "questions" key.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", targetTopic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
