package com.example.masomobora.HighSchool.Form_1;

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
 * Exam screen. It shows up to 25 shuffled questions, records each answer as it is picked, and on
 * submit stores and posts the score before opening the results screen.
 */
public class French_1_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
private final static String TAG="FRENCH FORM 1 EXAM";
    private RecyclerView recyclerView;
    private List<Question2> questions; // Declare the questions field
    private Button submitBtn;
    private QuestionsAdapter2 questionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        questions = new ArrayList<>(); // Initialize the list of questions

        // Load questions from the JSON resource
        loadQuestionsFromJson(R.raw.test_biology_questions);

        // Shuffle the list of questions
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);

        // Create the adapter and set the listener for user answers
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize the Submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collect user answers and navigate to the results page

                // Create an intent to start the results activity
                Intent intent = new Intent(French_1_Exam.this, ResultActivity2.class);
                // A fresh ArrayList is passed because questions may be a subList view after the
                // 25-question cap, and a subList view is not Serializable.
                intent.putExtra("questions", new ArrayList<>(questions));

                // Send the marks to the database
                sendMarksToDatabase();

                // Pass the tag to the ResultActivity
                intent.putExtra("tag", TAG);

                // Start the results activity (ResultActivity2)
                startActivity(intent);
                // Finishing removes the exam from the back stack, so Back from the results screen
                // does not reopen an answered exam.
                finish();
            }
        });

        // Set the topic banner text
        TextView topicBanner = findViewById(R.id.subjectBanner);
        topicBanner.setText(TAG);

    }

    // Callback method for receiving user answers
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Store the user answer in the questions list
        questions.get(position).setUserAnswerIndex(userAnswerIndex);


    }
    /**
     * Answer positions from the adapter index straight into questions. The list must keep its
     * order after the adapter is created, so all shuffling and trimming happens here, before
     * onCreate builds the adapter.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // An empty resource gives "", which JSONObject rejects. The catch below then leaves
            // the list empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Print the JSON string to the log

            JSONObject jsonObject = new JSONObject(jsonString);

            // Only Form 1 is read; the 25-question cap draws at random from it after the shuffle.
            if (jsonObject.has("Form 1")) {
                JSONArray jsonArray = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(jsonArray);
            }

            // Shuffle the questions
            Collections.shuffle(questions);

            // Limit the number of questions to 25
            if (questions.size() > 25) {
                // subList returns a view backed by the full list. The first 25 of a shuffled 60
                // are kept, and the other 35 stay reachable only through that view.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Any failure keeps the questions added before it. The screen still opens, possibly
            // with none.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Appends every question of every topic in the array to questions. A missing "topic",
     * "questions" or "choices" ends the whole array at that point, and earlier entries are kept.
     */
    private void loadQuestionsFromFormArray(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject topicObject = jsonArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    // A missing question text becomes "", and a missing correctAnswerIndex becomes
                    // 0, which marks the first choice as correct.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // The form is passed as null here; exam questions carry only their topic.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex,null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Saves the score locally under "frenchScore" and posts it with the stored name and phone
     * number. Missing profile fields default to "", so fullName can be just " ".
     */
    private void sendMarksToDatabase() {
        // Calculate the total score from the user's answers
        int score = calculateScore(questions);
        int frenchMark=score;

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("frenchScore", frenchMark);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

// Concatenate the first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply() writes to disk asynchronously, and the code below does not wait for it.
        editor.apply();


// Create an HTTP client
        OkHttpClient client = new OkHttpClient();

// Create a FormBody builder and add the form data
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("french_1_mark", String.valueOf(frenchMark)) // Convert int to String
                .build();

// Create a request with the URL and the form data
        Request request = new Request.Builder()
                .url("https://exam-portal.example/education/api/form1marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the request off the main thread. The results screen opens without waiting,
        // and the outcome is only logged.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure (e.g., network error)
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Handle the response from the server
                if (response.isSuccessful()) {
                    // Request was successful
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle unsuccessful response
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts exact matches between the stored answer and the correct index. The result ranges from
     * 0 to questions.size(), so at most 25.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            // Check if the user's answer is correct
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++; // Increment the score for correct answers
            }
        }
        return score;
    }

}
