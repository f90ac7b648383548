/*
 * Runs a Form 1 Kiswahili multiple-choice quiz: it reads questions from a raw JSON resource,
 * shuffles them, caps them at 25 and shows them in a RecyclerView whose adapter reports each
 * chosen answer back into the same list. On submit it counts correct answers, saves the count in
 * SharedPreferences, posts it in the background with the stored name and phone number, then opens
 * a result screen with the questions and banner text and closes itself. The one questions list is
 * shared by the adapter, the answer callback, scoring and the intent, so it must be fully loaded
 * before the adapter is built.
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

public class Kiswahili_1_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private QuestionsAdapter2 questionsAdapter;
    /**
     * Loading may replace this with a subList view of the original list, and the adapter keeps
     * that same reference, so answers written here are what scoring later reads.
     */
    private List<Question2> questions;
    private Button submitBtn;
    private RecyclerView recyclerView;

    /**
     * Used both as the log tag and as the visible banner text, and sent to the result screen.
     */
    private static final String TAG = "KISWAHILI FORM 1 EXAM";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.test_kiswahili_questions);
        // Shuffling in place keeps the list reference that the adapter receives below, so
        // positions the adapter reports match indices here.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Kiswahili_1_Exam.this, ResultActivity2.class);
                // A fresh ArrayList is copied because questions may be a subList view after
                // trimming; the copy is a standalone list snapshot of the current answers.
                intent.putExtra("questions", new ArrayList<>(questions)); // Store questions list in the intent

                // Send marks to the database before starting the ResultActivity
                sendMarksToDatabase();
                intent.putExtra("tag", TAG); // Store tag in the intent

                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position is the adapter row, which is also the index into questions because both use
        // the same list.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int jsonResourceId) {
        try (InputStream inputStream = getResources().openRawResource(jsonResourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject rootObject = new JSONObject(jsonString);

            // Load questions from form 1
            if (rootObject.has("Form 1")) {
                JSONArray form1Array = rootObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            // Shuffle the combined list of questions
            Collections.shuffle(questions);

            // Limit the number of questions to a maximum of 25
            if (questions.size() > 25) {
                // With 40 loaded questions, the first 25 of the shuffled order remain; with 10,
                // all 10 are kept.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Any read or parse failure is only logged, so the screen still opens, possibly with
            // no questions.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each array entry is a topic with a "topic" string and a "questions" array; every question is
     * tagged with its topic and appended to questions.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);

                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    String question = questionObject.optString("question", "");
                    // A missing "topic", "questions" or "choices" throws, ending the whole load at
                    // that point while keeping questions already added.
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // Absent keys fall back: empty question text, answer index 0 and a null image.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 newQuestion = new Question2(question, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(newQuestion);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        // Calculate the student's score based on the questions list
        int kiswahiliMark = calculateScore(questions);

        // Save the Kiswahili score to SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("kiswahiliScore", kiswahiliMark);

// Retrieve the firstname and lastname from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

// Combine firstname and lastname to form studentName
        String studentName = enteredFirstname + " " + enteredLastname;
        // apply() writes asynchronously; the in-memory preferences already reflect the new score
        // for later reads.
        editor.apply();

        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", studentName)
                .add("phone_number", enteredphonenumber)
                .add("kiswahili_1_mark", String.valueOf(kiswahiliMark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/form1marks.php")
                .post(requestBody)
                .build();
        // enqueue() returns at once, so the activity can finish while the request is in flight;
        // both outcomes are only logged and nothing is retried.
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
     * Counts questions whose stored user answer index equals the correct index; for example 18
     * matches out of 25 gives 18.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
