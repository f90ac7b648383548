/*
 * Runs a Grade 7 Mathematics quiz screen, built like the Kiswahili one. onCreate parses a bundled
 * JSON bank, gathers the topics under grade1 to grade7 into one Question2 list, caps it at 15
 * random questions and binds it to QuestionsAdapter2, whose listener callback writes each chosen
 * answer back onto the list. Submitting copies the list into an intent for ResultActivity2, stores
 * the score locally, sends it to a remote marks endpoint without waiting, and closes the screen.
 */
package com.example.masomobora.CBC.d_Junior_Secondary.Grade_7;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.RawRes;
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

public class Grade_7_Mathematics_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Shown as the banner, used for logging, and passed to ResultActivity2 as the "tag" extra.
     */
    private static final String TAG = "GRADE 7 MATH REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;
    /**
     * May end up as a 15-item view over the loaded list rather than the ArrayList created in
     * onCreate; the adapter, the answer callback and scoring all share this reference.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();

        // Load questions from the single JSON file
        loadQuestionsFromJson(R.raw.cbc_mathematics_activities_questions);

        // Shuffling here reorders the questions kept after the cap.
        Collections.shuffle(questions);
        // Loading must come first: it can reassign questions, and the adapter must be given the
        // final list so its row positions line up with onUserAnswer.
        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Grade_7_Mathematics_Activities.this, ResultActivity2.class);
                // At most 15 questions are copied, each already holding the answer chosen on
                // screen.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Scoring reads the answers at the moment of the tap; the network send is queued
                // and does not delay opening the results.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                finish();
            }
        });

        // Set the subject metadata
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The row position equals the list index since the adapter and this method share one list;
        // an out-of-range position throws.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Parses the resource as one JSON object and appends questions from grade1 through grade7 in
     * order, skipping absent keys. A thrown exception is logged; questions gathered so far remain,
     * while the later keys and the cap are skipped.
     */
    private void loadQuestionsFromJson(@RawRes int resourceId) {
        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            // With the \A delimiter the first token is the entire stream; an empty resource
            // becomes an empty string, the JSONObject constructor throws, and no questions load.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Parse grade 1
            if (jsonObject.has("grade1")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Same for grade2 to grade7, where present
            if (jsonObject.has("grade2")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade3")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade4")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade5")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade6")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade6");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade7")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade7");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Limit to 15 if total is bigger
            if (questions.size() > 15) {
                // Shuffle the whole bank first so the kept 15 are drawn from every grade block.
                Collections.shuffle(questions);
                // The kept list is a view on the full list; the shuffle in onCreate then
                // rearranges the first 15 slots of that backing list. Example: 22 loaded questions
                // are shuffled, 15 kept, 7 not shown.
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Loads questions from a JSONArray that represents a single "grade" block,
     * where each item is an object with "subject" and "questions" array.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        // A JSONException, for instance a topic without "subject" or "questions" or a question
        // without "choices", stops only this grade block; questions added before it stay, and the
        // next grade key is still read.
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String topic = topicObject.getString("subject");

                JSONArray questionsArray = topicObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    // Absent question text falls back to an empty string and an absent
                    // correctAnswerIndex to 0.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);

                    // Check for an image field (optional)
                    String questionImage = questionObject.optString("questionImage", null);

                    // Build the list of possible choices
                    List<String> choices = new ArrayList<>();
                    // Choice order follows the JSON array, which is what correctAnswerIndex
                    // indexes.
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Create a question object
                    Question2 question = new Question2(
                            questionText,
                            choices,
                            correctAnswerIndex,
                            null,
                            topic,
                            questionImage
                    );
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Computes the score, writes it and the exam class to SharedPreferences, then posts the
     * student details and score as a form. The outcome is only logged, so a failed post changes
     * nothing on screen and is not retried.
     */
    private void sendMarksToDatabase() {
        // Equals the number of questions whose user answer matches the correct index, so it lies
        // between 0 and the list size, no more than 15.
        int score = calculateScore(questions);
        int math_activiies_Mark = score;
        String examclass = "Grade 7";
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Save the score to SharedPreferences
        editor.putInt("math_activiies_Score", math_activiies_Mark);
        // Save the examclass to SharedPreferences
        editor.putString("examclass", examclass);

        // Retrieve user details from Shared Preferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        // Each detail defaults to an empty string when absent; with no names stored, student_name
        // is sent as a single space.
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Calculate the student_name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Apply changes to Shared Preferences
        editor.apply();

        // The score is sent as mathematics_marks to the same endpoint the Kiswahili screen uses
        // with kiswahili_marks.
        OkHttpClient client = new OkHttpClient();

        // Create a request body with the student_name, phone_number, student_class, and math score
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("mathematics_marks", String.valueOf(math_activiies_Mark))
                .build();

        // Create a request object
        Request request = new Request.Builder()
                .url("https://quiz-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Enqueue the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle the failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // These callbacks run on an OkHttp worker thread and may fire after this activity
                // has closed, so they only log.
                if (response.isSuccessful()) {
                    // Marks sent successfully
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle the unsuccessful response
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    // calculate the score based on user answers
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            // Example: chosen answers 0, 3, 2 against correct indexes 0, 3, 1 count 2.
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
