package com.example.masomobora.HighSchool.Form_4;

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
 * Builds a random exam of at most 25 questions, records each answer through the adapter callback,
 * then scores it, stores the score locally, posts it to the server and hands the questions to the
 * result screen.
 */
public class Computer_4_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "COMPUTER FORM 4 EXAM"; // Log tag for this activity

    private List<Question2> questions;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);


        // Initialize the questions list and adapter
        questions = new ArrayList<>();
        // Any parse error is logged inside the loader and leaves the list empty or partial, so the
        // screen still opens with whatever loaded.
        loadQuestionsFromJson(R.raw.test_computer_questions);

        // Shuffles a second time; the loader has already shuffled before trimming, so this only
        // reorders the 25 chosen.
        Collections.shuffle(questions);
        // Initialize the RecyclerView and adapter
        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set click listener for submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the ResultActivity2
                Intent intent = new Intent(Computer_4_Exam.this, ResultActivity2.class);
                // Pass selected answers and questions to ResultActivity2
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", TAG); // Pass the log tag to ResultActivity2
                // Scoring and the network post run before the result screen starts; the post is
                // asynchronous, so finish() does not wait for it.
                sendMarksToDatabase();
                startActivity(intent);
                finish(); // Finish current activity
            }
        });


        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG); // Show the subject name in the banner

    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Handle the user's answer here
        Question2 question = questions.get(position);
        // position is the adapter position, which matches the list index because the adapter was
        // built on this same list.
        question.setUserAnswerIndex(userAnswerIndex); // Set the user's answer for the current question
    }

    // Method to load questions from JSON file
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // The \A delimiter makes next() return the whole stream as one token; an empty
            // resource yields "", which the JSONObject constructor rejects into the catch below.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);  // Log the JSON string

            JSONObject jsonData = new JSONObject(jsonString);

            // Load questions for Form 1
            if (jsonData.has("Form 1")) {
                JSONArray form1Array = jsonData.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            // Load questions for Form 2
            if (jsonData.has("Form 2")) {
                JSONArray form2Array = jsonData.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }
            // Forms are read in a fixed order and all are merged into one pool before shuffling,
            // so every form contributes to the random draw.
            if (jsonData.has("Form 3")) {
                JSONArray form2Array = jsonData.getJSONArray("Form 3");
                loadQuestionsFromFormArray(form2Array);
            }
            if (jsonData.has("Form 4")) {
                JSONArray form4Array = jsonData.getJSONArray("Form 4");
                loadQuestionsFromFormArray(form4Array);
            }


            // Shuffle the questions
            Collections.shuffle(questions);

            // Select only 25 questions
            if (questions.size() > 25) {
                // subList returns a view backed by the full list, so later writes through it also
                // reach the original; the full list stays reachable while this field holds the
                // view.
                questions = questions.subList(0, 25);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    // Helper method to load questions from a form array
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        // One malformed topic or question stops the loop for the rest of this form, but questions
        // already added stay in the list.
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObj = formArray.getJSONObject(i);
                String topic = topicObj.getString("topic");

                JSONArray questionsArray = topicObj.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObj = questionsArray.getJSONObject(j);

                    String questionText = questionObj.optString("question", ""); // Use optString to handle null or missing questionText
                    JSONArray choicesArray = questionObj.getJSONArray("choices");
                    // A missing index defaults to 0, so such a question is scored as if the first
                    // choice is correct.
                    int correctAnswerIndex = questionObj.optInt("correctAnswerIndex", 0); // Use optInt to handle missing correctAnswerIndex

                    // Use optString to retrieve questionImage
                    String questionImage = questionObj.optString("questionImage", null);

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

    /**
     * Score is saved under computerScore before sending, so a failed request still leaves the
     * local copy.
     */
    private void sendMarksToDatabase() {
        // Calculate the score
        int computerMark = calculateScore(questions);

        // Retrieve personal details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Open an editor for SharedPreferences
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Store the computer score
        editor.putInt("computerScore", computerMark);

        // Retrieve firstname and lastname from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        // Concatenate firstname and lastname
        String fullName = enteredFirstname + " " + enteredLastname;

        // Save changes to SharedPreferences
        editor.apply();

        // Create an OkHttpClient instance
        OkHttpClient client = new OkHttpClient();

        // Create the request body
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("computer_4_mark", String.valueOf(computerMark))
                .build();

        // Sent as a form-encoded POST; the callbacks only log, so the user is never told whether
        // the upload succeeded.
        Request request = new Request.Builder()
                .url("https://api.example/education/api/form4marks.php")
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failed to send marks to the database
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body is not read or closed here; only the status code is checked.
                if (response.isSuccessful()) {
                    // Marks sent to the database successfully
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Failed to send marks to the database
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }


    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            // Unanswered questions keep whatever default user index Question2 holds, and count
            // only if it equals the correct index; e.g. 18 matches out of 25 gives 18.
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
