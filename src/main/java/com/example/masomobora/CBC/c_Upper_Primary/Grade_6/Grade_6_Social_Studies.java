/*
 * Runs a Grade 6 social studies multiple-choice quiz. Questions are read from a bundled JSON
 * resource, shuffled, capped at 15 and shown in a RecyclerView whose adapter reports each chosen
 * option back through onUserAnswer. Those answers are stored on the questions list, the one piece
 * of state that ties loading, display and scoring together. On submit the score is counted, saved
 * in SharedPreferences and posted as a form in the background, then the result screen opens with a
 * copy of the answered questions and this activity finishes.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_6;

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

public class Grade_6_Social_Studies extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * Used as the log tag, the banner text and the "tag" extra handed to the result screen.
     */
    private static final String TAG = "GRADE 6 SOCIAL STUDIES REVISION";

    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;
    /**
     * Filled before the adapter is built, and the adapter receives this same list object, so
     * positions reported to onUserAnswer index straight into it.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        // Must run before the adapter is created; if loading fails, the list stays empty or partly
        // filled and the quiz shows only what was read.
        loadQuestionsFromJson(R.raw.cbc_social_studies_questions);

        // Shuffle questions before adding them to the quiz
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Passing this registers the activity as the adapter's answer listener.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_6_Social_Studies.this, ResultActivity2.class);
                // The new ArrayList holds the same Question2 objects, so the recorded answers
                // reach ResultActivity2.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The score is taken here from the current answers; the upload is asynchronous, so
                // the click does not wait for it.
                sendMarksToDatabase();
                intent.putExtra("tag",TAG);
                startActivity(intent);
                // Finishing removes the quiz from the back stack, so Back from the results does
                // not return to the answered quiz.
                finish();
            }
        });

        // Set subject banner
        TextView subjectBannerTextView = findViewById(R.id.subjectBanner);
        subjectBannerTextView.setText(TAG);
    }

    /**
     * Called by the adapter; questionPosition must lie within the list's bounds or get throws.
     */
    @Override
    public void onUserAnswer(int questionPosition, int userAnswerIndex) {
        // Update the user's answer for the question
        questions.get(questionPosition).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // The \A delimiter makes Scanner return the whole resource as one token; an empty resource
        // yields "", which JSONObject rejects, so the catch leaves the list empty.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String json = scanner.hasNext() ? scanner.next() : "";

            Log.d(TAG, "JSON String: " + json);

            JSONObject jsonObject = new JSONObject(json);

            // Each grade key is optional and is appended in a fixed order.
            if (jsonObject.has("grade4")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade5")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonObject.has("grade6")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade6");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Shuffles all loaded questions, then caps the quiz at 15, so questions from every
            // grade key can be picked. For example, 40 loaded questions leave 15 random ones.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                // subList returns a view backed by the shuffled list, and that view replaces the
                // field.
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            // Failures are only logged, and questions appended before the failure stay in the
            // list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Expects an array of subject objects, each with a "subject" name and a "questions" array;
     * every question is tagged with its subject's name.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectObject = gradeArray.getJSONObject(i);
                String subject = subjectObject.getString("subject");

                JSONArray questionsArray = subjectObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    // When absent, the text defaults to empty, the correct index to 0 and the
                    // image to null, while a missing "choices" array throws.
                    String question = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);
                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }
                    Question2 q = new Question2(question, choices, correctAnswerIndex, null, subject, questionImage);
                    questions.add(q);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the rest of this grade array, but questions already added are
            // kept and the caller moves on to the next grade key.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
    /**
     * Results are written locally and sent remotely, and neither outcome is shown to the user
     * beyond the log.
     */
    private void sendMarksToDatabase() {

        // Calculate the score
        int score = calculateScore(questions);
        // Assign calculated marks to respective variables
        int social_studies_Mark = score;
        String examclass = "Grade 6";

        // Retrieve student details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Save the result in SharedPreferences
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("social_studies_Score", social_studies_Mark);
        editor.putString("examclass", examclass);

        // Missing details default to empty strings, so fullName is a single space when neither
        // name is stored.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply commits the score and exam class asynchronously, without blocking the click
        // handler.
        editor.apply();
        // Send the data to the server
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class",enteredStudentClass)
                .add("exam_class",examclass)
                .add("social_studies_mark",String.valueOf(social_studies_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://schoolportal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the request on OkHttp's worker threads; both callbacks only log and may run
        // after this activity has finished.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful covers HTTP status codes 200 to 299; any other code, such as 404,
                // is logged.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }
    /**
     * Counts exact index matches; for example, 15 questions with 9 matching answers give a score
     * of 9.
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
