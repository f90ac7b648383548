/*
 * Runs a multiple-choice maths exam screen. Questions are read from a raw JSON resource, shuffled,
 * capped at 25 and shown in a RecyclerView whose adapter reports each chosen answer back through
 * onUserAnswer. Pressing submit scores the stored answers, saves the score to shared preferences,
 * posts it with the saved name and phone number to a remote endpoint, then opens the result screen
 * with the question list and closes. The questions field is shared by loading, answer recording,
 * scoring and the result intent, so it must hold its final list before the adapter is built.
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

public class Maths_2_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Used as the log tag, the banner text and the "tag" extra sent to the result screen.
     */
    private static final String TAG = "MATHS FORM 2 EXAM";
    /**
     * After loading this may be a subList view of the first list, not an ArrayList; adapter
     * positions index into it.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private RecyclerView recyclerView;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        questions = new ArrayList<>();
        // Loading can reassign questions to a shorter subList, so it has to run before the adapter
        // takes its reference; the next shuffle then reorders only the kept questions.
        loadQuestionsFromJson(R.raw.test_mathematics_questions);

        // Shuffle the questions list before displaying
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pass the questions to ResultActivity
                Intent intent = new Intent(Maths_2_Exam.this, ResultActivity2.class);
                // The copy matters because questions may be a subList view, which Intent.putExtra
                // cannot take as a Serializable list.
                intent.putExtra("questions", new ArrayList<>(questions)); // Ensure questions are sent as ArrayList
                intent.putExtra("tag", TAG); // Pass the TAG to ResultActivity

                // The score is taken from the answers recorded so far; the upload is asynchronous,
                // so finishing the activity does not wait for it.
                sendMarksToDatabase();

                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int questionIndex, int userAnswer) {
        // questionIndex must be a valid position in the current list, or get throws.
        questions.get(questionIndex).setUserAnswerIndex(userAnswer);
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so next() returns the whole resource
     * as one string. "Form 1" questions are added before "Form 2", and a missing key is skipped.
     * An empty resource gives "", which JSONObject rejects, leaving the list empty.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonData = new JSONObject(jsonString);

            // Load questions for Form 1
            if (jsonData.has("Form 1")) {
                JSONArray formArray = jsonData.getJSONArray("Form 1");
                loadQuestionsFromFormArray(formArray);
            }

            // Load questions for Form 2
            if (jsonData.has("Form 2")) {
                JSONArray formArray = jsonData.getJSONArray("Form 2");
                loadQuestionsFromFormArray(formArray);
            }

            // Shuffle all loaded questions
            Collections.shuffle(questions);

            // Pick only 25 questions
            if (questions.size() > 25) {
                // Keeps the first 25 after shuffling, e.g. 40 loaded questions become 25 random
                // ones; the result is a view backed by the larger list.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // On any failure the list keeps whatever questions were added before the error.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each array element is a topic object holding "topic" and a "questions" array. Missing
     * question text becomes "", a missing correctAnswerIndex becomes 0 and a missing image null,
     * but a missing topic, questions or choices key throws and stops the rest of this form,
     * keeping questions already added.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) { // Process all questions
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

    private void sendMarksToDatabase() {
        // Calculate the score for maths
        int mathsMark = calculateScore(questions);

        // apply writes in the background, but the same SharedPreferences object already returns
        // the new value.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("mathsScore", mathsMark);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;
        editor.apply();

        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("maths_2_mark", String.valueOf(mathsMark))
                .build();
        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/form2marks.php")
                .post(requestBody)
                .build();

        // Callbacks run on an OkHttp worker thread and only log the outcome; the user is not told.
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
     * Counts exact matches of chosen and correct index, e.g. 18 matches out of 25 questions gives
     * 18.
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
