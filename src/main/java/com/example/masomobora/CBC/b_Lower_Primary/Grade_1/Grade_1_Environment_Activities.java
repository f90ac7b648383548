/*
 * Runs a Grade 1 environment activities multiple-choice quiz, using the same flow as the other
 * Grade 1 quiz screens. onCreate parses the bundled JSON resource, trims it to at most 15 random
 * questions, shuffles them and shows them through QuestionsAdapter2. Picks come back through
 * onUserAnswer and are stored in the shared question list. On submit, the score is counted, saved
 * to SharedPreferences and posted under "environment_mark", and ResultActivity2 is opened with a
 * copy of the list.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_1;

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

public class Grade_1_Environment_Activities extends AppCompatActivity  implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * Either the full parsed list or, once more than 15 questions were parsed, a 15-item subList
     * view; the adapter and onUserAnswer both index this same object.
     */
    private List<Question2> questions;
    /**
     * Used as the log tag, the banner title and the "tag" extra for ResultActivity2.
     */
    private static final String TAG = "GRADE 1 ENVIRONMENT ACTIVITIES REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        // Has to come before the adapter is created, since the adapter takes whatever list this
        // call leaves in questions, which may be empty if parsing fails.
        loadQuestionsFromJson(R.raw.cbc_environment_activities_questions);
        // The 15-question limit is applied inside loadQuestionsFromJson to the shuffled file, so
        // each quiz gets a new set; this shuffle changes their order.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Passing the field's list itself keeps adapter positions and list indexes identical,
        // which onUserAnswer depends on.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_1_Environment_Activities.this, ResultActivity2.class);
                // A fresh ArrayList copy is taken because questions may be a subList view of the
                // parsed list.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Runs while the answers are still in place; the network call is queued, so the
                // activity finishes without waiting for the server.
                sendMarksToDatabase(); // Call sendMarksToDatabase method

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
        // Works only because the adapter displays this exact list in this order; reordering
        // questions after setup would misplace answers.
        Question2 question = questions.get(position);
        question.setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int rawResourceId) {
        try (InputStream inputStream = getResources().openRawResource(rawResourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // With the \A delimiter the Scanner returns the whole resource as one string; an empty
            // resource gives empty text, and parsing that fails and is logged below.
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("grade1")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(gradeArray);
            } else {
                Log.e(TAG, "Grade 1 not found in JSON");
            }

            // Limit the number of questions to 15
            if (questions.size() > 15) {
                // Example: with 30 parsed questions, the list is shuffled and the first 15 are
                // kept, so repeated runs draw different subsets; 15 or fewer are all kept.
                Collections.shuffle(questions);
                // The view is backed by the full list, so the shuffle in onCreate reorders the
                // view in place.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            // Catches resource, read and JSON errors alike; the quiz then shows only what was
            // added before the failure.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        // The first JSONException ends the loop over all remaining groups, though questions added
        // earlier are kept.
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectGroup = gradeArray.getJSONObject(i);
                // subject, questions and choices are mandatory here, while question text,
                // correctAnswerIndex and questionImage default to empty text, 0 and null.
                String subject = subjectGroup.getString("subject");
                JSONArray questionsArray = subjectGroup.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, choices, correctOptionIndex, null, subject, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        // The score is counted from the user indexes stored through onUserAnswer, so it ranges
        // from 0 to the number of questions shown, at most 15.
        int environment_Marks = calculateScore(questions);

        // Get the exam class of the student (e.g., Grade 6, Grade 7, etc.)
        String examclass = "Grade 1"; // Set the exam class directly

        // Retrieve the student's name values from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Edit SharedPreferences to store Environment score
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored under its own key, next to the same examclass entry written by the English quiz.
        editor.putInt("environment_Score", environment_Marks); // Store Environment score
        editor.putString("examclass", examclass);

        // Student details come from preferences stored elsewhere; any missing key posts empty
        // text, and missing names give a full name of a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Concatenate first name and last name to form the student's name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Commits the score and exam class to memory immediately, with the disk write done in the
        // background.
        editor.apply();

        // API endpoint URL
        String apiUrl = "https://school-marks.example/education/api/all_cbc_marks.php";

        // Create OkHttpClient object
        OkHttpClient client = new OkHttpClient();

        // Create request body with parameters
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName) // Pass the student's name
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("environment_mark", String.valueOf(environment_Marks)) // Pass Environment marks with parameter key "environment_mark"
                .build();

        // Build the request
        Request request = new Request.Builder()
                .url(apiUrl)
                .post(requestBody)
                .build();

        // Execute the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // OkHttp invokes these callbacks on a background thread, and both only log the
            // outcome.
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Handle response
                if (response.isSuccessful()) {
                    // Success
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Failed
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            // Counts exact index matches only; for example, 9 matching questions out of 15 give a
            // score of 9.
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
