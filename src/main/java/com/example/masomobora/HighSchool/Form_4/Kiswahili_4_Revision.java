/*
 * Offers a menu of six Form 4 Kiswahili topics; each button loads that topic's questions from the
 * bundled JSON resource, shuffles them and opens the question display screen with them. All
 * buttons share one loader that rereads and reparses the whole resource on every click and filters
 * by exact topic name. It stops without navigating when the form key is missing or nothing loads.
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

public class Kiswahili_4_Revision extends AppCompatActivity {
    /**
     * Used as the log tag and also passed to the display screen as the tag extra.
     */
    private static final String TAG = "KISWAHILI REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_kiswahili_4_revision);


        // Each button passes a topic string that must match a topic value in the JSON exactly,
        // including case and spaces, or no questions load.
        Button btn_Sarufi = findViewById(R.id.btn_Sarufi);
        btn_Sarufi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Sarufi");
            }
        });

        Button btn_Masuala = findViewById(R.id.btn_Viunganishi);
        btn_Masuala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Viunganishi");
            }
        });

        Button btn_Ufahamu = findViewById(R.id.btn_Ngeli);
        btn_Ufahamu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Ngeli");
            }
        });

        Button btn_Matumizi = findViewById(R.id.btn_MaswalikuhusuUkanushi);
        btn_Matumizi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Maswali kuhusu Ukanushi");
            }
        });

        Button btn_Lugha = findViewById(R.id.btn_Methali);
        btn_Lugha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Methali");
            }
        });


        Button btn_Fasihi = findViewById(R.id.btn_Vitendawili);
        btn_Fasihi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Vitendawili");
            }
        });
    }

    /**
     * Collects every question from each topic entry under formName whose topic equals topicName,
     * so repeated entries with the same topic are merged; each Question2 records both the form and
     * the topic.
     */
    private void loadQuestionsFromJson(String formName, String topicName) {
        List<Question2> questions = new ArrayList<>(); // Initialize the list of questions
        try (InputStream is = getResources().openRawResource(R.raw.test_kiswahili_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            // The \A delimiter makes the Scanner return the whole stream as one token.
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has(formName)) {
                JSONArray formArray = jsonObject.getJSONArray(formName);
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    String topic = topicObject.getString("topic");

                    // Check if the current topic matches the requested topic
                    if (topic.equals(topicName)) {
                        JSONArray topicQuestionsArray = topicObject.getJSONArray("questions");
                        for (int j = 0; j < topicQuestionsArray.length(); j++) {
                            JSONObject questionObject = topicQuestionsArray.getJSONObject(j);
                            String questionText = questionObject.optString("question", ""); // Use optString for safe retrieval
                            JSONArray choicesArray = questionObject.getJSONArray("choices");
                            int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Use optInt for safe retrieval
                            String questionImage = questionObject.optString("questionImage", null); // Use optString and provide null as fallback

                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            // Create the Question object and add it to the questions list
                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, formName, topic, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                // Returning here still closes the stream and Scanner through try-with-resources,
                // and no screen is opened.
                Log.e(TAG, "Form " + formName + " not found in JSON.");
                return; // Exit if the form is not found
            }
        } catch (Exception e) {
            // A parse failure is only logged; questions collected before it are still shown if
            // there are any.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Check if we have any questions loaded
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return; // Exit if no questions are found
        }

        // Shuffle questions for variety
        Collections.shuffle(questions);

        // Transition to the next activity and pass the questions
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The cast picks the Serializable overload of putExtra; the list built here is an
        // ArrayList, which is Serializable.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topicName);
        intent.putExtra("tag", TAG);
        // This activity is not finished, so going back returns to the topic menu.
        startActivity(intent);
    }

}
