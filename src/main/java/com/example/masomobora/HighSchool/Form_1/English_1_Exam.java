package com.example.masomobora.HighSchool.Form_1;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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
 * Exam screen: draws up to 25 shuffled Form 1 questions from the English file, records each
 * answer as it is chosen, and on submit shows the results and posts the mark.
 */
public class English_1_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "ENGLISH FORM 1 EXAM"; // Logcat tag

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
        // Runs before the adapter exists, so the adapter is built from the loaded (and possibly
        // trimmed) list; if loading fails the list stays empty and the exam shows no questions.
        loadQuestionsFromJson(R.raw.test_english_questions);

        // A second shuffle on top of the one inside the loader; it only reorders the 25 or fewer
        // questions already picked.
        Collections.shuffle(questions);

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets this same list object, so answers written through onUserAnswer are the
        // ones the adapter and calculateScore see.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Handle submit button click
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launch ResultActivity
                Intent intent = new Intent(English_1_Exam.this, ResultActivity2.class);
                // Sends a fresh ArrayList copy, because after trimming the field may be a subList
                // view, and the extra needs a Serializable list.
                intent.putExtra("questions", new ArrayList<>(questions));
                startActivity(intent);

                // Send user's marks to the database
                sendMarksToDatabase();

                // Close the current activity
                finish();
            }
        });
    }

    /**
     * The position comes from the adapter and indexes the list the adapter was given, so both must
     * keep the same order.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Store the user's answer for the selected question
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int jsonFileResourceId) {
        try {
            InputStream inputStream = getResources().openRawResource(jsonFileResourceId);
            // The "\\A" delimiter makes next() return the whole stream as one token; an empty
            // resource gives "" and the JSONObject constructor then throws into the catch below.
            try (Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
                String jsonString = scanner.hasNext() ? scanner.next() : "";

                // Log the JSON string
                Log.d(TAG, "JSON String: " + jsonString);

                // The form name below is looked up as an exact key; if it is absent the exam is empty.
                JSONObject jsonObject = new JSONObject(jsonString);

                // Load questions from Form 1's array
                if (jsonObject.has("Form 1")) {
                    JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                    loadQuestionsFromFormArray(form1Array);
                }

                // Shuffle the questions list
                Collections.shuffle(questions);

                // Take only the first 25 questions
                if (questions.size() > 25) {
                    // subList returns a view backed by the full list, not a copy, so the field now
                    // shares storage with the untrimmed list; fewer than 25 questions are kept as
                    // they are.
                    questions = questions.subList(0, 25);
                }
            }

            // Closed only on the success path; an exception in parsing skips this line.
            inputStream.close();

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Appends every question of every topic in the array to the field. A malformed entry stops the
     * whole array at that point, but questions added before it stay.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");

                // Get the questions array for the current topic
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                // Load questions from the current topic's questions array
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // A missing correctAnswerIndex defaults to 0, so the first choice counts as
                    // correct.
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        options.add(choicesArray.getString(k));
                    }

                    // The form is passed as null here, while the revision screen passes the form
                    // name.
                    Question2 question = new Question2(questionText, options, correctOptionIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Stores the mark locally and posts it with the student details. The network call runs after
     * the activity has already finished, and its result is only logged.
     */
    private void sendMarksToDatabase() {
        // Get the user's English mark
        int englishMark = calculateScore(questions);

        // Retrieve student details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();
        myEdit.putInt("englishScore", englishMark);

        // Missing details default to "", so the name can be a lone space and the phone number
        // empty.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Combine firstname and lastname to create the student name
        String studentName = enteredFirstname + " " + enteredLastname;

        // Commit the changes to SharedPreferences
        myEdit.apply();

        // Create an OkHttpClient instance
        OkHttpClient client = new OkHttpClient();

        // Build the request body with student details
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", studentName)
                .add("phone_number", enteredphonenumber)
                .add("english_1_mark", String.valueOf(englishMark))
                .build();

        // Build the request with the target URL
        Request request = new Request.Builder()
                .url("https://marks-api.example/education/api/form1marks.php")
                .post(requestBody)
                .build();

        // Execute the request asynchronously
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

    /**
     * Counts questions whose stored answer equals the correct index. An unanswered question counts
     * as correct only if its default answer value happens to match that index.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            int selectedOptionIndex = question.getUserAnswerIndex();
            int correctOptionIndex = question.getCorrectOptionIndex();
            if (selectedOptionIndex == correctOptionIndex) {
                score++;
            }
        }
        return score;
    }
}
