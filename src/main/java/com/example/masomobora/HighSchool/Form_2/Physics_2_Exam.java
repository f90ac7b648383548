/*
 * Physics Form 2 exam screen: it builds a question pool from the Form 1 and Form 2 sections of a
 * bundled JSON resource, shuffles it, keeps at most 25 questions and shows them in a RecyclerView.
 * The adapter reports each chosen answer through onUserAnswer, which writes it into the shared
 * questions list. On submit, that same list is scored, and the score is saved to preferences and
 * posted to a server in the background. The answered questions then go to ResultActivity2 and this
 * screen closes.
 */
package com.example.masomobora.HighSchool.Form_2;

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

public class Physics_2_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private static final String TAG = "PHYSICS FORM 2 EXAM"; // Tag for logging errors

    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;
    /**
     * The adapter, onUserAnswer, calculateScore and the result intent all use this one list, so
     * adapter positions index straight into it; after loading it may be a subList view.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize questions
        questions = new ArrayList<>();
        // This must run before the adapter is built, because the adapter gets whatever list
        // questions refers to at that moment, including the trimmed view.
        loadQuestionsFromJson(R.raw.test_physics_questions);
        Collections.shuffle(questions);

        // Set up RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set up submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Physics_2_Exam.this, ResultActivity2.class);
                // A fresh ArrayList is Serializable whatever list type questions holds, such as
                // the subList view.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", TAG);
                // Send marks to database
                sendMarksToDatabase();
                startActivity(intent);
                finish();
            }
        });

        // Set the banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("PHYSICS FORM 2 EXAM");
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the user's answer for the specific question
        Question2 question = questions.get(position);
        // The change lands in the same objects that calculateScore later reads, so no copy needs
        // updating.
        question.setUserAnswerIndex(userAnswerIndex);
    }

    // Load questions from JSON and populate the questions list
    private void loadQuestionsFromJson(int jsonResourceId) {
        try (InputStream is = getResources().openRawResource(jsonResourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {
            // The \A delimiter makes the whole resource one token; an empty resource gives an
            // empty string, which JSONObject rejects, and the catch below then leaves questions
            // empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);
            // Both sections feed the exam pool, and a missing section is skipped rather than
            // treated as an error.
            if (jsonObject.has("Form 1")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }
            if (jsonObject.has("Form 2")) {
                JSONArray form2Array = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }
            // Shuffle questions and limit to 25
            Collections.shuffle(questions);
            if (questions.size() > 25) {
                // With 40 loaded questions, the first 25 after shuffling are kept and 15 are
                // dropped.
                questions = questions.subList(0, 25);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    // Method to load questions from a JSON array
    private void loadQuestionsFromFormArray(JSONArray jsonArray) {
        // One try surrounds both loops, so a JSON error stops this form array at that question,
        // but questions already added stay, and the other form array is still read by its own
        // call.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject formObject = jsonArray.getJSONObject(i);
                String topic = formObject.getString("topic");
                JSONArray questionsArray = formObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // A question without correctAnswerIndex treats choice 0 as correct, and a
                    // missing questionImage stays null.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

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

    // Method to send marks to the backend server
    private void sendMarksToDatabase() {
        int physicsMark = calculateScore(questions);

        // Retrieve student's name from sharedpreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The score is stored locally under physicsScore, so it is kept even if the upload fails.
        editor.putInt("physicsScore", physicsMark);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;
        editor.apply();

        // Send marks to the backend server
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("physics_2_mark", String.valueOf(physicsMark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/form2marks.php") // PHP script endpoint
                .post(requestBody)
                .build();

        // enqueue runs on OkHttp's background thread, and both callbacks only log, so the result
        // never reaches the UI and nothing is retried.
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

    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            // An exact index match earns one mark, with no deduction; for example, 18 matches out
            // of 25 scores 18.
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
