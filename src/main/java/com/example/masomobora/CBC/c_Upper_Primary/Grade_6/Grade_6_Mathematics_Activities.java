/*
 * Runs a Grade 6 mathematics quiz screen. It loads questions from a raw JSON resource, caps them
 * at 15 random picks, and shows them in a RecyclerView through QuestionsAdapter2. Answers flow
 * back through onUserAnswer into the same list the adapter displays. On submit, the score is
 * computed, cached in SharedPreferences and posted to a remote form endpoint, and the list goes on
 * to ResultActivity2. Because one questions field links every step, loading has to finish before
 * the adapter takes that list.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_6;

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

public class Grade_6_Mathematics_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * Serves as the log tag and the on-screen banner, and is passed to the result screen as "tag".
     */
    private static final String TAG = "GRADE 6 MATH REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * May end up as a subList view after trimming; every later reader, including the adapter, the
     * answer callback and the scorer, sees that final list.
     */
    private List<Question2> questions;

    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize your questions list
        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.cbc_mathematics_activities_questions);

        // Shuffle the questions
        Collections.shuffle(questions);

        // Setup RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // Built after the load and the shuffle above, so adapter positions equal list indexes; the
        // shuffle matters when no trim occurred, because the list is otherwise in file order.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        // The copy into a new ArrayList lets the list travel as a Serializable extra, which a
        // subList view cannot do.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create an intent
                Intent intent = new Intent(Grade_6_Mathematics_Activities.this, ResultActivity2.class);
                // Pass the list of questions as an extra
                intent.putExtra("questions", new ArrayList<>(questions));

                // Send marks to the database
                sendMarksToDatabase();
                // The upload is only queued, so navigation continues at once; finish keeps the
                // back button from returning to the answered quiz.
                intent.putExtra("tag", TAG);
                startActivity(intent);
                finish();

            }
        });

        // Set subject banner
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }


    /**
     * Relies on adapter positions matching indexes in questions, which holds because the adapter
     * wraps this exact list.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Store the user's answer index in the corresponding question
        questions.get(position).setUserAnswerIndex(userAnswerIndex);

    }

    /**
     * Scanner with the \A delimiter yields the whole resource as one token, and an empty resource
     * gives "", which JSONObject rejects. Grades grade1 through grade6 are read in order, and
     * absent keys are skipped. Any error is logged, and loading stops with whatever was appended
     * so far.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            // Prints the entire JSON text to the debug log on each load.
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            if (jsonObject.has("grade1")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonObject.has("grade2")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonObject.has("grade3")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonObject.has("grade4")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonObject.has("grade5")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade6")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade6");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // If there are more than 15 questions, trim the list to only include the first 15
            if (questions.size() > 15) {
                // Shuffling before cutting makes the 15 kept a random sample of all loaded grades
                // rather than the first entries in file order.
                Collections.shuffle(questions);
                // For example, 28 loaded questions become 15, and the field now refers to a view
                // backed by the larger list.
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each topic needs a "subject" and a "questions" array, and each question needs "choices". A
     * missing "question" becomes "", "correctAnswerIndex" becomes 0, and "questionImage" becomes
     * null. On a JSONException the rest of this grade is skipped, but earlier appends remain.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int j = 0; j < gradeArray.length(); j++) {
                JSONObject topicObject = gradeArray.getJSONObject(j);
                String topic = topicObject.getString("subject");

                JSONArray questionsArray = topicObject.getJSONArray("questions");
                for (int k = 0; k < questionsArray.length(); k++) {
                    JSONObject questionObject = questionsArray.getJSONObject(k);
                    String questionText = questionObject.optString("question", "");
                    JSONArray optionsArray = questionObject.getJSONArray("choices");
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> options = new ArrayList<>();
                    for (int l = 0; l < optionsArray.length(); l++) {
                        options.add(optionsArray.getString(l));
                    }

                    // The fourth argument is null for every question, and the topic is shared by
                    // all questions under one subject entry.
                    Question2 question = new Question2(questionText, options, correctOptionIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Reads questions at call time to score them, then saves the mark as "math_activiies_Score"
     * and posts it under "mathematics_marks" with the student's stored details.
     */
    private void sendMarksToDatabase() {
        // Calculate the user's score
        int score = calculateScore(questions);
        int math_activiies_Mark = score;
        String examclass = "Grade 6";

        // Save the score in SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("math_activiies_Score", math_activiies_Mark);
        editor.putString("examclass", examclass);

        // Retrieve the user's first name and last name from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        // Absent profile entries fall back to "", so an unknown student is sent as a single-space
        // name.
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber =sharedPreferences.getString("phone_number", "");
        String enteredStudentClass =sharedPreferences.getString("student_class", "");

        // Concatenate first name and last name to represent as a single string
        String fullName = enteredFirstname + " " + enteredLastname;

        // Save the changes to SharedPreferences
        editor.apply();

        // Send the marks and name to the PHP backend
        OkHttpClient client = new OkHttpClient();

        // Create a RequestBody with the score and full name
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("mathematics_marks", String.valueOf(math_activiies_Mark))
                .build();

        // Create a POST request with the URL and RequestBody
        Request request = new Request.Builder()
                .url("https://schoolapi.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Send the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // Callbacks arrive on an OkHttp background thread, so they only log.
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle the failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Handle the response from the server
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Reached for non-2xx replies; transport failures take onFailure instead, and
                    // neither path retries.
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }


    /**
     * Adds one for each question whose stored answer index equals its correct index; for instance,
     * 9 matches out of 15 give 9, and an empty list gives 0.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;

        for (Question2 question : questions) {
            int userAnswerIndex = question.getUserAnswerIndex();
            int correctOptionIndex = question.getCorrectOptionIndex();


            if (userAnswerIndex == correctOptionIndex) {
                score++;
            }

        }

        return score;
    }}
