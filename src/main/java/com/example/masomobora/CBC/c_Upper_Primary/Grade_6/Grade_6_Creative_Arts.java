/*
 * Runs a Grade 6 Creative Arts revision quiz: questions from a bundled JSON resource are cut to at
 * most 15 in random order and listed in a RecyclerView. The adapter reports each choice through
 * onUserAnswer, which records it on the Question2 at that position in the shared list. Submitting
 * passes the list to the results screen, saves the score in SharedPreferences and posts it in the
 * background along with the student details already stored there.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_6;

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

public class Grade_6_Creative_Arts extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * Used as the log tag, the banner heading and the "tag" extra read by the results screen.
     */
    private static final String TAG = "GRADE 6 CREATIVE ARTS REVISION";

    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;
    private RecyclerView recyclerView;
    /**
     * The single list used by loading, the adapter, answer recording and scoring; loading may swap
     * it for a subList view.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize questions list
        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.cbc_creative_activities_questions);

        // Shuffle questions
        Collections.shuffle(questions);

        // Initialize views
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter is created after the list is final and shuffled, which keeps adapter
        // positions aligned with indices in questions for onUserAnswer.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_6_Creative_Arts.this, ResultActivity2.class);
                // Wraps the current list, possibly a subList view, in a new standalone ArrayList;
                // the Question2 objects are not copied.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The score uses whatever answers exist at this moment; the post outlives finish()
                // since its callback only writes logs.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG); // Add the tag identifier
                startActivity(intent);
                // The quiz is closed so that Back from the results screen does not return to it.
                finish();
            }
        });
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Repeated answers at one position replace each other, so only the final choice is scored.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Reads the raw resource and appends questions for grade1 through grade6 in that order;
     * failures are logged and partial results kept.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The "\A" delimiter makes the whole file one token; an empty file yields "", which
            // the JSON parser rejects.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);


            JSONObject jsonData = new JSONObject(jsonString);

            // Absent grade keys are skipped; present ones are appended in this fixed order.
            if (jsonData.has("grade1")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonData.has("grade2")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonData.has("grade3")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonData.has("grade4")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonData.has("grade5")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonData.has("grade6")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade6");
                loadQuestionsFromGradeArray(grade1Array);
            }
            // Keep at most 15 questions
            if (questions.size() > 15) {
                // The full list is shuffled before trimming, so the 15 kept are drawn from all
                // questions read, not only the first 15.
                Collections.shuffle(questions);
                // For 30 loaded questions, the view keeps indices 0 to 14 and hides the other 15.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            // Catches all exceptions, so the screen still opens with an empty or partial list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Turns each topic object's "questions" into Question2 objects tagged with that topic's
     * "subject".
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                // Missing "subject", "questions" or "choices" throws JSONException; the other
                // fields use defaults.
                String topic = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // Default 0 makes the first choice correct when "correctAnswerIndex" is
                    // absent.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);

                    // Fetching question image
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            // A bad entry stops this grade array only; earlier questions remain, and the caller
            // moves on to the next grade key.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Computes the score, saves it with the exam class, and posts it with the stored student
     * details as form fields.
     */
    private void sendMarksToDatabase() {
        // Calculate score
        int score = calculateScore(questions);
        int creative_arts_Marks = score;
        String examclass = "Grade 6";

        // Get SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Initialize SharedPreferences editor
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Store marks and exam class
        editor.putInt("creative_arts_Score", creative_arts_Marks);
        // These keys are overwritten on every submission.
        editor.putString("examclass", examclass);

        // Retrieve necessary student details
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        // Missing details fall back to "", so blank names give a full name of " ".
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Concatenate first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Save changes
        editor.apply();

        // Create an OkHttp client
        OkHttpClient client = new OkHttpClient();

        // Create request body
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("creative_arts_marks", String.valueOf(creative_arts_Marks))
                .build();

        // Create request
        Request request = new Request.Builder()
                .url("https://scores.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Execute the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // Runs on an OkHttp worker thread when the call fails with an I/O error; logging only,
            // so no UI thread is needed.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx codes are logged and the marks are not resent.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    // Method to calculate score based on user's answers
    private int calculateScore(List<Question2> questions) {
        // Returns the count of exact index matches, for example 9 for 9 correct out of 15.
        int correctAnswers = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                correctAnswers++;
            }
        }
        return correctAnswers;
    }
}
