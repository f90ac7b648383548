/*
 * Shows a Form 2 English revision screen with four topic buttons; each one loads that topic's
 * questions from a bundled JSON resource and opens a question display screen with them.
 * loadQuestionsFromJson reads the whole resource and looks up the array keyed by the form name. It
 * collects every question under entries whose "topic" equals the requested one, then shuffles
 * them. The questions, the topic and this class's log tag go to the next screen as Intent extras.
 * Nothing is launched when no questions were collected.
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

public class English_2_Revision extends AppCompatActivity {
    /**
     * Used both as the log tag here and as the "tag" extra sent with the questions.
     */
    private static final String TAG = "ENGLISH REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_english_2_revision);

        Button btnEtiquette2 = findViewById(R.id.btn_Etiquette2);

        btnEtiquette2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form and topic strings must match the JSON key and "topic" value exactly,
                // because the lookup compares them with case-sensitive equals.
                loadQuestionsFromJson("Form 2", "Etiquette 2");
            }
        });

        Button btnListeningSpeakingNonVerbalSkills = findViewById(R.id.btn_ListeningSpeakingNonVerbalSkills);

        btnListeningSpeakingNonVerbalSkills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Listening & Speaking - Non-verbal Skills");
            }
        });

        Button btnGrammer2 = findViewById(R.id.btn_Grammer2);

        btnGrammer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Grammer 2");
            }
        });

        Button btnIdioms = findViewById(R.id.btn_Idioms);

        btnIdioms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Idioms");
            }
        });
    }

    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        // The "\\A" delimiter matches only at the start of input, so one next() returns the whole
        // stream; an empty resource yields "", which the JSONObject constructor rejects and the
        // catch below logs.
        try (InputStream is = getResources().openRawResource(R.raw.test_english_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing form key returns at once, so neither the empty check nor the launch runs.
            if (jsonObject.has(form)) {
                JSONArray formArray = jsonObject.getJSONArray(form);
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    String jsonTopic = topicObject.getString("topic");
                    // Every entry with a matching topic is added, so two entries with the same
                    // topic name merge their questions into one list.
                    if (jsonTopic.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            String questionText = questionObject.optString("question", "");
                            // A question without "choices" throws here and ends the loop, but
                            // questions added before it stay in the list and are still shown.
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            // Missing fields fall back to defaults: the text to "", the answer
                            // index to 0 and the image to null.
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null);

                            List<String> choicesList = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choicesList.add(choicesArray.getString(k));
                            }
                            Question2 question = new Question2(questionText, choicesList, correctAnswerIndex, form, jsonTopic, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffles the list in place, so the order differs on each tap.
        Collections.shuffle(questions);

        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // ArrayList implements Serializable; the cast selects the Serializable overload of
        // putExtra.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG); // Passing the TAG to the next activity
        startActivity(intent);
    }

}
