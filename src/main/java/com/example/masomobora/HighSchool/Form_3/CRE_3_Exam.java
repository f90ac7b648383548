/*
 * Runs a multiple-choice exam screen. Questions are read from a raw JSON resource grouped by form
 * and topic, shuffled, capped at 25 and shown in a RecyclerView whose adapter reports each chosen
 * option back through onUserAnswer, which records it on the matching Question2 in the same list.
 * On submit, the number of matching answers is saved locally and posted in the background as form
 * fields. The question list is then passed to the result screen and this activity closes.
 */
package com.example.masomobora.HighSchool.Form_3;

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

public class CRE_3_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private RecyclerView recyclerView;
    private Button submitBtn;
    /**
     * The same string serves as the log tag, the banner text and the "tag" extra sent to the
     * result screen.
     */
    private static final String TAG = "CRE FORM 3 EXAM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);
        questions = new ArrayList<>();
        loadQuestionsFromJson(R.raw.test_cre_questions);
        // The list is shuffled again here, and the adapter must be built on this final list,
        // because onUserAnswer treats adapter positions as indexes into questions.
        Collections.shuffle(questions);
        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post is only enqueued, not waited for. The score is computed from the
                // answers as they stand now, before finish() closes the screen.
                sendMarksToDatabase();
                Intent intent = new Intent(CRE_3_Exam.this, ResultActivity2.class);
                // A fresh ArrayList is passed so the extra is a serializable list even when
                // questions holds the view returned by subList.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", TAG);
                startActivity(intent);
                finish();
            }
        });

        // Set the subject banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }


        /**
         * position indexes questions directly, which holds only while the adapter shows this same
         * list in the same order.
         */
        @Override
        public void onUserAnswer(int position, int userAnswerIndex) {
            // Handling the user's answer for a question
            questions.get(position).setUserAnswerIndex(userAnswerIndex);
        }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The \A delimiter makes next() return the whole stream as one token. An empty
            // resource gives an empty string, which the JSONObject constructor rejects, leaving
            // the list empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            // Form keys are read in order 1 to 3, and any key that is absent is skipped.
            JSONObject jsonObject = new JSONObject(jsonString);
            // Load questions for Forms 1 to 3
            if (jsonObject.has("Form 1")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }
            if (jsonObject.has("Form 2")) {
                JSONArray form2Array = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }
            if (jsonObject.has("Form 3")) {
                JSONArray form3Array = jsonObject.getJSONArray("Form 3");
                loadQuestionsFromFormArray(form3Array);
            }
            // Shuffle all loaded questions
            Collections.shuffle(questions);
            // Keep only the first 25 questions
            if (questions.size() > 25) {
                // Example: 40 loaded questions are shuffled and the first 25 kept, giving a random
                // subset. subList returns a view backed by the original list.
                questions = questions.subList(0, 25);
            }
        } catch (Exception e) {
            // Any failure is only logged, so the screen still opens with whatever questions were
            // added before the error.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Appends one Question2 per entry of each topic's questions array. "topic" and "choices" are
     * required, so a missing one throws and stops the rest of this form array, though questions
     * already added stay. A missing question text becomes empty, a missing correctAnswerIndex
     * becomes 0 and a missing image becomes null.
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
                    String questionImage = questionObject.optString("questionImage", null);
                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
        /**
         * The score is stored under creScore before the request is built. Name and phone fields
         * default to empty strings, so with nothing saved fullName is a single space.
         */
        private void sendMarksToDatabase() {
            // Calculate the score using your existing calculateScore method
            int cre_3_mark = calculateScore(questions);

            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("creScore", cre_3_mark);

            String enteredFirstname = sharedPreferences.getString("firstname", "");
            String enteredLastname = sharedPreferences.getString("lastname", "");
            String enteredphonenumber = sharedPreferences.getString("phone_number", "");
            String fullName = enteredFirstname + " " + enteredLastname;

            editor.apply();

            // A new client is created on every submission.
            OkHttpClient client = new OkHttpClient();

            RequestBody requestBody = new FormBody.Builder()
                    .add("student_name", fullName)
                    .add("phone_number", enteredphonenumber)
                    .add("cre_3_mark", String.valueOf(cre_3_mark))
                    .build();

            // Creating the URL
            String url = "https://school-portal.example/education/api/form3marks.php";

            // Creating a POST request
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            // Sending the request asynchronously
            client.newCall(request).enqueue(new Callback() {
                // OkHttp runs these callbacks on a background thread, possibly after finish(), and
                // they only log the outcome.
                @Override
                public void onFailure(Call call, IOException e) {
                    // Handling failure
                    Log.e(TAG, "Failed to send marks to database", e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Handling response
                    if (response.isSuccessful()) {
                        Log.d(TAG, "Marks sent to database successfully");
                    } else {
                        Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                    }
                }
            });
        }

    /**
     * Counts questions whose recorded answer index equals the correct index. Example: 25 questions
     * with 18 matches returns 18, and wrong answers carry no penalty.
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
