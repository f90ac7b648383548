/*
 * Each of six buttons rereads and parses the whole raw Kiswahili question resource, keeps only the
 * questions of one topic under "Form 3", shuffles them and opens the question display screen with
 * them. Nothing is cached, so every tap repeats the file read and JSON parse. A missing form, a
 * parse error before any question is read, or a topic with no questions ends with a log entry and
 * no navigation.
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

public class Kiswahili_3_Revision extends AppCompatActivity {

    /**
     * Used both as the log tag and as the "tag" extra, so the display screen receives this same
     * text.
     */
    private static final String TAG = "KISWAHILI REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_kiswahili_3_revision);

        // Every button passes the literal "Form 3"; the topic text must equal the JSON "topic"
        // value exactly, including case and spaces.
        Button btnA = findViewById(R.id.btn_Sarufi);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 3", "Sarufi");
            }
        });

        Button btnB = findViewById(R.id.btn_Viunganishi);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 3", "Viunganishi");
            }
        });

        Button btnC = findViewById(R.id.btn_Ngeli);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 3", "Ngeli");
            }
        });

        Button btnD = findViewById(R.id.btn_MaswalikuhusuUkanushi);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 3", "Maswali kuhusu Ukanushi");
            }
        });

        Button btnE = findViewById(R.id.btn_Methali);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 3", "Methali");
            }
        });

        Button btnF = findViewById(R.id.btn_Vitendawili);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 3", "Vitendawili");
            }
        });
    }

    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();

        // The "\\A" delimiter makes the scanner return the whole stream as a single token, so one
        // next() call reads the entire resource.
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_kiswahili_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // Read entire JSON data into a String
            String jsonData = scanner.hasNext() ? scanner.next() : "";

            // Logs the full resource text on every tap.
            Log.d(TAG, "JSON String: " + jsonData); // Log the JSON string for debugging

            // Parse JSON data
            JSONObject rootObject = new JSONObject(jsonData);
            // A missing form returns early; try-with-resources still closes the scanner and stream
            // first.
            if (rootObject.has(form)) {
                JSONArray formArray = rootObject.getJSONArray(form);

                // Loop through each topic's questions
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    String currentTopic = topicObject.getString("topic");

                    // Check if the current topic matches the desired topic
                    if (currentTopic.equals(topic)) {
                        JSONArray questionArray = topicObject.getJSONArray("questions");

                        for (int j = 0; j < questionArray.length(); j++) {
                            JSONObject questionObject = questionArray.getJSONObject(j);
                            String questionText = questionObject.optString("question", ""); // Use optString to avoid null

                            // A question without "choices" throws here, ending the whole load in
                            // the catch below; questions added before it are kept and still shown.
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            // With no "correctAnswerIndex", choice 0 is taken as correct.
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Default to 0 if not found
                            String imageUrl = questionObject.optString("questionImage", null); // Use null if not found

                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            // Unlike the exam screen, the form name is stored on each question.
                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, topic, imageUrl);
                            questions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

        } catch (Exception e) {
            // Execution continues after the catch, so a partly filled list still goes on to
            // display.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Reached empty when the topic matched nothing or the first matching question failed to
        // parse.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffle the list of questions
        Collections.shuffle(questions);

        // Display loaded questions in a new activity
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The list is an ArrayList, which implements Serializable, so this cast succeeds.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
