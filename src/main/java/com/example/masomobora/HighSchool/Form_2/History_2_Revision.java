/*
 * Lets the user pick one history topic to revise. Each button calls loadQuestionsFromJson with the
 * "Form 2" section and a fixed topic title. That method reads the same raw JSON resource the exam
 * uses, collects every question under topics whose title matches exactly, shuffles them, and opens
 * QuestionsDisplayActivity with the list, the topic and the tag. When the section or topic yields
 * no questions, nothing opens and the case is only logged. Each tap re-reads and re-parses the
 * resource.
 */
package com.example.masomobora.HighSchool.Form_2;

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

public class History_2_Revision extends AppCompatActivity {
    private static final String TAG = "HISTORY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_history_2_revision);

        // Each title string must equal a "topic" value in the JSON exactly, including case and
        // punctuation, because the match uses equals.
        Button btnA = findViewById(R.id.btn_trade);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Trade");
            }
        });

        Button btnB = findViewById(R.id.btn_developmentoftransportandcommunication);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Development of Transport and Communication");
            }
        });
        Button btnC = findViewById(R.id.btn_developmentofindustry);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Development of Industry");
            }
        });
        Button btnD = findViewById(R.id.btn_urbanisation);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Urbanisation");
            }
        });
        Button btnE = findViewById(R.id.btn_SocialEconomicandPoliticalOrganisationsofAfricanSocietiesinthe19THCenturyy);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Social, Economic and Political Organisations of African Societies in the 19TH Century");
            }
        });

        Button btnG = findViewById(R.id.btn_ConstitutionandConstitutionMaking);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Constitution and Constitution Making");
            }
        });

        Button btnH = findViewById(R.id.btn_DemocracyandHumanRights);
        btnH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Democracy and Human Rights");
            }
        });
    }

    /**
     * Builds a fresh list on every call, so earlier taps never leak questions into a later topic.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_history_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Debugging

            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing section returns before any activity is started.
            if (!jsonObject.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

            JSONArray jsonArray = jsonObject.getJSONArray(form);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject topicObject = jsonArray.getJSONObject(i);
                String currentTopic = topicObject.getString("topic");

                // Every topic entry with a matching title contributes, so two entries named
                // "Trade" are merged into one list.
                if (currentTopic.equals(topic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");

                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        String questionText = questionObject.optString("question", "");

                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        // Same defaults as the exam loader: empty text, answer index 0 and a null
                        // image when those keys are absent.
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                        String questionImage = questionObject.optString("questionImage", null);

                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k));
                        }

                        // Records the form name on each question, whereas the exam loader passes
                        // null there.
                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        questions.add(question);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is only logged; questions added before the failure still reach the
            // display step below.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Guards the case of an unknown topic, or one with no questions, so the display screen
        // never receives an empty list.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }
        Collections.shuffle(questions);

        Intent intent = new Intent(History_2_Revision.this, QuestionsDisplayActivity.class);
        // The cast selects the Serializable overload of putExtra; the list here is an ArrayList.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
