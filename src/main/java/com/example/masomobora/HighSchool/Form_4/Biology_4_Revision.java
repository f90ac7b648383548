/*
 * Lets the student pick one Form 4 biology topic and opens a shuffled practice set of that topic's
 * questions. Each topic button calls loadQuestionsFromJson with the form key and a topic name.
 * That method reads the same raw question bank as the exam, keeps only entries whose topic
 * matches, and passes the list, the topic and the tag to QuestionsDisplayActivity. Nothing is
 * scored or saved here.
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

public class Biology_4_Revision extends AppCompatActivity {
    private static final String TAG = "BIOLOGY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_biology_4_revision);

        // Each topic string must equal the JSON topic value exactly, including case and
        // punctuation, or no questions load and nothing opens.
        Button btnA = findViewById(R.id.btn_Genetics);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Genetics");
            }
        });
        Button btnB = findViewById(R.id.btn_EVOLUTION);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "EVOLUTION");
            }
        });
        Button btnC = findViewById(R.id.btn_RECEPTIONRESPONSEANDCOORDINATIONINPLANTSANDANIMALS);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "RECEPTION, RESPONSE AND CO-ORDINATION IN PLANTS AND ANIMALS");
            }
        });
        Button btnD = findViewById(R.id.btn_SupportandMovementinPlantsandAnimals);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Support and Movement in Plants and Animals");
            }
        });
    }

    /**
     * A fresh list is built on every click, so repeated clicks never carry questions over from an
     * earlier topic.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream is = getResources().openRawResource(R.raw.test_biology_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing form key logs the problem and returns before any navigation.
            if (!jsonObject.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

            JSONArray formArray = jsonObject.getJSONArray(form);
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String currentTopic = topicObject.getString("topic");
                // The comparison is case-sensitive, and several topic entries with the same name
                // all add their questions to the one list.
                if (currentTopic.equals(topic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        String questionText = questionObject.optString("question", "");
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                        String questionImage = questionObject.optString("questionImage", null);
                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k));
                        }
                        // Unlike the exam, each question stores the form name along with its
                        // topic.
                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        questions.add(question);
                    }
                }
            }
        } catch (Exception e) {
            // Questions read before an error are kept and are still shown if there is at least
            // one.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // With no matching questions, the button click ends here and nothing visible happens.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Every matching question is shown in random order, with no 25-question cap.
        Collections.shuffle(questions);
        Intent intent = new Intent(Biology_4_Revision.this, QuestionsDisplayActivity.class);
        // questions is an ArrayList, so the cast to Serializable always holds.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic); // Pass the topic name along with the intent
        intent.putExtra("tag", TAG); // Pass the debugging tag
        startActivity(intent);
    }
}
