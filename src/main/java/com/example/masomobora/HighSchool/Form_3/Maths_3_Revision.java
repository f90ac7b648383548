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

/**
 * Revision menu: each button loads one topic's questions from a raw JSON resource and passes them,
 * shuffled, to QuestionsDisplayActivity.
 */
public class Maths_3_Revision extends AppCompatActivity {

    /**
     * Used as the log tag and also sent as the "tag" extra, so changing it changes what the
     * display screen receives.
     */
    private static final String TAG = "MATHS REVISION"; // Tag for logging
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_maths_3_revision);

        Button btnA = findViewById(R.id.btn_QUADRATICEXPRESSIONANDEQUATIONS);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument must match a top-level key in the JSON file exactly. The
                // second must match a topic's "topic" value exactly, including case and
                // punctuation, or no questions are found.
                loadQuestionsFromJson("Form 3", "QUADRATIC EXPRESSION AND EQUATIONS");
            }
        });

        Button btnB = findViewById(R.id.btn_APPROXIMATIONANDERROR);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "APPROXIMATION AND ERROR");
            }
        });

        Button btnC = findViewById(R.id.btn_TRIGONOMETRY);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "TRIGONOMETRY");
            }
        });

        Button btnD = findViewById(R.id.btn_SURDS);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "SURDS");
            }
        });

        Button btnE = findViewById(R.id.btn_FURTHERLOGARITHMS);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "FURTHER LOGARITHMS");
            }
        });

        Button btnF = findViewById(R.id.btn_COMMERCIALARITHMETICII);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "COMMERCIAL ARITHMETIC II");
            }
        });

        Button btnG = findViewById(R.id.btn_CIRCLESCHORDSANDTANGENTS);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commas and spacing in this topic string must match the JSON "topic" field
                // character for character, because the match uses equals().
                loadQuestionsFromJson("Form 3", "CIRCLES, CHORDS, AND TANGENTS");
            }
        });

        Button btnH = findViewById(R.id.btn_MATRICES);
        btnH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "MATRICES");
            }
        });

        Button btnI = findViewById(R.id.btn_FORMULAEANDVARIATION);
        btnI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "FORMULAE AND VARIATION");
            }
        });

        Button btnJ = findViewById(R.id.btn_SEQUENCEANDSERIES);
        btnJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "SEQUENCE AND SERIES");
            }
        });

        Button btnK = findViewById(R.id.btn_BINOMIALEXPANSION);
        btnK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "BINOMIAL EXPANSION");
            }
        });

        Button btnL = findViewById(R.id.btn_COMPOUNDPROPORTIONANDRATESOFWORK);
        btnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "COMPOUND PROPORTION AND RATES OF WORK");
            }
        });

        Button btnM = findViewById(R.id.btn_GRAPHICALMETHODS);
        btnM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "GRAPHICAL METHODS");
            }
        });

        Button btnN = findViewById(R.id.btn_PROBABILITY);
        btnN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "PROBABILITY");
            }
        });

        Button btnO = findViewById(R.id.btn_VECTORS);
        btnO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "VECTORS");
            }
        });
    }

        /**
         * Builds the question list for one form and topic from the bundled JSON and opens the
         * question screen. If nothing loads, it logs and returns, so the user stays on this screen
         * with no visible message.
         */
        private void loadQuestionsFromJson(String form, String topic) {
        // Step 1: Initialize an empty list to hold the loaded questions
        List<Question2> questions = new ArrayList<>();

        // Step 2: Try-with-resources to open the raw JSON file and read its content
        // The resource (InputStream) is automatically closed after use to avoid resource leaks
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_mathematics_questions);
             // Step 3: Use Scanner to read the entire file as a single string using a regex delimiter
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // Step 4: Get the JSON string from the file content or use an empty string if nothing is found
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            // Logs the whole file on every button press. For a large question bank this produces
            // very long log output.
            Log.d(TAG, "JSON String: " + jsonString); // Log the JSON string for debugging

            // Step 5: Parse the JSON content into a JSONObject
            JSONObject jsonObject = new JSONObject(jsonString);

            // Step 6: Check if the JSON contains the desired form (e.g., "Form 1")
            if (!jsonObject.has(form)) {
                // A missing form is treated as no questions: the return skips the later empty
                // check and the activity start.
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

            // Step 7: Get the array of topics within the given form
            JSONArray formTopics = jsonObject.getJSONArray(form);

            // Step 8: Loop through each topic in the form
            for (int i = 0; i < formTopics.length(); i++) {
                // getJSONObject and getString throw if an entry is not an object or has no
                // "topic". The exception aborts the whole load, so questions already gathered are
                // discarded by the empty check below.
                JSONObject topicObject = formTopics.getJSONObject(i);
                // Every topic is scanned and the loop does not stop at the first match. If two
                // entries share a topic name, their questions are combined.
                String currentTopic = topicObject.getString("topic"); // Get the topic name

                // Step 9: Check if the current topic matches the desired topic
                if (currentTopic.equals(topic)) {
                    JSONArray questionsArray = topicObject.getJSONArray("questions");

                    // Step 10: Loop through each question in the current topic
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        String questionText = questionObject.optString("question", ""); // Get question text
                        // "choices" is required, unlike the other fields. A question without it
                        // throws and ends loading for the whole topic.
                        JSONArray choicesArray = questionObject.getJSONArray("choices"); // Get choices array
                        // If the key is missing this defaults to 0, the first choice. The value is
                        // not checked against the choices count, so an index past the end is
                        // passed on unchanged.
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Get correct answer index
                        // Null, not an empty string, means the question has no image, so the
                        // receiving screen needs to handle null.
                        String questionImage = questionObject.optString("questionImage", null); // Get image if available

                        // Step 11: Convert choices array into a List of Strings
                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            // getString converts non-string entries such as numbers to their text
                            // form rather than failing.
                            choices.add(choicesArray.getString(k));
                        }

                        // Step 12: Create a new Question2 object and add it to the questions list
                        Question2 question = new Question2(
                                questionText,         // Question text
                                choices,              // Answer choices
                                correctAnswerIndex,   // Correct answer index
                                form,                 // Form name
                                currentTopic,         // Topic name
                                questionImage         // Question image (if available)
                        );
                        questions.add(question); // Add the question to the list
                    }
                }
            }

            // Step 13: Catch and log any exceptions during file reading or JSON parsing
        } catch (Exception e) {
            // Any read or parse error lands here. Questions added before the failure stay in the
            // list and are still shown if it is not empty.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Step 14: Check if no questions were loaded
        if (questions.isEmpty()) {
            // Reached both when the topic has no questions and when the topic is not found. Both
            // cases look the same in the log.
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Step 15: Shuffle the list of questions to randomize the order
        Collections.shuffle(questions);

        // Step 16: Prepare an intent to start QuestionsDisplayActivity and pass questions
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The list is sent as Serializable, so Question2 and everything it holds must be
        // serializable or startActivity fails. A very large list can exceed the intent size limit.
        intent.putExtra("questions", (Serializable) questions); // Pass questions as serializable list
        // This is the requested topic string, which equals currentTopic for every loaded question
        // because only exact matches are kept.
        intent.putExtra("topic", topic);                        // Pass topic name
        intent.putExtra("tag", TAG);                            // Pass tag
        startActivity(intent);                                  // Start the new activity
    }

}
