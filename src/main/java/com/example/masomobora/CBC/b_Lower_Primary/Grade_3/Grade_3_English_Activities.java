/*
 * Runs a multiple-choice English revision quiz. onCreate reads a raw JSON resource into the
 * questions list, keeps at most 15 of them, and shows them in a RecyclerView through
 * QuestionsAdapter2. The adapter reports each chosen option back through onUserAnswer, which
 * records it on the same Question2 objects the adapter displays. On submit, the number of correct
 * answers is stored in the "MyPrefs" SharedPreferences along with the exam class and posted as a
 * form to a web endpoint. At the same time ResultActivity2 is started with a copy of the list, and
 * this screen finishes.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_3;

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

public class Grade_3_English_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * Used three ways: as the log tag, as the banner text, and as the "tag" extra handed to
     * ResultActivity2.
     */
    private static final String TAG = "GRADE 3 ENGLISH REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Starts as an ArrayList but may be replaced during loading by a subList view of it; the
     * adapter, onUserAnswer and calculateScore all use whatever this field holds after loading.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);
        // Must exist before loading, because the helper methods append straight into this field.
        questions = new ArrayList<>();
        // Load the questions
        loadQuestionsFromJson(R.raw.cbc_english_activities_questions);

        // The list was already shuffled and cut to 15, so it holds questions from every grade.
        // This shuffle reorders those 15.
        Collections.shuffle(questions);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter receives this exact list, so each position it later reports in onUserAnswer
        // indexes the same entry here.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_3_English_Activities.this, ResultActivity2.class);
                // The copy is a new list holding the same Question2 objects, so the answers
                // recorded on them reach the result screen.
                intent.putExtra("questions", new ArrayList<>(questions)); // Pass the questions
                // Send marks to database
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // Finishing removes the quiz from the back stack; the marks request was only
                // enqueued and runs on OkHttp's threads without being awaited.
                finish();
            }
        });

        // Set the category name as the title
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position indexes the list shared with the adapter, and a later tap on another choice
        // overwrites the earlier index.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }


    // Load questions from the JSON file
    private void loadQuestionsFromJson(int resourceId) {
        // The \A delimiter matches only the start of input, so next() returns the whole resource
        // as one string; an empty resource yields "", which JSONObject rejects, and the catch
        // below then leaves the list empty.
        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Load questions from each grade array
            if (jsonObject.has("grade1")) {
                // Each grade key is optional and checked on its own, and present arrays are
                // appended in the order grade1, grade2, grade3.
                JSONArray grade1Array = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade2")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade3")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Limit the list to 15 questions if needed
            if (questions.size() > 15) {
                // With more than 15 questions, shuffling before the cut makes the kept 15 a random
                // pick across grades; for example, 42 loaded become 15 random ones. With 15 or
                // fewer, none are dropped and they stay in load order until onCreate shuffles
                // them.
                Collections.shuffle(questions);
                // subList returns a view backed by the loaded ArrayList, and from here on the
                // field points at that view.
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            // Catching Exception covers parse errors, stream errors and runtime errors alike, so
            // onCreate always carries on, possibly with an empty list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    // Helper method to load questions from a specific grade array
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        // One try wraps the whole array, so a malformed topic or question stops the rest of this
        // grade array. Questions already added stay, and the other grades still load.
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                // "subject", "questions" and "choices" are required and throw if absent, while the
                // question text, correct index and image fall back to "", 0 and null.
                String topic = topicObject.getString("subject"); // Get topic or category
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Every question built here carries the topic of its enclosing entry; the
                    // fourth argument is passed as null.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Scores whatever answers are recorded at the moment of the call, saves the mark locally
     * first, then posts it without waiting for a reply.
     */
    private void sendMarksToDatabase() {
        // Calculate the score based on user's answers
        int score = calculateScore(questions); // Calculate the score based on user's answers
        // The mark is the raw count of correct answers, not a percentage; for example, 11 right
        // out of 15 sends 11.
        int english_Mark = score;
        String examclass = "Grade 3";//this is the type of exam

        // Save the calculated score and exam class to SharedPreferences
        SharedPreferences sharedPreferences = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writing to these keys replaces any earlier value, so only the latest English score and
        // exam class are kept.
        editor.putInt("english_Score", english_Mark);
        editor.putString("examclass", examclass);

        // Retrieve saved user details from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        // Missing details default to empty strings, so with nothing saved the posted student name
        // is a single space.
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Concatenate firstname and lastname
        String fullName = enteredFirstname + " " + enteredLastname;

        // Save data to SharedPreferences and apply
        editor.apply();

        // Setup OkHttp client
        OkHttpClient client = new OkHttpClient();

        // Create the form body for the POST request
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("english_marks", String.valueOf(english_Mark))
                .build();

        // Build the request
        Request request = new Request.Builder()
                .url("https://exam-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Send the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // Network failures are only logged; the mark is not retried, though it remains in
            // SharedPreferences.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp background thread, so it must not touch views; any status
                // outside the 2xx range is logged with its code.
                if (response.isSuccessful()) {
                    // Successfully sent the marks to the database
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Failed to send the marks to the database
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    // Method to calculate the score based on the user's answers
    private int calculateScore(List<Question2> questions) {
        // A question counts only when its user index equals its correct index; for example, 15
        // questions with 9 matches return 9, and an empty list returns 0.
        int correctAnswers = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                correctAnswers++;
            }
        }
        return correctAnswers; // Returns the number of correct answers
    }


}
