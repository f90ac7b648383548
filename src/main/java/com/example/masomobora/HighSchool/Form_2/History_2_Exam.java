/*
 * Runs a multiple-choice history exam. onCreate loads questions from a raw JSON resource, pooling
 * its "Form 1" and "Form 2" sections, keeps at most 25 in random order and shows them in a
 * RecyclerView through QuestionsAdapter2. The adapter reports each choice back through
 * onUserAnswer, which records it on the matching Question2 in the shared list. Submitting scores
 * that list, stores the score in preferences and posts it in the background together with the
 * stored name and phone number. It then opens ResultActivity2 with a copy of the questions and
 * closes this screen.
 */
package com.example.masomobora.HighSchool.Form_2;

import android.annotation.SuppressLint;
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

public class History_2_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * Serves as the log tag, the banner text and the "tag" extra sent to the results screen.
     */
    private static final String TAG = "HISTORY FORM 2 EXAM";
    private RecyclerView recyclerView;
    /**
     * This same list object is handed to the adapter, so adapter positions index directly into it;
     * it must not be reordered after the adapter is built.
     */
    private List<Question2> questions;
    private Button submitBtn;
    private QuestionsAdapter2 questionsAdapter;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Must exist before loading, because the loader methods append to it.
        questions = new ArrayList<>();
        loadQuestionsFromJson(R.raw.test_history_questions); // Load questions from JSON file


        // Shuffle the entire list of questions
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));



        submitBtn = findViewById(R.id.submitBtn);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(History_2_Exam.this, ResultActivity2.class);
                // Wrapping the list in a new ArrayList gives the extra a Serializable list even
                // when questions is a subList view.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", TAG);

                // Send marks to the database
                sendMarksToDatabase();

                startActivity(intent);
                // Removes the exam from the back stack, so Back from the results does not return
                // to the answered questions.
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position comes from the adapter, which holds this same list, so it names the
        // question that was answered.
        Question2 question = questions.get(position);
        question.setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * The "\\A" delimiter (start of input) makes next() return the whole resource in one call; an
     * empty resource yields "", which JSONObject rejects, and the catch below leaves the list
     * empty.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) { // Use Scanner to read the whole content

            // Read the JSON content
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Debugging

            JSONObject jsonObject = new JSONObject(jsonString);

            // Load questions from "Form 1" and "Form 2" sections
            if (jsonObject.has("Form 1")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }
            if (jsonObject.has("Form 2")) {
                JSONArray form2Array = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }

            // Shuffle the questions and select 25
            Collections.shuffle(questions);
            // For example, 40 pooled questions are shuffled and only the first 25 are kept, while
            // 12 questions are all kept; subList returns a view backed by the pooled list.
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // An error partway through keeps whatever questions were appended before it.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Appends every question of every topic in one section and passes null as the form, keeping
     * only the topic.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    // Missing text becomes "", a missing correctAnswerIndex becomes 0 and a
                    // missing image becomes null.
                    String questionText = questionObject.optString("question", "");

                    // "choices", "topic" and "questions" are required; if one is absent, the
                    // exception stops the rest of this section, but topics already read stay
                    // loaded.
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
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Scores the current answers, saves the score locally and posts it; it runs once per submit.
     */
    private void sendMarksToDatabase() {
        // Calculate the score from the answered questions
        int historyMark = calculateScore(questions);

        // Save the separate value in shared preferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites the single "historyScore" key on each submit; apply writes asynchronously,
        // and the name reads below are unaffected by the pending edit.
        editor.putInt("historyScore", historyMark);

        // Retrieve the values from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

// Combine the values with a space in between
        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        // Send marks to the database
        OkHttpClient client = new OkHttpClient();
        // Sent as URL-encoded form fields; the mark is the raw count of correct answers as text.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("history_2_mark", String.valueOf(historyMark))
                .build();

        // Send POST request
        Request request = new Request.Builder()
                .url("https://marks-api.example/education/api/form2marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the call on OkHttp's background threads; both callbacks only log, so
        // neither a network failure nor a non-2xx response reaches the user.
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

    /**
     * Counts questions whose recorded answer index equals the correct index; for example, 18
     * matches out of 25 returns 18, a count rather than a percentage.
     */
    private int calculateScore(List<Question2> questions) {
        int correctAnswers = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                correctAnswers++;
            }
        }
        return correctAnswers;
    }




}
