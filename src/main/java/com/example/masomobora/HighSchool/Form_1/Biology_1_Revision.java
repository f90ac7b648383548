/*
 * Lists the Form 1 biology revision topics as buttons. Each tap reparses the bundled question
 * resource, collects every question whose topic exactly matches the button's topic, and opens the
 * question display screen with them shuffled. Nothing is cached between taps, so each tap reads
 * and parses the whole file again. If the form key is missing, parsing fails before any match, or
 * no topic matches, the tap only logs and the user stays on this screen.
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

public class Biology_1_Revision extends AppCompatActivity {

    private static final String TAG = "BIOLOGY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_biology_1_revision);

        // The topic strings must equal the JSON "topic" values character for character, because
        // matching uses equals.
        Button btnA = findViewById(R.id.btn_introductiontobiology);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load questions for biology Form 1 and topic A
                loadQuestionsFromJson("Form 1", "Introduction to Biology");
            }
        });

        Button btnB = findViewById(R.id.btn_TheCell);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load questions for biology Form 1 and topic B
                loadQuestionsFromJson("Form 1", "The Cell");
            }
        });

        Button btnC = findViewById(R.id.btn_CellPhysiology);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load questions for biology Form 1 and topic C
                loadQuestionsFromJson("Form 1", "Cell Physiology");
            }
        });

        Button btnD = findViewById(R.id.btn_NutritioninPlants);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load questions for biology Form 1 and topic D
                loadQuestionsFromJson("Form 1", "Nutrition in Plants");
            }
        });

        Button btnE = findViewById(R.id.btn_NutritioninAnimals);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load questions for biology Form 1 and topic E
                loadQuestionsFromJson("Form 1", "Nutrition in Animals");
            }
        });
    }

    /**
     * form selects the top-level array and is also stored on each question. topic filters within
     * that array, and every entry with that topic contributes, so duplicate topic entries are
     * merged.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();

        try (InputStream is = getResources().openRawResource(R.raw.test_biology_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Verify that the specified form exists
            if (jsonObject.has(form)) {
                JSONArray jsonArray = jsonObject.getJSONArray(form);

                // Iterate through topics
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject topicObject = jsonArray.getJSONObject(i);
                    // getString throws if an entry lacks "topic", which ends the scan. Questions
                    // gathered before that point are still shown.
                    String currentTopic = topicObject.getString("topic");

                    // Check if the current topic matches the requested topic
                    if (currentTopic.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");

                        // Iterate through questions
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);

                            String questionText = questionObject.optString("question", "");
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            // correctAnswerIndex defaults to 0 and questionImage to null when the
                            // keys are absent.
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null);

                            // Prepare choices list
                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            // Create Question2 object
                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                // Returning here skips the navigation block, so the user gets no new screen and no
                // message beyond the log.
                return;
            }

        } catch (Exception e) {
            // After a parse error the code still falls through, so any questions collected before
            // the failure are displayed.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Check if questions were loaded and navigate to QuestionsDisplayActivity if so
        if (!questions.isEmpty()) {
            // The questions are shuffled on each tap, so repeated visits to one topic show a new
            // order.
            Collections.shuffle(questions);
            Intent intent = new Intent(this, QuestionsDisplayActivity.class);
            // The list goes as a Serializable extra, together with the topic name and this
            // screen's tag.
            intent.putExtra("questions", (Serializable) questions);
            intent.putExtra("topic", topic);
            intent.putExtra("tag", TAG);
            startActivity(intent);
        } else {
            Log.e(TAG, "No questions loaded.");
        }
    }


}
