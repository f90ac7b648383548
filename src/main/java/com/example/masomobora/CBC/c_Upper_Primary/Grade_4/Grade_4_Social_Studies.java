/*
 * Runs a Grade 4 social studies quiz. It reads the grade4 section of a bundled JSON resource into
 * Question2 objects, keeps at most 15 in random order, and shows them in a RecyclerView through
 * QuestionsAdapter2. The adapter reports each pick back through onUserAnswer, which writes it into
 * the same list the adapter displays. On submit, the answered list goes to ResultActivity2. The
 * score is saved to shared preferences and posted as a form to a remote marks endpoint in the
 * background.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_4;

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

public class Grade_4_Social_Studies extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * This value is used three ways: as the log tag, as the banner text and as the "tag" extra
     * handed to the result screen.
     */
    private static final String TAG = "GRADE 4 SOCIAL STUDIES REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;
    /**
     * The adapter, the answer callback, scoring and the result intent all use this list. After
     * loading it may be a subList view of the first parsed list rather than that list itself.
     */
    private List<Question2> questions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        // This must run before the adapter is built. Loading can reassign the questions field, and
        // the adapter must receive the final list object.
        loadQuestionsFromJson(R.raw.cbc_social_studies_questions);
        // Loading already drew 15 from the whole shuffled pool; this shuffle reorders them.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pass user answers to the ResultActivity
                Intent intent = new Intent(Grade_4_Social_Studies.this, ResultActivity2.class);
                // A copy is sent, so the result screen gets a plain ArrayList even when questions
                // is a subList view.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The score comes from the answers already recorded. The upload is queued and does
                // not hold up the screen change.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);

                startActivity(intent);
                // Because this screen is finished, Back from the result screen does not return to
                // an already submitted quiz.
                finish(); // Finish the current activity
            }
        });


        // Set the banner text based on the selected subject
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position is the adapter row. It matches the list index because the adapter holds
        // this same list. The stored index is what calculateScore compares later.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    // Load questions from JSON file
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The \\A delimiter makes the whole stream one token. An empty resource gives an empty
            // string, which fails to parse and leaves the list empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            Log.d(TAG, "JSON String: " + jsonString); // Log the JSON string for debugging

            JSONObject jsonData = new JSONObject(jsonString);

            // Load questions for grade4 only
            if (jsonData.has("grade4")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Limit the total number of questions to 15
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Each array entry is a topic with a subject name and its questions. Every question is tagged
     * with its topic's subject.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String topic = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) { // Load all questions from each topic
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    // Missing question text falls back to an empty string, a missing answer index
                    // to 0 and a missing image to null. A missing choices array or subject throws.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null); // Extract questionImage

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            // The throw has already ended both loops, so later topics are skipped while questions
            // added earlier stay in the list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
    private void sendMarksToDatabase() {
        int score = calculateScore(questions);
        int social_studies_Mark = score;

        String examclass = "Grade 4";

        // The score and exam class are stored next to the student details read below. Any detail
        // that is absent defaults to an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Put the result value
        editor.putInt("social_studies_Score", social_studies_Mark);
        editor.putString("examclass", examclass);

        // Retrieve first name, last name, phone number and student class from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // With no names stored, this becomes a single space.
        String fullName = enteredFirstname + ' ' + enteredLastname;
        // Apply changes
        editor.apply();

        // The form carries the score and exam class just stored, plus the student's name, phone
        // number and class.
        OkHttpClient client = new OkHttpClient();

        // Create the request body
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("social_studies_mark", String.valueOf(social_studies_Mark))
                .build();

        // Build the request
        Request request = new Request.Builder()
                .url("https://marks.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Execute the request
        client.newCall(request).enqueue(new Callback() {
            // This callback only logs, so a lost upload is neither retried nor shown to the user.
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only codes from 200 to 299 count as success; anything else is logged with its
                // code.
                if (response.isSuccessful()) {
                    // Handle success
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle error
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts the questions whose recorded answer index equals the correct one. For example, 15
     * questions with 9 matches give 9, and an empty list scores 0.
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
