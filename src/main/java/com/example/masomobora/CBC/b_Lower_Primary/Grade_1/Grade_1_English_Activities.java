/*
 * Runs a Grade 1 English multiple-choice quiz. onCreate loads questions from a bundled JSON
 * resource, keeps at most 15 in random order, and hands that same list to QuestionsAdapter2 for
 * display. The adapter reports each pick through onUserAnswer, which writes it into the matching
 * Question2, so list positions and adapter positions must stay aligned. On submit, calculateScore
 * counts the correct picks, and sendMarksToDatabase saves the score locally and posts it with
 * student details read from SharedPreferences. ResultActivity2 then receives a copy of the
 * answered list.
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

public class Grade_1_English_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * Holds the quiz. After loading it may be a 15-item subList view of the parsed list, and both
     * the adapter and onUserAnswer index into this same object.
     */
    private List<Question2> questions;
    /**
     * Serves as the log tag, the banner text and the "tag" extra passed to ResultActivity2.
     */
    private static final String TAG = "GRADE 1 ENGLISH REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        // Must run before the adapter is built, because the adapter receives whatever list this
        // call leaves in questions; on a parse failure that list is empty or only partly filled.
        loadQuestionsFromJson(R.raw.cbc_english_activities_questions);

        // The 15-question cut draws from the shuffled file, so each quiz gets a new set; this
        // shuffle changes their order.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the field's own list, so answers that onUserAnswer records by position
        // refer to the rows shown on screen.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_1_English_Activities.this, ResultActivity2.class);
                // Copies into a plain ArrayList because questions may be a subList view after the
                // 15-item cut.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Scores the answers before leaving; the upload runs asynchronously, so finish()
                // does not wait for it.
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
        // The position comes from the adapter and matches this list only because both share one
        // list, shuffled before the adapter was created.
        Question2 question = questions.get(position);
        question.setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int rawResourceId) {
        try (InputStream inputStream = getResources().openRawResource(rawResourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The \A delimiter makes the whole stream a single token; an empty resource yields
            // empty text, which fails to parse and is caught below.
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
                // Example: 40 parsed questions are shuffled and the first 15 are kept, so each
                // launch gets a random subset; a file with 15 or fewer questions is kept whole.
                Collections.shuffle(questions);
                // subList returns a view backed by the full list, so the later shuffle in onCreate
                // reorders this view in place.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            // Read errors and parse errors end up here alike, and the activity still opens with
            // whatever was loaded.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        // A JSONException stops the remaining groups, but questions already added stay in the
        // list.
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectGroup = gradeArray.getJSONObject(i);
                // subject and choices are required and throw if missing, while question text,
                // correct index and image fall back to empty text, 0 and null.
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
        // Reads the user index stored in each Question2, so it gives a meaningful result only
        // after the answers are in.
        int english_Mark = calculateScore(questions);

        // Get the exam class of the student (e.g., Grade 6, Grade 7, etc.)
        String examclass = "Grade 1"; // Set the exam class directly

        // Retrieve the student's name values from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Edit SharedPreferences to store English score
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("english_Score", english_Mark); // Store English score
        editor.putString("examclass", examclass);

        // These keys are read from stored preferences, not from the pending editor. If both names
        // are missing, the posted name is a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Concatenate first name and last name to form the student's name
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply updates the in-memory preferences at once and writes to disk in the background.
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
                .add("english_marks", String.valueOf(english_Mark)) // Pass English marks with parameter key "english_marks"
                .build();

        // Build the request
        Request request = new Request.Builder()
                .url(apiUrl)
                .post(requestBody)
                .build();

        // Execute the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // Both callbacks run off the main thread and only log; a failed upload is neither
            // retried nor shown to the user.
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
            // A question scores only when the stored pick equals the correct index, so 11 matches
            // out of 15 give a score of 11.
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
