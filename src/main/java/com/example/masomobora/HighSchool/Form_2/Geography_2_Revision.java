/*
 * Lists Form 2 geography revision topics as buttons. Each button re-reads the raw JSON resource,
 * collects the questions of every topic object whose name matches the button's topic exactly,
 * shuffles them and opens QuestionsDisplayActivity with the list, topic and tag. Nothing is cached
 * between clicks, so every tap parses the whole file again. If the form section is missing or no
 * question matches, no screen opens and only a log line is written.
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

public class Geography_2_Revision extends AppCompatActivity {

    private static final String TAG = "GEOGRAPHY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_geography_2_revision);

        // Each topic string must match the JSON "topic" value exactly, including case, spacing and
        // slashes, or the click loads nothing.
        Button btnA = findViewById(R.id.btn_INTERNALLANDFORMINGENDOGENETICPROCESSES);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 2", "INTERNAL LAND FORMING/ENDOGENETIC PROCESSES");
            }
        });

        Button btnB = findViewById(R.id.btn_FOLDING);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 2", "FOLDING");
            }
        });

        Button btnC = findViewById(R.id.btn_FAULTING);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 2", "FAULTING");
            }
        });

        Button btnD = findViewById(R.id.btn_Climate);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 2", "Climate");
            }
        });

        Button btnE = findViewById(R.id.btn_Vegetation);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 2", "Vegetation");
            }
        });

        Button btnF = findViewById(R.id.btn_Forestry);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 2", "Forestry");
            }
        });

    }

    /**
     * Only topic objects under the given form are scanned, and several objects with the same topic
     * name are merged into one list.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream stream = getResources().openRawResource(R.raw.test_geography_questions);
             Scanner scanner = new Scanner(stream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";

            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            if (jsonObject.has(form)) {
                JSONArray formArray = jsonObject.getJSONArray(form);

                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);

                    String currentTopic = topicObject.getString("topic");
                    // equals is case-sensitive, so "Climate" would not match a topic stored as
                    // "CLIMATE".
                    if (currentTopic.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");

                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            String question = questionObject.optString("question", "");
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                            // Same defaults as the exam loader: "" text, index 0 and a null image.
                            // A question without "choices" throws and stops the parse.
                            String questionImage = questionObject.optString("questionImage", null);

                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            Question2 questionObj = new Question2(
                                    question,
                                    choices,
                                    correctAnswerIndex,
                                    form, // Set form
                                    currentTopic,
                                    questionImage
                            );
                            questions.add(questionObj);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                // Returning here skips the empty check and the intent, so nothing opens for an
                // unknown form.
                return;
            }

        } catch (Exception e) {
            // Questions read before the error are still shown
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Keeps the display screen from opening with no questions, for example when the topic name
        // matched no object.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        Collections.shuffle(questions);
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The cast picks putExtra's Serializable overload; the ArrayList created above is
        // Serializable.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }


}
