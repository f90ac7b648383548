/*
 * Runs a Form 1 computer exam. Questions are read from a raw JSON resource, shuffled, capped at 25
 * and shown in a RecyclerView. The adapter reports each chosen answer back through onUserAnswer,
 * which records it on the matching Question2. On submit, the score is counted from those recorded
 * answers, stored in shared preferences and posted as a form to a remote endpoint, while the
 * answered list goes to the result screen. The questions field is shared by the loader, the
 * adapter and the scorer, so it must be filled before the adapter is created.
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

public class Computer_1_Exam extends AppCompatActivity  implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * Used as the log tag, the banner text and the "tag" extra sent to the result screen.
     */
    private static final String TAG = "COMPUTER FORM 1 EXAM";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Filled by loadQuestionsFromJson and then possibly replaced by a sublist view of at most 25
     * items. The adapter, onUserAnswer and calculateScore all work on this same list, so an
     * adapter position indexes straight into it.
     */
    private List<Question2> questions;

    private Button submitBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        questions = new ArrayList<>();
        // Must run before the adapter is built, because loading may swap the questions reference
        // for a sublist; an adapter given the list earlier would hold the old object.
        loadQuestionsFromJson(R.raw.test_computer_questions);
        // Reorders the already shuffled, capped list once more, so the display order differs from
        // the order used when choosing which 25 to keep.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Computer_1_Exam.this, ResultActivity2.class);
                // Copied into a new ArrayList because questions may be a subList view, which is
                // not itself Serializable, while ArrayList is.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The upload is only enqueued here, so the result screen opens without waiting for
                // the server. The score counts the answers recorded up to this tap.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // Removes the exam from the back stack, so going back from the results does not
                // return to the answered exam.
                finish();
            }
        });
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        Question2 question = questions.get(position);
        question.setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * The "\A" delimiter matches only at the start of input, so next() returns the whole resource
     * as one string. An empty resource gives "", which makes JSONObject throw, and the list stays
     * empty. Only the "Form 1" key is read. Example: 40 parsed questions are shuffled and the
     * first 25 kept; 10 questions are all kept.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            if (jsonObject.has("Form 1")) {
                JSONArray formArray = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(formArray);
            }

            // Shuffle and limit the number of questions to 25
            Collections.shuffle(questions);
            if (questions.size() > 25) {
                // subList returns a view backed by the full list, not a copy, so the reference now
                // points at that view.
                questions = questions.subList(0, 25);
            }
        } catch (Exception e) {
            // Any failure, including a parse error, is only logged; questions keeps whatever was
            // added before the failure.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Flattens every topic's questions into one list. Each topic object needs "topic" and
     * "questions", and each question needs "choices", or getX throws. Missing text defaults to "",
     * the correct index to 0 and the image to null. A JSONException ends the whole loop but keeps
     * the questions added so far.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null); // Get questionImage or null if not present

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage); // Pass questionImage to Question2 constructor
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Counts correct answers, saves the count under "computerScore", and posts the name, phone
     * number and mark as form fields. The name is first and last name joined by a space, so it is
     * a single space when neither is stored.
     */
    private void sendMarksToDatabase() {
        int score = calculateScore(this.questions);
        int computerMark = score;

        // Retrieve stored values from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("computerScore", computerMark); // Store Computer Exam score in SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", ""); // Assuming "firstname" is the key
        String enteredLastname = sharedPreferences.getString("lastname", ""); // Assuming "lastname" is the key
        String enteredphonenumber = sharedPreferences.getString("phone_number", ""); // Assuming "phone_number" is the key

        String fullName = enteredFirstname + " " + enteredLastname;
        // apply writes in the background. The name and phone reads above come from the same
        // preferences object and do not depend on this write.
        editor.apply();

        // Create an HTTP client
        OkHttpClient client = new OkHttpClient();

        // Create the request body
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("computer_1_mark", String.valueOf(computerMark))
                .build();

        // Create the request
        Request request = new Request.Builder()
                .url("https://exams.example/education/api/form1marks.php")
                .post(requestBody)
                .build();

        // Execute the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // OkHttp runs these callbacks on a background thread, so they only log and touch no
            // views.
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any non-2xx code is logged with its number; the response body is not read.
                if (response.isSuccessful()) {
                    // Handle success
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle failure
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Adds one for each question whose recorded answer index equals its correct index. Example: 25
     * questions with 18 matches returns 18, so the result never exceeds the list size.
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
