/*
 * Runs a multiple-choice quiz screen. It reads question sets from a bundled JSON resource, keeps
 * at most 15 in random order, and shows them in a RecyclerView whose adapter reports each chosen
 * option back through onUserAnswer. One list, the questions field, is shared by loading, the
 * adapter, answer recording and scoring, so its order must be settled before the adapter gets it.
 * Pressing submit scores the answers, stores the score locally, posts it to a remote endpoint in
 * the background, and hands a copy of the questions to the result screen before closing this one.
 */
package com.example.masomobora.CBC.d_Junior_Secondary.Grade_7;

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

public class Grade_7_Business_Studies_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Starts as an ArrayList filled during loading. When more than 15 questions load, it is
     * replaced by a 15-element subList view of that list, and the adapter and scoring then both
     * read that view.
     */
    private List<Question2> questions;
    /**
     * Used as the log tag, as the banner text and as the "tag" extra for the result screen.
     */
    private static final String TAG = "GRADE 7 BUSINESS STUDIES REVISION";
    private RecyclerView recyclerView;

    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();

        loadQuestionsFromJson(R.raw.cbc_business_studies_questions);
        // The cut to 15 happens inside loading, after the whole list is shuffled, so each quiz
        // draws a new set; this shuffle changes their display order.
        java.util.Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets this same list after both shuffles, so a position it reports to
        // onUserAnswer indexes the question the user saw.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_7_Business_Studies_Activities.this, ResultActivity2.class);
                // putExtra needs a Serializable type here; the declared List type and a subList
                // view are not, while a plain ArrayList copy is.
                intent.putExtra("questions", new ArrayList<>(questions)); // Pass the questions list
                // Scoring reads the recorded answers before finish() closes the screen; the upload
                // is enqueued on OkHttp's own threads, so this call returns at once and nothing
                // waits for the server.
                sendMarksToDatabase();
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
        // Update the user's selected answer for the corresponding question
        Question2 question = questions.get(position);
        // A later answer for the same position overwrites the earlier one; a position outside 0 to
        // size-1 makes get throw IndexOutOfBoundsException.
        question.setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // The "\\A" delimiter matches only the start of input, so one next() returns the whole
        // resource; an empty resource leaves jsonString empty, and new JSONObject("") then throws
        // into the catch below with no questions loaded.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = "";
            if (scanner.hasNext()) {
                jsonString = scanner.next();
            }

            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonData = new JSONObject(jsonString);

// Load questions from all grade sections
            if (jsonData.has("grade7")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade7");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Sections are appended in order, grade7 then grade8, and a missing key is skipped
            // rather than raising an error.
            if (jsonData.has("grade8")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade8");
                loadQuestionsFromGradeArray(grade1Array);
            }

// Truncate the list to the desired number of questions
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                // Example: 40 loaded questions are shuffled and the first 15 kept. With 15 or
                // fewer nothing is cut, and file order stands until onCreate shuffles.
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            // A failure is only logged; the quiz then shows whatever was added before it, possibly
            // nothing, and scores against that.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each element is a topic object with a required "subject" string and a "questions" array; the
     * subject becomes the topic of every question under it.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);

                String topic = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    String questionText = questionObject.optString("question", "");
                    // A missing "choices", "subject" or "questions" raises JSONException, which
                    // ends this whole grade array: questions already added stay and the rest of
                    // the array is skipped.
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // A question without this key treats its first choice as correct.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    // Without "questionImage" the image is null; without "question" the text is
                    // empty.
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(
                            questionText,
                            choices,
                            correctAnswerIndex,
                            null,
                            topic,
                            questionImage
                    );

                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {

        // The mark counts matching answers, so it lies between 0 and the list size, which is at
        // most 15.
        int business_studies_Mark = calculateScore(questions);
        String examclass = "Grade 7";
        // Get SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Save the score to SharedPreferences
        editor.putInt("business_studies_Score", business_studies_Mark);
        // "examclass" is one key whatever the subject, while the score has a subject-specific key.
        editor.putString("examclass", examclass);

        // Retrieve first name, last name, and phone number from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        // These profile keys are only read here; with no first or last name stored, fullName is a
        // single space.
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply updates the in-memory values at once and writes to disk later; the reads above use
        // other keys, so their order relative to it does not matter.
        editor.apply();

        // Send marks to the database
        OkHttpClient client = new OkHttpClient();
        // The score goes under its own field, business_studies_marks, next to the student details
        // and exam class.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("business_studies_marks", String.valueOf(business_studies_Mark))
                .build();

        String url = "https://marks.example/education/api/all_cbc_marks.php";
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // Both callbacks run on an OkHttp background thread and only log, so the outcome never
        // reaches the user interface.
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

    // Method to calculate the user's score based on correct answers
    private int calculateScore(List<Question2> questions) {
        // Example: with 15 questions and 11 stored user indexes equal to their correct index, the
        // result is 11.
        int correctAnswers = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                correctAnswers++;
            }
        }
        return correctAnswers;
    }
}
