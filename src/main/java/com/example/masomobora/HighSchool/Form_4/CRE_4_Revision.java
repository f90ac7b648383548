/*
 * Offers one button per topic and, when one is pressed, reads the CRE question resource, keeps
 * only questions of the given form key whose "topic" matches the given name, and opens the display
 * screen with them. Each press reloads and re-parses the whole resource, so no state is kept
 * between presses. If the form is missing, parsing fails before anything is collected, or no topic
 * matches, nothing is launched and the reason is logged.
 */
package com.example.masomobora.HighSchool.Form_4;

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

public class CRE_4_Revision extends AppCompatActivity {
    /**
     * Logged with, and passed to the display screen as its "tag" extra.
     */
    private static final String TAG = "CRE REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_cre_1_revision);

        // Initialize and set click listeners for the buttons corresponding to each topic
        Button btnA = findViewById(R.id.btn_introductiontobiology);
        // Each button is bound to one fixed form key and topic name; these strings must equal the
        // JSON "topic" values exactly, as matching uses case-sensitive equals.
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
     * Builds a fresh list for each call, filters by form and topic, shuffles it and launches the
     * display screen with the list, the topic name and TAG.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();

        try (InputStream inputStream = getResources().openRawResource(R.raw.test_cre_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // Reads the whole resource at once via the "\\A" delimiter; an empty resource gives
            // "", which JSONObject rejects into the catch below.
            String json = scanner.hasNext() ? scanner.next() : "";

            Log.d(TAG, "JSON String: " + json); // Log the JSON string

            JSONObject jsonObject = new JSONObject(json);

            // A missing form returns here, before the empty check, so only the form error is
            // logged.
            if (jsonObject.has(form)) { // Check if the specified form exists
                JSONArray formArray = jsonObject.getJSONArray(form); // Get the array for the specified form
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    String currentTopic = topicObject.getString("topic");
                    // Every topic entry with the same name contributes, so duplicate topic entries
                    // are merged into one list.
                    if (currentTopic.equals(topic)) { // Check if the current topic matches the specified topic
                        JSONArray questionsArray = topicObject.getJSONArray("questions");
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            // Handle missing keys with default values
                            String questionText = questionObject.optString("question", "");
                            // A question without "choices" throws into the outer catch, dropping
                            // the rest of the file while questions already collected are still
                            // shown.
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null); // Load image name
                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }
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
            // Execution continues to the empty check, so a partial list loaded before the error is
            // still displayed.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffle the questions list
        Collections.shuffle(questions);

        // Start the new activity for displaying questions
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The list is an ArrayList, so the cast to Serializable holds; unlike the exam there is no
        // cap on how many questions are sent.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic); // Pass the topic information
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }



}
