/*
 * Runs a Form 2 Business Studies quiz: it reads questions from a raw JSON resource, keeps a
 * shuffled set of at most 25, and lists them in a RecyclerView. The adapter reports each pick
 * through onUserAnswer, which records it on the matching Question2 in the shared questions list.
 * On submit the score is counted, saved to SharedPreferences and posted to a remote endpoint in
 * the background. The questions and the TAG are then passed to a result screen, and this activity
 * finishes. Loading must finish before the adapter is built, because the loader can replace the
 * questions field.
 */
package com.example.masomobora.HighSchool.Form_2;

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

/**
 * Implementing the adapter's listener lets the adapter report each answer straight back to this
 * activity.
 */
public class Business_Studies_2_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "BUSINESS STUDIES FORM 2 EXAM";
    private RecyclerView recyclerView;
    private Button submitBtn;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * After loading, this may be a subList view of the original ArrayList, and the adapter and
     * onUserAnswer both work on that same object.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Load questions from the test resources file
        questions = new ArrayList<>();
        // This must run before the adapter is created, since the loader may reassign questions to
        // a truncated view.
        loadQuestionsFromJson(R.raw.test_business_studies_questions);

        // Shuffle the questions list
        Collections.shuffle(questions);

        // Initialize RecyclerView and QuestionsAdapter
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter receives the list already in its final order, so list positions and adapter
        // positions match.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Initialize the submit button
        submitBtn = findViewById(R.id.submitBtn);
        // The score is read from questions at the moment of the tap, so any question left
        // unanswered counts with whatever answer index it still holds.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send marks to the database
                sendMarksToDatabase();

                // Handle the submit button logic
                Intent intent = new Intent(Business_Studies_2_Exam.this, ResultActivity2.class);
                // Pass the questions list to the intent or any necessary data
                intent.putExtra("questions", new ArrayList<>(questions));
                // Copying into a new ArrayList hands putExtra a concrete list rather than the
                // subList view; the TAG goes along for the result screen.
                intent.putExtra("tag", TAG); // Pass the TAG
                startActivity(intent);

                // Finish the current activity
                finish();
            }
        });

        // Set the subject banner based on the TAG
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG); // Set the subject banner text

    }

    /**
     * questionPosition is used directly as an index into questions, so it relies on the order
     * fixed before the adapter was built.
     */
    @Override
    public void onUserAnswer(int questionPosition, int userAnswerIndex) {
        // Store the user's answer in the questions list or wherever you need it
        questions.get(questionPosition).setUserAnswerIndex(userAnswerIndex);
    }


    /**
     * Collects every question from both forms, shuffles them, then keeps the first 25.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {  // Use Scanner to read the input stream

            // The \A delimiter makes the whole stream a single token, and an empty resource yields
            // "", which the JSONObject constructor rejects with an exception caught below.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Load and add Form 1 questions
            if (jsonObject.has("Form 1")) {
                // Form 1 topics are added before Form 2 topics, and a missing key simply skips
                // that form.
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            // Load and add Form 2 questions
            if (jsonObject.has("Form 2")) {
                JSONArray form2Array = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }
            // Shuffle the questions list after processing JSON data
            Collections.shuffle(questions);

            // Limit the questions list to the first 25 questions
            int numberOfQuestionsToKeep = 25;
            // With 30 Form 1 and 20 Form 2 questions, all 50 are shuffled and the first 25 kept;
            // with only 12, all 12 stay.
            if (questions.size() > numberOfQuestionsToKeep) {
                questions = questions.subList(0, numberOfQuestionsToKeep);
            }

        } catch (Exception e) {
            // Any failure leaves questions holding whatever was added before it, which may be
            // none, and the screen still opens.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    // Helper method to load questions from a form array
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                // A malformed topic throws JSONException and ends this whole array, though
                // questions already added stay in the list.
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");

                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    // Only "topic", "questions" and "choices" are required; a missing question
                    // text becomes "", the answer index defaults to 0 and the image to null.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // The fourth argument, passed as null, is the one recorded later through
                    // setUserAnswerIndex.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    private void sendMarksToDatabase() {
        int businessStudiesMark = calculateScore(questions); // Calculate the total marks

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply writes the score to disk asynchronously, so a later run of this quiz overwrites it
        // under the same key.
        editor.putInt("business_studiesScore", businessStudiesMark);

        // Fetch firstname, lastname, and phone number
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Combine firstname and lastname to create the student name
        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        // The form body carries the saved name, the phone number and the mark as text.
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("business_studies_2_mark", String.valueOf(businessStudiesMark))
                .build();

        Request request = new Request.Builder()
                .url("https://learning-portal.example/education/api/form2marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the call on OkHttp's own threads, and since both callbacks only log, the
        // user is never told the outcome and the activity has already finished.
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
     * Counts the questions whose recorded answer equals the correct index: with 25 questions and
     * 18 matches, the result is 18.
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
