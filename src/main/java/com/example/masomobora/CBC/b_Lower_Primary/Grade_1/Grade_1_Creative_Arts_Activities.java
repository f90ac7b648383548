/*
 * Runs a Grade 1 Creative Arts revision quiz, reading questions from a raw JSON resource and
 * keeping at most 15 in random order. The list is shown through QuestionsAdapter2, and each answer
 * the adapter reports is stored on the matching Question2 by onUserAnswer. Submitting counts
 * correct answers, stores the mark in SharedPreferences and posts it to a marks server
 * asynchronously, then opens ResultActivity2 with the questions and TAG and closes this screen.
 * The loader has to finish before the adapter is created, since both work on the same list
 * reference.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_1;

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

public class Grade_1_Creative_Arts_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Used as the log tag, as the banner text on screen and as the "tag" extra for
     * ResultActivity2.
     */
    private static final String TAG = "GRADE 1 CREATIVE ARTS REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;
    /**
     * Shared by the adapter, onUserAnswer and scoring; once loaded it can be a subList view of at
     * most 15 items instead of the original ArrayList.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();

        // Runs before the adapter is created because it can reassign questions to a subList, and
        // the adapter must get that final list.
        loadQuestionsFromJson(R.raw.cbc_creative_activities_questions);

        // The 15-question cap draws from the shuffled file; this shuffle reorders the questions
        // kept.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Registers this activity as the listener, so answer positions refer to the same list the
        // adapter renders.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_1_Creative_Arts_Activities.this, ResultActivity2.class);
                // A new ArrayList is built so the extra is a plain ArrayList even if questions is
                // a subList view; it holds the same Question2 objects and their answers.
                intent.putExtra("questions", new ArrayList<>(questions));

                // Computes the mark and enqueues the POST; the call returns immediately, so
                // finish() below does not wait for the server.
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
        // Adapter positions line up with list indices because both use this list; an index outside
        // it raises IndexOutOfBoundsException.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // "\\A" as delimiter reads the whole stream as a single token
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = "";
            // With an empty resource there is no token, jsonString stays empty, and new
            // JSONObject("") throws into the catch below, leaving no questions.
            if (scanner.hasNext()) {
                jsonString = scanner.next();
            }

            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonData = new JSONObject(jsonString);
            if (jsonData.has("grade1")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            } else {
                // Without "grade1" the list stays empty and the cap below does nothing.
                Log.e(TAG, "Grade 1 not found in JSON");
            }

            // Example: 22 parsed questions are shuffled and 15 kept; 9 questions are kept in file
            // order here.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            // Errors are only logged; the screen keeps whatever questions were added first, which
            // may be none.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            // Each element is a topic; its "subject" is stored as the topic of all of its
            // questions.
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                // A missing "subject" or "questions" key throws, and the outer catch skips all
                // later topics while keeping questions already added.
                String topic = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // Without correctAnswerIndex the first choice is treated as correct; missing
                    // "question" text becomes empty and a missing "questionImage" becomes null.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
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
        // The mark counts correct answers, ranging from 0 to the list size, at most 15.
        int score = calculateScore(questions);
        int creative_arts_Marks = score;
        String examclass = "Grade 1";

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("creative_arts_Score", creative_arts_Marks);
        editor.putString("examclass", examclass);

        // Missing keys give empty strings, so fullName is a single space when no name was saved.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        String fullName = enteredFirstname + " " + enteredLastname;

        // apply stores the mark and exam class asynchronously; the preceding reads use other keys
        // and are unaffected by it.
        editor.apply();

        OkHttpClient client = new OkHttpClient();

        // The subject is identified only by the "creative_arts_marks" field; the other fields
        // describe the student and the exam class.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("creative_arts_marks", String.valueOf(creative_arts_Marks))
                .build();

        Request request = new Request.Builder()
                .url("https://marks-server.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // The callbacks run on an OkHttp background thread and only log; failures are not retried
        // or reported to the user.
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
     * Counts a question only when its recorded answer index equals its correct option index; four
     * matches among six questions returns 4.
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
