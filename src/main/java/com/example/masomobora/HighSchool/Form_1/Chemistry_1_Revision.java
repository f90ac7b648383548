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

/**
 * Lists Form 1 topic buttons. Each click rereads the question file and opens only that topic's
 * questions.
 */
public class Chemistry_1_Revision extends AppCompatActivity {
    private static final String TAG = "CHEMISTRY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_chemistry_1_revision);

        // Button for Topic: Introduction to Chemistry
        Button btnA = findViewById(R.id.btn_introductiontochemistry);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Topic strings must equal the file's "topic" values exactly, including case and
                // punctuation. Otherwise nothing is found and no screen opens.
                loadQuestionsFromJson("Form 1", "Introduction to Chemistry");
            }
        });

        // Button for Topic: Classification of Substances
        Button btnB = findViewById(R.id.btn_ClassificationofSubstances);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Classification of Substances");
            }
        });

        // Button for Topic: Acids, Bases and Indicators
        Button btnC = findViewById(R.id.btn_AcidsBasesandIndicators);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Acids, Bases and Indicators");
            }
        });

        // Button for Topic: Air and Combustion
        Button btnD = findViewById(R.id.btn_AirandCombustion);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Air and Combustion");
            }
        });

        // Button for Topic: Water and Hydrogen
        Button btnE = findViewById(R.id.btn_WaterandHydrogen);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Water and Hydrogen");
            }
        });
    }

    // Load questions from the JSON file and navigate to QuestionsDisplayActivity
    private void loadQuestionsFromJson(String form, String topic) {
        // A fresh list per click, so repeated taps never mix topics.
        List<Question2> questions = new ArrayList<>();

        try (InputStream inputStream = getResources().openRawResource(R.raw.test_chemistry_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Check if the form exists in the JSON
            if (!jsonObject.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                // Returns from the whole method; no screen is started.
                return;
            }

            // Get the array for the specific form
            JSONArray formArray = jsonObject.getJSONArray(form);

            // Iterate through the topics in the form
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                // Every entry in the form needs a "topic". A missing one throws and ends the scan,
                // keeping only questions collected before it.
                String currentTopic = topicObject.getString("topic");

                // Check if the topic matches the one passed in
                if (currentTopic.equals(topic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");

                    // Loop through questions in the topic
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        String questionText = questionObject.optString("question", "");
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                        String questionImage = questionObject.optString("questionImage", null);

                        // Collect choices into a list
                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k));
                        }

                        // Create the Question2 object and add it to the list
                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        questions.add(question);
                    }
                }
            }
        } catch (Exception e) {
            // Questions gathered before the exception are still shown below if there are any.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // If no questions were found, log a message and return
        if (questions.isEmpty()) {
            // An unknown topic or an unreadable file ends here, and the tap appears to do nothing.
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffle questions if needed
        Collections.shuffle(questions);

        // Start QuestionsDisplayActivity and pass the loaded questions
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);  // Use QuestionsDisplayActivity
        // This cast holds only while questions is an ArrayList; another List type could fail at
        // runtime.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);  // Pass the specific topic name
        intent.putExtra("tag", TAG);  // To distinguish the source
        // This screen is not finished, so Back returns to the topic list.
        startActivity(intent);

    }
}
