/*
 * Shows a revision menu for Form 3 chemistry in which each of six buttons picks one topic name.
 * The click loads every question of that topic under the "Form 3" key of the same raw JSON
 * resource, shuffles them, and opens QuestionsDisplayActivity with the list, the topic and a tag.
 * Nothing is scored or stored, and each click rereads and reparses the whole resource on the UI
 * thread.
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

public class Chemistry_3_Revision extends AppCompatActivity {

    private static final String TAG = "CHEMISTRY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_chemistry_3_revision);

        Button btnA = findViewById(R.id.btn_GasLaws);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button's topic string must equal a JSON "topic" value exactly, since
                // matching uses equals; any difference in case or spacing loads nothing and opens
                // no screen.
                loadQuestionsFromJson("Form 3", "Gas Laws");
            }
        });

        Button btnB = findViewById(R.id.btn_TheMoleFormulaeandChemicalEquations);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "The Mole, Formulae and Chemical Equations");
            }
        });

        Button btnC = findViewById(R.id.btn_OrganicChemistry1);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Organic Chemistry 1");
            }
        });

        Button btnD = findViewById(R.id.btn_NitrogenandItsCompounds);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Nitrogen and Its Compounds");
            }
        });

        Button btnE = findViewById(R.id.btn_SulphurandItsCompounds);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Sulphur and Its Compounds");
            }
        });

        Button btnF = findViewById(R.id.btn_ChlorineandItsCompounds);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Chlorine and Its Compounds");
            }
        });
    }

    /**
     * The list is built fresh on every call, so repeated clicks never mix questions from earlier
     * topics.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();

        try (InputStream inputStream = getResources().openRawResource(R.raw.test_chemistry_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // "\\A" makes the scanner return the entire resource in a single token.
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            // Log JSON string for debugging
            Log.d(TAG, "JSON String: " + jsonString);

            // Parse the JSON data
            JSONObject jsonData = new JSONObject(jsonString);

            // Check if the specified form exists
            if (!jsonData.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                // Returning here skips launching, so the user stays on the menu.
                return;
            }

            JSONArray formArray = jsonData.getJSONArray(form);
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String currentTopic = topicObject.getString("topic");

                // Check if the topic matches
                if (currentTopic.equals(topic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");

                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // Use optString for better handling
                        String questionText = questionObject.optString("question", "");
                        JSONArray choicesArray = questionObject.getJSONArray("choices");

                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                        String questionImage = questionObject.optString("questionImage", null); // Retrieve image name if present

                        List<String> choices = new ArrayList<>();

                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k));
                        }

                        // Unlike the exam screen, this passes the form name along with the topic.
                        Question2 question = new Question2(questionText, choices, correctAnswerIndex,
                                form, currentTopic, questionImage); // Include image name
                        questions.add(question);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Questions loaded before an error are still shown
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }
        Collections.shuffle(questions);
        // Launch the QuestionsDisplayActivity to show the questions for the selected topic
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The cast holds because the list was created as an ArrayList, which is Serializable.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG); // Pass the tag
        startActivity(intent);
    }
}
