/*
 * Runs a Grade 7 English quiz. Questions come from a bundled JSON resource, are limited to a
 * random set of at most 15, and are listed by an adapter that reports each chosen answer back
 * here. The questions list ties every step together: the adapter shows it, onUserAnswer stores
 * answers in it, and the submit handler scores it. On submit the mark is stored in shared
 * preferences, posted to a web endpoint, and a copy of the list is passed to the result screen.
 * The adapter keeps the list reference it is built with, so loading and the cap must come first.
 */
package com.example.masomobora.CBC.d_Junior_Secondary.Grade_7;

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
 * Registered as the adapter's answer listener, so adapter positions must index the list held in
 * questions.
 */
public class Grade_7_English_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * After the cap, this can be a subList view of the list first created in onCreate.
     */
    private List<Question2> questions;
    private Button submitBtn;
    private static final String TAG = "GRADE 7 ENGLISH REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Created before loading because the loader only appends to it.
        questions = new ArrayList<>();

        loadQuestionsFromJson(R.raw.cbc_english_activities_questions);

        // Loading keeps 15 questions drawn at random from the whole file. This shuffle reorders
        // those 15.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Built after the cap, so adapter rows line up with the indexes used when answers are
        // stored and scored.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_7_English_Activities.this, ResultActivity2.class);
                // The copy is an ArrayList even when questions is a subList view.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Scores the answers recorded up to this click. The post itself is queued, so
                // startActivity and finish() run without waiting for it.
                sendMarksToDatabase(); // Call the method to send marks to the database
                intent.putExtra("tag", "GRADE 7 ENGLISH REVISION");
                startActivity(intent);
                // Removing this quiz from the back stack means going back from the results does
                // not return to the answered questions.
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("GRADE 7 ENGLISH REVISION");
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The adapter row number is used directly as the list index, which holds because the
        // adapter shows this same list.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * The "\\A" delimiter reads the whole resource as one token, and an empty file gives "", which
     * fails to parse. The grade1 to grade7 arrays are read in order and shuffled before the cap
     * to 15. Errors are only logged, which can leave the list empty or partly filled.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);

            // Parsing fails for a missing or malformed file, and the catch then leaves the list
            // empty.
            JSONObject dataObject = new JSONObject(json);
            // Absent grade keys are skipped. A present key whose value is not an array throws to
            // the outer catch, so no later grades load.
            if (dataObject.has("grade1")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (dataObject.has("grade2")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (dataObject.has("grade3")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (dataObject.has("grade4")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (dataObject.has("grade5")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (dataObject.has("grade6")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade6");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (dataObject.has("grade7")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade7");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Get only 15 questions
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                // The view stays backed by the full list, so the unused questions remain reachable
                // through it.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each element needs a "subject" string and a "questions" array. Every question built from it
     * carries that subject and is appended to questions.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject jsonObject = gradeArray.getJSONObject(i);
                String subject = jsonObject.getString("subject");
                JSONArray jsonQuestions = jsonObject.getJSONArray("questions");

                for (int j = 0; j < jsonQuestions.length(); j++) {
                    JSONObject questionObject = jsonQuestions.getJSONObject(j);
                    // Defaults apply here: no text gives an empty string, no correctAnswerIndex
                    // gives 0 and no image gives null. A missing "choices" array throws.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        String choice = choicesArray.getString(k);
                        choices.add(choice);
                    }

                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, subject,
                            questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Called from the submit click, so it scores the answers exactly as recorded at that point.
     */
    private void sendMarksToDatabase() {
        int english_Mark = calculateScore(questions);
        String examclass = "Grade 7"; // Set the exam name
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The mark is kept locally whatever happens to the network post.
        editor.putInt("english_Score", english_Mark);
        editor.putString("examclass", examclass);

        // Retrieve the student's details from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Concatenate firstname and lastname
        String fullName = enteredFirstname + " " + enteredLastname;

        // The edits are written asynchronously and the call does not wait for the disk.
        editor.apply();

        // Create an OkHttpClient instance
        OkHttpClient client = new OkHttpClient();

        // Create a RequestBody with the necessary data
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("english_marks", String.valueOf(english_Mark))
                .build();

        // Create a POST request with the RequestBody
        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Send the POST request asynchronously
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Handle response
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }
    /**
     * Adds one for each question whose recorded answer equals its correct index. For example, 15
     * questions with 11 matches give 11.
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
