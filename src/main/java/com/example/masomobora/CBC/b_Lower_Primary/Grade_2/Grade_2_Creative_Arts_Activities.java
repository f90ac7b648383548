/*
 * Runs a Grade 2 Creative Arts revision quiz: questions are read from a bundled JSON resource,
 * pooled from the grade1 and grade2 arrays, cut to at most 15 and shuffled. They are then listed
 * in a RecyclerView whose answer callbacks record each choice on the shared Question2 list. On
 * submit, the list is scored, the score is saved under "creative_arts_Score" in "MyPrefs", and the
 * score is posted in the background with the stored student details. The result screen then opens
 * with a copy of the questions. Loading must finish before the adapter is created, because the
 * adapter receives that same list.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_2;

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

public class Grade_2_Creative_Arts_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * The same text is repeated as separate literals for the banner and for the "tag" extra passed
     * to the result screen.
     */
    private static final String TAG = "GRADE 2 CREATIVE ARTS REVISION"; // Define a tag for logging
    /**
     * Loading can replace this with a subList view of 15 shuffled questions; the adapter,
     * onUserAnswer and calculateScore all rely on it being the list the adapter was given.
     */
    private List<Question2> questions;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        loadQuestionsFromJson(R.raw.cbc_creative_activities_questions); // Load the JSON file now

        // The trim to 15 draws from the shuffled file; this shuffle puts the questions shown in a
        // random sequence.
        Collections.shuffle(questions); // Shuffle the questions

        recyclerView = findViewById(R.id.recyclerView);
        // Built after loading so it shows the final list; assigning a new list to questions
        // afterwards would not reach the adapter.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_2_Creative_Arts_Activities.this, ResultActivity2.class);
                // The copy holds the same Question2 objects that are scored next, so the results
                // and the posted mark agree.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The request is only queued here; the activity finishes without waiting for the
                // server, and failures are only logged.
                sendMarksToDatabase(); // Send marks to the database
                intent.putExtra("tag", "GRADE 2 CREATIVE ARTS REVISION");
                startActivity(intent);
                // Ends the quiz, so the back button from the results does not reopen the answered
                // questions.
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("GRADE 2 CREATIVE ARTS REVISION");
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // The "\A" delimiter matches only the start of input, so the whole resource is read as one
        // token; an empty resource gives "", and parsing it throws, so no questions load.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Log the JSON string

            JSONObject jsonObject = new JSONObject(jsonString);

            // Both keys are optional, and grade1 is read before grade2; a file with neither leaves
            // the list empty.
            if (jsonObject.has("grade1")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(gradeArray);
            }
            if (jsonObject.has("grade2")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(gradeArray);
            }

            // Take the first 15 questions
            if (questions.size() > 15) {
                // With 30 pooled questions, for instance, the shuffle makes the kept 15 a random
                // pick; 15 or fewer are all kept.
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e); // Use the tag for error logging
        }
    }

    /**
     * "subject", "questions" and "choices" are required and throw if absent; question text
     * defaults to "", correctAnswerIndex to 0 and questionImage to null.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject gradeObject = gradeArray.getJSONObject(i);
                String subject = gradeObject.getString("subject");
                JSONArray questionsArray = gradeObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray optionsArray = questionObject.getJSONArray("choices");
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < optionsArray.length(); k++) {
                        options.add(optionsArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, options, correctOptionIndex, null, subject, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e); // Use the tag for error logging
        }

    }

    private void sendMarksToDatabase() {
        // Computed once, before saving and posting, so the preference and the request carry the
        // same value.
        int creative_arts_Marks = calculateScore(questions);

        // Retrieve user's details from shared preferences
        String examclass = "Grade 2";
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("creative_arts_Score", creative_arts_Marks); // Save the score
        editor.putString("examclass", examclass);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");
        String fullName = enteredFirstname + " " + enteredLastname;
        // apply commits in memory at once and writes to disk later, so the finish that follows
        // does not lose the score.
        editor.apply(); // Apply changes

        OkHttpClient client = new OkHttpClient();

        // Create request body with marks and other details
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass) // Add exam class to the request
                .add("creative_arts_marks", String.valueOf(creative_arts_Marks)) // Add marks
                .build();

        Request request = new Request.Builder()
                .url("https://marks-server.example/education/api/all_cbc_marks.php") // API endpoint
                .post(requestBody)
                .build();

        // Send request asynchronously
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
     * Returns how many questions have a stored answer index equal to their correct index; for
     * example, 9 correct of 15 returns 9, and an empty list returns 0.
     */
    private int calculateScore(List<Question2> questions) {
        int correctAnswers = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                correctAnswers++;
            }
        }
        return correctAnswers; // Return the number of correct answers
    }
}
