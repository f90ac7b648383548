/*
 * Offers revision by topic. Each of four buttons re-reads the raw JSON resource that the exam
 * uses, collects the questions of one named topic under "Form 1", shuffles them and opens the
 * question display screen with the list, topic and tag as extras. Nothing is kept between taps, so
 * each click parses the whole resource again.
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

public class Computer_1_Revision extends AppCompatActivity {

    /**
     * Sent as the "tag" extra and used for logging.
     */
    private static final String TAG = "COMPUTER REVISION";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_computer_studies_1_revision);

        // a. Introduction to Computers
        Button btnA = findViewById(R.id.btn_introductiontocomputers);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The topic string must equal a "topic" value in the JSON exactly, since matching
                // uses case-sensitive equals. With no match nothing opens and only a log line is
                // written; the same holds for the other three buttons.
                loadQuestionsFromJson("Form 1", "Introduction to Computers");
            }
        });

        // b. Computer Systems
        Button btnB = findViewById(R.id.btn_computersystems);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Computer Systems");
            }
        });

        // c. Central Processing Unit (CPU)
        Button btnC = findViewById(R.id.btn_cpu);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Central Processing Unit (CPU)");
            }
        });

        // d. Operating Systems
        Button btnD = findViewById(R.id.btn_operatingsystems);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 1", "Operating Systems");
            }
        });
    }

/**
 * Keeps only questions from topic objects whose "topic" equals the argument. Every matching topic
 * object contributes, so repeated entries for one topic are merged into one list. Field defaults
 * match the exam loader, and the form name is stored on each question.
 */
private void loadQuestionsFromJson(String form, String topic) {
    List<Question2> questions = new ArrayList<>();
    try (InputStream inputStream = getResources().openRawResource(R.raw.test_computer_questions);
         Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
        String jsonString = scanner.hasNext() ? scanner.next() : "";
        Log.d(TAG, "JSON String: " + jsonString); // Log the JSON string
        JSONObject jsonObject = new JSONObject(jsonString);

        if (jsonObject.has(form)) {
            JSONArray formArray = jsonObject.getJSONArray(form);

            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String currentTopic = topicObject.getString("topic");

                // Topic objects that don't match are skipped without reading their questions.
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

                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        questions.add(question);
                    }
                }
            }
        } else {
            Log.e(TAG, "Form " + form + " not found in JSON.");
            // Returning inside try-with-resources still closes the scanner and the stream.
            return;
        }
    } catch (Exception e) {
        // After an exception, questions may hold a partial list, and the code below still opens
        // the screen if it is non-empty.
        Log.e(TAG, "Error loading questions from JSON", e);
    }

    // Covers an unknown topic, a topic with no questions, and a failure before the first question
    // was added; the user stays on the topic buttons.
    if (questions.isEmpty()) {
        Log.e(TAG, "No questions loaded.");
        return;
    }

    // Order is random each time, so reopening the same topic gives a different sequence.
    Collections.shuffle(questions);

    Intent intent = new Intent(this, QuestionsDisplayActivity.class);
    // The cast picks the Serializable overload of putExtra. ArrayList is Serializable, and its
    // elements are written with it.
    intent.putExtra("questions", (Serializable) questions);
    intent.putExtra("topic", topic); // Pass the topic to the activity
    intent.putExtra("tag", TAG); // Pass the tag to the activity
    startActivity(intent);
}

}
