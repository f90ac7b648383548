/*
 * Lets a student pick one of eight Form 1 history topics and opens a quiz for it. Each button
 * passes the form key and an exact topic title to loadQuestionsFromJson. That method reads a
 * bundled JSON resource, builds Question2 objects for the matching topic, shuffles them and sends
 * the list to QuestionsDisplayActivity in an Intent. Topic strings must equal the JSON "topic"
 * values character for character, because matching uses equals. Any mismatch gives an empty list,
 * and no screen opens.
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

public class History_1_Revision extends AppCompatActivity {

    /**
     * Used for every log line, and also sent to the display screen as the "tag" extra.
     */
    private static final String TAG = "HISTORY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_history_1_revision);

        Button btnA = findViewById(R.id.btn_introductiontohistoryandgovernment);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Form 1" must be a top-level key of the JSON object, or the load stops at the
                // has() check.
                loadQuestionsFromJson("Form 1", "Introduction to History and Government");
            }
        });

        Button btnB = findViewById(R.id.btn_earlyman);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Early Man");
            }
        });

        Button btnC = findViewById(R.id.btn_developmentofagriculture);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Development of Agriculture");
            }
        });

        Button btnD = findViewById(R.id.btn_thepeopleofKenyauptothe19thcentury);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this string is matched against the JSON; the button id spelling plays no
                // part in the lookup.
                loadQuestionsFromJson("Form 1", "The Peoples of Kenya up to the 19th Century");
            }
        });

        Button btnE = findViewById(R.id.btn_SocialEconomicandPoliticalorganisationofKenyanSocietiesinthe19thCentury);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Social, Economic and Political Organisation of Kenyan Societies in the 19th Century");
            }
        });

        Button btnF = findViewById(R.id.btn_ContactbetweenEAfricaandtheoutsideworlduptothe19thCentury);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Contacts Between East Africa and the Outside World Up to the 19th Century");
            }
        });

        Button btnG = findViewById(R.id.btn_Citizenship);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Citizenship");
            }
        });

        Button btnH = findViewById(R.id.btn_Nationalintegration);
        btnH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "National Integration & Conflict Resolution");
            }
        });


    }

    /**
     * Runs on the UI thread on each click and re-reads the whole resource every time. Errors are
     * logged, not rethrown, so control always reaches the empty-list check.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();

        // Try-with-resources closes both the scanner and the stream. The "\\A" delimiter matches
        // only at input start, so the first token is the whole file. An empty resource gives "",
        // which JSONObject rejects, sending control to the catch.
        try (InputStream is = getResources().openRawResource(R.raw.test_history_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json); // Log the JSON string

            JSONObject jsonObject = new JSONObject(json);

            if (!jsonObject.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

            JSONArray formArray = jsonObject.getJSONArray(form);
            // Every entry whose title matches adds its questions, so two entries with the same
            // title are merged into one list.
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String jsonTopic = topicObject.getString("topic");

                if (jsonTopic.equals(topic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        String questionText = questionObject.optString("question", "");
                        // "choices" is required: getJSONArray throws if it is missing. Questions
                        // added before the throw stay in the list and are still shown.
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        // Defaults to 0, the first choice, and is not checked against the number
                        // of choices.
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                        // A missing image field gives null, not an empty string.
                        String questionImage = questionObject.optString("questionImage", null); // Handle image field

                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k));
                        }

                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, jsonTopic, questionImage);
                        questions.add(question);
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Only the question order is shuffled. Choices keep their JSON order, so each
        // correctAnswerIndex still points at the right choice.
        Collections.shuffle(questions);

        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The list's declared type is List, so the cast selects the Serializable overload of
        // putExtra; the runtime object is an ArrayList.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }

}
