/*
 * Runs a mixed physics exam. It reads a bundled JSON resource of questions grouped by form and
 * topic, pools every question under "Form 1", "Form 2" and "Form 3", shuffles the pool and keeps
 * at most 25, then shows them in a RecyclerView through QuestionsAdapter2. The adapter reports
 * each chosen option back through onUserAnswer, which records it on the Question2 objects in the
 * shared questions list. On submit, the score is counted from that list, stored locally and posted
 * to a server in the background. The list is then handed to ResultActivity2 and this screen
 * closes.
 */
package com.example.masomobora.HighSchool.Form_3;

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

public class Physics_3_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "PHYSICS FORM 3 EXAM";
    /**
     * Shared by the adapter callbacks, the scorer and the submit handler. After loading it may be
     * a subList view of the original ArrayList, capped at 25 entries.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private RecyclerView recyclerView;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize questions list
        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.test_physics_questions);

        // Shuffle questions
        Collections.shuffle(questions);

        // Set up RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // Built only after loading and shuffling, so the adapter receives the final list and
        // order; this activity is passed in as the answer listener.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize submit button and set its click listener
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Physics_3_Exam.this, ResultActivity2.class);
                // Copying into a new ArrayList gives putExtra a Serializable list even when
                // questions has become a subList view, which is not Serializable.
                intent.putExtra("questions", new ArrayList<>(questions)); // Pass a new ArrayList<>
                intent.putExtra("tag", TAG);
                // The score is calculated synchronously here, before the next screen starts; only
                // the upload itself runs later, after this activity may already have finished.
                sendMarksToDatabase(); // Send marks to the server
                startActivity(intent);
                finish(); // Finish the current activity after starting the next activity
            }
        });

        // Set subject banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the selected option for the question at the given position
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * The "\\A" delimiter makes Scanner return the whole stream as one token; an empty resource
     * yields "", which JSONObject rejects, so the catch below leaves the list empty. Forms missing
     * from the JSON are skipped. Example: 40 Form 1, 30 Form 2 and 20 Form 3 questions give 90,
     * shuffled, of which the first 25 are kept.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            // Parse JSON string
            JSONObject jsonData = new JSONObject(jsonString);

            // Load questions from each form
            if (jsonData.has("Form 1")) {
                JSONArray form1Array = jsonData.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            if (jsonData.has("Form 2")) {
                JSONArray form2Array = jsonData.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }

            if (jsonData.has("Form 3")) {
                JSONArray form3Array = jsonData.getJSONArray("Form 3");
                loadQuestionsFromFormArray(form3Array);
            }

            // Shuffle the questions and limit to 25
            Collections.shuffle(questions);
            if (questions.size() > 25) {
                // subList returns a view backed by the original list, so the 25 Question2 objects
                // stay shared with it rather than copied.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // A read or top-level parse failure lands here, leaving whatever questions were added
            // before it; the screen then simply shows that list, possibly empty.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each element is a topic object holding "topic" and "questions". A missing "question" becomes
     * "", "correctAnswerIndex" defaults to 0 and "questionImage" to null, but a missing "topic",
     * "questions" or "choices" throws and stops the rest of this form's array, keeping questions
     * already added.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Form is passed as null because this pool mixes forms; only the topic is
                    // recorded.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Saves the score under "physicsScore" in "MyPrefs" and reads the name and phone from the same
     * file, each defaulting to "". With no names stored, studentName is a single space. The values
     * are then posted as form fields student_name, phone_number and physics_3_mark.
     */
    private void sendMarksToDatabase() {
        int physicsScore = calculateScore(questions);

        // Save physics score to SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("physicsScore", physicsScore);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredPhonenumber = sharedPreferences.getString("phone_number", "");
        String studentName = enteredFirstname + " " + enteredLastname;
        // apply writes asynchronously; the reads above come from the in-memory preferences, so
        // they do not wait for it.
        editor.apply();

        // Send data to PHP script using OkHttpClient
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", studentName)
                .add("phone_number", enteredPhonenumber)
                .add("physics_3_mark", String.valueOf(physicsScore))
                .build();

        Request request = new Request.Builder()
                .url("https://exam-portal.example/education/api/form3marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the request on OkHttp's own thread, so these callbacks touch no views.
        // Failures and error codes are only logged; nothing is retried or shown to the user.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }


    // Method to calculate the score
    private int calculateScore(List<Question2> questions) {
        // One point for each question whose recorded answer index equals its correct index.
        // Example: 25 questions with 18 matches gives 18.
        int score = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
