/*
 * Shows a menu of Form 1 Business Studies topics and, when one is tapped, opens a shuffled quiz
 * for that topic. Every button calls loadQuestionsFromJson with the form key "Form 1" and one
 * topic title. That method reads a bundled JSON resource, collects the questions of every entry
 * whose topic matches, shuffles them and hands them to QuestionsDisplayActivity. The topic title
 * travels with the questions in the intent. Nothing is kept between clicks: each tap rereads and
 * reparses the whole file.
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

public class Business_Studies_1_Revision extends AppCompatActivity {

    private static final String TAG = "BUSINESS STUDIES REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_business_studies_1_revision);

        Button btnA = findViewById(R.id.btn_introductiontobusinessstudies);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Introduction to Business Studies");
            }
        });

        Button btnB = findViewById(R.id.btn_BusinessandItsEnvironment);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Business and Its Environment");
            }
        });

        Button btnC = findViewById(R.id.btn_SatisfactionofHumanWants);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Satisfaction of Human Wants");
            }
        });

        Button btnD = findViewById(R.id.btn_Production);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Production");
            }
        });

        Button btnE = findViewById(R.id.btn_Entrepreneurship);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Entrepreneurship");
            }
        });

        Button btnF = findViewById(R.id.btn_TheOffice);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "The Office");
            }
        });

        Button btnG = findViewById(R.id.btn_HomeTrade);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Home Trade");
            }
        });
    }

    /**
     * Expects the JSON root to map a form name to an array of objects, each with a "topic" string
     * and a "questions" array. The topic must match the button text exactly, since equals is
     * case-sensitive. If two entries share a topic, their questions are merged into one list.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        // Try-with-resources closes the scanner and stream on every exit, including the early
        // return when the form key is absent.
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_business_studies_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one token. An empty resource yields "", and new JSONObject("") then throws
            // into the catch, which leaves the list empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);

            if (jsonObject.has(form)) {
                JSONArray formArray = jsonObject.getJSONArray(form);

                // Loop through each topic in the form
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    String topicName = topicObject.getString("topic");

                    // Check if the topic matches the selected topic
                    if (topicName.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");

                        // Loop through each question in the selected topic
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            // A missing "question" gives an empty string rather than an exception.
                            // "choices" uses getJSONArray, so a question without it throws and
                            // stops parsing at that point.
                            String questionText = questionObject.optString("question", ""); // Use optString to handle potential null
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            // With no "correctAnswerIndex" key, the first choice is treated as
                            // correct.
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Default to 0 if key is missing
                            String questionImage = questionObject.optString("questionImage", null); // Use optString for potential null

                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            // Create a single Question object for each question
                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, topicName, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Covers an unmatched topic, a topic with an empty questions array, and a failure before
        // the first question was added.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Reorders the list in place, so each tap gives a new random order.
        Collections.shuffle(questions);

        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The list is an ArrayList, which implements Serializable, so this cast selects the
        // Serializable overload of putExtra.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
