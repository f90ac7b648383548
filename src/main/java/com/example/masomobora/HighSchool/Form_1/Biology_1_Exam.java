/*
 * Runs the Form 1 biology quiz. It reads every question under the "Form 1" key of a bundled JSON
 * resource, keeps a random 25 at most, shows them in a RecyclerView and grades them on submit. The
 * adapter reports each choice through onUserAnswer, which writes the chosen index back into the
 * shared questions list. That same list is then scored, saved to preferences, posted to a web
 * endpoint and handed to the result screen. Questions are loaded before the adapter is built, so
 * the adapter is given the finished list.
 */
package com.example.masomobora.HighSchool.Form_1;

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

public class Biology_1_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private static final String TAG = "BIOLOGY FORM 1 EXAM";
    private RecyclerView recyclerView;
    private Button submitBtn;
    /**
     * Holds the quiz in display order. After loading it may be a subList view of the parsed list,
     * and adapter positions index into it.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // The list must exist before loading, because the parser appends to it.
        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.test_biology_questions);

        // Shuffle the loaded questions
        Collections.shuffle(questions);

        // Initialize the adapter with the shuffled questions
        recyclerView = findViewById(R.id.recyclerView);
        // The list was shuffled once inside the loader and again just above. The adapter shows it
        // in this final order.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        // Submitting starts the upload without waiting for it, so the result screen opens at once
        // whatever the network outcome.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send the marks to the database
                sendMarksToDatabase();

                // Proceed to show results
                Intent intent = new Intent(Biology_1_Exam.this, ResultActivity2.class);
                // A new ArrayList copy carries the recorded answers to the result screen. finish()
                // removes the exam so that back from the results does not return to a graded quiz.
                intent.putExtra("questions", new ArrayList<>(questions));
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
        // Stores the choice on the question object itself, which is what calculateScore later
        // compares.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // The \A delimiter makes Scanner return the whole stream as one token, so the entire
        // resource is read into one string.
        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Check for "Form 1" key
            if (jsonObject.has("Form 1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(jsonArray);
            }

            // Shuffle questions and limit to 25
            Collections.shuffle(questions);
            // Example: 40 parsed questions are shuffled and the first 25 kept, while 12 questions
            // stay as 12. subList returns a view backed by the full list.
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Any failure, such as a missing resource or malformed top-level JSON, is only logged,
            // and the questions already added are kept.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Flattens the questions of every topic into one list, tagging each question with its topic
     * and a null form.
     */
    private void loadQuestionsFromFormArray(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String topic = jsonObject.getString("topic");
                JSONArray questionsArray = jsonObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    // The question text defaults to empty and correctAnswerIndex to 0 when absent,
                    // but a missing "choices" array or "topic" throws.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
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
            // A parse error stops the loop at that entry, and the questions already appended stay
            // in the quiz.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Scores the current answers, stores the score locally, then posts the name, phone number and
     * mark as a form body.
     */
    private void sendMarksToDatabase() {
        // Calculate the score
        int score = calculateScore(questions);
        int biologyMark = score;

        // Save the score in SharedPreferences under "biologyScore" key
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The score is staged here and committed by apply() below, which writes in the background
        // without blocking the click.
        editor.putInt("biologyScore", biologyMark);

        // Retrieve user's name and phone number from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        // Missing profile values are sent as empty strings, and a missing name is sent as a single
        // space.
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Concatenate the first name and last name with a space in between
        String fullName = enteredFirstname + " " + enteredLastname;


        // Apply changes to SharedPreferences
        editor.apply();

        // Create an instance of OkHttpClient
        OkHttpClient client = new OkHttpClient();

        // Build the request body
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("biology_1_mark", String.valueOf(biologyMark)) // Convert integer to string
                .build();

        // Build the request
        Request request = new Request.Builder()
                .url("https://marks.example/education/api/form1marks.php")
                .post(requestBody)
                .build();

        // Execute the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // Both callbacks run on an OkHttp background thread and only log. Nothing updates the
            // UI or retries, and by then the user is already on the results screen.
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle the failure of the request
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Handle the response
                if (response.isSuccessful()) {
                    // Mark upload successful
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Mark upload failed
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts exact index matches, with no penalty for wrong choices. For example, 25 questions
     * with 18 matching choices score 18. The score runs from 0 to the list size.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            // Check if the selected answer index matches the correct option index
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
