/*
 * Builds a Kiswahili quiz of up to 25 randomly chosen questions from a bundled JSON resource,
 * shows it in a list, and records each answer the user picks. On submit it scores the answers,
 * stores and uploads the score, and opens the result screen. onCreate fills the shared questions
 * list through loadQuestionsFromJson and its helper before the adapter is built, so the adapter
 * and onUserAnswer work on the same trimmed list.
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

public class Kiswahili_4_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private static final String TAG = "KISWAHILI FORM 4 EXAM";
    private RecyclerView recyclerView;
    /**
     * Shared by the loader, the adapter, onUserAnswer and scoring; trimming reassigns it to a
     * subList view, so the adapter must be created after loading to see the trimmed list.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        questions = new ArrayList<>();
        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.test_kiswahili_questions);

        // Changes only the display order of the chosen set; positions in this list are the
        // positions the adapter reports back to onUserAnswer.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The activity itself is passed as the answer listener, so selections made in the list
        // reach onUserAnswer.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Kiswahili_4_Exam.this, ResultActivity2.class);
                // Copying into an ArrayList gives a Serializable list type even when the field
                // holds a subList view, and the answers recorded so far travel with it.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", TAG);
                // Scores and queues the upload before leaving; the request runs on a background
                // thread and the activity finishes without waiting for it.
                sendMarksToDatabase();
                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner;
        subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);


    }
    /**
     * Position indexes the same list the adapter was built with, so the answer is stored on the
     * question shown in that row.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the user's answer for the question at position
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * The \A delimiter makes the Scanner return the whole stream as one token. Question arrays
     * under the keys Form 1 to Form 4 are merged in that order, and absent keys are skipped.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            // An empty resource makes the JSONObject constructor throw; the catch logs it and
            // leaves the list empty.
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);
            JSONObject jsonObject = new JSONObject(json);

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
            if (jsonObject.has("Form 4")) {
                JSONArray form4Array = jsonObject.getJSONArray("Form 4");
                loadQuestionsFromFormArray(form4Array);
            }

            // Shuffle all questions for randomness
            Collections.shuffle(questions);

            // Keep at most 25 questions
            if (questions.size() > 25) {
                // Example: 60 loaded questions are shuffled and the first 25 kept; subList returns
                // a view backed by the full list, not a new list.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each element must be an object with a topic string and a questions array. A JSONException
     * stops the rest of this array, while questions added before it stay.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {

        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", ""); // default to empty string if not found
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // default to 0 if not found
                    String questionImage = questionObject.optString("questionImage", null); // Use optString and provide null as fallback

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // The fourth argument is null here, while the revision screen passes the form
                    // name in that position.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

    }

    /**
     * Saves the score locally under kiswahiliScore and posts it, with the stored name and phone
     * number, as a form-encoded request.
     */
    private void sendMarksToDatabase() {
        // Calculate the user's score
        int score = calculateScore(questions);

        int kiswahili_marks= score;

        // Open the shared preferences
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("kiswahiliScore", kiswahili_marks);

        // Read the stored firstname, lastname and phone number
        String enteredFirstname = prefs.getString("firstname", "");
        String enteredLastname = prefs.getString("lastname", "");
        String enteredphonenumber = prefs.getString("phone_number", "");

        // With no stored names both defaults are empty, so the name sent is a single space.
        String student_names = enteredFirstname + " " + enteredLastname;

        // Apply the changes
        editor.apply();

        // Create an OkHttpClient instance
        OkHttpClient client = new OkHttpClient();

        // Create a request body with the full name, phone number and score
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", student_names)
                .add("phone_number", enteredphonenumber)
                .add("kiswahili_4_mark", String.valueOf(kiswahili_marks)) // Convert to string for sending
                .build();

        // Create a POST request to the server
        Request request = new Request.Builder()
                .url("https://exam-portal.example/education/api/form4marks.php")
                .post(requestBody)
                .build();

        // Enqueue the request and handle the response
        client.newCall(request).enqueue(new Callback() {
            // These callbacks run on an OkHttp worker thread, possibly after the activity has
            // finished, so they only log and touch no views.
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
     * Counts the questions whose recorded answer index equals the correct index, giving a raw
     * count rather than a percentage; for example, 25 questions with 18 matches return 18.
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
