/*
 * Runs a Grade 7 Integrated Science revision quiz. It parses only the grade7 array of a bundled
 * JSON resource, keeps at most 15 shuffled questions and displays them through QuestionsAdapter2,
 * which writes each chosen option back into the shared questions list via onUserAnswer. Submitting
 * scores that list, stores the result in SharedPreferences, posts it to the marks endpoint in the
 * background, and opens ResultActivity2 with a copy of the questions before finishing.
 */
package com.example.masomobora.CBC.d_Junior_Secondary.Grade_7;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class Grade_7_Integrated_Science extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener  {
    /**
     * Used as the banner text and the "tag" extra for ResultActivity2; the log statements spell
     * out the same text directly.
     */
    private static final String TAG = "GRADE 7 INTEGRATED SCIENCE REVISION";

    private RecyclerView recyclerView;
    /**
     * Shared by the adapter, onUserAnswer and calculateScore. It may end up as a 15-entry subList
     * view after loading, which is why loading must finish before the adapter is created.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize the list of questions
        questions = new ArrayList<>();
        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.cbc_integrated_science_questions);
        // The cut to 15 draws from the shuffled list; this shuffle reorders the questions kept.
        Collections.shuffle(questions);

        // Set up RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // Passing the field itself keeps adapter positions and list indexes identical, which
        // onUserAnswer relies on.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set up submit button click listener
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceed to the result activity
                Intent intent = new Intent(Grade_7_Integrated_Science.this, ResultActivity2.class);
                // A separate ArrayList of the same Question2 objects is put in the intent before
                // scoring, so the results screen gets the answers that are scored and uploaded
                // next.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Returns as soon as the HTTP call is queued; the upload can finish after this
                // activity has finished.
                sendMarksToDatabase();

                intent.putExtra("tag", TAG);
                startActivity(intent);
                // Closing the quiz means back navigation from the results skips the answered
                // questions.
                finish();
            }
        });

        // Set the subject name to the title bar text view
        TextView subjectTextView = findViewById(R.id.subjectBanner);
        subjectTextView.setText(TAG);
    }

    /**
     * Invoked by QuestionsAdapter2 with a position and option index; an index outside the list
     * would throw, so the adapter must wrap this same list.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Record the user's answer in the corresponding Questions object
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Reads the raw resource as one string, parses it into a JSON object and appends questions
     * from the grade7 array only; a file without that key leaves the list empty.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // With the \A delimiter the scanner treats the whole file as one token; an empty file
            // produces an empty string, which the JSONObject constructor rejects.
            String json = scanner.hasNext() ? scanner.next() : "";

            // Create a single JSONObject from the loaded JSON string
            Log.d("GRADE 7 INTEGRATED SCIENCE REVISION", "JSON String: " + json); // Log the JSON string
            JSONObject jsonObject = new JSONObject(json);

            // Retrieve arrays for each grade and load questions
            if (jsonObject.has("grade7")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade7");
                loadQuestionsFromGradeArray(grade1Array);
            }
            // subList returns a view of the first 15 entries of the shuffled list, not a copy; for
            // example, 40 loaded questions leave 15 of them.
            if (questions.size() > 15) {
                // Keep only the first 15 questions
                Collections.shuffle(questions);
                // Because the field is reassigned here before the adapter exists, the adapter,
                // answers and score all work on this 15-question view.
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            // Catching every Exception keeps onCreate running on a bad or missing file, leaving an
            // empty or partly filled quiz.
            Log.e("GRADE 7 INTEGRATED SCIENCE REVISION", "Error loading questions from JSON", e);
        }
    }

    /**
     * Each entry is a topic with a "subject" and a "questions" array; each question becomes a
     * Question2 carrying that subject. The first JSONException stops the whole loop, but questions
     * already added stay in the list.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            // Loop through each topic object in the array
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String subjectName = topicObject.getString("subject");

                // Loop through each question object within the topic object
                JSONArray questionsArray = topicObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    // Extract question details
                    String question = questionObject.optString("question", "");

                    // Extract choices
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // When correctAnswerIndex is absent the first choice counts as correct.
                    int correctOption = questionObject.optInt("correctAnswerIndex", 0);

                    // A null fallback lets later code tell a missing image apart from an empty
                    // string.
                    String questionImage = questionObject.optString("questionImage", null); // Optional field

                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        options.add(choicesArray.getString(k));
                    }

                    // Create Question object
                    Question2 ques = new Question2(question, options, correctOption, null, subjectName, questionImage);

                    // Add question to the list
                    questions.add(ques);
                }
            }
        } catch (JSONException e) {
            Log.e("GRADE 7 INTEGRATED SCIENCE REVISION", "Error loading questions from JSON", e);
        }
    }

    /**
     * Computes the score, saves it as integrated_science_Score along with the exam class, then
     * reads the stored student details and posts them with the score to the marks endpoint. Later
     * submissions overwrite the saved values.
     */
    private void sendMarksToDatabase() {
        int integrated_science_Mark = calculateScore(questions);
        String examclass = "Grade 7";

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("integrated_science_Score", integrated_science_Mark);
        editor.putString("examclass", examclass);

        // Retrieve the entered name
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        // Profile values that were never saved become empty strings, and the form is still sent
        // with them.
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Combine first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Save the marks to SharedPreferences
        editor.apply();

        // Send marks to the database using OkHttp
        OkHttpClient client = new OkHttpClient();

        // The server receives the score under integrated_science_marks; the IRE screen uses
        // islam_marks for its score.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("integrated_science_marks", String.valueOf(integrated_science_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://marks.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // The request runs on OkHttp's threads after enqueue returns; its callbacks only log, so
        // upload failures are not retried or reported on screen.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("GRADE 7 INTEGRATED SCIENCE REVISION", "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Any non-2xx status is treated as a failure and logged with its response code.
                if (response.isSuccessful()) {
                    Log.d("GRADE 7 INTEGRATED SCIENCE REVISION", "Marks sent to database successfully");
                } else {
                    Log.e("GRADE 7 INTEGRATED SCIENCE REVISION", "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }


    /**
     * Adds one for each question whose stored answer index matches the correct index; with 15
     * questions and 9 matches the score is 9.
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
