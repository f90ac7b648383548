/*
 * Runs a Grade 5 social studies quiz. onCreate reads grade4 and grade5 questions from a raw JSON
 * resource into the questions list, caps the list at 15, shuffles it and shows it in a
 * RecyclerView. The adapter reports each choice back through onUserAnswer. That one list is shared
 * by the display, the scoring and the result screen. On submit, the score is counted, saved to
 * SharedPreferences and posted to a remote endpoint in the background, while the result activity
 * starts with a copy of the list and this screen closes.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_5;

import android.content.Context;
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

public class Grade_5_Social_Studies extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * Serves as the log tag, the banner text and the "tag" extra passed to the result screen.
     */
    private static final String TAG = "GRADE 5 SOCIAL STUDIES REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    /**
     * Filled by loadQuestionsFromJson, which may replace it with a 15-item subList view. The
     * adapter, onUserAnswer and calculateScore all read or write this same list.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize questions
        questions = new ArrayList<>();

        // Load questions from JSON
        loadQuestionsFromJson(R.raw.cbc_social_studies_questions);

        // shuffle the questions
        Collections.shuffle(questions);

        // Initialize RecyclerView and its adapter
        recyclerView = findViewById(R.id.recyclerView);
        // The activity is registered as the answer listener, so selections made in the list are
        // written into questions through onUserAnswer.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize and bind the submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_5_Social_Studies.this, ResultActivity2.class);
                // A new ArrayList is attached, so the extra is a plain ArrayList even when
                // questions is a subList view.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Scoring reads the answers already stored in questions. The upload is enqueued
                // asynchronously, so startActivity and finish run without waiting for it.
                sendMarksToDatabase();

                intent.putExtra("tag", TAG);
                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }


    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position indexes the same list the adapter was built with, so it matches the
        // displayed order after shuffling.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The \A delimiter makes the whole stream one token. An empty resource gives "", which
            // the JSONObject constructor rejects. The outer catch logs that error and questions
            // stays empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonData = new JSONObject(jsonString);

            // Load questions for Grade 4
            if (jsonData.has("grade4")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade4");
                // Both keys append to the same list, with grade4 entries first before any shuffle.
                // A missing key is skipped rather than raising an error.
                loadQuestionsFromGradeArray(grade1Array);
            }
            // Load questions for Grade 5
            if (jsonData.has("grade5")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade1Array);
            }
            // The list is shuffled before the cut, so the 15 kept questions are drawn from
            // both grade4 and grade5 entries. The shuffle in onCreate then reorders those 15.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            // Any failure here, including malformed JSON, is only logged. questions keeps whatever
            // was added before the error.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Expects each element to be an object with a "subject" string and a "questions" array. Each
     * question must have a "choices" array, while "question", "correctAnswerIndex" and
     * "questionImage" fall back to "", 0 and null. A JSONException stops the rest of this array,
     * but questions added before it remain.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String topic = topicObject.getString("subject");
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

                    // The enclosing element's "subject" becomes the topic of every question built
                    // from its array.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        // Calculate the score
        int score = calculateScore(questions);
        int social_studies_Mark = score;
        String examclass = "Grade 5";

        // Save the social studies score in shared Preferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The score and exam class are written with the same editor and committed by the apply
        // call below.
        editor.putInt("social_studies_Score", social_studies_Mark);
        editor.putString("examclass", examclass);

        // Retrieve student details from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Concatenate first name and last name to get the full name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Apply changes to SharedPreferences
        editor.apply();

        // Create an OkHttpClient instance
        OkHttpClient client = new OkHttpClient();

        // Create the request body with the data
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("social_studies_mark", String.valueOf(social_studies_Mark))
                .build();

        // Create the request
        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Enqueue the request
        client.newCall(request).enqueue(new Callback() {
            // OkHttp calls this and onResponse on a background thread. Both only log, so the score
            // already saved in SharedPreferences does not depend on whether the upload succeeds.
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Handle response
                if (response.isSuccessful()) {
                    // Successful response
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Unsuccessful response
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts the questions whose stored user answer index equals the correct index. For example,
     * 11 matches out of 15 returns 11, and that number is saved and posted.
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
