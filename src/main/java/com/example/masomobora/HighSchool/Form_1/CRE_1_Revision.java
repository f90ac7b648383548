/*
 * Offers five topic buttons, and each one starts a revision session for one topic of the "Form 1"
 * array in the CRE question resource. A click calls loadQuestionsFromJson, which re-reads and
 * parses the whole resource each time. It collects the matching topic's questions into a fresh
 * list, shuffles them and hands them to QuestionsDisplayActivity along with the topic and the log
 * tag. Nothing is kept between clicks, and no screen opens when the form is missing or no question
 * was loaded.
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

public class CRE_1_Revision extends AppCompatActivity{
    private static final String TAG = "CRE REVISION"; // Tag for logging

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_cre_1_revision);

        // Each button passes a fixed form key and topic title. The title must equal a "topic"
        // value in the resource exactly, since matching uses String.equals, or the click loads
        // nothing.
        Button btnA = findViewById(R.id.btn_introductiontobiology);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Introduction to Biology");
            }
        });
        Button btnB = findViewById(R.id.btn_TheCell);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "The Cell");
            }
        });
        Button btnC = findViewById(R.id.btn_CellPhysiology);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Cell Physiology");
            }
        });

        Button btnD = findViewById(R.id.btn_NutritioninPlants);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Nutrition in Plants");
            }
        });

        Button btnE = findViewById(R.id.btn_NutritioninAnimals);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Nutrition in Animals");
            }
        });




    }

    /**
     * Builds the question list for one form and topic, then starts the display screen. It returns
     * without starting anything when the form key is missing or when the list ends up empty.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        int resourceId = R.raw.test_cre_questions;

        // The \A delimiter matches only the start of input, so the single token Scanner returns is
        // the whole resource. Try-with-resources closes both the scanner and the stream, also on
        // the early return below.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            if (!jsonObject.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

            JSONArray formArray = jsonObject.getJSONArray(form);
            // Every topic entry is scanned, so if two entries share the requested title, the
            // questions of both are appended.
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String currentTopic = topicObject.getString("topic");

                if (currentTopic.equals(topic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // A missing question text becomes an empty string and a missing answer
                        // index becomes 0. A missing "choices" array throws instead, and the outer
                        // catch turns that into a log entry; questions added before that point are
                        // kept and still shown.
                        String questionText = questionObject.optString("question", "");
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);

                        String questionImage = questionObject.optString("questionImage", null); // Check for image

                        List<String> choices = new ArrayList<>();

                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k));
                        }

                        // Create the Question2 object
                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        questions.add(question);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Also reached after a caught parse error, so a failed load only logs and leaves the user
        // on this screen.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffle questions for randomness
        Collections.shuffle(questions);

        // Start the QuestionsDisplayActivity
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The cast picks the Serializable overload of putExtra; the list is an ArrayList, which
        // implements Serializable.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic); // Pass the topic
        intent.putExtra("tag", TAG); // Pass the tag
        startActivity(intent);
    }
}
