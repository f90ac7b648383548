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

public class Chemistry_1_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "CHEMISTRY FORM 1 EXAM";

    private List<Question2> questions;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize Questions
        questions = new ArrayList<>();
        loadQuestionsFromJson(R.raw.test_chemistry_questions);
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send marks to database
                sendMarksToDatabase();

                Intent intent = new Intent(Chemistry_1_Exam.this, ResultActivity2.class);
                intent.putExtra("questions", new ArrayList<>(questions)); //serializable
                intent.putExtra("tag", TAG); //to distinguish the sources
                startActivity(intent);
                finish();

            }
        });

        // Set the subject banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("CHEMISTRY FORM 1 EXAM");
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);

            // Parse questions from "Form 1"
            if (jsonObject.has("Form 1")) {
                JSONArray formArray = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(formArray);
            }

            //Shuffle & Select 25 Questions For The Exam
            Collections.shuffle(questions);
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    //Method to Load Questions From A Form During The Exam
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Set default value to 0 if not present
                    String questionImage = questionObject.optString("questionImage", null); // Set default value to null if not present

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

    //Method to send marks to database
    private void sendMarksToDatabase() {

        int score = calculateScore(questions);

        // Calculate the student's score based on the quiz results
        int chemistryMark = score;

        // Retrieve the user's data from shared preferences
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Save the chemistryScore to SharedPreferences
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("chemistryScore", chemistryMark);

        String enteredFirstname = prefs.getString("firstname", "");
        String enteredLastname = prefs.getString("lastname", "");
        String enteredphonenumber = prefs.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        // Create an HTTP client
        OkHttpClient client = new OkHttpClient();

        // Create a request body with the student's mark and phone number
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("chemistry_1_mark", String.valueOf(chemistryMark))
                .build();


        // Create an HTTP request
        Request request = new Request.Builder()
                .url("https://portal.school.example/education/api/form1marks.php") // Replace with your server's URL
                .post(requestBody)
                .build();

        // Send the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle request failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Handle successful response
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle unsuccessful response
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    //Method to calculate score so as to send to the database
    private int calculateScore(List<Question2> questions) {
        int score = 0;

        // Iterate through each question and its associated choices
        for (Question2 question : questions) {
            // Check if the user's answer matches the correct answer
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++; // Increment score for correct answers
            }
        }

        return score;
    }
}
