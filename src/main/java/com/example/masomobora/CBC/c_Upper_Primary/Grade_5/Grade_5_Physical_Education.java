package com.example.masomobora.CBC.c_Upper_Primary.Grade_5;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
 * Quiz screen for one subject: loads up to 15 questions from a raw JSON resource, shuffles them,
 * records answers by list position, and on submit posts the score and opens the result screen.
 */
public class Grade_5_Physical_Education extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private RecyclerView recyclerView;
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;

    private Button submitBtn;
    private static final String TAG = "GRADE 5 PHYSICAL EDUCATION REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize questions list
        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.cbc_physical_education_questions);

        // Shuffle the questions
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the ResultActivity and pass the questions list
                Intent intent = new Intent(Grade_5_Physical_Education.this, ResultActivity2.class);

                // Pass the ArrayList<Question2> object to the ResultActivity
                intent.putExtra("questions", new ArrayList<Question2>(questions));

                // Send marks to database
                sendMarksToDatabase();


                intent.putExtra("tag", TAG); // Pass the TAG value

                startActivity(intent);

                // Finish the current activity
                finish();
            }
        });

        // Set the subject banner text
        TextView subjectBannerTextView = findViewById(R.id.subjectBanner);
        subjectBannerTextView.setText(TAG);
    }

    /**
     * position is an index into the shuffled, possibly truncated list handed to the adapter. It
     * must be the same list object, or answers land on the wrong question.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Store the selected choice index for the corresponding question
        Question2 question = questions.get(position);
        question.setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // Any failure (missing resource, malformed JSON) is logged and swallowed, leaving
        // questions empty or partly filled; the screen still opens with whatever was loaded.
        try (java.io.InputStream is = getResources().openRawResource(resourceId)) {
            // Read the JSON file content into a string
            try (java.util.Scanner scanner = new java.util.Scanner(is).useDelimiter("\\A")) {
                // An empty resource leaves this as "", and the JSONObject constructor then throws,
                // which the outer catch logs.
                String jsonString = "";
                if (scanner.hasNext()) {
                    jsonString = scanner.next();
                }

                Log.d(TAG, "JSON String: " + jsonString); // Log the JSON string

                JSONObject jsonObject = new JSONObject(jsonString);

                // Check if "grade1" key exists and load questions from it
                if (jsonObject.has("grade1")) {
                    JSONArray grade1Array = jsonObject.getJSONArray("grade1");
                    loadQuestionsFromGradeArray(grade1Array);
                }

                // Check if "grade2" key exists and load questions from it
                if (jsonObject.has("grade2")) {
                    JSONArray grade1Array = jsonObject.getJSONArray("grade2");
                    loadQuestionsFromGradeArray(grade1Array);
                }

                // Check if "grade3" key exists and load questions from it
                if (jsonObject.has("grade3")) {
                    JSONArray grade1Array = jsonObject.getJSONArray("grade3");
                    loadQuestionsFromGradeArray(grade1Array);
                }

                // Check if "grade4" key exists and load questions from it
                if (jsonObject.has("grade4")) {
                    JSONArray grade1Array = jsonObject.getJSONArray("grade4");
                    loadQuestionsFromGradeArray(grade1Array);
                }

                // Check if "grade5" key exists and load questions from it
                if (jsonObject.has("grade5")) {
                    JSONArray grade1Array = jsonObject.getJSONArray("grade5");
                    loadQuestionsFromGradeArray(grade1Array);
                }

                // Limit the number of questions to 15
                if (questions.size() > 15) {
                    Collections.shuffle(questions);
                    // subList returns a view backed by the original ArrayList, so the field now
                    // holds that view. Adding to the backing list later would invalidate it; only
                    // reads and element updates follow, so it stays usable.
                    questions = questions.subList(0, 15);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Appends every question of every topic in the array to questions. A JSONException stops the
     * loop at that point, but questions already added stay in the list.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String topic = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // A missing correctAnswerIndex defaults to 0, so the first choice counts as
                    // correct.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Retrieve correctAnswerIndex as integer
                    // A null fallback here means a question without an image carries null rather
                    // than an empty string.
                    String questionImage = questionObject.optString("questionImage", null); // Retrieve questionImage as String

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // The fourth argument is null and is presumably the user's answer slot, so a
                    // question starts unanswered until onUserAnswer sets it.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage); // Pass questionImage
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Scores the quiz, saves the score and exam class locally, then posts them with the stored
     * student details in a fire-and-forget request.
     */
    private void sendMarksToDatabase() {
        // Calculate the total marks scored
        int physical_education_Mark = calculateScore(questions);
        String examclass = "Grade 5";

        // Get user's name, phone number, and student class from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("physical_education_Score", physical_education_Mark);
        editor.putString("examclass", examclass);

        // Retrieve user's name, phone number, and student class from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", ""); // Get the selected student class

        // With no stored names this becomes a single space, not an empty string.
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply writes to disk in the background. The values read above come from the in-memory
        // preferences, so ordering the reads before apply has no effect on them.
        editor.apply();

        // Create the OkHttp client
        OkHttpClient client = new OkHttpClient();

        // Create the request body with user data and calculated score
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass) // Send the selected student class
                .add("exam_class", examclass)
                .add("physical_education_mark", String.valueOf(physical_education_Mark))
                .build();

        // Create the request
        Request request = new Request.Builder()
                .url("https://marks.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Make the network call
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle the failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            // This runs on an OkHttp background thread, so it must not touch views. The response
            // body is never read or closed here.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Marks sent successfully
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle the error
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }
    /**
     * Counts one mark per question whose stored answer index equals the correct index, e.g. 9
     * matches out of 15 gives 9. Whether an unanswered question can match depends on how Question2
     * represents no answer.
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
