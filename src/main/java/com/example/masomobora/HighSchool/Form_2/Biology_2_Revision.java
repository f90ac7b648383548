/*
 * Lets the student pick one of five Form 2 biology topics and opens QuestionsDisplayActivity with
 * that topic's questions. Each button click re-reads the raw test_biology_questions resource,
 * keeps only questions under "Form 2" whose topic text equals the chosen one, shuffles them and
 * passes them on with the topic and TAG. Nothing opens when no questions match or the resource
 * cannot be parsed.
 */
package com.example.masomobora.HighSchool.Form_2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class Biology_2_Revision extends AppCompatActivity {

    private static final String TAG = "BIOLOGY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_biology_2_revision);

        // Define an array of button IDs
        int[] buttonIds = {
                R.id.btn_TransportationinPlants,
                R.id.btn_TransportationinAnimals,
                R.id.btn_GaseousExchangeinPlantsandAnimals,
                R.id.btn_Respiration,
                R.id.btn_ExcretionandHomeostasis
        };

        // Define an array of topics that correspond to the button IDs
        String[] topics = {
                "Transportation in Plants",
                "Transportation in Animals",
                "Gaseous Exchange in Plants and Animals",
                "Respiration",
                "Excretion and Homeostasis"
        };

        // Set click listeners for each button dynamically
        for (int i = 0; i < buttonIds.length; i++) {
            // buttonIds and topics are parallel arrays: index i pairs a button with its topic, so
            // both must keep the same order and length.
            Button btn = findViewById(buttonIds[i]);
            // A final copy made on each pass gives each lambda its own topic.
            final String topic = topics[i];
            btn.setOnClickListener(v -> loadQuestionsFromJson("Form 2", topic));
        }
    }


    /**
     * Reads the whole resource on every click; questions is local, so each click starts from an
     * empty list.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream in_s = getResources().openRawResource(R.raw.test_biology_questions);
             Scanner scanner = new Scanner(in_s).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonArray = new JSONObject(jsonString);

            // Ensure the form exists in the JSON
            if (!jsonArray.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                // Returning inside the try still closes the stream and Scanner, and it also skips
                // the empty-list check below.
                return;
            }

            JSONArray formArray = jsonArray.getJSONArray(form);

            // Loop through topics
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                // Matching uses exact String.equals, so a button's topic must equal the JSON value
                // in case and spacing; every entry in the section with that topic contributes, not
                // only the first.
                String currentTopic = topicObject.getString("topic");

                // Match the selected topic
                if (currentTopic.equals(topic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");

                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        String question = questionObject.optString("question", "");
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                        String questionImage = questionObject.optString("questionImage", null);

                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            String choice = choicesArray.getString(k);
                            choices.add(choice);
                        }

                        // Unlike the exam, the form name is kept on each question.
                        Question2 q = new Question2(question, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        questions.add(q);
                    }
                }
            }
        } catch (Exception e) {
            // A parse error part-way keeps the questions already collected, and those are still
            // shown.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Check if questions are empty before proceeding
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        Collections.shuffle(questions);

        // Pass the filtered questions to the activity
        Intent intent = new Intent(Biology_2_Revision.this, QuestionsDisplayActivity.class);
        // The cast selects the Serializable putExtra overload; the list is an ArrayList, which is
        // Serializable.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
