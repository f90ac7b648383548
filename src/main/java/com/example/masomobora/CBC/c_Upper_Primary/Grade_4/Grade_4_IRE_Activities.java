/*
 * Presents a religious-education revision quiz drawn from one grade array of a raw JSON resource,
 * and uploads the result. Loading fills the questions list and caps it at fifteen random entries.
 * The adapter then reports each answer back through onUserAnswer. Submitting scores the list,
 * stores it in SharedPreferences, sends it as a form post and hands a copy to ResultActivity2
 * before this screen finishes.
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

public class Grade_4_IRE_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private static final String TAG = "GRADE 4 IRE REVISION";
    /**
     * Shared by the adapter, onUserAnswer and calculateScore. Trimming replaces it with a subList
     * view, so it must be final before the adapter is built.
     */
    private List<Question2> questions;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // loadQuestionsFromGradeArray adds to this list directly, so it has to be created first.
        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.cbc_islam_religion_questions);

        // The 15 are picked at random while loading; this shuffle reorders them.
        Collections.shuffle(questions);
        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_4_IRE_Activities.this, ResultActivity2.class);
                // Copying turns a possible subList view into a plain ArrayList of the same
                // Question2 objects, answers included.
                intent.putExtra("questions", new ArrayList<>(questions));

                // Send marks to the database
                sendMarksToDatabase();

                // The result screen starts right after the upload is queued, without waiting for
                // the server's reply.
                intent.putExtra("tag", TAG);
                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("GRADE 4 IRE REVISION");
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position indexes the same list the adapter displays. Repeated picks overwrite each
        // other, so only the last one counts.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Only the "grade4" array is read. If that key is absent, the list stays empty and the quiz
     * shows no questions. Parse failures, such as an empty resource, are logged rather than
     * thrown.
     */
    private void loadQuestionsFromJson(int resId) {
        // The "\\A" delimiter yields the whole resource as a single token.
        try (InputStream inputStream = getResources().openRawResource(resId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String json;
            if (scanner.hasNext()) {
                json = scanner.next();
            } else {
                json = "";
            }

            Log.d(TAG, "JSON String: " + json);

            JSONObject jsonObject = new JSONObject(json);

            // Load questions from grade4 array if available
            if (jsonObject.has("grade4")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(gradeArray);
            }

            // Ensure only the first 15 questions are retained
            if (questions.size() > 15) {
                // Above 15 questions, the pool is shuffled and the first 15 are kept as a subList
                // view. For example, 22 loaded gives 15 kept.
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Builds one Question2 per entry, tagged with its topic's "subject". A JSONException stops the
     * remaining entries, but the questions already added stay in the list.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String topic = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String question = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // Defaults to index 0 when the key is absent. A missing "questionImage" gives
                    // null through optString's null fallback.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 q = new Question2(question, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(q);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Computes the score, records it under "ire_Score" along with the exam class, then posts it in
     * the background.
     */
    private void sendMarksToDatabase() {
        int ire_activiies_Mark = calculateScore(questions);
        String examclass = "Grade 4"; // Set the exam class value to "Grade 4"

        // Retrieve student details and update SharedPreferences with the exam class
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The student details read below use keys this editor does not write, so reading them
        // before apply() is safe.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ire_Score", ire_activiies_Mark);
        editor.putString("examclass", examclass);


        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");
        // Missing first or last names default to empty strings, which leaves a stray space in the
        // combined name.
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply() updates the in-memory values at once and writes to disk asynchronously.
        editor.apply();

        // Prepare the data to be sent to the database
        OkHttpClient client = new OkHttpClient();
        // The mark is sent under "islam_marks", and the exam class is always Grade 4.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("islam_marks", String.valueOf(ire_activiies_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://marks.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // The request runs on OkHttp's threads. Its callbacks only log, so a failure is not
        // retried or reported on screen.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts the answers that equal the correct index. For example, 9 of 15 matching returns 9.
     */
    private int calculateScore(List<Question2> questions) {
        int correctAnswers = 0;
        for (Question2 question2 : questions) {
            if (question2.getUserAnswerIndex() == question2.getCorrectOptionIndex()) {
                correctAnswers++;
            }
        }
        return correctAnswers;
    }
}
