/*
 * Runs a Grade 5 Creative Arts multiple-choice quiz. It loads questions from a bundled JSON
 * resource, keeps 15 random ones when more are found, and lists them in a RecyclerView. Answers
 * come back through onUserAnswer and are stored on the matching Question2 in the shared questions
 * list. On submit, that list is scored, the mark is saved locally and posted with the student's
 * details, and ResultActivity2 receives a copy of the questions before this activity finishes.
 * Loading has to complete before the adapter is created, since the adapter is handed that list.
 */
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

public class Grade_5_Creative_Arts extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Used as the log tag, the banner title and the "tag" extra for ResultActivity2.
     */
    private static final String TAG = "GRADE 5 CREATIVE ARTS REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * The same list object is read by onUserAnswer and calculateScore. It is replaced by a
     * 15-element subList view when more than 15 questions load successfully.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Load questions from JSON file
        questions = new ArrayList<>();
        // Failures inside loading are only logged, so an empty or partial list still reaches the
        // adapter.
        loadQuestionsFromJson(R.raw.cbc_creative_activities_questions);
        // Runs after the 15-question trim, so it reorders the already randomly selected
        // questions.
        Collections.shuffle(questions); // Shuffle the questions


        // Initialize RecyclerView and Adapter
        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize Submit Button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to the result activity and pass the selected questions
                Intent intent = new Intent(Grade_5_Creative_Arts.this, ResultActivity2.class);
                // A declared List fits no putExtra overload, so it is copied into an ArrayList
                // (Serializable) instead of passing the subList view.
                intent.putExtra("questions", new ArrayList<>(questions));



                // Scores from answers recorded up to this click; the network upload is enqueued
                // and does not delay the next screen.
                sendMarksToDatabase();

                // Pass the tag to the result activity
                intent.putExtra("tag", TAG);

                startActivity(intent);
                // Closing the quiz means going back from the results does not reopen an already
                // submitted quiz.
                finish();
            }
        });

        // Update subjectBanner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);

    }



    /**
     * Treats position as an index into questions, so an invalid position throws. Choosing again
     * for the same question replaces the previous answer index.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update user answer index in the question
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Appends questions from grade1, grade2, grade3, grade4 and grade5 in that order, skipping
     * missing keys. Any exception ends loading early without the 15-question cap, leaving whatever
     * was already appended.
     */
    private void loadQuestionsFromJson(int resourceId) {
        // The start-of-input delimiter "\\A" makes next() return the full file as a single token;
        // both resources close at the end of the try.
        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            // For an empty file this is "", and the JSONObject constructor then throws, so no
            // questions are loaded.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonRoot = new JSONObject(jsonString);

            // Assuming the JSON root has "grade" keys with JSON array values
            if (jsonRoot.has("grade1")) {
                JSONArray grade1Array = jsonRoot.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonRoot.has("grade2")) {
                JSONArray grade2Array = jsonRoot.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade2Array);
            }
            if (jsonRoot.has("grade3")) {
                JSONArray grade3Array = jsonRoot.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade3Array);
            }
            if (jsonRoot.has("grade4")) {
                JSONArray grade4Array = jsonRoot.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade4Array);
            }
            if (jsonRoot.has("grade5")) {
                JSONArray grade5Array = jsonRoot.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade5Array);
            }

            // Limit to 15 questions
            if (questions.size() > 15) {
                // Example: 30 loaded questions are shuffled and the first 15 kept, so each run
                // draws a different set; 10 questions would all be kept.
                Collections.shuffle(questions);
                // The subList is a view backed by the full list, which still allows the reordering
                // and element updates done later.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each subject entry needs "subject" and "questions", and each question needs "choices".
     * Missing text, correct index or image become "", 0 or null. A malformed entry throws a
     * JSONException that ends this grade's array but keeps questions already added, and loading
     * resumes with the next grade key.
     */
    private void loadQuestionsFromGradeArray(JSONArray jsonArray) {
        try {
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject subjectObject = jsonArray.getJSONObject(j);
                String subject = subjectObject.getString("subject");

                JSONArray questionsArray = subjectObject.getJSONArray("questions");
                for (int k = 0; k < questionsArray.length(); k++) {
                    JSONObject questionObject = questionsArray.getJSONObject(k);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    // Convert choices JSONArray to List<String>
                    List<String> choices = new ArrayList<>();
                    for (int l = 0; l < choicesArray.length(); l++) {
                        choices.add(choicesArray.getString(l));
                    }

                    // Create Question object and add to the list
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, subject, questionImage);
                    // Every question carries the subject name of the entry it came from.
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Saves the mark under "creative_arts_Score" with the class label, then posts it as
     * "creative_arts_marks" along with the stored name, phone and class. Absent details are sent
     * as empty strings. Only logging reacts to the outcome of the enqueued request.
     */
    private void sendMarksToDatabase() {
        int exam_score = calculateScore(questions);
        int creative_arts_Marks = exam_score;
        String examclass = "Grade 5";

        // Save marks to SharedPreferences
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("creative_arts_Score", creative_arts_Marks);
        editor.putString("examclass", examclass);

        // Retrieve student details from SharedPreferences
        String enteredFirstname = prefs.getString("firstname", "");
        String enteredLastname = prefs.getString("lastname", "");
        String enteredphonenumber = prefs.getString("phone_number", "");
        String enteredStudentClass = prefs.getString("student_class", "");

        // With no stored names this yields " "; "A" and "B" yield "A B".
        String student_name = enteredFirstname + " " + enteredLastname;

        // apply persists in the background; the student details were read from the saved
        // preferences, not from these unsaved edits.
        editor.apply();

        // Send marks to the database
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", student_name)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("creative_arts_marks", String.valueOf(creative_arts_Marks))
                .build();

        Request request = new Request.Builder()
                .url("https://quizhub.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // enqueue returns immediately and the callbacks run on an OkHttp background thread, often
        // after this activity has finished.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 to 299 count as success; other codes are logged as a failure.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }


    /**
     * Counts the questions whose user answer index equals the correct index. For example, 6 of 15
     * matching returns 6, and the result never exceeds the list size.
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
