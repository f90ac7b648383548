/*
 * Runs a biology exam of at most 25 questions. It reads every question in the raw JSON resource
 * across Form 1, Form 2 and Form 3, shuffles the pool, trims it and lists it in a RecyclerView
 * through QuestionsAdapter2. The adapter reports each chosen answer through onUserAnswer, which
 * records it on the Question2 objects held in the questions field. On submit, the score is counted
 * from those recorded answers, saved to local preferences and posted in the background to a remote
 * endpoint. The result screen then gets a copy of the list, and this activity finishes.
 */
package com.example.masomobora.HighSchool.Form_3;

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

public class Biology_3_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "BIOLOGY FORM 3 EXAM";
    private RecyclerView recyclerView;
    /**
     * Filled by the loaders in onCreate and then possibly replaced by a view of its first 25
     * entries. The adapter, onUserAnswer and calculateScore all read this same list object.
     */
    private List<Question2> questions;
    private Button submitBtn;

    private QuestionsAdapter2 questionsAdapter;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        questions = new ArrayList<>();
        // Loading must come before the adapter is created, because the adapter is given this list
        // object directly.
        loadQuestionsFromJson(R.raw.test_biology_questions);
        // Shuffle the questions
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);

        // Pass the questions list to the adapter
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Biology_3_Exam.this, ResultActivity2.class);
                // The ArrayList copy holds the same Question2 references, so answers recorded
                // before submit go with it to the result screen under "questions", with "tag"
                // naming the exam.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", "BIOLOGY FORM 3 EXAM");
                // Scoring and the upload start before the result screen opens. The upload is
                // enqueued in the background, so finish() does not wait for it.
                sendMarksToDatabase();
                startActivity(intent);
                // Finishing takes the exam off the back stack, so Back from the results does not
                // return to the answered exam.
                finish();
            }
        });
        TextView bannerText = findViewById(R.id.subjectBanner);
        bannerText.setText("BIOLOGY FORM 3 EXAM");
    }
    @Override

    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the user's answer for the question at the given position

        questions.get(position).setUserAnswerIndex(userAnswerIndex);

    }
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The \A delimiter makes the whole stream a single token. An empty resource gives "",
            // which JSONObject rejects, so the catch logs the error and questions stays empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            // Log the JSON string
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // The forms are read in the order Form 1, Form 2, Form 3, and a missing key is
            // skipped, so the exam pools every topic from all forms present.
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

            // Shuffle the questions
            Collections.shuffle(questions);

            // Limit to 25 questions
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }
        } catch (Exception e) {
            // Any read or parse failure lands here, and questions keeps whatever was added before
            // the failure.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                // getString and getJSONArray throw when a key is missing, and the catch is outside
                // both loops. So one malformed entry stops the rest of this form's array, while
                // questions added earlier stay in the list.
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");

                JSONArray questionsArray = topicObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    // The optional fields take defaults: empty question text, correct index 0 and
                    // no image.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    // Create a new list for choices for each question
                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Create the Question2 object and add it to your questions list
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        // With 25 questions and 18 matching answers the score is 18. It is stored locally as
        // biologyScore and posted as biology_3_mark.
        int score = calculateScore(questions);

        int biology_3_Mark= score;

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("biologyScore", biology_3_Mark);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");


        String fullName= enteredFirstname + " " + enteredLastname;
        // apply writes in the background. The name and phone reads above come from the in-memory
        // preferences and do not wait for it.
        editor.apply();

        // Send marks to the database
        OkHttpClient client = new OkHttpClient();
        // The form-encoded POST sends the full name built as in the landing screen header, the
        // stored phone number (empty if it is missing) and the mark as a decimal string.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("biology_3_mark", String.valueOf(biology_3_Mark))
                .build();


        Request request = new Request.Builder()
                .url("https://marks.example/education/api/form3marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the call on an OkHttp worker thread, and the callbacks arrive there, not on
        // the UI thread, so they only write log entries.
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
        int score = 0;
        for (Question2 question2 : questions) {
            // A question counts only when its recorded answer index equals the correct index. The
            // result is a raw count, not a percentage.
            if (question2.getUserAnswerIndex() == question2.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
