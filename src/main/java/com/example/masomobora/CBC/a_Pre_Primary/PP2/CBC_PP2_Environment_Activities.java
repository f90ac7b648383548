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
 * Quiz screen for one subject: loads questions from a raw JSON resource, shows up to five shuffled
 * ones, stores answers on the shown question objects, and passes them on when the user submits.
 */
public class CBC_PP2_Environment_Activities extends AppCompatActivity implements QuestionsAdapter_CBC_Primary.OnUserAnswerListener {

    private static final String TAG = "CBC PP2 Environment Activities";
    private RecyclerView recyclerView;
    private QuestionsAdapter_CBC_Primary questionsAdapter;
    private Button submitBtn;
    private List<Question_CBC_Primary> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cbc_questions);

        // Load questions from JSON file once
        int jsonResourceId = R.raw.cbc_pp1_environmental_activities;
        // If loading fails this list is empty or holds only the entries parsed before the error.
        // The Math.min below keeps the slice in range, even at zero.
        questions = loadQuestionsFromJson(jsonResourceId);

        // Shuffle the loaded questions
        Collections.shuffle(questions);

        // Select 5 random questions
        List<Question_CBC_Primary> selectedQuestions = questions.subList(0, Math.min(5, questions.size()));

        // Set up the subject banner
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("CBC_PP2_Environment_Activities");

        // Set up RecyclerView with questions
        recyclerView = findViewById(R.id.recyclerView);
        // selectedQuestions is a live view starting at index 0 of questions, so an adapter
        // position equals the same index in questions and onUserAnswer updates the displayed
        // object. Structural changes to questions after this would invalidate the view.
        questionsAdapter = new QuestionsAdapter_CBC_Primary(selectedQuestions, this); // Pass 'this' as the listener
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set up the Submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to the results activity
                Intent intent = new Intent(CBC_PP2_Environment_Activities.this, ResultActivity_CBC_Primary.class);

                // Pass the selected questions to the results activity
                intent.putExtra("questions", new ArrayList<>(selectedQuestions)); // Pass the list of questions

                // The extra copies the shown questions with their user answers, so answers given
                // after this click are not sent.
                startActivity(intent);
                // Closing here means Back from results skips the finished quiz.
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
        // Questions are appended as they parse, so an error partway through still returns the
        // earlier ones.
        List<Question_CBC_Primary> questions = new ArrayList<>();
        // Read the JSON file from resources
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // "\A" matches only at input start, so the scanner returns the entire file as one
            // token. An empty file yields "", which JSONObject rejects.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Print the raw JSON string

            // Parse the JSON
            JSONObject jsonObject = new JSONObject(jsonString);
            // Must equal the array key inside the resource file; otherwise this throws and no
            // questions load.
            JSONArray questionsArray = jsonObject.getJSONArray("cbc_pp1_environmental_activities_questions");

            // Convert JSON to list of Questions
            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject questionObj = questionsArray.getJSONObject(i);
                String question = questionObj.getString("question");
                JSONArray choicesArray = questionObj.getJSONArray("choices");
                // Not checked against the choices count here.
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
            // All errors end here and are only logged, so callers always receive a list, possibly
            // empty.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
        return questions;
    }
}
