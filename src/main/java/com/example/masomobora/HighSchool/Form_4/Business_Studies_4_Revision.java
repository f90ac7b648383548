/*
 * Builds a revision quiz for one Form 4 business studies topic, chosen with one of six buttons on
 * this screen. Each button passes a form name and a topic name to loadQuestionsFromJson. That
 * method reads a bundled raw JSON resource and keeps the question entries whose topic matches
 * exactly. It turns them into Question2 objects, shuffles them, and starts
 * QuestionsDisplayActivity with the list, the topic and the log tag as extras. The file is read
 * again on every tap, so no state carries over between taps.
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

public class Business_Studies_4_Revision extends AppCompatActivity {

    /**
     * Used both as the log tag and as the "tag" extra sent to the display screen.
     */
    private static final String TAG = "BUSINESS STUDIES REVISION";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_business_studies_4_revision);

        // Each listener passes the form key "Form 4" and a topic string that must equal a "topic"
        // value in the JSON exactly, including case and spacing; otherwise no questions load and
        // the screen does not change.
        Button btnA = findViewById(R.id.btn_SourceDocumentsandBooksofOriginalEntry);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 4", "Source Documents and Books of Original Entry");
            }
        });
        Button btnB = findViewById(R.id.btn_FinancialStatements);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 4", "Financial Statements");
            }
        });
        Button btnC = findViewById(R.id.btn_MoneyandBanking);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 4", "Money and Banking");
            }
        });
        Button btnD = findViewById(R.id.btn_Inflation);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 4", "Inflation");
            }
        });
        Button btnE = findViewById(R.id.btn_InternationalTrade);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 4", "International Trade");
            }
        });
        Button btnF = findViewById(R.id.btn_EconomicDevelopmentandPlanning);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 4", "Economic Development and Planning");
            }
        });
    }

    /**
     * Expects a JSON object keyed by form name, each mapping to an array of objects with "topic"
     * and "questions". Each question needs a "choices" array, while "question",
     * "correctAnswerIndex" and "questionImage" are optional. An exception stops the loops, but
     * questions already collected are kept and still shown.
     */
    private void loadQuestionsFromJson(String mForm, String mTopic) {
        List<Question2> questionList = new ArrayList<>();
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_business_studies_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String json = scanner.hasNext() ? scanner.next() : "";

            Log.d(TAG, "JSON String: " + json);

            JSONObject jsonObject = new JSONObject(json);

            // A missing form key is logged and returns here, before the empty-list check below.
            if (!jsonObject.has(mForm)) {
                Log.e(TAG, "Form " + mForm + " not found in JSON.");
                return;
            }

            JSONArray formArray = jsonObject.getJSONArray(mForm);

            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObj = formArray.getJSONObject(i);
                String topic = topicObj.getString("topic");

                // If several entries share the same topic, all their questions are merged into one
                // list.
                if (topic.equals(mTopic)) {  // Ensure you match the correct topic
                    JSONArray questionsArray = topicObj.getJSONArray("questions");

                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObj = questionsArray.getJSONObject(j);

                        String questionText = questionObj.optString("question", "");

                        JSONArray choicesArray = questionObj.getJSONArray("choices");
                        // A missing index falls back to 0, the first choice; the value is not
                        // checked against the number of choices.
                        int correctAnswerIndex = questionObj.optInt("correctAnswerIndex", 0);

                        // Optional image field, if available
                        String questionImage = questionObj.optString("questionImage", null);

                        // Collect choices from JSON
                        List<String> choicesList = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            choicesList.add(choicesArray.getString(k));
                        }

                        // Add question to the list
                        Question2 question = new Question2(questionText, choicesList, correctAnswerIndex, mForm, topic, questionImage);
                        questionList.add(question);
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Covers an unknown topic, a form with no questions and a load failure; in each case the
        // user stays on this screen and only a log entry is written.
        if (questionList.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Only the order of questions changes; the choices inside each question keep their order,
        // so correctAnswerIndex still points at the right choice.
        Collections.shuffle(questionList);

        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The cast works because ArrayList is Serializable; each Question2 must also be
        // serializable for the extra to be written.
        intent.putExtra("questions", (Serializable) questionList);
        intent.putExtra("topic", mTopic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }

}
