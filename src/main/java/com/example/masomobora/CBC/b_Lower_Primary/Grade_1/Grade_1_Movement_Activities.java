/*
 * Runs a Grade 1 movement activities quiz with the same flow as the other grade 1 quizzes.
 * onCreate reads the movement question resource, caps it at 15 shuffled questions and binds them
 * to a RecyclerView; the adapter writes each chosen answer into the shared questions list through
 * onUserAnswer. The submit button scores that list, saves the score under its own key in the
 * shared preferences file, posts the mark as the "movement_marks" field and starts the result
 * screen with a copy of the questions. The upload is fire-and-forget, so the result screen opens
 * whether or not it succeeds.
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

public class Grade_1_Movement_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Doubles as the banner title and the "tag" extra read by the result screen, besides tagging
     * log lines.
     */
    private static final String TAG = "GRADE 1 MOVEMENT ACTIVITIES REVISION";
    private RecyclerView recyclerView;
    private Button submitBtn;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Shared by reference with the adapter; after a cut it is a subList view backed by the full
     * loaded list.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        // Loading failures are logged inside, so an empty quiz can open rather than a crash.
        loadQuestionsFromJson(R.raw.cbc_movement_activities_questions);

        // Shuffles again after loading; when there were more than 15 questions this reorders the
        // 15 already picked.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Passing the field itself lets answers recorded by position line up with what is scored
        // on submit.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Grade_1_Movement_Activities.this, ResultActivity2.class);
                // A fresh ArrayList is put in the intent, whatever list type the field holds.
                intent.putExtra("questions", new ArrayList<>(questions));

                // Send marks to the database
                sendMarksToDatabase();

                intent.putExtra("tag", TAG);
                startActivity(intent);
                // Leaves the quiz screen so the result screen replaces it.
                finish(); // Finish the current activity
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // position is the row index in the shared list; the list is not reordered after the
        // adapter is created, so the index stays valid.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // With the "\\A" delimiter a single next() reads the whole file; an empty file yields
            // "", which fails to parse.
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);

            JSONObject jsonObject = new JSONObject(json);

            // Questions are taken only from the "grade1" array.
            if (jsonObject.has("grade1")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(gradeArray);
            } else {
                Log.e(TAG, "Grade 1 not found in JSON");
            }

            // Keep at most 15 questions
            if (questions.size() > 15) {
                // Questions are shuffled before the cut, so any 15 of the file may be chosen. The
                // field then becomes a view backed by the full list.
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Walks each subject entry and each of its questions, appending to the field; a JSONException
     * stops the walk but keeps questions already added.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectObject = gradeArray.getJSONObject(i);
                String topic = subjectObject.getString("subject");
                JSONArray questionArray = subjectObject.getJSONArray("questions");

                for (int j = 0; j < questionArray.length(); j++) {
                    JSONObject questionObject = questionArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", ""); // Use optString to handle missing key
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // Missing key defaults to 0, so the first choice is treated as correct.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Use optInt to handle missing key
                    // Missing image stays null rather than "".
                    String questionImage = questionObject.optString("questionImage", null); // Use optString to handle missing key

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    private void sendMarksToDatabase() {
        // For instance, 12 of 15 answers matching gives 12.
        int movement_activiies__Mark = calculateScore(questions);
        String examclass = "Grade 1";

        // Save the score and read the student's details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Key is separate from the mathematics quiz's key, so each quiz keeps its own latest
        // score.
        editor.putInt("movement_activiies_Score", movement_activiies__Mark);
        editor.putString("examclass", examclass);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");
        // Joined with one space; with no stored names it is just " ".
        String fullName = enteredFirstname + " " + enteredLastname;
        // apply() saves without blocking the click handler.
        editor.apply();

        // OkHttp client
        OkHttpClient client = new OkHttpClient();
        // Same form fields as the other grade 1 quizzes, except that the score is sent as
        // "movement_marks".
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName) // Add student name
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("movement_marks", String.valueOf(movement_activiies__Mark)) // Add movement_activiies__Mark
                .build();


        // Create the request
        Request request = new Request.Builder()
                .url("https://marks-server.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Execute the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are logged and dropped; the saved preference still holds the
                // score.
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is logged with its code; the body is not read.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }



    /**
     * Adds one for each question whose user answer index equals its correct index; an empty list
     * scores 0.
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
