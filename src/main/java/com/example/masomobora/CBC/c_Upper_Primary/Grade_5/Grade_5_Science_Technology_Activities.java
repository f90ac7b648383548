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
 * Same flow as the other Grade 5 quiz screens: up to 15 questions from a raw JSON resource,
 * shuffled, answered by list position, scored and posted on submit.
 */
public class Grade_5_Science_Technology_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private RecyclerView recyclerView;
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;

    private Button submitBtn;
    private static final String TAG = "GRADE 5 SCIENCE-TECH REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize questions list
        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.cbc_science_tech_questions);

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
                Intent intent = new Intent(Grade_5_Science_Technology_Activities.this, ResultActivity2.class);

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
     * position must index this same shuffled list that the adapter displays, otherwise answers
     * attach to the wrong question.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Store the selected choice index for the corresponding question
        Question2 question = questions.get(position);
        question.setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // Any loading error is logged and swallowed, so the quiz may show fewer questions or none
        // at all.
        try (java.io.InputStream is = getResources().openRawResource(resourceId)) {
            // Read the JSON file content into a string
            try (java.util.Scanner scanner = new java.util.Scanner(is).useDelimiter("\\A")) {
                // If the resource is empty this stays "", which JSONObject rejects with an
                // exception caught below.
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
                    // subList returns a view backed by the original ArrayList. It remains valid
                    // only while that backing list is not structurally changed, and nothing adds
                    // to it after this point.
                    questions = questions.subList(0, 15);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * A JSONException in any topic or question stops loading at that point, while earlier items
     * remain in questions.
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
                    // Without correctAnswerIndex the first choice is treated as correct.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Retrieve correctAnswerIndex as integer
                    String questionImage = questionObject.optString("questionImage", null); // Retrieve questionImage as String

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // The null argument is presumably the user answer, left unset until
                    // onUserAnswer is called.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage); // Pass questionImage
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Stores the score under science_technology_Score and sends it with the saved name, phone and
     * class to the marks endpoint. A failed request is only logged, never retried.
     */
    private void sendMarksToDatabase() {
        // Calculate the total marks scored
        int science_technology_Mark = calculateScore(questions);
        String examclass = "Grade 5";

        // Get user's name, phone number, and student class from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("science_technology_Score", science_technology_Mark);
        editor.putString("examclass", examclass);

        // Retrieve user's name, phone number, and student class from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", ""); // Get the selected student class

        // Missing names produce " ", which is what gets posted as student_name.
        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        // Create the OkHttp client
        OkHttpClient client = new OkHttpClient();

        // Create the request body with user data and calculated score
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass) // Send the selected student class
                .add("exam_class", examclass)
                .add("science_technology_mark", String.valueOf(science_technology_Mark))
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

            // Callback runs off the main thread. A non-2xx status is only logged, and the body is
            // left unread.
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
     * One point per question whose saved answer index equals its correct index, so 12 matches
     * gives a score of 12.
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
