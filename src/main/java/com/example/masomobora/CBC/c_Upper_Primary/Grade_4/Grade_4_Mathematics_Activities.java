/*
 * Runs a Grade 4 mathematics quiz. Questions are read from a bundled raw JSON resource into a
 * list, shuffled and displayed through QuestionsAdapter2, which feeds each selected answer back
 * into that list via onUserAnswer. On submit, the list is scored, the mark is saved to
 * SharedPreferences and posted in the background with the saved student details, and
 * ResultActivity2 is started with a copy of the questions before this activity finishes. The
 * questions field links every step, from loading and display to answer updates and scoring.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_4;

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

public class Grade_4_Mathematics_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Shared by the adapter and the scorer; after trimming it can be a subList view of the whole
     * loaded list.
     */
    private List<Question2> questions;
    private Button submitBtn;
    /**
     * Doubles as the log tag, the banner text and the "tag" extra for ResultActivity2.
     */
    private static final String TAG = "GRADE 4 MATH REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize questions list
        questions = new ArrayList<>();

        // Load questions from JSON
        loadQuestionsFromJson(R.raw.cbc_mathematics_activities_questions);
        // Shuffle the questions
        Collections.shuffle(questions);
        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter is created only after loading and shuffling, so it shows the final trimmed
        // list in its random order.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize SubmitBtn
        submitBtn = findViewById(R.id.submitBtn);
        // The marks request is only enqueued, so the result screen opens and this activity
        // finishes without waiting for it.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_4_Mathematics_Activities.this, ResultActivity2.class);
                // A fresh ArrayList is put in the extra so it stays an ArrayList even when
                // questions is a subList view.
                intent.putExtra("questions", new ArrayList<>(questions));
                sendMarksToDatabase();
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
     * Treats position as an index into questions, so it depends on the adapter's positions
     * following the list it received.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update user's answer for the corresponding question
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * The whole raw resource is read as one token, because "\\A" matches only at the start of
     * input. Only the grade1, grade2 and grade3 keys are read, in that order, and each present
     * array is appended. Empty or malformed JSON throws, and the catch logs it, leaving any
     * questions already added.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonData = new JSONObject(jsonString);

            // Check if the JSON object has the required keys
            if (jsonData.has("grade1")) {
                JSONArray gradeArray = jsonData.getJSONArray("grade1");
                loadQuestionsFromGradeArray(gradeArray);
            }
            if (jsonData.has("grade2")) {
                JSONArray gradeArray = jsonData.getJSONArray("grade2");
                loadQuestionsFromGradeArray(gradeArray);
            }
            if (jsonData.has("grade3")) {
                JSONArray gradeArray = jsonData.getJSONArray("grade3");
                loadQuestionsFromGradeArray(gradeArray);
            }

            // Limit to 15 questions if there are more
            if (questions.size() > 15) {
                // A random 15 survive, and the later shuffle reorders them. questions becomes a
                // view backed by the full list.
                Collections.shuffle(questions);
                // For example, 30 loaded questions are cut to a random 15, while 10 loaded
                // questions all remain.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * A topic without "subject" or "questions" throws JSONException, which stops processing of the
     * rest of this grade array but keeps what was already added.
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
                    // Defaults apply when fields are absent: the text becomes "" and the correct
                    // index 0; "choices" must be present.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // questionImage is null for questions without an image.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Reads the answers as they stand in questions at submit time and stores the mark before
     * building the request.
     */
    private void sendMarksToDatabase() {
        // Calculate score
        int score = calculateScore(questions);
        int math_activiies_Mark = score;
        String examclass = "Grade 4";

        // Student details come from the same MyPrefs file, each defaulting to "". Two empty names
        // give a student_name of a single space.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Later readers of this mark must use this exact key name.
        editor.putInt("math_activiies_Score", math_activiies_Mark);
        editor.putString("examclass", examclass);

        // Retrieve entered information from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Concatenate firstname and lastname to form student_name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Commit changes asynchronously
        editor.apply();

        // Create an instance of OkHttpClient
        OkHttpClient client = new OkHttpClient();

        // Build the request body
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("mathematics_marks", String.valueOf(math_activiies_Mark))
                .build();

        // Build the request
        Request request = new Request.Builder()
                .url("https://marks-service.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Enqueue the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // These callbacks run on OkHttp's background thread and only log, so the user is never
            // told whether the upload worked.
            @Override
            public void onFailure(Call call, IOException e) {
                // Request failed, handle error
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Response received, check its status
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Reached for any non-2xx status, with the code written to the log.
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }


    /**
     * Returns how many questions have a user answer index equal to the correct index. For
     * instance, 6 matches out of 15 gives 6.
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
