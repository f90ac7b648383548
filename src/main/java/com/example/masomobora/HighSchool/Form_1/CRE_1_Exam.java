package com.example.masomobora.HighSchool.Form_1;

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
 * Exam screen that draws up to 25 random CRE questions from the resource's Form 1, collects
 * answers through the adapter callback and posts the score when submitted.
 */
public class CRE_1_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "CRE FORM 1 EXAM"; // Tag for logging

    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        questions = new ArrayList<>();
        // Must run before the adapter is built, because the loader may replace the questions field
        // with a sublist and the adapter has to receive the final list.
        loadQuestionsFromJson(R.raw.test_cre_questions);
        Collections.shuffle(questions); // Randomly sort the questions

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pass the questions list to the ResultActivity and start it
                Intent intent = new Intent(CRE_1_Exam.this, ResultActivity2.class);
                // A copy is passed so the extra is a plain ArrayList rather than the sublist view
                // created by the loader.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The upload is queued asynchronously, so finishing this activity straight after
                // does not wait for or cancel on the response.
                sendMarksToDatabase(); // Call method to send marks to database
                intent.putExtra("tag", TAG);
                startActivity(intent);
                finish(); // Close current activity
            }
        });

        // Set the subject banner
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG); // Set to CRE FORM 1 EXAM
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Position is the adapter position, which matches this list's index because the adapter
        // was given this same list.
        questions.get(position).setUserAnswerIndex(userAnswerIndex); // Update the selected answer index
    }

    /**
     * Fills the questions field from the Form 1 array, shuffles, then keeps at most 25. Any
     * parse failure is only logged, so the exam can open with fewer or no questions.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // The \A delimiter makes next() return the whole stream in one token. An empty
            // resource yields "", which makes the JSONObject constructor throw and is caught
            // below.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Only Form 1 is read, since the mark is recorded as the Form 1 CRE mark.
            if (jsonObject.has("Form 1")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            // Shuffle the questions to randomize their order
            Collections.shuffle(questions);

            // Shuffling before truncating makes the 25 a random sample. For example, 60 loaded
            // questions leave a random 25. subList returns a view of the full list, not a copy.
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Appends every question of every topic in the array. A JSONException stops at the failing
     * entry, but questions already added stay in the list.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");

                JSONArray questionsArray = topicObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    // Read the question text using "question" key
                    String questionText = questionObject.optString("question", ""); // Use optString to handle missing keys

                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // A missing correctAnswerIndex defaults to 0, so the first choice counts as
                    // correct.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Provide default value

                    // Add support for questionImage if present
                    String questionImage = questionObject.optString("questionImage", null); // Default to null if not present

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // The form is passed as null; exam questions carry only their topic.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }



    /**
     * Saves the score locally under creScore, then posts it with the stored name and phone number.
     * The result is only logged, and the user is never told whether the upload failed.
     */
    private void sendMarksToDatabase() {
        int creMark = calculateScore(questions); // Method to calculate the total score

        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("creScore", creMark); // Save the CRE score

        String enteredFirstname = preferences.getString("firstname", "");
        String enteredLastname = preferences.getString("lastname", "");
        String enteredphonenumber = preferences.getString("phone_number", "");

        // Missing names give " ", a single space, as the submitted name.
        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("cre_1_mark", String.valueOf(creMark)) // Send the CRE score for Form 1
                .build();

        Request request = new Request.Builder()
                .url("https://exam-portal.example/education/api/form1marks.php")
                .post(requestBody)
                .build();

        // Callbacks run on an OkHttp background thread, so they must not touch views directly.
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
     * Counts questions whose chosen index equals the correct index. The maximum equals the list
     * size, which is at most 25.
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
