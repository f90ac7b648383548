/*
 * Runs a Grade 4 Kiswahili quiz. onCreate loads questions from a bundled raw JSON resource,
 * shuffles them and shows them in a RecyclerView through QuestionsAdapter2. The adapter reports
 * each chosen answer back through onUserAnswer, which writes it into the same list. Pressing
 * submit scores that list, saves the score to SharedPreferences and posts it with the stored
 * student details to a remote marks endpoint in the background. It then opens ResultActivity2 with
 * a copy of the questions and closes this screen. The questions field is the shared state: loading
 * fills it, the adapter displays it, answers change it and scoring reads it.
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

import com.example.masomobora.R;
import com.example.masomobora.Domain.Highschool.Question2;
import com.example.masomobora.Domain.Highschool.QuestionsAdapter2;
import com.example.masomobora.Domain.Highschool.ResultActivity2;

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

public class Grade_4_Kiswahili_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * After loading this may be a subList view of the full loaded list rather than an ArrayList;
     * the same object is given to the adapter, so the answers recorded here are the ones scored
     * and sent.
     */
    private List<Question2> questions;
    private Button submitBtn;
    /**
     * Used as the log tag, the banner text and the "tag" extra passed to ResultActivity2.
     */
    private static final String TAG = "GRADE 4 KISWAHILI REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize questions list
        questions = new ArrayList<>();

        // Load questions from JSON
        loadQuestionsFromJson(R.raw.cbc_kiswahili_activities_questions);
        // Shuffle the questions
        Collections.shuffle(questions);
        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // Loading and both shuffles finish before the adapter is built, so the adapter gets the
        // final list of at most 15 questions in its display order.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize SubmitBtn
        submitBtn = findViewById(R.id.submitBtn);
        // sendMarksToDatabase only enqueues the request, so startActivity and finish run at once
        // without waiting for the server's reply.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_4_Kiswahili_Activities.this, ResultActivity2.class);
                // Copying into a new ArrayList makes the extra an ArrayList even when questions is
                // a subList view.
                intent.putExtra("questions", new ArrayList<>(questions));
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                finish();
            }
        });

        // Set subject banner
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    /**
     * position is used directly as an index into questions, so it relies on the adapter reporting
     * positions in the order of the list it was given.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update user's answer for the corresponding question
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so the scanner returns the whole
     * resource as one string. An empty resource gives "", which JSONObject rejects. Keys grade1 to
     * grade4 are read in that order and appended, and any absent key is skipped. Any exception is
     * logged, and questions keeps whatever was added before the failure.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonData = new JSONObject(jsonString);

            // Check if the JSON object has the required keys
            if (jsonData.has("grade1")) {
                JSONArray gradeArray = jsonData.getJSONArray("grade1");
                loadQuestionsFromGradeArray(gradeArray);
            }
            if (jsonData.has("grade2")) {
                JSONArray gradeArray = jsonData.getJSONArray("grade2");
                loadQuestionsFromGradeArray(gradeArray);
            }
            if (jsonData.has("grade3")) {
                JSONArray gradeArray = jsonData.getJSONArray("grade3");
                loadQuestionsFromGradeArray(gradeArray);
            }
            if (jsonData.has("grade4")) {
                JSONArray gradeArray = jsonData.getJSONArray("grade4");
                loadQuestionsFromGradeArray(gradeArray);
            }
            // Limit to 15 questions if there are more
            if (questions.size() > 15) {
                // The list is shuffled first, so this keeps a random 15. The shuffle in onCreate
                // then reorders these. The result is a view backed by the original list.
                Collections.shuffle(questions);
                // For example, with 40 loaded questions a random 15 remain; with 12 this block is
                // skipped and all 12 stay.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each array element is a topic that must have "subject" and "questions". A missing one throws
     * JSONException, which ends the loop for this whole grade array, while questions already
     * appended stay in the list.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String topic = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    // A missing question text becomes "" and a missing correctAnswerIndex becomes
                    // 0, but "choices" is required.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    // This is null when the question has no image.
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
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * The score is computed from the answers currently stored in questions, so this must run after
     * the user has answered and before the list is discarded.
     */
    private void sendMarksToDatabase() {
        // Calculate score
        int score = calculateScore(questions);
        int kiswahili_activiies_Mark = score;
        String examclass = "Grade 4";

        // MyPrefs is both written and read here. The name, phone and class values saved earlier
        // under these keys each default to an empty string, so with nothing stored the posted
        // student_name is a single space.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The score key is spelled as here; a reader of this value must use the same key.
        editor.putInt("kiswahili_activiies_Score", kiswahili_activiies_Mark);
        editor.putString("examclass", examclass);

        // Retrieve entered information from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Concatenate firstname and lastname to form student_name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Commit changes asynchronously
        editor.apply();

        // Create an instance of OkHttpClient
        OkHttpClient client = new OkHttpClient();

        // Build the request body
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("kiswahili_marks", String.valueOf(kiswahili_activiies_Mark))
                .build();

        // Build the request
        Request request = new Request.Builder()
                .url("https://marks-service.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Enqueue the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // OkHttp runs these callbacks on a background thread. They only log, so neither the
            // outcome nor a retry reaches the screen, which has usually finished by then.
            @Override
            public void onFailure(Call call, IOException e) {
                // Request failed, handle error
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Response received, check its status
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Any response outside the 2xx range lands here, for example a 500 from the
                    // server.
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }


    /**
     * Counts each question whose stored user answer index equals its correct index. For example,
     * if 9 of 15 match, the method returns 9.
     */
    private int calculateScore(List<Question2> questions) {
        int correctAnswers = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                correctAnswers++;
            }
        }

        return correctAnswers;
    }
}
