/*
 * Runs an English exam screen. It reads questions from a raw JSON resource grouped under "Form 1",
 * "Form 2" and "Form 3", shuffles them, keeps at most 25, and shows them in a RecyclerView. The
 * adapter receives the same list and reports each picked choice back through onUserAnswer, which
 * records it on that list. On submit, the activity counts matching answers, stores the count in
 * SharedPreferences, posts it with the stored name and phone number to a server in the background,
 * and then opens the result screen with a copy of the list.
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

public class English_3_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "ENGLISH FORM 3 EXAM";

    private RecyclerView recyclerView;
    private Button submitBtn;
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize questions list
        questions = new ArrayList<>();

        // Loading has to finish before the adapter is built, because the loader may replace the
        // questions field with a shorter sub-list, and the adapter must hold that final list.
        loadQuestionsFromJson(R.raw.test_english_questions);
        // Shuffle the questions
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(English_3_Exam.this, ResultActivity2.class);
                // The extra is a fresh ArrayList copy because the field may be a subList view
                // rather than an ArrayList.
                intent.putExtra("questions", new ArrayList<>(questions)); // Send the list of answered questions
                intent.putExtra("tag", TAG);
                // The score is read from the answers already recorded by onUserAnswer. The network
                // call is only enqueued here, so the result screen opens without waiting for it.
                sendMarksToDatabase();
                startActivity(intent);
                finish();
            }
        });

        // Set the banner text for this subject
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("ENGLISH FORM 3 EXAM");
    }

    // Implement the interface method to update the user's answer in the questions list
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position indexes the same list object the adapter was given, so the answer is stored
        // on the question the user sees.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The "\A" delimiter makes the whole stream one token. An empty resource gives "",
            // which the JSONObject constructor rejects, and the catch below then leaves the list
            // empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Load questions from Form 1 and add them to the list
            if (jsonObject.has("Form 1")) {
                JSONArray formArray = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(formArray);
            }

            // Load questions from Form 2 and add them to the list
            if (jsonObject.has("Form 2")) {
                JSONArray formArray = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(formArray);
            }
            // Load questions from Form 3 and add them to the list
            if (jsonObject.has("Form 3")) {
                JSONArray formArray = jsonObject.getJSONArray("Form 3");
                loadQuestionsFromFormArray(formArray);
            }

            // Randomize the order of questions from the three forms
            Collections.shuffle(questions);

            // Select only the first 25 questions for the exam
            if (questions.size() > 25) {
                // The cap works after the shuffle. For example, 40 loaded questions leave a random
                // 25, while 10 loaded questions are all kept. The field then holds a view backed
                // by the original list.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Any failure lands here, and the questions added before the error stay in the list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    // Helper method to load questions from a specific form JSON array
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        // One bad topic or question ends this form's loop, but questions already added from this
        // form are kept.
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionArray = topicObject.getJSONArray("questions");
                for (int j = 0; j < questionArray.length(); j++) {
                    JSONObject questionObject = questionArray.getJSONObject(j);
                    // A missing question text becomes empty and a missing correctAnswerIndex
                    // becomes 0. Missing "topic" or "choices" throws instead.
                    String question = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null); // Get the questionImage or null if not present

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 question2 = new Question2(question, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question2);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {

        // The English mark is the number of correct answers
        int englishMark = calculateScore(questions);

        // Save the score to SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The editor is applied further down, after the name fields are read, and apply writes
        // asynchronously.
        editor.putInt("englishScore", englishMark);

        SharedPreferences sharedPreferences2 = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String enteredFirstname = sharedPreferences2.getString("firstname", "");
        String enteredLastname = sharedPreferences2.getString("lastname", "");
        String enteredphonenumber = sharedPreferences2.getString("phone_number", "");

        // If no name was saved, this becomes a single space.
        String full_name = enteredFirstname + " " + enteredLastname;

        editor.apply();

        // Create an HTTP request to send the data to the PHP server
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", full_name)
                .add("phone_number", enteredphonenumber)
                .add("english_3_mark", String.valueOf(englishMark))
                .build();

        Request request = new Request.Builder()
                .url("https://school.example/education/api/form3marks.php")
                .post(requestBody)
                .build();

        // Both callbacks run off the main thread and only log. Nothing is retried, and the user is
        // not told the outcome.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful covers HTTP codes 200 through 299. Any other code is logged with
                // its number.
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
            // Each question adds one point when the recorded answer equals the correct index. For
            // example, 18 matches out of 25 questions give a score of 18.
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
