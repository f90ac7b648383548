/*
 * Builds a quiz for one form and topic from a raw JSON resource and hands it to
 * QuestionsDisplayActivity. Each of the five buttons calls loadQuestionsFromJson with the form key
 * "Form 1" and its own topic title. That method reads the whole resource, collects the matching
 * topic's questions as Question2 objects, shuffles them and starts the display screen with the
 * questions, the topic and TAG as extras. Nothing is kept between clicks, so every click parses
 * the resource again.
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

public class CRE_2_Revision extends AppCompatActivity {

    /**
     * Used as the log tag and also sent as the "tag" extra, so the display screen receives this
     * exact string.
     */
    private static final String TAG = "CRE REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_cre_1_revision);

        Button btnA_Mitihani = findViewById(R.id.btn_introductiontobiology);
        btnA_Mitihani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Topic strings must equal a "topic" value in the resource exactly, since the
                // loader compares with equals; any difference in case or spacing loads nothing.
                loadQuestionsFromJson("Form 1", "Introduction to Biology");
            }
        });

        Button btnB_Mitihani = findViewById(R.id.btn_TheCell);
        btnB_Mitihani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "The Cell");
            }
        });

        Button btnC_Mitihani = findViewById(R.id.btn_CellPhysiology);
        btnC_Mitihani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Cell Physiology");
            }
        });

        Button btnD_Mitihani = findViewById(R.id.btn_NutritioninPlants);
        btnD_Mitihani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Nutrition in Plants");
            }
        });

        Button btnE_Mitihani = findViewById(R.id.btn_NutritioninAnimals);
        btnE_Mitihani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Nutrition in Animals");
            }
        });
    }

    /**
     * Expects a JSON object whose form key maps to an array of objects with "topic" and
     * "questions". Every array entry whose topic equals the argument contributes its questions, so
     * duplicate topic entries are merged into one list.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_cre_questions);
             // Read the whole file / note \\A delimiter as it shouldn't find another to split by.
        Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // An empty resource yields "", which the JSONObject constructor rejects; the exception
            // is caught below and the empty list leads to the "No questions loaded." log.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonData = new JSONObject(jsonString);
            if (jsonData.has(form)) {
                JSONArray formArray = jsonData.getJSONArray(form);
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    String topicTitle = topicObject.getString("topic");
                    if (topicTitle.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            // Missing fields fall back: question text to "", correct index to 0
                            // and image to null, while a missing "choices" array throws and ends
                            // the parse.
                            String questionText = questionObject.optString("question", "");
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null);
                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }
                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, topicTitle, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                // Returning here skips the display step entirely, whereas an unmatched topic falls
                // through to the empty-list check.
                return;
            }
        } catch (Exception e) {
            // Questions added before a parse failure stay in the list and are still shown.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
        } else {
            Collections.shuffle(questions); // Shuffle the list after all questions are added
            Intent intent = new Intent(CRE_2_Revision.this, QuestionsDisplayActivity.class);
            // The cast selects the Serializable overload of putExtra so the whole list travels as
            // one extra under the "questions" key.
            intent.putExtra("questions", (Serializable) questions);
            intent.putExtra("topic", topic);
            intent.putExtra("tag", TAG);
            startActivity(intent);
        }
    }
}
