/*
 * Offers six Form 2 Kiswahili topic buttons. Each click reads one bundled JSON question bank,
 * keeps the questions whose topic matches, shuffles them and hands them to
 * QuestionsDisplayActivity. Nothing is cached, so every click re-reads and re-parses the whole
 * resource. If the form level is absent, parsing fails or no question matches, the method only
 * logs and the user stays on this screen.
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

public class Kiswahili_2_Revision extends AppCompatActivity {


    /**
     * Also sent to the display screen as the "tag" extra, so changing it changes what that screen
     * receives, not only the log output.
     */
    private static final String TAG = "KISWAHILI REVISION"; // Logging tag

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_kiswahili_2_revision);

        // Button A - Load Sarufi questions
        Button btnA = findViewById(R.id.btn_Sarufi);
        // Each topic string passed from these listeners must equal a "topic" value in the JSON
        // exactly, including case and spaces, or the click loads nothing.
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Sarufi");
            }
        });

        // Button B - Load Viunganishi questions
        Button btnB = findViewById(R.id.btn_Viunganishi);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Viunganishi");
            }
        });

        // Button C - Load Ngeli questions
        Button btnC = findViewById(R.id.btn_Ngeli);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Ngeli");
            }
        });

        // Button D - Load Maswali kuhusu Ukanushi questions
        Button btnD = findViewById(R.id.btn_MaswalikuhusuUkanushi);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Maswali kuhusu Ukanushi");
            }
        });

        // Button E - Load Methali questions
        Button btnE = findViewById(R.id.btn_Methali);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Methali");
            }
        });

        // Button F - Load Vitendawili questions
        Button btnF = findViewById(R.id.btn_Vitendawili);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Vitendawili");
            }
        });
    }

    private void loadQuestionsFromJson(String formLevel, String topic) {
        List<Question2> questions = new ArrayList<>();
        // try-with-resources closes both the stream and the scanner even when parsing throws; the
        // "\A" delimiter matches only at the start of input, so next() returns the whole resource
        // as one token.
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_kiswahili_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // An empty resource yields no token, and the resulting empty text fails JSONObject
            // parsing, which is caught below and leaves the list empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);

            // Load questions for the specified form level and topic
            if (jsonObject.has(formLevel)) {
                // Expected shape: the form level is a top-level key whose value is an array of
                // topic objects, each holding "topic" and "questions".
                JSONArray formArray = jsonObject.getJSONArray(formLevel);
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    String currentTopic = topicObject.getString("topic");
                    // Every matching entry is taken, so a topic listed twice in the array
                    // contributes both question sets.
                    if (currentTopic.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            // Only "choices" is required: a missing one throws and stops the load,
                            // while missing text becomes empty, a missing index becomes 0 and a
                            // missing image stays null.
                            String questionText = questionObject.optString("question", "");
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null);
                            List<String> choices = new ArrayList<>();

                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, formLevel, currentTopic, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + formLevel + " not found in JSON.");
                // Returns before the empty check, so only the log line above reports this case.
                return;
            }

        } catch (Exception e) {
            // The exception is not rethrown, and questions added before it stay in the list and
            // are still shown; if the third question lacks "choices", the first two go on to the
            // display screen.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Reached when no topic matched or the first question failed. Otherwise the list is
        // shuffled; choices keep their order, so each correctAnswerIndex still points at its
        // choice.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffle the questions
        Collections.shuffle(questions);

        // Create an intent to start the QuestionsDisplayActivity
        Intent intent = new Intent(Kiswahili_2_Revision.this, QuestionsDisplayActivity.class);
        // The ArrayList built above is what this Serializable cast relies on.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);

        // Start the QuestionsDisplayActivity
        startActivity(intent);
    }
}
