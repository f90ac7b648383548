package com.example.masomobora.HighSchool.Form_2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
 * This exam draws questions from both Form 1 and Form 2 of the chemistry resource, keeps at most
 * 25 at random, and posts the score when the answers are submitted.
 */
public class Chemistry_2_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private static final String TAG = "CHEMISTRY FORM 2 EXAM";
    // List to hold the questions
    private List<Question2> questions;
    // RecyclerView to display the questions
    private RecyclerView recyclerView;
    // Adapter for the RecyclerView
    private QuestionsAdapter2 questionsAdapter;
    // Button to submit the answers
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize the questions list
        questions = new ArrayList<>();
        // Load questions from JSON
        loadQuestionsFromJson(R.raw.test_chemistry_questions);
        // This shuffles again after the shuffle and trim done inside the loader; it does not
        // change which questions are kept.
        Collections.shuffle(questions); // Shuffle the list after all questions are added

        // Initialize the RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // Initialize the adapter with the questions list and set the click listener
        questionsAdapter = new QuestionsAdapter2(questions, this);
        // Set the adapter to the RecyclerView
        recyclerView.setAdapter(questionsAdapter);
        // Set the layout manager to the RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize the submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(view -> {
            // Create an intent to start the ResultActivity
            Intent intent = new Intent(Chemistry_2_Exam.this, ResultActivity2.class);
            // Pass the list of questions to the ResultActivity
            intent.putExtra("questions", new ArrayList<>(questions));
            // Send the marks to the database
            sendMarksToDatabase();
            // Pass the tag to the ResultActivity
            intent.putExtra("tag", TAG);

            // Start the ResultActivity
            startActivity(intent);
            // Finish the current activity
            finish();
        });

        // Set the subject banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // position indexes the same list the adapter was given, so questions must not be replaced
        // or reordered after the adapter is created.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    // Method to load questions from a JSON file
    private void loadQuestionsFromJson(int rawResourceId) {
        try (InputStream inputStream = getResources().openRawResource(rawResourceId);
             // Read the whole file / note \\A delimiter as it shouldn't find another to split by.
        Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // An empty resource makes the JSONObject constructor throw; the catch then leaves
            // questions empty, and the screen opens with no items.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonData = new JSONObject(jsonString);

            if (jsonData.has("Form 1")) {
                JSONArray form1Array = jsonData.getJSONArray("Form 1");
                // Form 1 topics are added before Form 2 topics; the shuffle that follows removes
                // that ordering.
                loadQuestionsFromFormArray(form1Array);
            }
            if (jsonData.has("Form 2")) {
                JSONArray form2Array = jsonData.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }

            // Shuffle the list after all questions are added
            Collections.shuffle(questions);

            // Limit the number of questions to 25
            if (questions.size() > 25) {
                // subList returns a view backed by the full list, so the field then holds a
                // 25-item window of it. For example, 40 loaded questions leave 25 visible and 15
                // still held in the backing list.
                questions = questions.subList(0, 25);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    // Method to load questions from a JSON array of forms
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topicTitle = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    // Form is passed as null because a question here can come from either form;
                    // only the topic title is kept.
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topicTitle, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    // Method to send marks to the database
    private void sendMarksToDatabase() {
        int chemistryMark = calculateScore(questions);

        // Get the user's data from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The stored score is overwritten on every submit, so it always reflects the latest
        // attempt.
        editor.putInt("chemistryScore", chemistryMark);

        // Get the user's data from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        // Create a new OkHttp client
        OkHttpClient client = new OkHttpClient();
        // Create a new request body with the student's name, phone number, and Chemistry mark
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("chemistry_2_mark", String.valueOf(chemistryMark))
                .build();

        // Create a new request with the URL and request body
        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/form2marks.php")
                .post(requestBody)
                .build();

        // Enqueue the request and handle the response
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body is never read or closed here; only the status code is logged.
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
        int score = 0;
        for (Question2 question : questions) {
            // When nothing is chosen, the user answer index keeps whatever default Question2 gives
            // it, which must differ from every valid correct index for an unanswered question to
            // score zero.
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
