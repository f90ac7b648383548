/*
 * Revision screen: each of five buttons reads the bundled English question file, keeps only the
 * questions of one form and topic, shuffles them and opens a display screen with them. Each button
 * click reads and parses the whole raw resource again on the main thread, and nothing is cached
 * between clicks. The form and topic strings passed from the click handlers must match the JSON
 * keys exactly, because lookup uses has() on the form key and equals() on each topic.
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

public class English_1_Revision extends AppCompatActivity {

    private static final String TAG = "ENGLISH REVISION"; // Tag for logging

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_english_1_revision);

        // Each handler's topic string must equal a "topic" value in the file; on a mismatch no
        // questions match, so the method logs and returns without opening anything.
        Button btnA = findViewById(R.id.btn_Etiquette1);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call the method to load questions and start the QuestionsDisplayActivity
                loadQuestionsFromJson("Form 1", "Etiquette 1");
            }
        });

        Button btnB = findViewById(R.id.btn_PartsofSpeech1);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call the method to load questions and start the QuestionsDisplayActivity
                loadQuestionsFromJson("Form 1", "Parts of Speech 1");
            }
        });

        Button btnC = findViewById(R.id.btn_PhrasesandSimpleSentences);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call the method to load questions and start the QuestionsDisplayActivity
                loadQuestionsFromJson("Form 1", "Phrases and Simple Sentences");
            }
        });

        Button btnD = findViewById(R.id.btn_WritingPunctuation);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call the method to load questions and start the QuestionsDisplayActivity
                loadQuestionsFromJson("Form 1", "Writing Punctuation");
            }
        });

        Button btnE = findViewById(R.id.btn_Riddles);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call the method to load questions and start the QuestionsDisplayActivity
                loadQuestionsFromJson("Form 1", "Riddles");
            }
        });
    }

    // Method to load questions from JSON file and start QuestionsDisplayActivity
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        // The "\\A" delimiter makes next() return the whole stream as one token; an empty resource
        // gives "", which the JSONObject constructor rejects with an exception that is caught
        // below.
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_english_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            // Log the JSON string
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Extract questions for the specified form from the JSON data
            if (jsonObject.has(form)) {
                JSONArray formsArray = jsonObject.getJSONArray(form);
                for (int i = 0; i < formsArray.length(); i++) {
                    JSONObject topicObject = formsArray.getJSONObject(i);
                    String currentTopic = topicObject.getString("topic");
                    // The comparison is case- and space-sensitive, and if the same topic name
                    // appears in several array entries, all of them contribute questions.
                    if (currentTopic.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            String questionText = questionObject.optString("question", "");
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            // A missing correctAnswerIndex defaults to 0, the first choice, and a
                            // missing questionImage gives null; a missing "choices" array throws
                            // and ends the loop.
                            int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null);

                            List<String> options = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                options.add(choicesArray.getString(k));
                            }

                            // Unlike the exam screen, the form name is stored on each question
                            // here.
                            Question2 question = new Question2(questionText, options, correctOptionIndex, form, currentTopic, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                // Returning here skips the empty-list check and its log, and the
                // try-with-resources still closes the scanner and the stream.
                return; // Exit method early if form not found
            }

        } catch (Exception e) {
            // A failure partway through keeps the questions added before it, so a partly parsed
            // topic is still shown if at least one question loaded.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // The list is empty when the topic is not matched, when the matched topic has no
        // questions, or when parsing failed before the first question was added.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffle the questions
        Collections.shuffle(questions);

        // Pass all questions to the QuestionsDisplayActivity
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The cast is needed because putExtra takes a Serializable, and ArrayList is one.
        intent.putExtra("questions", (Serializable) questions); // Serialize questions list
        intent.putExtra("topic", topic); // Pass topic
        // This is the class's own log tag, passed so the display screen can tell which revision
        // screen started it.
        intent.putExtra("tag", TAG); // Pass original tag
        startActivity(intent);
    }
}
