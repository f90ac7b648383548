/*
 * Runs a multiple-choice exam built from a raw JSON resource that groups questions by form and
 * topic. onCreate fills the shared questions list, caps it at 25 and shows it in a RecyclerView
 * through QuestionsAdapter2. The adapter reports each choice through onUserAnswer, which writes it
 * into the same list. Submit scores that list, stores the score locally, posts it with the stored
 * name and phone number on a background call, then passes the questions to ResultActivity2 and
 * finishes. Loading must finish before the adapter is built, because the adapter takes the list
 * reference.
 */
package com.example.masomobora.HighSchool.Form_4;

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

public class Business_Studies_4_Exam  extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

        /**
         * Used both as the log tag and as the "tag" extra sent to ResultActivity2, so changing it
         * changes what the result screen receives.
         */
        private static final String TAG = "BUSINESS STUDIES FORM 4 EXAM";


        private RecyclerView recyclerView;
        private QuestionsAdapter2 questionsAdapter;
        private List<Question2> questions;
        private Button submitBtn;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.questions_highschool);

            // Created before loading because loadQuestionsFromFormArray appends to this list
            // rather than replacing it.
            questions = new ArrayList<>();

            // Load questions from JSON file
            loadQuestionsFromJson(R.raw.test_business_studies_questions);

            // Selection already happened in the loader; this only reorders the kept questions once
            // more.
            Collections.shuffle(questions);

            recyclerView = findViewById(R.id.recyclerView);

            // The adapter holds this same list object, so answers written in onUserAnswer are what
            // calculateScore and the result screen later read.
            questionsAdapter = new QuestionsAdapter2(questions, this);
            recyclerView.setAdapter(questionsAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            submitBtn = findViewById(R.id.submitBtn);

            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Send marks to the database
                    sendMarksToDatabase();

                    // Send user answers to the ResultActivity
                    Intent intent = new Intent(Business_Studies_4_Exam.this, ResultActivity2.class);
                    // Copying into a new ArrayList gives putExtra a Serializable list; the subList
                    // view kept by the loader is not Serializable.
                    intent.putExtra("questions", new ArrayList<>(questions));
                    intent.putExtra("tag", TAG);
                    startActivity(intent);
                    // Finishing removes the answered exam from the back stack, so back from the
                    // results does not return to it.
                    finish();
                }
            });

            TextView subjectBanner = findViewById(R.id.subjectBanner);
            subjectBanner.setText("BUSINESS STUDIES FORM 4 EXAM");
        }

        @Override
        public void onUserAnswer(int position, int userAnswerIndex) {
            // The position indexes the same list the adapter was built on, so it refers to the
            // question shown at that row.
            questions.get(position).setUserAnswerIndex(userAnswerIndex);
        }

        private void loadQuestionsFromJson(int rawResourceId) {
            try (InputStream inputStream = getResources().openRawResource(rawResourceId);
                 Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

                String jsonString = "";
                if (scanner.hasNext()) {
                    jsonString = scanner.next();
                }
                Log.d(TAG, "JSON String: " + jsonString);

                JSONObject jsonObject = new JSONObject(jsonString);

                // Every form key present is merged into one pool, in order Form 1 to Form 4;
                // absent keys are skipped.
                if (jsonObject.has("Form 1")) {
                    JSONArray formArray = jsonObject.getJSONArray("Form 1");
                    loadQuestionsFromFormArray(formArray);
                }

                if (jsonObject.has("Form 2")) {
                    JSONArray formArray = jsonObject.getJSONArray("Form 2");
                    loadQuestionsFromFormArray(formArray);
                }

                if (jsonObject.has("Form 3")) {
                    JSONArray formArray = jsonObject.getJSONArray("Form 3");
                    loadQuestionsFromFormArray(formArray);
                }

                if (jsonObject.has("Form 4")) {
                    JSONArray formArray = jsonObject.getJSONArray("Form 4");
                    loadQuestionsFromFormArray(formArray);
                }

                Collections.shuffle(questions);

                // For example, a pool of 60 is shuffled and its first 25 kept, while a pool of 10
                // is kept whole. The result is a view backed by the full list.
                if (questions.size() > 25) {
                    questions = questions.subList(0, 25);
                }

            } catch (Exception e) {
                Log.e(TAG, "Error loading questions from JSON", e);
            }
        }

        private void loadQuestionsFromFormArray(JSONArray formArray) {
            try {
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObject = formArray.getJSONObject(i);
                    // A missing "topic" or "choices" throws and ends the loop for this whole form
                    // array. A missing "question" becomes "" and a missing correctAnswerIndex
                    // becomes 0.
                    String topic = topicObject.getString("topic");

                    JSONArray questionsArray = topicObject.getJSONArray("questions");

                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        String questionText = questionObject.optString("question", "");
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                        // Falls back to null when the question has no image.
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


        private void sendMarksToDatabase() {

            // The mark counts correct answers, from 0 up to the number of questions shown (at most
            // 25 when the cap applied).
            int business_studiesMark = calculateScore(questions);

            // Save the business_studiesScore in SharedPreferences
            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The score is written under a single key, so each submission replaces the previous
            // score.
            editor.putInt("business_studiesScore", business_studiesMark);
            String enteredFirstname = sharedPreferences.getString("firstname", "");
            String enteredLastname = sharedPreferences.getString("lastname", "");
            String enteredphonenumber = sharedPreferences.getString("phone_number", "");
            String fullName = enteredFirstname + " " + enteredLastname;

            editor.apply();

            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = new FormBody.Builder()
                    .add("student_name", fullName)
                    .add("phone_number", enteredphonenumber)
                    .add("business_studies_4_mark", String.valueOf(business_studiesMark))
                    .build();

            Request request = new Request.Builder()
                    .url("https://school-api.example/education/api/form4marks.php")
                    .post(requestBody)
                    .build();

            // OkHttp runs the callbacks on a background thread; they only log, so the outcome
            // never reaches the UI.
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


        private int calculateScore(List<Question2> questions) {
            int correctAnswers = 0;
            for (Question2 question : questions) {
                // Counts exact index equality. For example, answers [2,0,1] against correct
                // indices [2,1,1] give a mark of 2.
                if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                    correctAnswers++;
                }
            }
            return correctAnswers;
        }
    }
