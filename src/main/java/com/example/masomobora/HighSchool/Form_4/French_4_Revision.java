/*
 * Offers revision by topic. Each of five buttons calls loadQuestionsFromJson with "Form 1" and a
 * fixed topic name. That method parses the raw question resource, collects every question of the
 * matching topic under the form key, shuffles them, and opens QuestionsDisplayActivity with the
 * list, topic and tag. Nothing is kept between clicks; each click rereads and reparses the whole
 * resource.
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

public class French_4_Revision extends AppCompatActivity {

    private static final String TAG = "Biology REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_biology_1_revision);

        // Each topic string must equal a "topic" value in the JSON exactly, including case and
        // spacing, or no questions load.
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

    /**
     * Builds a fresh list per call. A parse error is caught and logged, and any questions
     * collected before the failure are still shown.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_biology_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);

            JSONObject jsonObject = new JSONObject(json);
            // An absent form key logs and returns early without opening any screen.
            if (jsonObject.has(form)) {
                JSONArray formArray = jsonObject.getJSONArray(form);

                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    String currentTopic = topicObject.getString("topic");

                    // Uses an exact, case-sensitive match; if several topic entries share the
                    // name, all of them add their questions.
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

                            // Unlike the exam loader, this stores the form name on each question.
                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic,questionImage);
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

        // An empty result, whether from no matching topic or a topic with no questions, only logs
        // and stays on this screen.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
        } else {
            Collections.shuffle(questions);

            // Start the next activity with the loaded questions
            Intent intent = new Intent(French_4_Revision.this, QuestionsDisplayActivity.class);
            // The cast holds because the local list is an ArrayList, which is Serializable.
            intent.putExtra("questions", (Serializable) questions);
            intent.putExtra("topic", topic);  // Pass the selected topic to the next activity
            intent.putExtra("tag", TAG);// to be passed in the next activity
            startActivity(intent);
        }
    }
}
