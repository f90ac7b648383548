/*
 * Offers a menu of Form 4 chemistry topics and, when one is tapped, opens a practice session with
 * only that topic's questions. Each button handler calls loadQuestionsFromJson with the form key
 * and a topic title; that method rereads and parses the same raw JSON resource on every tap,
 * collects the matching questions as Question2 objects tagged with form and topic, shuffles them
 * and starts QuestionsDisplayActivity. No state is kept between taps.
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

public class Chemistry_4_Revision extends AppCompatActivity {

    private static final String TAG = "CHEMISTRY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_chemistry_4_revision);

        // Each topic string must equal a topic value in the JSON exactly, since matching uses
        // case-sensitive equals; a mismatch yields no questions and no new screen.
        Button btnA = findViewById(R.id.btn_AcidsBasesandSalts);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Acids, Bases, and Salts");
            }
        });

        Button btnB = findViewById(R.id.btn_EnergyChangesinChemicalandPhysicalProcesses);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Energy Changes in Chemical and Physical Processes");
            }
        });

        Button btnC = findViewById(R.id.btn_ReactionRatesandReversibleReactions);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Reaction Rates and Reversible Reactions");
            }
        });

        Button btnD = findViewById(R.id.btn_Electrochemistry);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Electrochemistry");
            }
        });

        Button btnE = findViewById(R.id.btn_Metals);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Metals");
            }
        });

        Button btnF = findViewById(R.id.btn_OrganicChemistryII);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Organic Chemistry II");
            }
        });

        Button btnG = findViewById(R.id.btn_RadioActivity);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capitalisation here must match the JSON entry exactly as written.
                loadQuestionsFromJson("Form 4", "RadioActivity");
            }
        });
    }

    /**
     * Builds a fresh list on each call, so repeated taps never mix topics, and unlike the exam
     * loader it puts no cap on the number of questions.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();

        try (InputStream is = getResources().openRawResource(R.raw.test_chemistry_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            // Read the JSON content from the file
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            // Parse the JSON string into a JSONObject
            JSONObject jsonObject = new JSONObject(jsonString);

            // Check if the form exists in the JSON
            if (!jsonObject.has(form)) {
                // Returning here skips the empty check below, so no activity starts and only this
                // log line records why.
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

            // Get the array of topics for the specified form
            JSONArray formArray = jsonObject.getJSONArray(form);

            // Loop through each topic in the form
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String currentTopic = topicObject.getString("topic");

                // Check if the current topic matches the requested topic
                if (currentTopic.equals(topic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");

                    // Loop through each question in the topic
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        String questionText = questionObject.optString("question", "");
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        // Missing fields fall back as in the exam: empty text, index 0 and no
                        // image; a missing choices array throws and ends the whole load.
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                        String questionImage = questionObject.optString("questionImage", null);

                        // Convert JSON choices array to a List<String>
                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k));
                        }

                        // Create Question2 object
                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        questions.add(question);
                    }
                }
            }

        } catch (Exception e) {
            // Questions gathered before an error are kept, so a partly malformed file can still
            // open a shorter session.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Check if questions were loaded
        if (questions.isEmpty()) {
            // The tap then appears to do nothing; only the log shows the reason.
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffle questions for randomness
        Collections.shuffle(questions);

        // Start QuestionsDisplayActivity and pass questions, topic, and tag
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The list is an ArrayList, which is Serializable, so the cast holds; the items themselves
        // must also be serializable for the extra to be written.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);
        // This screen is not finished, so going back from the session returns to the topic menu.
        startActivity(intent);
    }
}
