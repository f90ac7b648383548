/*
 * Shows a menu of Form 3 physics topics. Each button reads the same bundled JSON resource afresh
 * on the main thread and collects only that topic's questions. It shuffles them and opens
 * QuestionsDisplayActivity with the list, the topic and a tag. If nothing matches or loading fails
 * before any question is read, nothing opens and the only trace is a log entry.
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

public class Physics_3_Revision extends AppCompatActivity {
    private static final String TAG = "PHYSICS REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_physics_3_revision);

        // Initialize and set up the buttons and their click listeners
        Button btnA = findViewById(R.id.btn_LinearMotion);
        // Each listener passes a topic string that is compared with exact, case-sensitive equality
        // against the JSON "topic" values. A label differing in spacing, case or punctuation loads
        // nothing.
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Linear Motion");
            }
        });

        Button btnB = findViewById(R.id.btn_RefractionofLight);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Refraction of Light");
            }
        });

        Button btnC = findViewById(R.id.btn_NewtonsLawsofMotion);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The apostrophe here is a typographic one, so the JSON topic must use the same
                // character to match.
                loadQuestionsFromJson("Form 3", "Newton’s Laws of Motion");
            }
        });

        Button btnD = findViewById(R.id.btn_EnergyWorkPowerandMachines);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Energy, Work, Power and Machines");
            }
        });

        Button btnE = findViewById(R.id.btn_CurrentElectricity);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Current Electricity");
            }
        });

        Button btnF = findViewById(R.id.btn_WavesII);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Waves II");
            }
        });

        Button btnG = findViewById(R.id.btn_ElectrostaticsII);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Electrostatics II");
            }
        });

        Button btnH = findViewById(R.id.btn_HeatingEffectofanElectricCurrent);
        btnH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Heating Effect of an Electric Current");
            }
        });

        Button btnI = findViewById(R.id.btn_QuantityOfHeat);
        btnI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Quantity of Heat");
            }
        });

        Button btnJ = findViewById(R.id.btn_GasLaws);
        btnJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Gas Laws");
            }
        });
    }

    /**
     * Walks every topic object under the given form and adds the questions of each whose topic
     * equals the requested one, so two entries sharing a topic are merged into one list. The field
     * defaults are those used for questions elsewhere: "" for text, 0 for the correct index, null
     * for the image.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();

        try (InputStream inputStream = getResources().openRawResource(R.raw.test_physics_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Check if the form is present
            if (!jsonObject.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                // Leaves without starting anything, so the tap has no visible effect.
                return;
            }

            JSONArray jsonArray = jsonObject.getJSONArray(form);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject topicObject = jsonArray.getJSONObject(i);
                String currentTopic = topicObject.getString("topic");

                // Compare if the current topic matches the desired topic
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

                        // Unlike the mixed exam, the form name is stored with each question.
                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        questions.add(question);
                    }
                }
            }
        } catch (Exception e) {
            // Questions parsed before the failure are kept, so a partial set can still be shown.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // An empty list means either no matching topic or an early failure; either way no screen
        // is opened.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        Collections.shuffle(questions);

        // Start the QuestionsDisplayActivity with the loaded questions
        Intent intent = new Intent(Physics_3_Revision.this, QuestionsDisplayActivity.class);
        // The cast selects the Serializable overload of putExtra; this is a plain ArrayList, not a
        // view, so it can be passed directly.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
