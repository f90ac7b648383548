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
 * Quiz screen for one subject: reads questions from a raw JSON resource, shows at most five after
 * shuffling, keeps answers on the question objects, and forwards them to the results screen.
 */
public class CBC_PP2_Language_Activities extends AppCompatActivity implements QuestionsAdapter_CBC_Primary.OnUserAnswerListener {

    private static final String TAG = "CBC_PP2_Language_Activities";
    private RecyclerView recyclerView;
    private QuestionsAdapter_CBC_Primary questionsAdapter;
    private Button submitBtn;
    private List<Question_CBC_Primary> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cbc_questions);

        // Load questions from JSON file once
        int jsonResourceId = R.raw.cbc_pp1_language_activities;
        // A failed load gives an empty or partial list rather than an exception. The slice below
        // is clamped with Math.min, so zero questions still works.
        questions = loadQuestionsFromJson(jsonResourceId);

        // Shuffle the loaded questions
        Collections.shuffle(questions);

        // Select 5 random questions
        List<Question_CBC_Primary> selectedQuestions = questions.subList(0, Math.min(5, questions.size()));

        // Set up the subject banner
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("CBC_PP2_Language_Activities");

        // Set up RecyclerView with questions
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets a subList view from index 0, so its positions match indexes in
        // questions and onUserAnswer writes to the same object that is displayed. Adding to or
        // removing from questions later would break the view.
        questionsAdapter = new QuestionsAdapter_CBC_Primary(selectedQuestions, this); // Pass 'this' as the listener
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set up the Submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to the results activity
                Intent intent = new Intent(CBC_PP2_Language_Activities.this, ResultActivity_CBC_Primary.class);

                // Pass the selected questions to the results activity
                intent.putExtra("questions", new ArrayList<>(selectedQuestions)); // Pass the list of questions

                // Results are computed from the copied questions, so every answer must already be
                // stored when this runs.
                startActivity(intent);
                // Finishing stops Back from reopening a submitted quiz.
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
        // Entries are added as each one parses, so an error midway keeps those before it.
        List<Question_CBC_Primary> questions = new ArrayList<>();
        // Read the JSON file from resources
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // With the "\A" delimiter the scanner returns the whole resource as one string. An
            // empty resource gives "", which fails parsing.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Print the raw JSON string

            // Parse the JSON
            JSONObject jsonObject = new JSONObject(jsonString);
            // This key has to match the array name in the resource file, or nothing loads.
            JSONArray questionsArray = jsonObject.getJSONArray("cbc_pp1_language_activities_questions");

            // Convert JSON to list of Questions
            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject questionObj = questionsArray.getJSONObject(i);
                String question = questionObj.getString("question");
                JSONArray choicesArray = questionObj.getJSONArray("choices");
                // Not validated against the number of choices here.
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
            // Every exception is logged and absorbed here. The method never throws and returns
            // whatever was parsed.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
        return questions;
    }
}
