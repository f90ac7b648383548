/*
 * Runs a Grade 3 music quiz. Questions are read from a bundled JSON resource, capped at fifteen,
 * shuffled and shown in a RecyclerView whose adapter reports each chosen answer back through
 * onUserAnswer. The questions list is the one piece of state that loading, answer recording,
 * scoring and the results screen all use. Pressing submit scores the list and stores the mark and
 * exam class in SharedPreferences. It then posts the mark to a remote endpoint in the background,
 * hands the answered questions to the results screen and closes this screen.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_3;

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
 * Acts as the adapter's answer listener, so the adapter's choices are written straight into the
 * same Question2 objects that are later scored.
 */
public class Grade_3_Music_Activiies extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;
    private List<Question2> questions;
    /**
     * Doubles as the log tag, the banner text and the "tag" extra the results screen receives.
     */
    private static final String TAG = "GRADE 3 MUSIC REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Must exist before loading, because the loaders append to it; if loading fails it stays
        // empty and the quiz shows no questions.
        questions = new ArrayList<>();

        // Loading may replace questions with a fifteen-item view of the loaded list, so the
        // adapter below must be built after this call to see the final list.
        loadQuestionsFromJson(R.raw.cbc_music_questions);

        // Shuffle the loaded questions
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the same list reference, so adapter positions line up with indexes in
        // questions.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send the marks and open the results screen when the submit button is clicked
                Intent intent = new Intent(Grade_3_Music_Activiies.this, ResultActivity2.class);
                // Copies the list, which may be a subList view, into a plain ArrayList snapshot
                // that already holds the user's answers.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Runs before finish so the score is computed from the current answers; the
                // network post itself completes later in the background.
                sendMarksToDatabase();
                intent.putExtra("tag",TAG);
                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }


    /**
     * Position is an index into questions, valid because the adapter was built on this very list;
     * a later answer for the same position overwrites the earlier one.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Record the user's selected answer
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // The "\\A" delimiter makes the Scanner return the whole resource as one token; both the
        // stream and the scanner close when the block exits.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // An empty resource yields "", which makes the JSONObject constructor throw, so the
            // catch below leaves questions empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonData = new JSONObject(jsonString);

            // Load questions from "grade1"
            if (jsonData.has("grade1")) {
                // Grade arrays are appended in the order grade1, grade2, grade3, and any missing
                // key is simply skipped.
                JSONArray grade1Array = jsonData.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade2")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade3")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // With, say, 40 loaded questions, the list is shuffled and cut to its first 15, so
            // each session draws a random 15; with 15 or fewer, all are kept.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                // subList returns a view backed by the full list rather than a new list; the
                // shuffle in onCreate reorders that view in place.
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            // Any failure here, including malformed JSON, is only logged; questions gathered
            // before the failure stay in the list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each element must be an object with "subject" and "questions"; a missing key throws
     * JSONException, which ends the loop, so later topics in this grade are dropped while earlier
     * ones are kept.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String topic = topicObject.getString("subject");  //TOPIC IN MY JSON OBJECT FILE IS LABELED AS "SUBJECT"
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    String questionText = questionObject.optString("question", ""); // Default to empty string if key is missing or null
                    // Choices are required; a question without "choices" throws and stops loading
                    // for the rest of this grade.
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Default to 0 if key is missing or null
                    // A missing image becomes null and is passed unchanged to Question2.
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Create a new Question object with the image URL
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    // Questions are added in file order; their order is randomised later by the
                    // shuffles.
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        // Calculate and send marks to the database
        int score = calculateScore(questions);
        int music_Marks = score;
        // The class label is fixed here, and it is both saved locally and sent as exam_class.
        String examclass = "Grade 3";

        // Retrieve the student details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // apply, called after the reads below, writes these values asynchronously.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("music_Score", music_Marks);
        editor.putString("examclass", examclass);

        // Missing preferences default to "", so with no stored names fullName is a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Use the stored first names to construct the full name here
        String fullName = enteredFirstname + " " + enteredLastname;

        // Apply changes to SharedPreferences
        editor.apply();

        // Define the endpoint URL for sending marks to the database
        String url = "https://school-portal.example/education/api/all_cbc_marks.php";

        // Create an HTTP client
        OkHttpClient client = new OkHttpClient();

        // Create the request body with marks data
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("music_marks", String.valueOf(music_Marks))
                .build();

        // Build the HTTP request
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // Enqueue the request to be executed asynchronously
        client.newCall(request).enqueue(new Callback() {
            // Callbacks run on an OkHttp worker thread, not the UI thread; failures and non-2xx
            // results are only logged, and the submit flow never waits on them.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true only for status codes 200 to 299.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }


    /**
     * Counts questions whose recorded answer equals the correct index; for 15 questions with 9
     * matching answers, the result is 9.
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
