/*
 * Shows a Form 1 Kiswahili revision screen with six topic buttons. Each click re-reads one raw
 * JSON resource and keeps the questions whose form key and topic name match the button. It
 * shuffles them and opens QuestionsDisplayActivity with the list. The JSON is an object keyed by
 * form name; each key holds an array of topic objects, each with a "topic" string and a
 * "questions" array.
 */
package com.example.masomobora.HighSchool.Form_1;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.R;
import com.example.masomobora.Domain.Highschool.Question2;
import com.example.masomobora.Domain.Highschool.QuestionsDisplayActivity;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Kiswahili_1_Revision extends AppCompatActivity {
    /**
     * Used as the log tag and also sent to the display activity as the "tag" extra.
     */
    private static final String TAG = "KISWAHILI REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_kiswahili_1_revision);

        // Topic Sarufi
        Button btnA = findViewById(R.id.btn_Sarufi);
        // Each listener sends the fixed form "Form 1" and a topic string that must equal a JSON
        // "topic" value exactly; for example, the Ukanushi button sends "Maswali kuhusu Ukanushi",
        // with spaces.
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Sarufi");
            }
        });

        // Topic Viunganishi
        Button btnB = findViewById(R.id.btn_Viunganishi);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Viunganishi");
            }
        });

        // Topic Ngeli
        Button btnC = findViewById(R.id.btn_Ngeli);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Ngeli");
            }
        });

        // Topic Maswalikuhusu Ukanushi
        Button btnD = findViewById(R.id.btn_MaswalikuhusuUkanushi);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Maswali kuhusu Ukanushi");
            }
        });

        // Topic Methali
        Button btnE = findViewById(R.id.btn_Methali);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Methali");
            }
        });

        // Topic Vitendawili
        Button btnF = findViewById(R.id.btn_Vitendawili);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Vitendawili");
            }
        });
    }

    /**
     * Parses the whole resource on every call, caching nothing, and starts the display activity
     * only when at least one question was collected.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_kiswahili_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject rootObject = new JSONObject(jsonString);

            // Load questions from specified form
            if (rootObject.has(form)) {
                JSONArray formArray = rootObject.getJSONArray(form);

                // Every topic entry is scanned, so two entries with the same name both add their
                // questions.
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);

                    // getString throws when an entry has no "topic", which ends the loop.
                    // Questions already gathered are kept and can still be shown.
                    String topicName = topicObject.getString("topic");
                    if (topicName.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");

                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);

                            // A missing question text becomes "", a missing correctAnswerIndex
                            // becomes 0 and a missing image becomes null, but a missing "choices"
                            // array throws.
                            String question = questionObject.optString("question", "");
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null);

                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            Question2 newQuestion = new Question2(question, choices, correctAnswerIndex, form, topicName, questionImage);
                            questions.add(newQuestion);
                        }
                    }
                }
            } else {
                // Returning here skips the launch; the only trace is this log line.
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

        } catch (Exception e) {
            // After an exception, execution falls through to the empty check, so a partly filled
            // list still opens the display.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // An unmatched topic, a topic with no questions, or a failure before the first question
        // all end here without navigation.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffle the questions
        Collections.shuffle(questions);

        Intent intent = new Intent(Kiswahili_1_Revision.this, QuestionsDisplayActivity.class);
        // ArrayList is Serializable, but each Question2 must be serializable too for the extra to
        // be written.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic); // Store topic in the intent
        intent.putExtra("tag", TAG); // Store tag in the intent

        startActivity(intent);
    }
}
