/*
 * Runs a Grade 2 mathematics quiz screen. It reads questions from a bundled JSON resource into the
 * questions list, shows them through QuestionsAdapter2, and records each picked answer on the
 * matching Question2 through onUserAnswer. On submit it counts correct answers and saves the score
 * locally. It then posts the score and the student's stored details to a remote endpoint in the
 * background and opens ResultActivity2 with a copy of the answered list. Loading and capping must
 * finish before the adapter is built, because the adapter and onUserAnswer index the same list
 * object by position.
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

public class Grade_2_Mathematics_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "GRADE 2 MATH REVISION";
    /**
     * The loader may reassign this to a 15-item subList view of the full loaded list. The adapter
     * then receives this exact reference, so adapter positions and the indices passed to
     * onUserAnswer refer to the same items.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private RecyclerView recyclerView;
    private Button submitBtn;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        // Loading must finish before the shuffle. The 15-question cap is applied inside the
        // loader to the shuffled list, so this shuffle reorders questions picked at random.
        loadQuestionsFromJson(R.raw.cbc_mathematics_activities_questions);

        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Passing this activity as the listener sends every answer pick back to onUserAnswer.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_2_Mathematics_Activities.this, ResultActivity2.class);
                // A new ArrayList holding the same Question2 objects is sent, so the result screen
                // gets a plain ArrayList even when questions is a subList view.
                intent.putExtra("questions", new ArrayList<>(questions));

                // The upload is only enqueued here. The result screen opens and this activity
                // finishes without waiting for the server's reply.
                sendMarksToDatabase();

                intent.putExtra("tag",TAG);
                startActivity(intent);
                finish();
            }
        });
        TextView subjectTextView = findViewById(R.id.subjectBanner);
        subjectTextView.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // position is the adapter position, which is also the list index because both use one
        // list. A position outside the list would throw IndexOutOfBoundsException.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // The \A delimiter makes the whole stream a single token. An empty resource gives an
            // empty string, which the JSONObject constructor rejects, so the catch below leaves
            // the list empty.
            String json = scanner.hasNext() ? scanner.next() : "";

            Log.d(TAG, "JSON String: " + json); // Log the JSON content

            // Parse JSON data
            JSONObject jsonObject = new JSONObject(json);

            // Load questions from the grade 1 and grade 2 arrays
            if (jsonObject.has("grade1")) {
                // grade1 entries are added before grade2 entries. The list is shuffled before the
                // cap below, so both grades can fill the 15 slots.
                JSONArray gradeArray = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(gradeArray);
            }
            if (jsonObject.has("grade2")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(gradeArray);
            }

            // Limit to the first 15 questions
            if (questions.size() > 15) {
                // For example, 40 loaded questions are shuffled and the first 15 are kept. With 15
                // or fewer, nothing is dropped and this shuffle is skipped.
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            // A missing resource, malformed JSON or any other failure is only logged. Questions
            // added before the failure stay in the list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each grade entry needs a subject string and a questions array. Inside each question, choices
     * is required, while the text, correct index and image path fall back to "", 0 and null. A
     * JSONException ends the rest of this grade array, but questions already appended are kept.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectObject = gradeArray.getJSONObject(i);
                String subjectName = subjectObject.getString("subject");

                JSONArray questionsArray = subjectObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String question = questionObject.optString("question", ""); // Use optString to handle missing fields gracefully

                    JSONArray optionsArray = questionObject.getJSONArray("choices");

                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0); // Default to 0 if missing
                    String imagePath = questionObject.optString("questionImage", null);  // Get the image path if available

                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < optionsArray.length(); k++) {
                        options.add(optionsArray.getString(k));
                    }

                    // Create a Question2 object with subjectName
                    Question2 q = new Question2(question, options, correctOptionIndex, null, subjectName, imagePath); // Add image path
                    questions.add(q); // Add to the list of questions
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }



    private void sendMarksToDatabase() {
        // Send marks to the database
        int score = calculateScore(questions);
        int math_activiies_Mark = score;
        String examclass = "Grade 2";
        // Retrieve data from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Every submit overwrites the earlier score. The examclass key in MyPrefs is also written
        // by the movement activities screen, so the last submit wins.
        editor.putInt("math_activiies_Score", math_activiies_Mark);
        editor.putString("examclass", examclass);

        // Retrieve the stored values
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Combine the first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply writes in the background. The reads above use different keys, so their order
        // relative to these writes has no effect on the values read.
        editor.apply();
        OkHttpClient client = new OkHttpClient();
        // Only the mathematics mark is included. Marks for other subjects go in separate requests
        // from their own screens.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("mathematics_marks", String.valueOf(math_activiies_Mark)) // Include the mathematics marks
                .build();
        Request request = new Request.Builder()
                .url("https://marks-service.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // OkHttp runs both callbacks on a background thread. Both only log, so the student sees
        // nothing whether the upload succeeds or fails.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Log error
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Log success message
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Log error response code
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts the questions whose stored answer index equals the correct index. For example, 15
     * questions with 9 matches give 9, and an empty list gives 0.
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
