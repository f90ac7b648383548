/*
 * Loads Form 1 business studies multiple-choice questions from a raw JSON resource, shuffles them
 * and keeps at most 25, then shows them in a RecyclerView through QuestionsAdapter2. The adapter
 * reports each selection back through onUserAnswer, which writes it into the shared questions
 * list. On submit, calculateScore reads that same list, the score is saved to SharedPreferences
 * and posted in the background with the stored name and phone number, and ResultActivity2 is
 * started with a copy of the list. Loading must finish before the adapter is built, because
 * loading may replace the list object.
 */
package com.example.masomobora.HighSchool.Form_1;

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

public class Business_Studies_1_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * This one value serves as the log tag, the banner text and the "tag" extra sent to the result
     * screen, so changing it changes all three.
     */
    private static final String TAG = "BUSINESS STUDIES FORM 1 EXAM";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Adapter positions index straight into this list, and it may end up as a subList view after
     * loading.
     */
    private List<Question2> questions;
    private Button submitBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize the questions list and adapter
        questions = new ArrayList<>();
        // Pass the int representing the raw resource ID
        loadQuestionsFromJson(R.raw.test_business_studies_questions);
        // loadQuestionsFromJson already shuffled before truncating, so this reorders only the 25
        // or fewer questions that were kept.
        Collections.shuffle(questions);
        // Initialize the RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the same list object that onUserAnswer and calculateScore use, so
        // answers recorded by position are the ones scored.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize the Submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The score is computed before the list is handed on, and the upload is
                // asynchronous, so the result screen opens without waiting for the server.
                sendMarksToDatabase();// send mark to database

                // Start the ResultActivity and pass the questions list
                Intent intent = new Intent(Business_Studies_1_Exam.this, ResultActivity2.class);
                // Wrapping the list in a new ArrayList gives a Serializable list even when
                // questions is a subList view, which is not itself Serializable.
                intent.putExtra("questions", new ArrayList<Question2>(questions));
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // Finish the current activity
                finish();
            }
        });

        // Set the banner text
        TextView bannerText = findViewById(R.id.subjectBanner);
        bannerText.setText(TAG);
    }

    // Listen for user's answer selection
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the userAnswerIndex field of the corresponding question
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }
    /**
     * If the resource is empty, the empty string makes the JSONObject constructor throw, and the
     * error is only logged, so the list stays empty; a missing "Form 1" key also leaves it empty.
     */
    private void loadQuestionsFromJson(int rawResourceId) {
        // read the JSON data from the file
        try (InputStream inputStream = getResources().openRawResource(rawResourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as a single token.
            String jsonData = scanner.hasNext() ? scanner.next() : "";

            Log.d(TAG, "JSON String: " + jsonData); // print the JSON string for debugging

            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("Form 1")) {
                JSONArray questionsArray = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(questionsArray);
            }
            // Shuffle the questions
            Collections.shuffle(questions);
            // Limit the number of questions to 25
            if (questions.size() > 25) {
                // For example, 40 loaded questions are shuffled and the first 25 are kept, as a
                // view backed by the original list.
                questions = questions.subList(0, 25);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
    /**
     * Expects an array of topic objects, each with "topic" and "questions". A JSONException stops
     * the remaining topics but keeps questions already added: if the third topic lacks
     * "questions", the first two topics stay loaded.
     */
    private void loadQuestionsFromFormArray(JSONArray questionsArray) {
        try {
            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject topicObject = questionsArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray topicQuestionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < topicQuestionsArray.length(); j++) {
                    JSONObject questionObject = topicQuestionsArray.getJSONObject(j);
                    // Missing question text becomes "" and a missing correctAnswerIndex becomes 0,
                    // while "choices" and "topic" are required and throw when absent.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String imagePath = questionObject.optString("questionImage", null);

                    // Convert the JSONArray of choices to a List<String>
                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }
                    // Create a new Question2 object
                    Question2 question = new Question2(questionText, choices, correctOptionIndex, null, topic, imagePath);
                    // Add the question to the list
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
    private void sendMarksToDatabase() {

        int business_studiesMark = calculateScore(questions);
        // Save the score in SharedPreferences
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Each submit overwrites the previous score under this single key.
        editor.putInt("business_studiesScore", business_studiesMark);

        // Retrieve the stored values
        String enteredFirstname = prefs.getString("firstname", "");
        String enteredLastname = prefs.getString("lastname", "");
        String enteredphonenumber = prefs.getString("phone_number", "");
        // Concatenate the first and last names to create the full name
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply(); // Apply the changes to SharedPreferences

        // Send the mark asynchronously to the PHP endpoint
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("business_studies_1_mark", String.valueOf(business_studiesMark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-marks.example/education/api/form1marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the request on an OkHttp background thread, so both callbacks run off the
        // UI thread and only log the outcome.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Log error in case of failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Check response
                if (response.isSuccessful()) {
                    // Log success message
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Log error message
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }
    // Calculate the score based on user answers
    private int calculateScore(List<Question2> questions) {
        // Returns a raw count, not a percentage: with 25 questions and 18 matching indices the
        // result is 18, whatever the number of questions.
        int numOfCorrectAnswers = 0;

        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                numOfCorrectAnswers++;
            }
        }
        return numOfCorrectAnswers;
    }
}
