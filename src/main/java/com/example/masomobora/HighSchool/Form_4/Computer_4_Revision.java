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

/**
 * Lets the user pick one topic and opens the revision viewer with every question of that topic,
 * shuffled, without trimming.
 */
public class Computer_4_Revision extends AppCompatActivity {

    private static final String TAG = "COMPUTER REVISION"; // Log tag for this activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_computer_studies_4_revision);

        // Initialize buttons
        Button btnA = findViewById(R.id.btn_introductiontobiology);

        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the QuestionsDisplayActivity and pass both the questions and the topic

                loadQuestionsFromJson("Form 1", "Introduction to Biology");
            }
        });


        Button btnB = findViewById(R.id.btn_TheCell);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the QuestionsDisplayActivity and pass both the questions and the topic

                loadQuestionsFromJson("Form 1", "The Cell");
            }
        });

        Button btnC = findViewById(R.id.btn_CellPhysiology);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the QuestionsDisplayActivity and pass both the questions and the topic
                loadQuestionsFromJson("Form 1", "Cell Physiology");
            }
        });

        Button btnD = findViewById(R.id.btn_NutritioninPlants);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the QuestionsDisplayActivity and pass both the questions and the topic

                loadQuestionsFromJson("Form 1", "Nutrition in Plants");
            }
        });

        Button btnE = findViewById(R.id.btn_NutritioninAnimals);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the QuestionsDisplayActivity and pass both the questions and the topic

                loadQuestionsFromJson("Form 1", "Nutrition in Animals");
            }
        });
    }

    // Method to load questions from JSON based on the selected form and topic
    private void loadQuestionsFromJson(String selectedForm, String selectedTopic) {
        List<Question2> questions = new ArrayList<>();

        // The file is reread and reparsed on every button click, so each topic pick costs a full
        // parse.
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_computer_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // The \A delimiter reads the whole resource as one string; an empty file gives "",
            // which fails parsing and is caught below.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Log the JSON string

            JSONObject jsonData = new JSONObject(jsonString);

            // Check if the selected form exists in the JSON data
            if (jsonData.has(selectedForm)) {
                JSONArray formArray = jsonData.getJSONArray(selectedForm);

                // Iterate through the topics in the selected form
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObj = formArray.getJSONObject(i);
                    String topic = topicObj.getString("topic");

                    // Check if the current topic matches the selected topic
                    if (topic.equals(selectedTopic)) {
                        JSONArray questionsArray = topicObj.getJSONArray("questions");

                        // Iterate through the questions in the current topic
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObj = questionsArray.getJSONObject(j);

                            String questionText = questionObj.optString("question", ""); // Use optString to handle null or missing questionText
                            JSONArray choicesArray = questionObj.getJSONArray("choices");
                            // A missing index defaults to 0, treating the first choice as correct.
                            int correctAnswerIndex = questionObj.optInt("correctAnswerIndex", 0); // Use optInt to handle missing correctAnswerIndex

                            // Use optString to retrieve questionImage
                            String questionImage = questionObj.optString("questionImage", null);

                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }
                            // Unlike the exam loader, this passes the form name, so each question
                            // records where it came from.
                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, selectedForm, selectedTopic, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                // Returning here skips the launch block, so an unknown form opens nothing and is
                // only logged.
                Log.e(TAG, "Form " + selectedForm + " not found in JSON.");
                return;
            }
        } catch (Exception e) {
            // After a parse error, questions parsed before it are kept and still shown if any
            // exist.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // If questions are loaded, start the QuestionsDisplayActivity
        if (!questions.isEmpty()) {
            // Shuffling happens only when there is something to show, so an empty result never
            // starts the viewer.
            Collections.shuffle(questions); // Shuffle the questions
            Intent intent = new Intent(this, QuestionsDisplayActivity.class);
            // The cast is needed for putExtra; this relies on the ArrayList built above being
            // Serializable.
            intent.putExtra("questions", (Serializable) questions);
            intent.putExtra("topic", selectedTopic);
            intent.putExtra("tag", TAG); // Pass the log tag to the activity
            startActivity(intent);
        } else {
            Log.e(TAG, "No questions loaded.");
        }
    }
}
