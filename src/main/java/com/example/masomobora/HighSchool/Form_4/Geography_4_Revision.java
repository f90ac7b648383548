/*
 * Offers revision by topic for Form 4 Geography. Each topic button calls loadQuestionsFromJson
 * with "Form 4" and a fixed topic title. That call re-reads the bundled JSON resource, collects
 * the questions for that form and topic, and shuffles them. It then opens the question display
 * screen with the list, the topic and this screen's tag. If nothing matches, nothing opens and the
 * user stays here.
 */
package com.example.masomobora.HighSchool.Form_4;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class Geography_4_Revision extends AppCompatActivity {
    private static final String TAG = "GEOGRAPHY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_geography_4_revision);

        // TOPIC 1
        Button btnA = findViewById(R.id.btn_LandReclamation);
        // Each listener's topic string must equal the resource's "topic" value exactly, including
        // case and spacing, or no questions are found.
        btnA.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadQuestionsFromJson("Form 4","Land Reclamation");
            }
        });



        // TOPIC 2
        Button btnB = findViewById(R.id.btn_FISHING);
        btnB.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadQuestionsFromJson("Form 4", "FISHING");
            }
        });

        // TOPIC 3
        Button btnC = findViewById(R.id.btn_WILDLIFEANDTOURISM);
        btnC.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadQuestionsFromJson("Form 4","WILDLIFE AND TOURISM");
            }
        });

        // TOPIC 4
        Button btnD = findViewById(R.id.btn_ENERGY);
        btnD.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadQuestionsFromJson("Form 4","ENERGY");
            }
        });

        // TOPIC 5
        Button btnE = findViewById(R.id.btn_INDUSTRY);
        btnE.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadQuestionsFromJson("Form 4","INDUSTRY");
            }
        });


        // TOPIC 6
        Button btnF = findViewById(R.id.btn_TRANSPORTANDCOMMUNICATION);
        btnF.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadQuestionsFromJson("Form 4","TRANSPORT AND COMMUNICATION");
            }
        });


        // TOPIC 7
        Button btnG = findViewById(R.id.btn_TRADE);
        btnG.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadQuestionsFromJson("Form 4","TRADE");
            }
        });





        // TOPIC 8
        Button btnI = findViewById(R.id.btn_POPULATION);
        btnI.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadQuestionsFromJson("Form 4","POPULATION");
            }
        });



        // TOPIC 9
        Button btnJ = findViewById(R.id.btn_URBANISATION);
        btnJ.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadQuestionsFromJson("Form 4","URBANISATION");
            }
        });



        // TOPIC 10
        Button btnK = findViewById(R.id.btn_MANAGEMENTANDCONSERVATIONOFTHEENVIRONMENT);
        btnK.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadQuestionsFromJson("Form 4","MANAGEMENT AND CONSERVATION OF THE ENVIRONMENT");
            }
        });
    }

    /**
     * Builds a fresh list on every call, so repeated taps never pile questions up across topics.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();

        // The resource is read and parsed again on each tap; no parsed copy is kept between
        // clicks.
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_geography_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Iterate through the specified form
            if (jsonObject.has(form)) {
                JSONArray formArray = jsonObject.getJSONArray(form);
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    String jsonTopic = topicObject.getString("topic");
                    // The match is case-sensitive. If several entries share the title, all their
                    // questions are appended.
                    if (jsonTopic.equals(topic)) {
                        JSONArray questionsArray = topicObject.getJSONArray("questions");
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            String question = questionObject.optString("question", "");
                            JSONArray choices = questionObject.getJSONArray("choices");
                            int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                            String questionImage = questionObject.optString("questionImage", null);

                            List<String> options = new ArrayList<>();
                            for (int k = 0; k < choices.length(); k++) {
                                options.add(choices.getString(k));
                            }

                            // Unlike the exam, the form name is stored on each question, together
                            // with the title read from the JSON.
                            Question2 questionModel = new Question2(question, options, correctOptionIndex, form, jsonTopic, questionImage);
                            questions.add(questionModel);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                // Returns before the empty check, so an absent form only logs and never navigates.
                return;
            }

        } catch (Exception e) {
            // A failure partway through keeps the questions parsed so far. The check below then
            // still opens the screen with that partial list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // With no matching questions, the only effect is a log entry.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
        } else {
            // Shuffle the questions randomly
            Collections.shuffle(questions);

            Intent intent = new Intent(Geography_4_Revision.this, QuestionsDisplayActivity.class);
            // The list is an ArrayList, so this cast to Serializable always succeeds.
            intent.putExtra("questions", (Serializable) questions);
            intent.putExtra("topic", topic);
            // The tag is passed along together with the topic.
            intent.putExtra("tag", TAG);

            startActivity(intent);
        }
    }
}
