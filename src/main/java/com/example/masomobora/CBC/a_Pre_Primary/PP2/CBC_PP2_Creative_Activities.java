package com.example.masomobora.CBC.a_Pre_Primary.PP2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.Domain.CBC_Primary.Question_CBC_Primary;
import com.example.masomobora.Domain.CBC_Primary.QuestionsAdapter_CBC_Primary;
import com.example.masomobora.Domain.CBC_Primary.ResultActivity_CBC_Primary;
import com.example.masomobora.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Quiz screen for one subject: shows up to five randomly chosen questions from a raw JSON
 * resource, records answers as they are given, and hands the chosen questions to the results
 * screen on submit.
 */
public class CBC_PP2_Creative_Activities extends AppCompatActivity implements QuestionsAdapter_CBC_Primary.OnUserAnswerListener {

    private static final String TAG = "CBC PP2 Creative Activities";
    private RecyclerView recyclerView;
    private QuestionsAdapter_CBC_Primary questionsAdapter;
    private Button submitBtn;
    private List<Question_CBC_Primary> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cbc_questions);

        // Load questions from JSON file once
        int jsonResourceId = R.raw.cbc_pp1_creative_activities;
        // On any read or parse failure this is an empty list, or only the questions parsed before
        // the failure, so the quiz can show fewer than five questions or none.
        questions = loadQuestionsFromJson(jsonResourceId);

        // Shuffle the loaded questions
        Collections.shuffle(questions);

        // Select 5 random questions
        List<Question_CBC_Primary> selectedQuestions = questions.subList(0, Math.min(5, questions.size()));

        // Set up the subject banner
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("CBC PP2 Creative Activities");

        // Set up RecyclerView with questions
        recyclerView = findViewById(R.id.recyclerView);
        // selectedQuestions is a view over the first entries of questions, so adapter position n
        // is also index n in questions. onUserAnswer relies on that, and the shared objects carry
        // the answers. Do not add to or remove from questions after this point, or the view
        // becomes invalid.
        questionsAdapter = new QuestionsAdapter_CBC_Primary(selectedQuestions, this); // Pass 'this' as the listener
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set up the Submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to the results activity
                Intent intent = new Intent(CBC_PP2_Creative_Activities.this, ResultActivity_CBC_Primary.class);

                // Pass the selected questions to the results activity
                intent.putExtra("questions", new ArrayList<>(selectedQuestions)); // Pass the list of questions

                // Answers reach the results screen through the question objects copied into the
                // extra, so they must be set before this click.
                startActivity(intent);
                // Finishing keeps Back from returning to a quiz that was already submitted.
                finish(); // Close the current activity
            }
        });
    }

    // Override the method from the listener interface
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the user answer in the questions list
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    // Load questions from a JSON file
    private List<Question_CBC_Primary> loadQuestionsFromJson(int resourceId) {
        // Parsed entries are added one at a time, so a failure partway through keeps the earlier
        // questions.
        List<Question_CBC_Primary> questions = new ArrayList<>();
        // Read the JSON file from resources
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The "\A" delimiter makes the whole stream a single token. An empty resource gives
            // "", which fails to parse and ends in the catch below.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Print the raw JSON string

            // Parse the JSON
            JSONObject jsonObject = new JSONObject(jsonString);
            // This key must match the top-level array name in the resource; a mismatch throws and
            // yields an empty list.
            JSONArray questionsArray = jsonObject.getJSONArray("cbc_pp1_creative_questions");

            // Convert JSON to list of Questions
            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject questionObj = questionsArray.getJSONObject(i);
                String question = questionObj.getString("question");
                JSONArray choicesArray = questionObj.getJSONArray("choices");
                // Not range-checked against the number of choices here.
                int correctAnswerIndex = questionObj.getInt("correctAnswerIndex");

                // Extract the question image path from the JSON
                String questionImage = questionObj.optString("questionImage", null);

                List<String> choices = new ArrayList<>();
                for (int j = 0; j < choicesArray.length(); j++) {
                    choices.add(choicesArray.getString(j));
                }

                // Create a new Question object and add it to the list
                Question_CBC_Primary questionObject = new Question_CBC_Primary(question, choices, correctAnswerIndex, questionImage);
                questions.add(questionObject);
            }
        } catch (Exception e) {
            // Every failure, including a missing required field in one entry, is logged and
            // swallowed. The caller always gets a list and never an exception.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
        return questions;
    }
}
