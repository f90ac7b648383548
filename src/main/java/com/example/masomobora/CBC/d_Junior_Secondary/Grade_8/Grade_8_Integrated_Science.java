package com.example.masomobora.CBC.d_Junior_Secondary.Grade_8;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;
import com.example.masomobora.Domain.Highschool.Question2;
import com.example.masomobora.Domain.Highschool.QuestionsAdapter2;
import com.example.masomobora.Domain.Highschool.ResultActivity2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Grade_8_Integrated_Science extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener{
    private static final String TAG = "GRADE 8 INTEGRATED SCIENCE REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize questions list
        questions = new ArrayList<>();

        // Load questions from JSON
        loadQuestionsFromJson(R.raw.cbc_integrated_science_questions);

        // Shuffle questions to randomize the order
        Collections.shuffle(questions);

        // Initialize RecyclerView and Adapter
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the same list object that onUserAnswer indexes. This works because the
        // cap and the shuffle both finish before this line, so adapter positions match indexes in
        // questions.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set up submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start ResultActivity with the questions
                Intent intent = new Intent(Grade_8_Integrated_Science.this, ResultActivity2.class);
                // The copy gives the extra a concrete ArrayList, because after the cap, questions
                // may be a subList view rather than an ArrayList.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The marks are scored and sent before finish(). The upload is enqueued
                // asynchronously, so it carries on after the activity closes and its result is
                // only logged.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG); // Pass the TAG to the result activity
                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);

        // Set the text to the TextView
        subjectBanner.setText(TAG);
    }

    /**
     * The position comes from the adapter and indexes the same list it displays. Answers are
     * stored on the Question2 objects, which the submit handler then copies and scores.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the question's answer
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Reads the whole raw resource as one string, because the "\A" delimiter makes the entire
     * stream a single token. An empty file yields "", which JSONObject rejects, so the catch below
     * leaves the list empty.
     */
    private void loadQuestionsFromJson(int resourceId) {
        // Open the raw resource file
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // Read JSON file content
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Log the content of the JSON file

            // Parse JSON file content
            JSONObject jsonData = new JSONObject(jsonString);

            // Load questions based on grade
            if (jsonData.has("grade1")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade2")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade3")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade4")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade5")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade6")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade6");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade7")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade7");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade8")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade8");
                loadQuestionsFromGradeArray(grade1Array);
            }
            // The whole list is shuffled before the cap, so the 15 kept are drawn from every
            // grade; the shuffle in onCreate then reorders them.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                questions = questions.subList(0, 15); // Keep only the first 15 questions
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e); // Log any exceptions
        }
    }

    // Method to load questions from a specific grade
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        // A JSONException here stops this grade at the failing item. Questions added before it are
        // kept, and the caller still goes on to the next grade key.
        try {
            // Loop through all topics
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                // "subject" and "choices" are required. A topic or question missing either one
                // aborts the rest of this grade.
                String topic = topicObject.getString("subject");

                // Get the JSON array for this topic
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                // Parse all questions for the topic
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // A missing "correctAnswerIndex" defaults to 0, so the first choice is scored
                    // as correct.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    // Parse choices into a list of strings
                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Create a Question2 object and add it to the questions list
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e); // Log the JSON exception
        }
    }

    /**
     * Scores the current answers, stores them locally and posts them to the server. Reads of the
     * name, phone and class come from the stored values, so empty stored names give a full name of
     * " ".
     */
    private void sendMarksToDatabase() {
        // Calculate the score using the original questions list (no filtering)
        int score = calculateScore(questions);

        int integrated_science_Mark = score;

        String examclass = "Grade 8";

        // Store the scores in SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The "examclass" key is shared, so it is overwritten with "Grade 8" by each subject
        // screen that writes it.
        editor.putInt("integrated_science_Score", integrated_science_Mark);

        editor.putString("examclass", examclass);
        // Retrieve the user's first name, last name, phone number and class from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Combine the first and last names to create the full name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Apply the changes to SharedPreferences
        editor.apply();

        // Send the data to the backend server
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass) // Add the exam class to the request
                .add("integrated_science_marks", String.valueOf(integrated_science_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://marks.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // The callbacks run on an OkHttp background thread, not the UI thread, so they must not
        // touch views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }


    /**
     * Counts questions where the stored user answer equals the correct index. With the cap, the
     * result is at most 15.
     */
    private int calculateScore(List<Question2> questions) {
        int correctAnswers = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                correctAnswers++;
            }
        }
        return correctAnswers;
    }
}
