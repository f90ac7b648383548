/*
 * Shows two biology topic buttons. Each button reads the bundled raw JSON question file and keeps
 * the questions listed under "Year 7" for the chosen topic as Question_Class_BS objects. It then
 * shuffles them and opens QuestionsDisplayActivity_Class_BS with the list, the topic and the log
 * tag as extras.
 */
package com.example.masomobora.BritishSystem.Year_7;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.Domain.British_System.Question_Class_BS;
import com.example.masomobora.Domain.British_System.QuestionsDisplayActivity_Class_BS;
import com.example.masomobora.R;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Year_7_Biology_Revision extends AppCompatActivity {

    /**
     * Also sent as the "tag" extra, so renaming it changes what the display screen receives.
     */
    private static final String TAG = "BIOLOGY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.year_7_biology_revision);

        // Assign buttons for biology topics
        Button btnA = findViewById(R.id.btn_classificationoflivingthings);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Year 7", "Characteristics, classification & features of living organisms");
            }
        });

        Button btnB = findViewById(R.id.btn_CellStructure);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Year 7", "Cell Structure");
            }
        });
    }

    /**
     * Expects a top-level object keyed by year, each holding an array of objects with "topic" and
     * "questions". Topic matching is exact and case-sensitive, so the button strings must match
     * the JSON text character for character.
     */
    private void loadQuestionsFromJson(String year, String topic) {
        List<Question_Class_BS> questions = new ArrayList<>();

        try (InputStream is = getResources().openRawResource(R.raw.bs_biology_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            // The "\\A" delimiter makes next() return the whole stream as one token. An empty
            // resource gives an empty string, which fails to parse and is caught below.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);  // Log JSON string to verify structure

            JSONObject jsonObject = new JSONObject(jsonString);

            if (jsonObject.has(year)) {
                JSONArray yearArray = jsonObject.getJSONArray(year);

                for (int i = 0; i < yearArray.length(); i++) {
                    JSONObject topicObject = yearArray.getJSONObject(i);
                    String currentTopic = topicObject.getString("topic");

                    if (currentTopic.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");

                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);

                            // Use optString to handle possible null or missing values
                            String questionText = questionObject.optString("question", "");
                            // Unlike the optional fields, a missing "choices" array throws and
                            // ends the whole loop.
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            // A missing index defaults to 0, so the first choice is treated as
                            // correct.
                            int correctAnswer = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null);

                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            Question_Class_BS question = new Question_Class_BS(questionText, choices, correctAnswer, year, currentTopic, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                // Returning here skips the "No questions loaded" log and any navigation.
                Log.e(TAG, "Year " + year + " not found in JSON.");
                return;
            }
        } catch (Exception e) {
            // Questions added before the failure stay in the list, so a partial set can still be
            // shown.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Ensure questions list has been populated before proceeding
        if (questions.isEmpty()) {
            // For example, a topic with no match in the JSON leaves the list empty and the user
            // stays on this screen.
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffle the questions
        Collections.shuffle(questions);

        // Navigate to QuestionsDisplayActivity with the loaded questions
        Intent intent = new Intent(this, QuestionsDisplayActivity_Class_BS.class);
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);  // Pass the topic
        intent.putExtra("tag", TAG);  // Pass the TAG
        startActivity(intent);
    }
}
