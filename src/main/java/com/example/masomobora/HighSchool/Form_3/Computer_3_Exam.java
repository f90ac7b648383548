/*
 * Runs a multiple-choice computer studies exam. onCreate reads a bundled JSON question bank, keeps
 * a shuffled pick of up to 25 questions and gives that list to a QuestionsAdapter2 shown in a
 * RecyclerView. The adapter reports each choice through onUserAnswer, which writes it into the
 * same list, so list positions must not change once the adapter exists. Pressing submit scores the
 * answers, stores the score locally, posts it to a remote endpoint with OkHttp, and then opens
 * ResultActivity2 with the answered questions while closing the exam.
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

public class Computer_3_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Also used as the on-screen subject banner and as the "tag" extra sent to the result screen,
     * so changing it changes all three.
     */
    private static final String TAG = "COMPUTER FORM 3 EXAM"; // TAG for logging
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * After loading, this holds at most 25 questions, and it is the same list object the adapter
     * displays and that answers are written into.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize the list of questions
        questions = new ArrayList<>();
        // Loading fills the field and may replace it with a 25-item subList, so it must finish
        // before the adapter below is built or the adapter would hold a different list.
        loadQuestionsFromJson(R.raw.test_computer_questions);

        // Shuffle the list of questions
        Collections.shuffle(questions);

        // Initialize RecyclerView and Adapter
        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize the submit button and set a click listener
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pass the questions list to the ResultActivity
                Intent intent = new Intent(Computer_3_Exam.this, ResultActivity2.class);
                // Wrapping the list in a new ArrayList gives putExtra a concrete serializable list
                // instead of the List, possibly a subList view, held in the field.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Pass the TAG to the ResultActivity
                intent.putExtra("tag", TAG);

                // Send the total marks to the database
                sendMarksToDatabase();

                // sendMarksToDatabase only enqueues the upload, so the result screen opens at once
                // without waiting for the server.
                startActivity(intent);
                finish(); // Finish the current activity to prevent going back
            }
        });
        // Set the subjectBanner dynamically based on TAG
        TextView subjectBannerTextView = findViewById(R.id.subjectBanner);
        subjectBannerTextView.setText(TAG);
    }

    /**
     * questionIndex is an adapter position and is not range-checked here, so an index outside the
     * list throws IndexOutOfBoundsException.
     */
    @Override
    public void onUserAnswer(int questionIndex, int userAnswerIndex) {
        // Update the user's answer for the question at the given index
        questions.get(questionIndex).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // The "\\A" delimiter makes the Scanner return the whole resource as one token; an empty
        // resource gives "", which JSONObject rejects, and the catch below then leaves the list
        // empty.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);
            // Questions from every form key that is present are pooled in the order Form 1, Form
            // 2, Form 3; a missing key is skipped rather than treated as an error.
            if (jsonObject.has("Form 1")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            if (jsonObject.has("Form 2")) {
                JSONArray form2Array = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }

            if (jsonObject.has("Form 3")) {
                JSONArray form3Array = jsonObject.getJSONArray("Form 3");
                loadQuestionsFromFormArray(form3Array);
            }
            // Shuffling before the cut makes the kept 25 a random pick from the whole pool: with
            // 60 loaded, 35 are dropped, and with 20 loaded all 20 stay.
            Collections.shuffle(questions);
            if (questions.size() > 25) {
                // subList returns a view backed by the full list rather than a new list, and the
                // view then replaces the field.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Any failure is only logged, and questions already added stay, so the exam can open
            // with a partial or empty list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Turns each question entry under each topic object into a Question2 tagged with its topic; a
     * JSONException stops the rest of this array but keeps what was already added.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    // The question text, correctAnswerIndex and questionImage fall back to "", 0
                    // and null when absent, but a missing "choices" or "topic" throws and ends
                    // this array.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        String choiceText = choicesArray.getString(k);
                        choices.add(choiceText);
                    }

                    // The fourth argument, which the revision screen fills with the form name, is
                    // left null here.
                    Question2 scienceQuestion = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(scienceQuestion);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    // Method to send calculated marks to the database
    private void sendMarksToDatabase() {
        // Calculate the total marks here
        int totalScore = calculateScore(questions);
        // Save form information to SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The score is stored under computerScore, overwriting any earlier one, and apply() saves
        // it asynchronously.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Save the total marks
        editor.putInt("computerScore", totalScore);

        // Get the details from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        // Values that were never saved come back as empty strings and are still sent in the
        // request.
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        // Apply changes
        editor.apply();

        // A new client is built on each submission.
        OkHttpClient client = new OkHttpClient();

        // Build the request body
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("computer_3_mark", String.valueOf(totalScore))
                .build();

        // Create a POST request
        Request request = new Request.Builder()
                .url("https://school.example/education/api/form3marks.php")
                .post(requestBody)
                .build();

        // Send the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Success and failure are only logged; by this point the result screen is already
                // open and the user gets no notice either way.
                if (response.isSuccessful()) {
                    // Handle success
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle unsuccessful response
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    // Method to calculate score based on user answers
    private int calculateScore(List<Question2> questions) {
        // Each question whose stored user answer equals its correct index adds one mark: with 25
        // questions and 18 matches, the result is 18.
        int score = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
