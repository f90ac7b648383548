/*
 * Runs a Grade 4 science and technology quiz screen. onCreate builds the questions list from a raw
 * JSON resource and gives that list to QuestionsAdapter2, which feeds each selection back through
 * onUserAnswer into the same objects. Pressing submit scores those recorded answers, stores the
 * mark in preferences and posts it asynchronously, then passes a copy of the list to
 * ResultActivity2 and finishes.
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

public class Grade_4_Science_Technology_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * The same string serves as log tag, banner title and the "tag" extra read by the result
     * screen.
     */
    private static final String TAG = "GRADE 4 SCIENCE-TECH REVISION";
    private RecyclerView recyclerView;
    /**
     * Once more than 15 questions are loaded, this field becomes a subList view backed by the list
     * built in onCreate.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        loadQuestionsFromJson(R.raw.cbc_science_tech_questions);

        // The kept questions are shuffled again, so their display order varies.
        Collections.shuffle(questions);
        recyclerView = findViewById(R.id.recyclerView);
        // This list itself, not a copy, is passed to the adapter, so answers stored through
        // onUserAnswer land on the questions being scored.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_4_Science_Technology_Activities.this, ResultActivity2.class);
                // A fresh ArrayList is made because a subList view is not Serializable.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Scoring happens here, after all answers were recorded and before the activity
                // finishes. The post itself is queued and completes later.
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
        // position refers to the shuffled order that was handed to the adapter.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Grade keys that are absent are simply skipped; other keys in the file are never
            // read.
            if (jsonObject.has("grade1")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonObject.has("grade2")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade3")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade1Array);
            }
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

            // Grades are read in order grade1 to grade6 and shuffled together before the first 15
            // are kept, so questions from every grade can appear.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }


        } catch (Exception e) {
            // Any exception here is only logged, so the activity still opens with whatever
            // questions were added before the error, possibly none.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Walks topic objects, each needing a "subject" string and a "questions" array, and builds one
     * Question2 per question. A question must have a "choices" array. Absent "question",
     * "correctAnswerIndex" and "questionImage" fall back to "", 0 and null. A JSONException ends
     * this grade array at the failing item; earlier questions are kept and later grades are still
     * read.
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
                    JSONArray answersArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < answersArray.length(); k++) {
                        options.add(answersArray.getString(k));
                    }

                    // Every question built from one topic object carries that topic's subject
                    // string.
                    Question2 question = new Question2(questionText, options, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        // Calculate the user's score
        int score = calculateScore(questions);

        int science_technology_Mark = score;
        String examclass = "Grade 4";

        // The mark and exam class are written to "MyPrefs", the same file the student's name,
        // phone and class are read from, each defaulting to "".
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("science_technology_Score", science_technology_Mark);
        editor.putString("examclass", examclass);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // If neither name is saved, the full name is a single space.
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply() saves in the background; the values sent below were already read, so this order
        // does not change the post.
        editor.apply();

        // Send data to the database
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("science_technology_mark", String.valueOf(science_technology_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://marks-api.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // The request runs off the main thread. Success and failure are only logged, so the
        // student gets no feedback if the upload fails.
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
     * Adds one per question whose chosen index matches the correct index. For example, 15
     * questions with 9 matches give a mark of 9, never more than the list size.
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
