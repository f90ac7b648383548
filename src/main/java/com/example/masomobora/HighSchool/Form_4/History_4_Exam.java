/*
 * Runs a multiple-choice History exam. It merges questions from every form section of a bundled
 * JSON file, shuffles them and keeps at most 25. The same question list goes to a RecyclerView
 * adapter, which reports each chosen option back through onUserAnswer, so the list holds the
 * student's answers. On submit, the activity scores the list and stores the score locally. It
 * posts the score with the student's name and phone to a server in the background, then opens the
 * result screen with a copy of the list and finishes.
 */
package com.example.masomobora.HighSchool.Form_4;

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

public class History_4_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    /**
     * The adapter, onUserAnswer and calculateScore share this one list. It must keep its order
     * once the adapter has it, because adapter positions are used as indexes into it.
     */
    private List<Question2> questions;

    /**
     * TAG serves three roles: the log tag, the banner text, and the "tag" extra passed to the
     * result screen.
     */
    private static final String TAG = "HISTORY FORM 4 EXAM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize the questions list
        questions = new ArrayList<>();

        // Load questions from the JSON file
        loadQuestionsFromJson(R.raw.test_history_questions);

        // Randomize the order of questions
        Collections.shuffle(questions);


        recyclerView = findViewById(R.id.recyclerView);


        // Create the adapter and pass the list of questions to it
        questionsAdapter = new QuestionsAdapter2(questions, this);

        // Set the adapter to the RecyclerView
        recyclerView.setAdapter(questionsAdapter);

        // Set the layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(History_4_Exam.this, ResultActivity2.class);
                // The answers are already recorded when this runs. The copy fixes that state for
                // the result screen.
                intent.putExtra("questions", new ArrayList<Question2>(questions));

                intent.putExtra("tag", TAG);

              // Pass the tag to the result activity

                sendMarksToDatabase();

                startActivity(intent);

                // Finishing removes the exam from the back stack, so Back from the results cannot
                // return to an answered paper.
                finish();

            }
        });

        // Set subject banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);

    }


    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Handle the user's answer for the question at the given position
        // This method is called when the user selects an option
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner s = new Scanner(is).useDelimiter("\\A")) {

            // The "\A" delimiter makes the Scanner return the whole resource as one token. An
            // empty file yields "", which makes the JSONObject constructor throw, and the catch
            // leaves the list empty.
            String json = s.hasNext() ? s.next() : "";
            Log.d(TAG, "JSON String: " + json);


            JSONObject jsonObject = new JSONObject(json);

            // Iterate through Form 1 to Form 4
            for (int i = 1; i <= 4; i++) {
                String formKey = "Form " + i;
                if (jsonObject.has(formKey)) {
                    JSONArray formArray = jsonObject.getJSONArray(formKey);
                    loadQuestionsFromFormArray(formArray);
                }
            }

            // Randomize the questions
            Collections.shuffle(questions);

            // Limit questions to 25
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int j = 0; j < formArray.length(); j++) {
                JSONObject topicObject = formArray.getJSONObject(j);
                // Each topic needs "topic" and "questions". A missing one throws, which ends this
                // form's loop, but questions added before it are kept.
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int k = 0; k < questionsArray.length(); k++) {
                    JSONObject questionObject = questionsArray.getJSONObject(k);

                    // When a field is missing, the question text defaults to "", the correct index
                    // to 0 and the image to null. "choices" is required.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int l = 0; l < choicesArray.length(); l++) {
                        choices.add(choicesArray.getString(l));
                    }

                    // Create a Question object and add it to the list
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }



    private void sendMarksToDatabase() {
        // Calculate the score from the user's answers
        int marks = calculateScore(questions);

        // Retrieve firstname, lastname, and phone number from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The score is saved under "historyScore", and the same preferences supply the name and
        // phone for the post.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("historyScore", marks);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        String fullName = enteredFirstname + " " + enteredLastname;

        // apply commits to memory at once and writes to disk asynchronously, so the request below
        // does not wait for storage.
        editor.apply();

        // Compose the data to be sent to the database
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("history_4_mark", String.valueOf(marks))
                .build();

        Request request = new Request.Builder()
                .url("https://marks-server.example/education/api/form4marks.php")
                .post(requestBody)
                .build();

        // Execute the request
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Handle the failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Handle the response
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }


    // Function to calculate and return the score
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            // A question scores only when the stored answer index equals the correct index. For
            // example, 25 questions with 19 matches give 19. The value counts correct questions
            // and is not a percentage.
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }


}
