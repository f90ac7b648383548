/*
 * Shows the Form 4 history topic menu and starts a shuffled quiz for the topic that was tapped.
 * Each button passes the fixed form key "Form 4" and a topic title to loadQuestionsFromJson. That
 * method reads the whole raw JSON resource, finds the array stored under the form key, and
 * collects the questions from every entry whose "topic" equals the title. It then shuffles them
 * and sends them, along with the topic and TAG, to QuestionsDisplayActivity. Clicks share no
 * state, so each tap reads and parses the file again.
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

public class History_4_Revision extends AppCompatActivity {
    /**
     * Besides tagging log lines, this value is sent as the "tag" extra to the display screen, so
     * renaming it changes what that screen receives.
     */
    private static final String TAG = "HISTORY REVISION";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_history_4_revision);

        // Set up button listeners, one per topic
        Button btnA = findViewById(R.id.btn_WorldWars);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title must equal a JSON "topic" value character for character, case
                // included; the all-uppercase titles below only match entries spelled in that same
                // uppercase.
                loadQuestionsFromJson("Form 4", "World Wars");
            }
        });

        Button btnB = findViewById(R.id.btn_InternationalRelations);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 4", "International Relations");
            }
        });

        Button btnC = findViewById(R.id.btn_CooperationinAfrica);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 4", "Cooperation in Africa");
            }
        });

        Button btnD = findViewById(R.id.btn_NationalPhilosophyinKenya);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 4", "National Philosophies");
            }
        });

        Button btnE = findViewById(R.id.btn_SocialEconomicandPoliticalorganisationofKenyaSinceIndependence);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 4", "SOCIAL ECONOMIC & POLITICAL DEVELOPMENTS & CHALLENGES IN KENYA SINCE INDEPENDENCE");
            }
        });

       Button btnG = findViewById(R.id.btn_SocialEconomicandPoliticalDevelopmentsandChallengesinAfricasinceIndependence);
       btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 4", "Social Economic and Political Developments and Challenges in Africa since Independence");
            }
        });

       Button btnH = findViewById(R.id.btn_DevolvedGovernment);
       btnH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 4", "Devolved Government in Kenya");
            }
        });

        Button btnI = findViewById(R.id.btn_PublicRevenueandExpenditureinKenya);
        btnI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 4", "PUBLIC REVENUE AND EXPENDITURE IN KENYA");
            }
        });

    }

    /**
     * The method returns without opening any screen in three cases: the form key is absent, an
     * exception stops parsing before any question is added, or no entry matches the topic.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();

        // The "\\A" delimiter makes next() return the entire stream as one token.
        // Try-with-resources closes the scanner and the stream even when parsing throws.
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_history_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // An empty resource gives "", which is not a valid JSON object, so the constructor
            // below throws and the catch handles it.
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            // Log the JSON string for debugging purposes
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Check if form exists
            if (!jsonObject.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                // Handle the case where the form is not found
                return; // Exit the method
            }

            // This throws if the value under the form key is not an array, which ends the load
            // through the catch.
            JSONArray formArray = jsonObject.getJSONArray(form);

            // The loop keeps going after a match, so two entries with the same title are merged
            // into one question list.
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String subject = topicObject.getString("topic");
                if (subject.equals(topic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);

                        // A missing "question" becomes "". A missing "choices" array makes
                        // getJSONArray throw, which ends the load; the questions added before that
                        // point are kept.
                        String questionText = questionObject.optString("question", "");
                        // Load the array of choices
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        // Get the correct answer index
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Default to 0 if not found
                        // A missing image key yields the null fallback, so Question2 receives null
                        // rather than an empty path.
                        String questionImage = questionObject.optString("questionImage", null); // Handle image path
                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k)); // Get each choice
                        }

                        // Create a Question object and add it to the list
                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, topic, questionImage);
                        questions.add(question);
                    }
                }
            }

        } catch (Exception e) {
            // Malformed JSON, a missing "topic" key or a non-object array element all end up here
            // and stop the scan at that point.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Questions read before a parse error are still shown
        if (questions.isEmpty()) {
            // The user stays on the menu and sees no message; the only trace is this log line.
            Log.e(TAG, "No questions loaded.");
            // Handle the case where no questions are found
            return;
        }

        // Shuffle the questions to ensure they are not in the same order
        Collections.shuffle(questions);

        // Create an intent to navigate to the QuestionsDisplayActivity
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The cast succeeds because the list is an ArrayList.
        intent.putExtra("questions", (Serializable) questions); // Pass the questions list
        intent.putExtra("topic", topic); // Pass the topic
        intent.putExtra("tag", TAG);
        startActivity(intent); // Start the QuestionsDisplayActivity
    }

}
