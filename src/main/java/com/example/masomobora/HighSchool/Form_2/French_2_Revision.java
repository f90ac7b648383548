/*
 * Lets the user pick one topic and opens QuestionsDisplayActivity with that topic's questions in
 * random order. Each of the five buttons calls loadQuestionsFromJson with a fixed form key and
 * topic name. The method rereads the raw JSON resource on every tap and collects the questions of
 * every matching topic entry. It starts the display screen only when at least one question was
 * found.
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

public class French_2_Revision extends AppCompatActivity {

    /**
     * Used for logging and also sent to the display screen as the "tag" extra.
     */
    private static final String TAG = "Biology REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_biology_1_revision);

        // Every button here passes "Form 1". The topic string must equal a JSON "topic" value
        // exactly, including case and spaces, or no questions load.
        Button btnA = findViewById(R.id.btn_introductiontobiology);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Introduction to Biology");
            }
        });

        Button btnB = findViewById(R.id.btn_TheCell);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "The Cell");
            }
        });

        Button btnC = findViewById(R.id.btn_CellPhysiology);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Cell Physiology");
            }
        });

        Button btnD = findViewById(R.id.btn_NutritioninPlants);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Nutrition in Plants");
            }
        });

        Button btnE = findViewById(R.id.btn_NutritioninAnimals);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 1", "Nutrition in Animals");
            }
        });
    }

    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_biology_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = "";
            if (scanner.hasNext()) {
                jsonString = scanner.next();
            }
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // This return runs inside try-with-resources, so the stream and scanner are still
            // closed.
            if (!jsonObject.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

            JSONArray jsonArray = jsonObject.getJSONArray(form);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject topicObject = jsonArray.getJSONObject(i);
                String currentTopic = topicObject.getString("topic");

                // All topic entries with a matching name are merged, so a topic split across two
                // entries yields one combined list.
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

                        // Unlike the exam, each question records its form key, because every
                        // question here comes from a single form.
                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        questions.add(question);
                    }
                }
            }
        } catch (Exception e) {
            // If parsing fails partway through, the questions collected so far are kept and are
            // still shown if there are any.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // An empty result only logs and leaves the user on this screen. This happens when the form
        // is missing, no topic matches or parsing failed before any question was added.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        Collections.shuffle(questions); // Shuffle the questions list

        // Launch QuestionsDisplayActivity with the loaded questions
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // putExtra needs a Serializable here, and the list is an ArrayList, which implements
        // Serializable.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
