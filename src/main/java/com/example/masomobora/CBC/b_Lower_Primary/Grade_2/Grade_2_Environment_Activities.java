/*
 * Runs a Grade 2 environment activities multiple-choice quiz with the same flow as its English
 * counterpart. Questions come from a bundled JSON resource and are trimmed to 15 at random, then
 * listed through QuestionsAdapter2, whose answer callbacks write into the shared questions list.
 * Submitting scores that list and stores the mark locally. The mark is then uploaded in the
 * background under its own form field, and the answered questions go to ResultActivity2. Because
 * loading can swap the list field for a trimmed view, it must come before the adapter is built.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_2;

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

public class Grade_2_Environment_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Shown as the banner, used for logging and passed to the result screen under "tag".
     */
    private static final String TAG = "GRADE 2 ENVIRONMENT ACTIVITIES REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Shared by the adapter, the answer callback and scoring; it may be a 15-element view once
     * loading trims it.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        // Called ahead of adapter creation because it can replace questions with a shorter view.
        loadQuestionsFromJson(R.raw.cbc_environment_activities_questions);

        // The cap of 15 draws from the shuffled file, so each quiz shows a new set; this shuffle
        // changes their order.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_2_Environment_Activities.this, ResultActivity2.class);
                // Hands the result screen a fresh ArrayList of the questions with the answers
                // chosen so far.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Returns at once after queueing the request; the result screen does not wait for
                // the reply.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG); // Pass the TAG value
                startActivity(intent);
                finish(); // Finish current activity
            }
        });

        // Set subject banner
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    /**
     * The adapter's row position doubles as the index into questions, since both refer to the same
     * list; a bad position throws.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update user answer index for the corresponding question
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // With "\\A" as the delimiter the Scanner yields the whole resource as one string; an
        // empty resource gives "", which fails to parse and is logged by the catch below.
        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Log the JSON string for debugging

            JSONObject rootObject = new JSONObject(jsonString);

            // grade1 questions are appended before grade2 ones; either array may be absent without
            // error.
            if (rootObject.has("grade1")) {
                JSONArray grade1Array = rootObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (rootObject.has("grade2")) {
                JSONArray grade1Array = rootObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Example: with 28 questions loaded, a shuffle then subList(0, 15) leaves 15 random
            // ones; at 15 or below nothing is dropped.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * A topic must have "subject" and "questions", and each question must have "choices"; missing
     * text becomes "", a missing correctAnswerIndex becomes 0 and a missing image becomes null. A
     * JSONException ends the loop over this array, but earlier questions stay added.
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

                    // Every question gets null as its fourth constructor argument.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Computes the mark, keeps it and the exam class in preferences, then posts them with the
     * saved student details.
     */
    private void sendMarksToDatabase() {
        int environment_Marks = calculateScore(questions);
        String examclass = "Grade 2";

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored under its own key, so it sits alongside any mark another quiz saved under a
        // different key.
        editor.putInt("environment_Score", environment_Marks);
        editor.putString("examclass", examclass);

        // Nothing here writes these keys; when they are missing, the name sent is a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", ""); // Default value is an empty string
        String enteredLastname = sharedPreferences.getString("lastname", "");   // Default value is an empty string
        String enteredphonenumber = sharedPreferences.getString("phone_number", ""); // Default value is an empty string
        String enteredStudentClass = sharedPreferences.getString("student_class", ""); // Default value is an empty string

        String fullName = enteredFirstname + " " + enteredLastname;

        // apply commits asynchronously; the request does not depend on it completing.
        editor.apply();

        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("environment_mark", String.valueOf(environment_Marks))
                .build();

        Request request = new Request.Builder()
                .url("https://edu-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Callbacks run on an OkHttp background thread and just log the outcome; a failure is not
        // retried.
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
     * Adds one for each question whose chosen index matches the correct index; for example, 12
     * matches among 15 questions gives 12.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
