/*
 * Shows one button per Form 3 biology topic. Each tap reloads the raw JSON resource, collects the
 * questions of the chosen topic under that form, shuffles them and opens QuestionsDisplayActivity
 * with them. Nothing is cached between taps, so each click reads and parses the whole file again.
 * If the form key is absent, parsing yields nothing or the topic matches no entry, only a log
 * entry is written and no screen opens.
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

public class Biology_3_Revision extends AppCompatActivity {
    private static final String TAG = "BIOLOGY REVISION";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_biology_3_revision);

        Button btnA = findViewById(R.id.btn_ClassificationII);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic string must equal a topic name in the JSON exactly, because matching
                // uses case-sensitive equals. The same string is also passed on as the topic
                // extra.
                loadQuestionsFromJson("Form 3", "Classification II");
            }
        });

        Button btnB = findViewById(R.id.btn_Ecology);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Ecology");
            }
        });

        Button btnC = findViewById(R.id.btn_ReproductioninPlantsandAnimals);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Reproduction in Plants and Animal");            }
        });

        Button btnD = findViewById(R.id.btn_GROWTHANDDEVELOPMENT);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Growth and Development");
            }
        });
    }


    private void loadQuestionsFromJson(String form, String topic) {
        // A new list on every call, so questions from an earlier tap never mix with this one.
        List<Question2> questions = new ArrayList<>();
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_biology_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The \A delimiter reads the whole resource as one token. An empty file gives "",
            // which the JSON parser rejects.
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);

            // This return leaves the whole method, so the empty check and the launch below are
            // skipped.
            if (!jsonObject.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

            JSONArray jsonArray = jsonObject.getJSONArray(form);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject topicObject = jsonArray.getJSONObject(i);
                String currentTopic = topicObject.getString("topic");
                // Every entry with this exact topic name is gathered, so duplicate topic entries
                // in the JSON merge into one set.
                if (currentTopic.equals(topic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        String questionText = questionObject.optString("question", "");
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                        // Missing optional fields give empty text, correct index 0 and no image.
                        String questionImage = questionObject.optString("questionImage", null);

                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k));
                        }

                        // Unlike the exam, each question here records its form and its topic.
                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        questions.add(question);
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway through keeps the questions gathered so far, and if there are any,
            // they are still shown.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        Collections.shuffle(questions);

        Intent intent = new Intent(Biology_3_Revision.this, QuestionsDisplayActivity.class);
        // The list goes as a Serializable extra, together with the topic name and a tag that marks
        // revision mode.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", "BIOLOGY REVISION");
        startActivity(intent);
    }

}
