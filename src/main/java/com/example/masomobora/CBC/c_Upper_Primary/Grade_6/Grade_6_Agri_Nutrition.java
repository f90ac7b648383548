/*
 * Runs a multiple-choice revision quiz. onCreate reads a raw JSON resource of grade arrays, turns
 * each question into a Question2, caps the set at 15, shuffles it and hands the same list to a
 * QuestionsAdapter2 in a RecyclerView. The adapter reports each pick through onUserAnswer, which
 * records it on the question at that list position, so adapter positions and the questions list
 * must keep the same order. On submit, the score is counted, stored in shared preferences and
 * posted to a web endpoint in the background. The results screen then opens with the questions and
 * the tag, and this screen finishes.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_6;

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

public class Grade_6_Agri_Nutrition extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Serves as the log tag, as the visible subject banner text and as the "tag" extra for the
     * results screen.
     */
    private static final String TAG = "GRADE 6 AGRI-NUTRITION REVISION";

    /**
     * The adapter, onUserAnswer and calculateScore all share this list. After loading it may be a
     * subList view of the full list rather than an ArrayList.
     */
    private List<Question2> questions;

    private QuestionsAdapter2 questionsAdapter;
    private RecyclerView recyclerView;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize questions list
        questions = new ArrayList<>();

        // Load questions from JSON
        loadQuestionsFromJson(R.raw.cbc_agri_nutrition_questions);

        // Shuffle the questions list
        Collections.shuffle(questions);

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerView);

        // Initialize adapter with RecyclerView
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);

        // Set layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set up submit button click listener
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_6_Agri_Nutrition.this, ResultActivity2.class);
                // putExtra receives a plain ArrayList copy, because questions may be a subList
                // view.
                intent.putExtra("questions", new ArrayList<>(questions)); // Pass the shuffled questions list
                // The score is taken from the current answers before finish runs. The upload is
                // queued on OkHttp's own threads, so finishing the activity does not stop it.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                finish();
            }
        });
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    /**
     * questionIndex is a position in questions; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void onUserAnswer(int questionIndex, int selectedOptionIndex) {
        // Update the user's answer for the question with the given index
        questions.get(questionIndex).setUserAnswerIndex(selectedOptionIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // The \A delimiter matches only the start of input, so next() returns the whole resource
        // as one token. An empty resource gives "", which makes the JSONObject constructor throw;
        // the outer catch logs it and questions stays empty. try-with-resources closes both the
        // scanner and the stream.
        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            String json = scanner.hasNext() ? scanner.next() : "";
            // Logs the whole file at debug level on every load.
            Log.d(TAG, "JSON String: " + json);
            JSONObject jsonObject = new JSONObject(json);

            // Grades load in the order 4, 5, 6. The list is shuffled before the 15-item cap, so
            // questions from any grade can remain.
            if (jsonObject.has("grade4")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(gradeArray);
            }

            if (jsonObject.has("grade5")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(gradeArray);
            }

            if (jsonObject.has("grade6")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade6");
                loadQuestionsFromGradeArray(gradeArray);
            }

            // Example: with 40 loaded questions the list is shuffled, then positions 0 to 14 are
            // kept, so questions.size() becomes 15.
            if (questions.size() > 15) {
                // Shuffling before the trim makes the cap pick a random 15 rather than the first
                // 15 in file order. subList is a view of the full list.
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            // Malformed JSON or a grade key that is not an array ends loading here, and whatever
            // was already added stays in questions.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        // A JSONException at any entry stops the rest of this grade array, but questions already
        // added stay and later grade arrays still load.
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectObject = gradeArray.getJSONObject(i);
                // "subject", "questions" and "choices" are required and throw when missing. The
                // question text defaults to "", correctAnswerIndex to 0 and questionImage to null.
                String subject = subjectObject.getString("subject");
                JSONArray questionsArray = subjectObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String question = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 q = new Question2(question, choices, correctOptionIndex, null, subject, questionImage);
                    questions.add(q);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Stores the score under "agri_nutrition_Score" and "Grade 6" under "examclass", then posts
     * the name, phone number, student class, exam class and mark as a form. The callbacks only log
     * and run on an OkHttp background thread, so nothing here touches the UI.
     */
    private void sendMarksToDatabase() {
        // Fetch individual scores
        int agri_nutrition_Mark = calculateScore(questions);

        // Set the exam class
        String examclass = "Grade 6";

        // Save the score and exam class
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The puts below are written to disk only at apply, which saves asynchronously; the reads
        // in between come from the same preferences file.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("agri_nutrition_Score", agri_nutrition_Mark);
        editor.putString("examclass", examclass);

        // Retrieve user details
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Uses the same format as the drawer header: "A" and "B" give "A B", and missing names
        // leave a single space.
        String fullName = enteredFirstname + " " + enteredLastname;

        // Apply changes
        editor.apply();

        // Create OkHttp client
        OkHttpClient client = new OkHttpClient();

        // Create request body
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("agri_nutrition_marks", String.valueOf(agri_nutrition_Mark))
                .build();

        // Create request
        Request request = new Request.Builder()
                .url("https://learning-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Enqueue the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful covers codes 200 to 299; any other code, such as 500, is only
                // logged.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    // Method to calculate the score
    private int calculateScore(List<Question2> questions) {
        // Counts questions whose recorded answer equals the correct index. With 15 questions and 9
        // matches, the result is 9.
        int score = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                // User's answer is correct
                score++;
            }
        }
        return score;
    }


}
