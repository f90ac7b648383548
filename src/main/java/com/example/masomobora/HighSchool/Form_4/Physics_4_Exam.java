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

/**
 * Builds a mixed exam from every form in the shared physics JSON, records answers as the adapter
 * reports them, and on submit scores the answers, saves and posts the score, then opens
 * ResultActivity2.
 */
public class Physics_4_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "PHYSICS FORM 4 EXAM";
    private List<Question2> questions;
    private RecyclerView recyclerView;
    private Button submitBtn;
    private QuestionsAdapter2 questionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        questions = new ArrayList<>();
        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.test_physics_questions);

        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        // The score is computed right away, but the upload is asynchronous, so it may finish after
        // this activity is gone. The list is copied into a new ArrayList because questions may be
        // the subList view set during loading.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to start the ResultActivity2
                Intent intent = new Intent(Physics_4_Exam.this, ResultActivity2.class);
                // Pass the list of questions as an extra to the ResultActivity2
                intent.putExtra("questions", new ArrayList<>(questions)); // Convert List to ArrayList
                intent.putExtra("tag", TAG);
                // Send marks to the database
                sendMarksToDatabase();
                // Start the ResultActivity2
                startActivity(intent);
                // Finish this activity so it is not kept in the back stack
                finish();
            }
        });
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }
    /**
     * questionIndex is a position in this same list object, which the adapter holds too, so
     * positions line up after shuffling and trimming.
     */
    @Override
    public void onUserAnswer(int questionIndex, int selectedOptionIndex) {
        // Update the user answer for the corresponding question
        questions.get(questionIndex).setUserAnswerIndex(selectedOptionIndex);
    }

    /**
     * The "\\A" delimiter makes the first token the whole stream. An empty file gives "", which
     * JSONObject rejects. Any error is only logged, so the exam can open with fewer questions or
     * none.
     */
    private void loadQuestionsFromJson(int jsonResourceId) {
        try (InputStream inputStream = getResources().openRawResource(jsonResourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // Read the entire file as a string
            String json = scanner.hasNext() ? scanner.next() : "";
            // This logs the entire file at debug level.
            Log.d(TAG, "JSON String: " + json);

            JSONObject rootObject = new JSONObject(json);

            // Load questions from "Form 1" if it exists
            if (rootObject.has("Form 1")) {
                JSONArray form1 = rootObject.getJSONArray("Form 1"); // Array structure
                loadQuestionsFromFormArray(form1);
            }

            // Load questions from "Form 2" if it exists
            if (rootObject.has("Form 2")) {
                JSONArray form2 = rootObject.getJSONArray("Form 2"); // Array structure
                loadQuestionsFromFormArray(form2);
            }

            // Load questions from "Form 3" if it exists
            if (rootObject.has("Form 3")) {
                JSONArray form3 = rootObject.getJSONArray("Form 3"); // Array structure
                loadQuestionsFromFormArray(form3);
            }

            // Load questions from "Form 4" if it exists
            if (rootObject.has("Form 4")) {
                JSONArray form4 = rootObject.getJSONArray("Form 4"); // Array structure
                loadQuestionsFromFormArray(form4);
            }

            // Shuffling before the trim makes the 25 a random sample from all forms, not the first
            // 25 in file order.
            Collections.shuffle(questions);

            // Ensure no more than 25 questions
            if (questions.size() > 25) {
                // subList returns a view backed by the full list, so the field now points at that
                // view. Anything added to the backing list afterwards would invalidate it.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Appends to questions. A JSONException stops the rest of this form but keeps the questions
     * already added. "topic", "questions" and "choices" are required. A missing question text
     * becomes "", a missing correctAnswerIndex becomes 0, and a missing image becomes null.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    // Load question, options, correctAnswerIndex, and optional questionImage
                    String questionText = questionObject.optString("question", ""); // Use optString to handle missing question
                    JSONArray optionsArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Default to 0 if not found
                    String questionImage = questionObject.optString("questionImage", null); // Optional image

                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < optionsArray.length(); k++) {
                        options.add(optionsArray.getString(k));
                    }

                    Question2 question = new Question2(
                            questionText,
                            options,
                            correctAnswerIndex,
                            null, // No form set
                            topic,
                            questionImage // Pass optional image
                    );

                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
    /**
     * Overwrites the saved "physicsScore" with this attempt, then posts it with the stored name
     * and phone. With no stored names, fullname is a single space. The outcome is only logged.
     */
    private void sendMarksToDatabase() {
        // Calculate score
        int  physicsMark = calculateScore(questions);

        // Get SharedPreferences instance and editor
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("physicsScore", physicsMark);

        // Retrieve values from shared preferences
        String enteredFirstname = prefs.getString("firstname", "");
        String enteredLastname = prefs.getString("lastname", "");
        String enteredphonenumber = prefs.getString("phone_number", "");

        // Combine firstname and lastname
        String fullname = enteredFirstname + " " + enteredLastname;

        // Apply changes to shared preferences
        editor.apply();

        // Create a new HTTP client
        OkHttpClient client = new OkHttpClient();

        // Build the request body
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullname)
                .add("phone_number", enteredphonenumber)
                .add("physics_4_mark", String.valueOf(physicsMark))
                .build();

        // Create the request
        Request request = new Request.Builder()
                .url("https://exams.example/education/api/form4marks.php")
                .post(requestBody)
                .build();

        // Execute the request
        client.newCall(request).enqueue(new Callback() {
            // OkHttp runs both callbacks on a background thread, so they must not touch views.
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Handle success
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle unsuccessful response
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * One point per question whose recorded answer equals the correct index. For example, 25
     * questions with 18 matches gives 18.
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
