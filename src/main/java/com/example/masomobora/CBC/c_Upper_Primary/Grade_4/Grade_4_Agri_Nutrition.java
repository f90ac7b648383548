/*
 * Runs a multiple-choice revision quiz. It reads questions from a raw JSON resource, keeps at most
 * 15 in random order, and shows them in a RecyclerView through QuestionsAdapter2, whose answer
 * callbacks write each pick into the shared questions list. Submitting scores that same list,
 * saves the score in the "MyPrefs" preferences, posts it with the student's details to a web
 * endpoint on a background OkHttp call, and opens ResultActivity2 with a copy of the questions.
 * The list must be loaded before the adapter is built, because the adapter is handed that list.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_4;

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

public class Grade_4_Agri_Nutrition extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * Used as the log tag, the banner text and the "tag" extra sent to the result screen.
     */
    private static final String TAG = "GRADE 4 AGRI-NUTRITION REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * The list the adapter shows, onUserAnswer edits and calculateScore counts; after loading it
     * may be a subList view of the full list.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);
        // Created before loading because loadQuestionsFromGradeArray appends straight into this
        // field; without it every add would fail and the quiz would be empty.
        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.cbc_agri_nutrition_questions);
        // The load has cut the shuffled list to 15, so each quiz draws a new set; this shuffle
        // changes their order.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Grade_4_Agri_Nutrition.this, ResultActivity2.class);
                // A new ArrayList is built because the subList view kept after loading is not an
                // ArrayList, and the extra needs a serializable list.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Scores the same list the extra was copied from, so the saved mark and the result
                // screen see the same answers; the post runs in the background and does not delay
                // the screen change.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // Removes the quiz from the back stack, so Back from the results does not return
                // to an answered quiz.
                finish();
            }
        });

        TextView subjectBanner;
        subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }


    /**
     * position is the adapter index, which matches the index in questions since the adapter was
     * built on this list.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the user's answer for the specified question
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int jsonResourceId) {
        try (InputStream is = getResources().openRawResource(jsonResourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);

            // Arrays are appended in the order grade1, grade2, grade3, grade4, then shuffled before
            // the 15-question cut, so any grade can fill it.
            if (jsonObject.has("grade1")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonObject.has("grade2")) {
                JSONArray grade2Array = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade2Array);
            }

            if (jsonObject.has("grade3")) {
                JSONArray grade3Array = jsonObject.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade3Array);
            }

            if (jsonObject.has("grade4")) {
                JSONArray grade4Array = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade4Array);
            }

            // Take only the first 15 questions
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                // subList keeps a view of the first 15 of the shuffled list; for example, 40
                // loaded questions leave 15 random ones. Fifteen or fewer are kept whole and only
                // ordered by the shuffle in onCreate.
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            // A missing resource or bad JSON is only logged; the quiz then shows whatever
            // questions were appended before the failure.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each array entry is a topic holding a "subject" and a "questions" array; the subject is
     * stored on each of its questions.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String subject = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    // Question text, correct index and image fall back to "", 0 and null when
                    // absent, but a missing "choices" or "subject" throws.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> answerOptions = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        answerOptions.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, answerOptions, correctAnswerIndex, null, subject, questionImage);

                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops this array at that point; questions already added stay in the
            // list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        int agri_nutrition_Mark = calculateScore(questions);
        String examclass = "Grade 4";

        // Initialize SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites the previous score under this key each time a quiz is submitted.
        editor.putInt("agri_nutrition_Score", agri_nutrition_Mark);
        editor.putString("examclass", examclass);

        // Retrieve values from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Combine firstname and lastname into the full name
        String fullName = enteredFirstname + " " + enteredLastname;
        // apply writes in the background; the values read above come from the preferences as they
        // stood before these edits.
        editor.apply();

        // Form fields are sent as-is; with no stored names the student name is a single space.
        OkHttpClient client = new OkHttpClient();

        // Prepare the form data
        RequestBody formBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("agri_nutrition_marks", String.valueOf(agri_nutrition_Mark))
                .build();

        // Create the POST request
        Request request = new Request.Builder()
                .url("https://school-marks.example/education/api/all_cbc_marks.php")
                .post(formBody)
                .build();

        // Execute the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread and only logs, so the student is never told the marks
                // failed to send.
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
     * Counts questions whose stored answer index equals the correct one; for example, 11 matches
     * out of 15 gives 11.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        // Return total score
        return score;
    }
}
