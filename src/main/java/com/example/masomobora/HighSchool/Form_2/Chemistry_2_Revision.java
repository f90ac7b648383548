/*
 * Shows a Form 2 chemistry revision menu in which five buttons each pick one topic. A click reads
 * the raw chemistry question JSON and keeps only the entries under the "Form 2" key whose "topic"
 * string matches the chosen one. It builds a Question2 for each matching question, shuffles the
 * list, and hands it with the topic and this screen's tag to QuestionsDisplayActivity. Nothing is
 * cached between clicks, so each click re-reads and re-parses the whole resource.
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

public class Chemistry_2_Revision extends AppCompatActivity {
    /**
     * Used both as the log tag and as the "tag" extra sent to the display screen.
     */
    private static final String TAG = "CHEMISTRY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_chemistry_2_revision);
        Button btnA = findViewById(R.id.btn_ATOMICSTRUCTURE);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Topic strings are compared with equals, so they must match the JSON "topic"
                // values exactly, including case and spacing.
                loadQuestionsFromJson("Form 2", "ATOMIC STRUCTURE");
            }
        });
        Button btnB = findViewById(R.id.btn_ChemicalFamilies);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Chemical Families");
            }
        });

        Button btnC = findViewById(R.id.btn_StructureandBonding);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Structure and Bonding");
            }
        });

        Button btnD = findViewById(R.id.btn_EffectofanElectricCurrentonSubstances);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Effect of an Electric Current on Substances");
            }
        });

        Button btnE = findViewById(R.id.btn_CarbonandSomeofItsCompounds);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Carbon and Some of Its Compounds");
            }
        });



    }

    /**
     * Scans every topic object in the form's array and appends the questions of each one whose
     * topic equals selectedTopic. If two topic objects share the name, their questions are merged.
     * For example, three topic objects where only the second matches and holds four questions give
     * four Question2 objects.
     */
    private void loadQuestionsFromJson(String selectedForm, String selectedTopic) {
        final List<Question2> questions = new ArrayList<>();

        // The "\\A" delimiter makes the whole stream a single token, so next() returns the entire
        // file. An empty file yields "", which JSONObject rejects, and that exception lands in the
        // catch below.
        try (InputStream is = getResources().openRawResource(R.raw.test_chemistry_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonData = new JSONObject(jsonString);
            // A missing form key returns before any screen is opened.
            if (!jsonData.has(selectedForm)) {
                Log.e(TAG, "Form " + selectedForm + " not found in JSON.");
                return;
            }

            JSONArray formArray = jsonData.getJSONArray(selectedForm);

            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                // getString throws if an entry has no "topic", which ends the loop. Questions
                // already collected are still shown, because the list is checked after the try.
                String topic = topicObject.getString("topic");

                if (topic.equals(selectedTopic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");

                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // Missing "question" becomes "", a missing "correctAnswerIndex" falls back
                        // to 0 (the first choice), and a missing image becomes null. "choices", by
                        // contrast, is required.
                        String questionText = questionObject.optString("question", "");
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                        String questionImage = questionObject.optString("questionImage", null);

                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k));
                        }

                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, selectedForm, topic, questionImage);
                        questions.add(question);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Covers both a parse failure and a topic with no matching entries: the result is logged
        // and no activity is started.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // The order is randomised on each click.
        Collections.shuffle(questions);

        Intent intent = new Intent(Chemistry_2_Revision.this, QuestionsDisplayActivity.class);
        // The cast selects putExtra's Serializable overload; ArrayList itself is Serializable.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", selectedTopic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
