/*
 * Runs a Grade 5 mathematics quiz screen. onCreate fills the questions list from a raw JSON
 * resource, limits it to 15 shuffled entries and binds that same list to a RecyclerView through
 * QuestionsAdapter2. The adapter reports each chosen option back through onUserAnswer, which
 * stores it on the corresponding Question2. Pressing submit scores the stored answers, saves and
 * uploads the mark asynchronously, and opens ResultActivity2 with a copy of the list before
 * finishing this activity. The adapter must be created after loading, because it holds the list
 * object that exists at that moment.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_5;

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

public class Grade_5_Mathematics_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Used as the log tag, the banner text and the "tag" extra passed to ResultActivity2.
     */
    private static final String TAG = "GRADE 5 MATH REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Shared state across loading, display, answer recording and scoring; it can end up as a
     * subList view of at most 15 items.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize questions list
        questions = new ArrayList<>();
        // A load error leaves the list partly filled or empty rather than stopping the screen from
        // opening.
        loadQuestionsFromJson(R.raw.cbc_mathematics_activities_questions);

        // Shuffle the questions before passing them to the adapter
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Because the adapter holds this exact list, the positions it reports index directly into
        // questions.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize the Submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the ResultActivity and pass the questions list
                Intent intent = new Intent(Grade_5_Mathematics_Activities.this, ResultActivity2.class);
                // Copying here snapshots the list with its current answers into a plain ArrayList,
                // detached from the subList view.
                intent.putExtra("questions", new ArrayList<>(questions)); // Convert List to ArrayList
                // Send marks to the database
                sendMarksToDatabase();
                // The mark has already been scored and queued for upload above; that network call
                // finishes on its own after this activity closes.
                intent.putExtra("tag", TAG);
                startActivity(intent);

                // Finish the current activity
                finish();
            }
        });

        // Update the subject banner
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Answers live on the Question2 objects, so scoring needs no separate record of
        // selections.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Parses the whole resource, appends the questions under grade1 to grade5 in key order, and
     * caps the result at 15. Exceptions are logged and end loading at the failing point; an empty
     * file produces "", which JSONObject rejects with JSONException.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            // With the \A delimiter the scanner returns the full stream as one token; for an empty
            // stream hasNext() is false and the empty string is used.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Debug: Log the JSON string

            JSONObject jsonObject = new JSONObject(jsonString);

            // Load questions from grade1
            if (jsonObject.has("grade1")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Load questions from grade2
            if (jsonObject.has("grade2")) {
                JSONArray grade2Array = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade2Array);
            }

            // Load questions from grade3
            if (jsonObject.has("grade3")) {
                JSONArray grade3Array = jsonObject.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade3Array);
            }

            // Load questions from grade4
            if (jsonObject.has("grade4")) {
                JSONArray grade4Array = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade4Array);
            }

            // Load questions from grade5
            if (jsonObject.has("grade5")) {
                JSONArray grade5Array = jsonObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade5Array);
            }

            // Limit questions to 15
            if (questions.size() > 15) {
                // The full list is shuffled first so questions from every grade can be picked;
                // subList returns a view backed by the loaded list.
                Collections.shuffle(questions);
                // Example: 22 loaded questions are shuffled and the first 15 kept; a set of 12
                // stays whole and is only reordered by onCreate's shuffle.
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Reads topic objects holding "subject" and a "questions" array, tagging each question with
     * its topic. A missing required key throws, ending this grade array early while keeping
     * questions added so far.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String topic = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", ""); // Use optString to handle missing 'question'
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // A missing key makes the first choice the correct one.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Use optInt to handle missing 'correctAnswerIndex'
                    // Missing images give null rather than an empty string.
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Choice order matches the JSON array, so correctAnswerIndex points into this
                    // list directly.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Scores the answers, writes the mark and exam class to preferences, then posts the mark with
     * the learner's stored name, phone number and class; the call returns before the server
     * replies.
     */
    private void sendMarksToDatabase() {
        // Calculate the score
        int score = calculateScore(questions);
        int math_activiies_Mark = score;
        String examclass = "Grade 5";

        // Retrieve stored data from SharedPreferences
        SharedPreferences pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Replaces any earlier mathematics score under this key with the newest one.
        editor.putInt("math_activiies_Score", math_activiies_Mark);
        editor.putString("examclass", examclass);
        // Absent values come back as empty strings; if both names are absent the sent name is a
        // single space.
        String enteredFirstname = pref.getString("firstname", "");
        String enteredLastname = pref.getString("lastname", "");
        String enteredphonenumber = pref.getString("phone_number", "");
        String enteredStudentClass = pref.getString("student_class", "");

        // Combine firstname and lastname
        String fullName = enteredFirstname + " " + enteredLastname;

        // Save the score and exam class to SharedPreferences
        editor.apply();

        // Send marks to the server
        OkHttpClient client = new OkHttpClient();
        // The score travels in "mathematics_marks", so each request reports only this subject.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass) // Use exam_class here
                .add("mathematics_marks", String.valueOf(math_activiies_Mark)) // Add the score to the request
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // The call runs on OkHttp's thread and returns immediately; the callbacks only log, with
        // no retry or message to the learner.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // True for 2xx codes; the body is not read.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    // Method to calculate the score
    private int calculateScore(List<Question2> questions) {
        // Adds one per question whose recorded answer equals its correct index; 15 questions with
        // 11 matches score 11.
        int score = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
