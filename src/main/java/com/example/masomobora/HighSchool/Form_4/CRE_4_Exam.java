/*
 * Runs a timed-free CRE exam screen that reads every question from a raw JSON resource, keeps a
 * random sample of at most 25 and shows them in a RecyclerView. The adapter reports each chosen
 * answer back through onUserAnswer, which writes it into the shared questions list. On submit,
 * calculateScore counts correct answers from that same list, sendMarksToDatabase stores the score
 * locally and posts it in the background, and a copy of the list is handed to the result screen
 * before this activity finishes. Loading must finish before the adapter is built, since the
 * adapter takes the list that loading produces.
 */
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

public class CRE_4_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * Used both as the log tag and as the "tag" extra sent to the result screen.
     */
    private static final String TAG = "CRE FORM 4 EXAM"; // Declare TAG constant

    private Button submitBtn;
    private RecyclerView recyclerView;
    /**
     * Shared by the loader, the adapter, onUserAnswer and calculateScore; after loading it may be
     * a subList view over the first 25 entries of the original ArrayList rather than an ArrayList
     * itself.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize the questions list
        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.test_cre_questions);
        // Shuffles the kept questions in place; when loading trimmed the list, this reorders the
        // 25-element sublist view.
        Collections.shuffle(questions);

        // Initialize the RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter receives this same list instance, so its positions line up with indexes in
        // questions.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize the submit button
        submitBtn = findViewById(R.id.submitBtn);

        // Set OnClickListener to start the result activity
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CRE_4_Exam.this, ResultActivity2.class);
                // A new ArrayList is passed because the field may be a subList view, and this
                // putExtra overload needs a Serializable; the Question2 elements must also be
                // serializable for the extra to be marshalled.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", TAG);
                // Scoring reads the answers already stored by onUserAnswer; the POST is only
                // enqueued here, so starting the next screen and finishing do not wait for it.
                sendMarksToDatabase();
                startActivity(intent);
                finish(); // Finish the activity to remove it from the back stack
            }
        });

        // Set the subject title in the banner
        TextView subjectBannerTextView = findViewById(R.id.subjectBanner);
        subjectBannerTextView.setText("CRE FORM 4 EXAM");
    }

    /**
     * position indexes questions directly; the adapter shares the list, so every position it
     * reports is an index in that list.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the userAnswerIndex for the question at the specified position
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * The "\\A" delimiter makes next() return the whole resource as one string; an empty resource
     * yields "", which JSONObject rejects, so the catch logs it and the list stays empty.
     */
    private void loadQuestionsFromJson(int jsonResId) {
        try (InputStream inputStream = getResources().openRawResource(jsonResId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String json = scanner.hasNext() ? scanner.next() : "";

            Log.d(TAG, "JSON String: " + json); // Log the JSON string

            // Expected shape: top-level keys "Form 1" to "Form 4", each an array of topic objects
            // holding a "topic" name and a "questions" array.
            JSONObject jsonObject = new JSONObject(json);

            // Load questions for Form 1
            if (jsonObject.has("Form 1")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }
            // Load questions for Form 2
            if (jsonObject.has("Form 2")) {
                JSONArray form2Array = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }

            // Load questions for Form 3
            if (jsonObject.has("Form 3")) {
                JSONArray form3Array = jsonObject.getJSONArray("Form 3");
                loadQuestionsFromFormArray(form3Array);
            }

            // Load questions for Form 4
            if (jsonObject.has("Form 4")) {
                JSONArray form4Array = jsonObject.getJSONArray("Form 4");
                loadQuestionsFromFormArray(form4Array);
            }

            // Shuffle the questions after loading all forms
            Collections.shuffle(questions);

            // Limit the number of questions to 25
            if (questions.size() > 25) {
                // Example: 60 loaded questions leave the first 25 after shuffling; 20 loaded are
                // all kept and the field stays the ArrayList.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Catches IO, JSON and any other failure; questions added before the failure stay in
            // the list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Appends every question of every topic in one form array to questions. A missing "topic",
     * "questions" or "choices" throws and ends the loop for the whole form, keeping the questions
     * added so far.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    // Missing text becomes "", a missing answer index defaults to 0 and a missing
                    // image name to null.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // The form argument is null here; only the topic name is recorded.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Computes the score, overwrites "creScore" in the "MyPrefs" file, and posts name, phone
     * number and score as a form to the marks endpoint.
     */
    private void sendMarksToDatabase() {
        // Calculate the score based on the user's answers
        int score = calculateScore(questions);

        // Update the creScore in the SharedPreferences
        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Each submission replaces the previous stored score.
        editor.putInt("creScore", score);

        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = prefs.getString("firstname", "");
        String enteredLastname = prefs.getString("lastname", "");
        String enteredphonenumber = prefs.getString("phone_number", "");
        // With no stored names this is a single space.
        String studentName = enteredFirstname + " " + enteredLastname;

        // Apply the changes to SharedPreferences
        editor.apply();

        // A new client is created on every submission.
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", studentName)
                .add("phone_number", enteredphonenumber)
                .add("cre_4_mark", String.valueOf(score))
                .build();

        Request request = new Request.Builder()
                .url("https://marks-server.example/education/api/form4marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the request on OkHttp's background thread; both callbacks only log, so the
        // user sees no result of the upload.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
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
     * Counts questions whose stored answer index equals the correct one, giving a value from 0 to
     * questions.size(); for example 18 matches out of 25 questions returns 18.
     */
    private int calculateScore(List<Question2> questions) {
        // Calculate the score based on the user's answers
        int score = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
