/*
 * Builds a geography quiz from a bundled JSON resource, capped at 25 multiple-choice questions,
 * and shows it in a scrolling list. On submit it scores the answers, saves and posts the mark, and
 * opens the result screen. onCreate fills the shared questions list through loadQuestionsFromJson,
 * which feeds each form array to loadQuestionsFromFormArray. The adapter reports every pick
 * through onUserAnswer, which writes it into the same Question2 objects that calculateScore later
 * reads. Loading must therefore finish before the adapter is built, and scoring sees exactly the
 * answers given before the submit tap.
 */
package com.example.masomobora.HighSchool.Form_3;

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

/**
 * Implements the adapter's answer listener, so the adapter calls back into this activity whenever
 * the user picks a choice.
 */
public class Geography_3_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "GEOGRAPHY FORM 3 EXAM";

    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Shared by the adapter, onUserAnswer and calculateScore. After capping it may be a subList
     * view of the loaded ArrayList rather than the ArrayList itself.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize questions list
        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.test_geography_questions);

        // Shuffle questions
        Collections.shuffle(questions);
        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter is created only after loading, capping and shuffling, so it holds the final
        // list object. Reassigning questions after this point would leave the adapter showing a
        // different list from the one that gets scored.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize SubmitQuizActivity button
        submitBtn = findViewById(R.id.submitBtn);

         // Set OnClickListener for SubmitQuizActivity button
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start ResultActivity
                Intent intent = new Intent(Geography_3_Exam.this, ResultActivity2.class);
                // Copies into a new ArrayList, which is Serializable. After capping, the field can
                // hold a subList view, which is not a Serializable type.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", TAG);
                // The mark is computed from the answers as they stand now. The upload is queued
                // asynchronously, so finish() and the result screen do not wait for it, and they
                // proceed whether the upload succeeds or fails.
                sendMarksToDatabase();
                startActivity(intent);
                // Finish current activity
                finish();
            }
        });
        // Initialize TextView instance
        TextView subjectBannerTextView = findViewById(R.id.subjectBanner);

        // Set the text
        subjectBannerTextView.setText("GEOGRAPHY FORM 3 EXAM");
    }

    /**
     * position indexes the questions list directly, which holds because the adapter was given this
     * same list object.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update user's selected answer to the question at the specified position
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             // Convert InputStream to String using a Scanner
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The "\\A" delimiter turns the whole stream into a single token. An empty resource
            // yields "", which JSONObject rejects; that exception is caught below and the list
            // stays empty.
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);

            // Parse JSON string
            JSONObject jsonObject = new JSONObject(json);

            // Get the Form 1 array
            if (jsonObject.has("Form 1")) {
                // Form 1, Form 2 and Form 3 arrays are appended in that order, and any missing key
                // is simply skipped. The exam therefore draws from all three forms, not only Form
                // 3.
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            // Get the Form 2 array
            if (jsonObject.has("Form 2")) {
                JSONArray form2Array = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }

            // Get the Form 3 array
            if (jsonObject.has("Form 3")) {
                JSONArray form3Array = jsonObject.getJSONArray("Form 3");
                loadQuestionsFromFormArray(form3Array);
            }
            // Shuffle the questions
            Collections.shuffle(questions);

            // Check if the number of questions exceeds 25 and limit if necessary
            if (questions.size() > 25) {
                // Shuffling before cutting makes the kept 25 a random sample. For example, 40
                // loaded questions are shuffled and the first 25 are kept. Lists of 25 or fewer
                // are left whole.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Any failure here keeps whatever questions were added before it; the screen then
            // opens with that partial or empty list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each topic object must have "topic" and "questions", and each question must have "choices".
     * A missing one throws, and the catch below stops the remaining topics of this form while
     * keeping the questions already added.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            // Iterate over topics
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                // Iterate over questions within each topic
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    // Optional fields fall back to defaults: question text to "", correct index to
                    // 0 and image to null.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    // Collect the answer choices
                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Create Question2 object and add it to the list
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    // Form is passed as null here, unlike the revision screen, which records the
                    // form name.
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
    // Method to send student marks to the database using API
    private void sendMarksToDatabase() {
        // The score is the count of questions whose stored user answer equals the correct option
        // index.
        int geographyMark = calculateScore(questions);
        // Save user data in SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("geographyScore", geographyMark);

        // Names are read after the score is put but before apply(), which does not affect them
        // because the score uses a different key.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        // If both names are missing, fullName is a single space " ".
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply() commits the score to memory at once and writes it to disk in the background.
        editor.apply();

        OkHttpClient client = new OkHttpClient();

        // The student's name, phone number and mark are sent as a form-encoded POST body.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("geography_3_mark", String.valueOf(geographyMark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/form3marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the request on OkHttp's background thread. Both callbacks only log and do
        // not touch the UI.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Request successful
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle error response
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    // Method to calculate the score for the Geography exam based on the user's selected answers
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question2 : questions) {
            // For example, 25 questions with 18 matching indices give a score of 18. This is a raw
            // count, not a percentage.
            if (question2.getUserAnswerIndex() == question2.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
