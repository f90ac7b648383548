/*
 * Runs a Grade 3 movement activities quiz. It loads questions from a bundled JSON resource, keeps
 * at most 15 at random and lists them. It records each chosen option in the shared questions list.
 * On submit it counts correct answers, saves and uploads that mark, and opens the result screen.
 * The list must be final before the adapter is created, because the adapter's positions are used
 * as indices into it.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_3;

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

import com.example.masomobora.Domain.Highschool.Question2;
import com.example.masomobora.Domain.Highschool.QuestionsAdapter2;
import com.example.masomobora.Domain.Highschool.ResultActivity2;
import com.example.masomobora.R;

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

/**
 * Implements the answer listener itself, so selections from the list adapter land directly in the
 * questions it holds.
 */
public class Grade_3_Movement_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Shown as the banner, used as the log tag and handed to the result screen as the "tag" extra.
     */
    private static final String TAG = "GRADE 3 MOVEMENT ACTIVITIES REVISION";
    /**
     * One list shared by loading, the adapter, scoring and the result intent. After trimming it is
     * a 15-item view over the loaded list.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private RecyclerView recyclerView;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();

        // Define the resource ID for your JSON file
        int jsonResourceId = R.raw.cbc_movement_activities_questions;
        loadQuestionsFromJson(jsonResourceId);
        // The list is shuffled and trimmed to 15 while loading, so any of the file's questions
        // can be kept. This shuffle reorders them.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Built after the final shuffle, so the indices passed to onUserAnswer match the displayed
        // order.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent(Grade_3_Movement_Activities.this, ResultActivity2.class);
                // The result screen receives a separate copy, made while the activity is still
                // alive.
                resultIntent.putExtra("questions", new ArrayList<>(questions));
                // Only queues an upload, so the next lines run without waiting for the server.
                sendMarksToDatabase(); // Send marks to the database
                resultIntent.putExtra("tag", TAG); // Pass TAG to the result receiving activity
                startActivity(resultIntent);
                // Finishing ends the quiz, so Back from the results does not reopen these answers.
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int questionIndex, int selectedOptionIndex) {
        // questionIndex must be a valid position in the current list, or get throws.
        Question2 question = questions.get(questionIndex);
        // Each new choice replaces the previous one for that question; calculateScore reads this
        // value.
        question.setUserAnswerIndex(selectedOptionIndex);
    }

    private void loadQuestionsFromJson(int jsonResourceId) {
        // With the \\A delimiter the Scanner yields the entire resource as one string. An empty
        // resource gives an empty string, which fails to parse, gets logged, and leaves no
        // questions.
        try (InputStream inputStream = getResources().openRawResource(jsonResourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            // Only the optional grade1, grade2 and grade3 arrays of this object are read, each
            // appended in that order.
            JSONObject jsonData = new JSONObject(jsonString);

            if (jsonData.has("grade1")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
                // Loaded questions for Grade 1
            }

            if (jsonData.has("grade2")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
                // Loaded questions for Grade 2

            }

            if (jsonData.has("grade3")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade1Array);
                // Loaded questions for Grade 3
            }

            // Trim questions to only 15
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                // Example: with 30 loaded questions, a shuffle then a cut keeps a random 15. The
                // new list is a view of the first, not a separate copy.
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            // Exception is caught broadly, so whatever was loaded before a failure is still shown.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Expects each element to hold a subject string and a questions array. Each question becomes a
     * Question2 carrying that subject, a defaulted correct index and an optional image URL.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectObject = gradeArray.getJSONObject(i);
                String subject = subjectObject.getString("subject");
                JSONArray questionsArray = subjectObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    // A question lacking choices throws here, and the catch below then skips the
                    // rest of this grade array.
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String imageUrl = questionObject.optString("questionImage", null);
                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        options.add(choicesArray.getString(k));
                    }
                    Question2 question = new Question2(questionText, options, correctOptionIndex, null, subject, imageUrl);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            // Earlier questions stay in the list, and the caller continues with the remaining
            // grade arrays.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        // Counts matching answers, so the mark runs from 0 up to the number of questions shown, at
        // most 15.
        int score = calculateScore(questions);
        int movement_activiies__Mark = score;
        String examclass = "Grade 3";

        // The mark and exam class are stored locally under this subject's own key. The student
        // fields are read back from the same preferences file.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("movement_activiies_Score", movement_activiies__Mark);
        editor.putString("examclass", examclass);

        // Retrieve firstname, lastname, phonenumber, and student_class from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Missing fields fall back to empty strings; with no names stored, the name sent is just a
        // space.
        String fullName = enteredFirstname + " " + enteredLastname;

        // Save the data to SharedPreferences
        editor.apply();

        OkHttpClient client = new OkHttpClient();

        // Posts the student details plus this quiz's mark as movement_marks, with the exam class
        // fixed to Grade 3.
        RequestBody formBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("movement_marks", String.valueOf(movement_activiies__Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/all_cbc_marks.php")
                .post(formBody)
                .build();

        // Execute the request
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

    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            // Example: 9 stored answers matching their correct indices out of 15 gives a score of
            // 9.
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
