/*
 * Runs a revision quiz of at most fifteen multiple-choice questions taken from a bundled JSON
 * resource, and reports the score. onCreate fills the questions list through
 * loadQuestionsFromJson, which passes each grade array to loadQuestionsFromGradeArray and then
 * trims the pool. The list is bound to a QuestionsAdapter2, whose onUserAnswer callbacks record
 * each pick on the matching Question2. On submit, sendMarksToDatabase counts the correct answers,
 * saves them locally and posts them with the stored student details, while a copy of the list goes
 * to ResultActivity2 and this screen closes.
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

public class Grade_4_English_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private static final String TAG = "GRADE 4 ENGLISH REVISION";
    /**
     * The adapter, the answer callback and the scorer all use this list. After trimming it may be
     * a subList view rather than the ArrayList built in onCreate, so the adapter has to be created
     * after loading, as onCreate does.
     */
    private List<Question2> questions;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // This must exist before loading, because loadQuestionsFromGradeArray appends straight
        // into this field.
        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.cbc_english_activities_questions);

        // The cut to 15 has already sampled the shuffled pool, so this shuffle reorders those 15
        // questions.
        Collections.shuffle(questions);
        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_4_English_Activities.this, ResultActivity2.class);
                // The copy makes the extra a plain ArrayList even when the field is a subList
                // view. It holds the same Question2 objects with the answers recorded so far.
                intent.putExtra("questions", new ArrayList<>(questions));

                // Send marks to the database
                sendMarksToDatabase();

                // The upload is only queued, so the result screen opens and this activity finishes
                // without waiting for the server.
                intent.putExtra("tag", TAG);
                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("GRADE 4 ENGLISH REVISION");
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The adapter and the activity share one list, so the reported position indexes it
        // directly. Each new pick overwrites the last one, and only the final choice is scored.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Collects questions from the grade1, grade2 and grade3 arrays in that order. Any failure,
     * including an empty resource that cannot parse as JSON, is logged and keeps whatever was
     * already added.
     */
    private void loadQuestionsFromJson(int resId) {
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole file
        // as one token.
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

            // Load questions from grade1 array if available
            if (jsonObject.has("grade1")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(gradeArray);
            }

            // Load questions from grade2 array if available
            if (jsonObject.has("grade2")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(gradeArray);
            }

            // Load questions from grade3 array if available
            if (jsonObject.has("grade3")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade3");
                loadQuestionsFromGradeArray(gradeArray);
            }

            // Ensure only the first 15 questions are retained
            if (questions.size() > 15) {
                // With 40 questions loaded, the pool is shuffled and subList(0, 15) keeps 15
                // random ones. With 15 or fewer, every question is kept in file order at this
                // point.
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Flattens topic objects, each holding a "subject" and a "questions" array, into Question2
     * entries tagged with that subject. A malformed entry stops the rest of this array, but the
     * questions added before it stay.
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
                    // A missing correctAnswerIndex defaults to 0, which makes the first choice
                    // correct. A missing question text becomes empty, but a missing choices array
                    // aborts the loop as described above.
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
     * Scores the current answers, stores the score and exam class in preferences, then posts them
     * on a background call the caller does not wait for.
     */
    private void sendMarksToDatabase() {
        int english_Mark = calculateScore(questions);
        String examclass = "Grade 4"; // Set the exam class value to "Grade 4"

        // Retrieve student details and update SharedPreferences with the exam class
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The keys read below are not ones this editor writes, so reading them before apply()
        // gives the same values.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("english_Score", english_Mark);
        editor.putString("examclass", examclass);


        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        // Prepare the data to be sent to the database
        OkHttpClient client = new OkHttpClient();
        // The exam_class field is fixed to Grade 4, and english_marks is the only field that names
        // the subject.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("english_marks", String.valueOf(english_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://marks.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the request on OkHttp's own threads. Both callbacks only log, so a failed
        // upload is neither retried nor shown to the user.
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
     * Returns a raw count of questions whose recorded answer equals the correct index, not a
     * percentage. For example, 11 matches out of 15 gives 11.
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
