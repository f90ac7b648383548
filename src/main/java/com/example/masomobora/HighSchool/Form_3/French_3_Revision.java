/*
 * Shows a revision menu with five buttons, each bound to one form and topic. A press reads the
 * bundled JSON question resource, collects that topic's questions, shuffles them and opens
 * QuestionsDisplayActivity with them. Nothing is kept between presses: each press re-reads and
 * re-parses the resource into a fresh list.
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

public class French_3_Revision extends AppCompatActivity {
    /**
     * Sent to the display screen as the "tag" extra as well as used for logging.
     */
    private static final String TAG = "Biology REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_biology_1_revision);

        // Each button passes a form key and a topic name that must match the JSON keys and "topic"
        // strings exactly, because lookup uses has() and equals().
        Button btnA = findViewById(R.id.btn_introductiontobiology);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson( "Form 1","Introduction to Biology");
            }
        });

        Button btnB = findViewById(R.id.btn_TheCell);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson( "Form 1","The Cell");
            }
        });
        Button btnC = findViewById(R.id.btn_CellPhysiology);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson( "Form 1","Cell Physiology");
            }
        });
        Button btnD = findViewById(R.id.btn_NutritioninPlants);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1","Nutrition in Plants");
            }
        });

        Button btnE = findViewById(R.id.btn_NutritioninAnimals);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1","Nutrition in Animals");
            }
        });
    }

    /**
     * Looks up the form array by key and scans every topic object, appending the questions of each
     * whose "topic" equals the given name, so duplicate topic entries are merged. Each Question2
     * gets both form and topic, with empty text, correct index 0 and a null image as defaults.
     */
    private void loadQuestionsFromJson( String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_biology_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);  // Log the JSON string for debugging purposes

            // Parse the entire JSON string into a JSONObject
            JSONObject jsonObject = new JSONObject(jsonString);

            // Get the specified form
            if (jsonObject.has(form)) {
                JSONArray formArray = jsonObject.getJSONArray(form);

                // Find the specified topic
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    String currentTopic = topicObject.getString("topic");

                    if (currentTopic.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");

                        // Load questions from the selected topic
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            String question = questionObject.optString("question", "");
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null);

                            // Convert choicesArray to List<String>
                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            // Create Question2 object and add to the questions list
                            Question2 questionz = new Question2(question, choices, correctAnswerIndex,form, topic, questionImage);
                            questions.add(questionz);
                        }
                    }
                }
            } else {
                // An unknown form returns here without opening anything, while a known form with
                // no matching topic falls through to the empty-list check instead.
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

        } catch (Exception e) {
            // An exception partway through keeps the questions read before it, and if any were
            // read the display screen still opens with that partial list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Check if the questions list is empty and handle appropriately
        if (questions.isEmpty()) {
            // With no questions the only result is this log line, and the menu stays on screen.
            Log.e(TAG, "No questions loaded.");
        } else {
            // Shuffle the questions
            Collections.shuffle(questions);


            // Prepare and start the QuestionsDisplayActivity with the loaded questions
            Intent intent = new Intent(this, QuestionsDisplayActivity.class);
            // The cast works because questions is an ArrayList, which is Serializable.
            intent.putExtra("questions", (Serializable) questions);
            intent.putExtra("topic", topic);
            intent.putExtra("tag", TAG);

            startActivity(intent);
        }
    }





}
