/*
 * Runs a 15-question Grade 8 multiple-choice quiz built from a bundled JSON resource, then reports
 * the result. onCreate loads questions from the "grade7" and "grade8" arrays into one list,
 * shuffles it and hands it to QuestionsAdapter2. The adapter reports each choice back through
 * onUserAnswer, which records it on the matching Question2. When the user submits, the answers are
 * scored and the score is saved to SharedPreferences and posted to a web endpoint. The answered
 * questions then go to ResultActivity2, and this screen finishes.
 */
package com.example.masomobora.CBC.d_Junior_Secondary.Grade_8;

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

public class Grade_8_Business_Studies_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener{

    /**
     * Used as the log tag, the banner text and the "tag" extra passed to the result screen, so
     * changing it changes all three.
     */
    private static final String TAG = "GRADE 8 BUSINESS STUDIES REVISION";
    private RecyclerView recyclerView;
    /**
     * After trimming, this can be a subList view of the loaded list rather than an ArrayList, and
     * the adapter and onUserAnswer share the same instance.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;

    private Button submitBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        // Loading shuffles the combined list before trimming, so the 15 kept are drawn from both
        // grades rather than taken in file order.
        loadQuestionsFromJson(R.raw.cbc_business_studies_questions);

        // A second shuffle so display order is random even when 15 or fewer questions loaded and
        // no trim took place.
        Collections.shuffle(questions);
        recyclerView = findViewById(R.id.recyclerView);
        // Passing this as the listener routes each answer to onUserAnswer, which writes into the
        // same list the adapter displays.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Grade_8_Business_Studies_Activities.this, ResultActivity2.class);
                // Pass the list of questions with updated user answers to ResultActivity
                i.putExtra("questions", new ArrayList<>(questions)); // Convert List to ArrayList
                // Send the score to the database
                sendMarksToDatabase();
                i.putExtra("tag", TAG);
                startActivity(i);
                // finish removes the answered quiz from the back stack, so Back from the results
                // does not return to it.
                finish();
            }
        });
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // position is the adapter row, which equals the list index because the adapter was built
        // on this same list.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            // An empty resource yields "", which the JSONObject constructor rejects; the exception
            // is caught below and the list stays empty.
            JSONObject jsonObject = new JSONObject(jsonString);

            // Either grade key may be absent; both are read into the same list when present.
            if (jsonObject.has("grade7")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade7");
                loadQuestionsFromGradeArray(gradeArray);
            }
            if (jsonObject.has("grade8")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade8");
                loadQuestionsFromGradeArray(gradeArray);
            }

            // Trim the list of questions to the first 15
            if (questions.size() > 15) {
                // For example, 40 loaded questions are shuffled and 15 kept, while 12 are all kept
                // in file order until onCreate shuffles them.
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Each entry is a subject object holding a "questions" array, and every question is tagged
     * with that subject.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        // One try wraps both loops, so a JSONException, such as a question without "choices",
        // stops the rest of this grade array while earlier questions stay loaded.
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectObject = gradeArray.getJSONObject(i);
                String subject = subjectObject.getString("subject");
                JSONArray questionsArray = subjectObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String question = questionObject.optString("question", ""); // Use optString to avoid null values
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // A missing correctAnswerIndex defaults to 0, making the first choice the one
                    // scored as correct.
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0); // Use optInt to provide a default value
                    // optString with a null fallback leaves questionImage null when the key is
                    // absent, rather than an empty string.
                    String questionImage = questionObject.optString("questionImage", null); // Get question image (optional)

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 q = new Question2(question, choices, correctOptionIndex, null, subject, questionImage);
                    questions.add(q);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Runs on the UI thread at submit time; the network post is enqueued, so this returns before
     * the server answers.
     */
    private void sendMarksToDatabase() {
        // Calculate the score
        int business_studies_Mark = calculateScore(questions);
        String examclass = "Grade 8";
        // Store the score in SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("business_studies_Score", business_studies_Mark);
        editor.putString("examclass", examclass);
        // Identity fields default to "", so the posted student_name is a single space when no name
        // is stored.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number","");
        String enteredStudentClass = sharedPreferences.getString("student_class","");

        // Combine first name and last name if needed
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply commits the score and exam class asynchronously; the values posted below come from
        // local variables, not from the saved preferences.
        editor.apply();

        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("business_studies_marks", String.valueOf(business_studies_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the request on OkHttp's background thread, and both callbacks only log, so
        // nothing on screen changes with the outcome.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is logged with its code and is not retried.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts the questions whose recorded answer index equals the correct index, for example 11
     * matches out of 15 returns 11.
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
