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

/**
 * Exam screen: draws up to 25 questions from Forms 1 to 3 in the Kiswahili resource, records answers
 * through the adapter callback, and on submit posts the score and opens the result screen.
 */
public class Kiswahili_3_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private static final String TAG = "KISWAHILI FORM 3 EXAM";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize questions list
        questions = new ArrayList<>();

        // Load questions from JSON resource
        loadQuestionsFromJson(R.raw.test_kiswahili_questions);

        // Shuffle the questions before displaying them
        Collections.shuffle(questions);

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handle submit button click event
                Intent intent = new Intent(Kiswahili_3_Exam.this, ResultActivity2.class);
                // The list is copied into an ArrayList because the subList view from loading is
                // not itself Serializable.
                intent.putExtra("questions", new ArrayList<>(questions)); // Pass questions list to ResultActivity
                intent.putExtra("tag", TAG); // Pass the tag to ResultActivity
                // The score is computed and posted before the activity finishes; the request runs
                // asynchronously, so the result screen does not wait for it.
                sendMarksToDatabase();
                startActivity(intent);
                finish(); // Close the current activity
            }
        });

        // Set the subject banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    /**
     * Called by the adapter when an answer is chosen; position must index the same list the
     * adapter was built from, which holds because both share this list.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the user's answer for the corresponding question
        Question2 question = questions.get(position);
        question.setUserAnswerIndex(userAnswerIndex); // Update the user's answered index
    }

    private void loadQuestionsFromJson(int resourceId) {
        // The "\\A" delimiter makes Scanner return the whole stream as one token; an empty
        // resource yields "" and the JSONObject constructor then throws, leaving the list empty.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // Read entire JSON data into a String
            String jsonData = scanner.hasNext() ? scanner.next() : "";

            Log.d(TAG, "JSON String: " + jsonData); // Log the JSON string for debugging

            // Parse JSON data
            JSONObject rootObject = new JSONObject(jsonData);

            // Load questions from "Form 1" to "Form 3"
            if (rootObject.has("Form 1")) {
                JSONArray formOneArray = rootObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(formOneArray);
            }
            if (rootObject.has("Form 2")) {
                JSONArray formTwoArray = rootObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(formTwoArray);
            }
            if (rootObject.has("Form 3")) {
                JSONArray formThreeArray = rootObject.getJSONArray("Form 3");
                loadQuestionsFromFormArray(formThreeArray);
            }

            // Shuffle the questions before selecting a subset
            Collections.shuffle(questions);

            // Ensure only 25 questions are selected
            if (questions.size() > 25) {
                // subList is a view backed by the full list, so the 25 kept questions still hold
                // the whole loaded list in memory; later adds or removes on the backing list would
                // invalidate this view.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Appends every question of every topic in the array to the shared list; the form is passed as
     * null, so these questions carry only their topic.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topicName = topicObject.getString("topic");

                JSONArray questionArray = topicObject.getJSONArray("questions");
                for (int j = 0; j < questionArray.length(); j++) {
                    JSONObject questionObject = questionArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", ""); // Use optString to avoid null

                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // A missing index falls back to 0, so such a question is marked correct when
                    // the first choice is picked.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Default to 0 if not found
                    String imageUrl = questionObject.optString("questionImage", null); // Use null if not found

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topicName, imageUrl);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Saves the score locally and posts it with the stored name and phone number; missing profile
     * values are sent as empty strings, for example name " " when both parts are blank.
     */
    private void sendMarksToDatabase() {
        int kiswahiliScore = calculateScore(questions);

        // Open the app's shared preferences
        SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Store kiswahiliScore in SharedPreferences
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("kiswahiliScore", kiswahiliScore);

        // Retrieve stored firstname, lastname, and phone number from SharedPreferences
        String enteredFirstname = preferences.getString("firstname", "");
        String enteredLastname = preferences.getString("lastname", "");
        String enteredphonenumber = preferences.getString("phone_number", "");
        String studentName = enteredFirstname + " " + enteredLastname;

        // Apply the changes to SharedPreferences
        editor.apply();


        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", studentName)
                .add("phone_number", enteredphonenumber)
                .add("kiswahili_3_mark", String.valueOf(kiswahiliScore))
                .build();

        Request request = new Request.Builder()
                .url("https://exam-marks.example/education/api/form3marks.php")
                .post(requestBody)
                .build();

        // Callbacks run on an OkHttp background thread, so only logging happens here; touching
        // views would need the main thread.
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
     * Counts questions whose stored answer equals the correct index; for example 18 matches out of
     * 25 gives 18. An unanswered question counts only if the adapter's default index happens to
     * equal the correct one.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;

        // Iterate through each question
        for (Question2 question : questions) {
            // Check if the user's answer is correct
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                // Increment score for each correct answer
                score++;
            }
        }

        return score;
    }

}
