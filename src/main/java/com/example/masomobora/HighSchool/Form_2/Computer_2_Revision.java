/*
 * Shows a Form 2 computer revision screen with six topic buttons. Each click reads a bundled JSON
 * resource, gathers the questions for that form and topic, shuffles them and opens the question
 * display screen with them. The JSON is read again on every click, and no state is kept between
 * clicks. The resource is expected to be an object keyed by form name, where each form holds an
 * array of entries with a "topic" and a "questions" array.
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

public class Computer_2_Revision extends AppCompatActivity {
    /**
     * Also sent to the display screen as the "tag" extra, so it identifies this caller there as
     * well as in the log.
     */
    private static final String TAG = "COMPUTER REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_computer_studies_2_revision);

        Button btnA = findViewById(R.id.btn_internetandemail);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Topic strings are matched against the JSON "topic" values with case-sensitive
                // equals, so any spelling difference loads nothing.
                String topic = "Internet and E-Mail";
                loadQuestionsFromJson("Form 2", topic);
            }
        });

        Button btnB = findViewById(R.id.btn_datasecurityandcontrols);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String topic = "Data Security and Controls";
                loadQuestionsFromJson("Form 2", topic);
            }
        });

        Button btnC = findViewById(R.id.btn_wordprocessing);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String topic = "Word Processing";
                loadQuestionsFromJson("Form 2", topic);
            }
        });

        Button btnD = findViewById(R.id.btn_spreadsheets);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String topic = "SpreadSheets";
                loadQuestionsFromJson("Form 2", topic);
            }
        });

        Button btnE = findViewById(R.id.btn_databases);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String topic = "Database Management";
                loadQuestionsFromJson("Form 2", topic);
            }
        });

        Button btnF = findViewById(R.id.btn_desktoppublisher);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String topic = "Desktop Publisher";
                loadQuestionsFromJson("Form 2", topic);
            }
        });
    }

    /**
     * Builds Question2 objects from the matching JSON entries and launches the display screen only
     * if at least one question was found; otherwise it just logs.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();

        // The "\\A" delimiter matches only at the start of input, so the scanner's single token is
        // the whole resource.
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_computer_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // An empty resource yields "", and the JSONObject constructor then throws, which the
            // catch below turns into an empty list.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonData = new JSONObject(jsonString);

            // A missing form key returns at once without starting the display screen.
            if (jsonData.has(form)) {
                JSONArray formArray = jsonData.getJSONArray(form);

                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    String currentTopic = topicObject.getString("topic");

                    // Every entry whose topic matches adds its questions, so two entries with the
                    // same topic are merged in file order.
                    if (currentTopic.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            String question = questionObject.optString("question", ""); // Fetch question text or default to empty string
                            // A question without "choices" throws here and ends the load, but
                            // questions already added stay in the list and are still shown, since
                            // the catch does not return.
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            // A missing index defaults to 0, the first choice.
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Fetch the correct answer index
                            // Stays null when the key is absent, so questions without an image
                            // carry a null path.
                            String questionImage = questionObject.optString("questionImage", null);
                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }
                            Question2 qObj = new Question2(question, choices, correctAnswerIndex, form, currentTopic, questionImage); // Include the correct answer index and question image path
                            questions.add(qObj);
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

        // Reached after a parse failure or when no topic matched; the user stays on this screen.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // The order is randomised on every load, so the same topic shows its questions in a
        // different sequence each time.
        Collections.shuffle(questions);

        Intent intent = new Intent(Computer_2_Revision.this, QuestionsDisplayActivity.class);
        // The declared list is an ArrayList, which implements Serializable, so the cast holds for
        // the list itself.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
