package com.example.masomobora.BritishSystem.Year_7;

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

import com.example.masomobora.Domain.British_System.Question_Class_BS;
import com.example.masomobora.Domain.British_System.QuestionsAdapter_Class_BS;
import com.example.masomobora.Domain.British_System.ResultActivity_Class_BS;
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
 * Shows up to 25 shuffled Year 7 biology questions and records each answer through the adapter
 * callback. On submit it scores the quiz, saves and posts the mark, then opens the results screen.
 */
public class Year_7_Biology_Quiz extends AppCompatActivity implements QuestionsAdapter_Class_BS.OnUserAnswerListener {

    /**
     * TAG is used only for logging. The result tag and the banner repeat the same text as separate
     * literals, so changing one does not change the others.
     */
    private static final String TAG = "BIOLOGY FORM 1 EXAM";

    private RecyclerView recyclerView;
    private QuestionsAdapter_Class_BS questionsAdapter;
    private Button submitBtn;
    private List<Question_Class_BS> questions;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_british_system);

        // Initialize questions list
        questions = new ArrayList<>();

        // Load questions from JSON
        loadQuestionsFromJson(R.raw.bs_biology_questions);

        // Shuffle questions
        Collections.shuffle(questions);

        // Initialize RecyclerView and set adapter
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter must be built after loading, because loading may replace the list with a
        // 25-item sublist. Adapter positions index this same list, which onUserAnswer relies on.
        questionsAdapter = new QuestionsAdapter_Class_BS(questions, this); // Pass the listener here
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The mark is computed and the upload queued before leaving. The request is
                // asynchronous, so finish() does not wait for it.
                sendMarksToDatabase();

                // Open the results screen with the answered questions
                Intent intent = new Intent(Year_7_Biology_Quiz.this, ResultActivity_Class_BS.class);
                // Copying into an ArrayList selects the Serializable overload of putExtra. A
                // subList view is not Serializable, and every question must also serialize.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", "BIOLOGY FORM 1 EXAM"); // Include the subject name here
                startActivity(intent);
                // Finishing keeps Back on the results screen from returning to an already
                // submitted quiz.
                finish();
            }
        });


        // Set the banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("BIOLOGY FORM 1 EXAM");
    }
    /**
     * position is the adapter position, assumed to match the order of the questions list.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Get the corresponding question
        Question_Class_BS question = questions.get(position);

        // Set the user's answer index
        question.setUserAnswerIndex(userAnswerIndex);
    }



    // Load questions from JSON file
    private void loadQuestionsFromJson(int rawResId) {
        // The "\\A" delimiter reads the whole resource as one token. An empty file gives "", which
        // makes JSONObject throw, and that is caught below.
        try (InputStream inputStream = getResources().openRawResource(rawResId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            // Log the JSON string for debugging
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Load questions for "Year 7"
            if (jsonObject.has("Year 7")) {
                // Only the "Year 7" key is read. Without it the list stays empty and the quiz
                // shows no questions.
                JSONArray year7Array = jsonObject.getJSONArray("Year 7");
                loadQuestionsFromFormArray(year7Array);
            }





            // Shuffle and limit the questions to 25
            Collections.shuffle(questions);
            // Keeps the first 25 after shuffling, so 40 loaded questions become 25. subList
            // returns a view of the shuffled list.
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Any failure here keeps the questions added before it, possibly without the shuffle
            // and the 25 cap.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    // Load questions for a specific form from JSON array
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        // A JSONException stops loading all later topics but keeps those already added. Missing
        // "topic", "questions" or "choices" throws, while a missing question text becomes "".
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String subject = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String question = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // A missing index defaults to 0, so the first choice counts as correct. A
                    // missing image name stays null.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImageName = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Create Question_Class_BS object and add it to the list of questions
                    Question_Class_BS questionObj = new Question_Class_BS(question, choices, correctAnswerIndex, null, subject, questionImageName);
                    questions.add(questionObj);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * The score is saved locally under "biologyScore" and posted as "biology_1_mark". The outcome
     * of the network request is only logged.
     */
    private void sendMarksToDatabase() {

        // Calculate the user's score
        int biologyMark = calculateScore(questions);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Store the score in SharedPreferences
        editor.putInt("biologyScore", biologyMark);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");



        // Construct the student's full name
        String fullName = enteredFirstname + " " + enteredLastname;



        // apply() writes in the background. The editor is used once, after the name fields are
        // read.
        editor.apply();

        // Send biology mark to the database
        OkHttpClient client = new OkHttpClient();

        // With no stored name, student_name is a single space and phone_number is "".
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("biology_1_mark", String.valueOf(biologyMark))
                .build();




        // Build the request
        Request request = new Request.Builder()
                .url("https://school.example/education/api/form1marks.php")
                .post(requestBody)
                .build();

        // Execute the request in the background
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle the failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            // This runs on an OkHttp background thread, so any view update added here must be
            // posted to the main thread.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Marks sent successfully
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle the failure based on response code
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    // Method to calculate the user's score
    private int calculateScore(List<Question_Class_BS> questions) {
        // The score is a raw count of matching indices, not a percentage. With 25 questions and 18
        // matches it returns 18, and the maximum is the list size.
        int correctAnswers = 0;

        // Loop through each question and check if the user's answer is correct
        for (Question_Class_BS question : questions) {
            // Check if the user's answer index matches the correct answer index
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                // If the user's answer is correct, increment the number of correct answers
                correctAnswers++;
            }
        }

        // Return the number of correct answers as the user's score
        return correctAnswers;
    }




}
