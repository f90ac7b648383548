/*
 * Shows one button per Form 1 maths topic, and on a tap builds a shuffled question list for that
 * topic from a bundled JSON resource and hands it to QuestionsDisplayActivity. Each listener
 * passes the same form key and its own topic string. The loader walks form, then topic, then
 * questions, then choices. It opens the display screen only when at least one question was built.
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

public class Maths_1_Revision extends AppCompatActivity {

    /**
     * Logs under this tag, and is also sent as the "tag" extra so the display screen receives the
     * caller's label.
     */
    private static final String TAG = "MATHS REVISION";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_maths_1_revision);

        Button btnA = findViewById(R.id.btn_NaturalNumbers);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Topic strings must match the JSON "topic" values exactly, since the loader
                // compares them with equals; a mismatch loads nothing and no screen opens.
                loadQuestionsFromJson("Form 1", "Natural Numbers");
            }
        });

        Button btnB = findViewById(R.id.btn_PrimeFactors);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Prime Factors");
            }
        });

        Button btnC = findViewById(R.id.btn_Integers);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Integers");
            }
        });

        Button btnD = findViewById(R.id.btn_Fractions);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Fractions");
            }
        });

        Button btnE = findViewById(R.id.btn_Decimals);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Decimals");
            }
        });

        Button btnF = findViewById(R.id.btn_SquaresandSquareRoots);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Squares and Square Roots");
            }
        });


        Button btnG = findViewById(R.id.btn_AlgebraicExpressions);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Algebraic Expressions");
            }
        });


        Button btnH = findViewById(R.id.btn_RatesRatiosandPercentages);
        btnH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Rates, Ratios, and Percentages");
            }
        });

        Button btnI = findViewById(R.id.btn_Length);
        btnI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Length");
            }
        });

        Button btnJ = findViewById(R.id.btn_Area);
        btnJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Area");

            }
        });

        Button btnK = findViewById(R.id.btn_VolumeandCapacity);
        btnK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Volume and Capacity");
            }
        });

        Button btnL = findViewById(R.id.btn_MassWeightandDensity);
        btnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Mass, Weight, and Density");
            }
        });

        Button btnM = findViewById(R.id.btn_Time);
        btnM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Time");
            }
        });

        Button btnN = findViewById(R.id.btn_LinearEquations);
        btnN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Linear Equations");
            }
        });

    }
    /**
     * Reads the resource afresh on every tap, with no caching. If several entries under the form
     * share the topic, their questions are merged into one list. A parse failure part way through
     * keeps the questions built before it.
     */
    private void loadQuestionsFromJson(String form, String topic) {

        List<Question2> questions = new ArrayList<>();

        // Try-with-resources closes both the scanner and the stream, including on the early return
        // when the form is missing.
        try (InputStream is = getResources().openRawResource(R.raw.test_mathematics_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one token. An empty file gives "", which JSONObject rejects with an
            // exception that the catch below logs.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // The root is expected to map each form name to an array of topic entries; a missing
            // form logs an error and returns before any list handling.
            if (jsonObject.has(form)) {
                JSONArray formsArray = jsonObject.getJSONArray(form);

                for (int i = 0; i < formsArray.length(); i++) {
                    JSONObject formObject = formsArray.getJSONObject(i);
                    String currentTopic = formObject.getString("topic");

                    if (currentTopic.equals(topic)) {
                        JSONArray questionsArray = formObject.getJSONArray("questions");

                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObj = questionsArray.getJSONObject(j);
                            // Missing fields fall back to defaults: empty question text, answer
                            // index 0, and a null image. A missing "choices" array throws instead,
                            // ending the load for all remaining entries.
                            String questionText = questionObj.optString("question", "");
                            JSONArray choicesArray = questionObj.getJSONArray("choices");
                            int correctAnswerIndex = questionObj.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObj.optString("questionImage", null);  // Handle missing image

                            List<String> choices = new ArrayList<>();

                            // Choice order is kept as in the JSON, so correctAnswerIndex stays
                            // valid as a position in this list. For example, index 2 refers to the
                            // third string.
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            // Stores currentTopic, which equals the requested topic here.
                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

        } catch (Exception e) {
            // The exception is logged and otherwise swallowed, so control falls through to the
            // empty check with whatever was collected.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // The display activity is started only when at least one question exists; otherwise the
        // tap just logs and does nothing visible.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffle the questions
        Collections.shuffle(questions);

        // Pass the questions to the QuestionsDisplayActivity
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // ArrayList implements Serializable, so the whole shuffled list travels as a single extra;
        // the order seen on the next screen is the shuffled order.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag",TAG);
        startActivity(intent);
    }
}
