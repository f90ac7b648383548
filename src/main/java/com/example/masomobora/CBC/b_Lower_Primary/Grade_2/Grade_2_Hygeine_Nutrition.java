/*
 * Runs a Grade 2 hygiene and nutrition multiple-choice quiz. onCreate loads questions from a
 * bundled JSON resource into the questions list, trims and shuffles it, and shows it in a
 * RecyclerView whose adapter reports each pick back through onUserAnswer. On submit, the answered
 * list is copied into an Intent for ResultActivity2, and the score is counted, saved to
 * SharedPreferences and posted as a form to a remote endpoint; then the activity finishes. The
 * adapter, the answer callback, the score count and the Intent all read the same questions list,
 * so replacing it after the adapter is built would put them out of step.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_2;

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

public class Grade_2_Hygeine_Nutrition extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * This one string is the log tag, the text of the subjectBanner view and the "tag" extra
     * handed to ResultActivity2.
     */
    private static final String TAG = "GRADE 2 HYGEINE NUTRITION REVISION";
    private RecyclerView recyclerView;
    /**
     * This list is filled by loadQuestionsFromGradeArray and may then be reassigned to a
     * 15-element subList. The adapter and onUserAnswer index into it by the same positions.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        // Loading must come before the adapter is created, because it may reassign questions to
        // the trimmed sublist, and the adapter keeps whichever list it is given.
        loadQuestionsFromJson(R.raw.cbc_hygeine_nutrition_questions);
        // The list is shuffled before it is cut to 15, so each quiz draws a new set; this shuffle
        // changes their order.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload queued by sendMarksToDatabase runs on OkHttp's own thread, so
                // startActivity and finish follow without waiting for the server.
                Intent intent = new Intent(Grade_2_Hygeine_Nutrition.this, ResultActivity2.class);
                // The copy is taken at the click, so the result screen gets every answer recorded
                // by onUserAnswer up to that moment.
                intent.putExtra("questions", new ArrayList<>(questions));

                // Calculate the score and send it to the server
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // Finishing here means Back from the result screen does not return to the already
                // answered quiz.
                finish();
            }
        });

        ((TextView) findViewById(R.id.subjectBanner)).setText(TAG);
    }


    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Reads the whole raw resource as one string, because the \A delimiter makes Scanner return
     * all input as a single token. It then parses the string and appends the "grade1" questions
     * before the "grade2" ones. Failures are only logged; an empty resource gives "", which the
     * JSONObject constructor rejects, so questions stays empty.
     */
    private void loadQuestionsFromJson(int jsonResourceId) {
        try (InputStream inputStream = getResources().openRawResource(jsonResourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);

            // Load questions from "grade1" section
            if (jsonObject.has("grade1")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Load questions from "grade2" section
            if (jsonObject.has("grade2")) {
                // Both sections feed one list. For example, 10 grade1 and 12 grade2 questions give
                // 22 before trimming.
                JSONArray grade1Array = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Keep at most 15 questions
            if (questions.size() > 15) {
                // subList returns a view backed by the original list, not a new list; for example,
                // 40 loaded questions become 15 of them.
                Collections.shuffle(questions);
                // Only lists of 16 or more are cut. A list of 15 or fewer is kept whole and only
                // reordered by the shuffle in onCreate.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each array element must be a topic object with a "subject" string and a "questions" array,
     * and each question needs a "choices" array. A missing required key throws, and the catch ends
     * the loop over this whole array. Questions added before the error are kept, and the "grade2"
     * section is still read afterwards.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String topic = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    // Optional fields fall back to defaults: empty question text, correct index 0
                    // and a null image.
                    String question = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        options.add(choicesArray.getString(k));
                    }
                    Question2 q = new Question2(question, options, correctAnswerIndex, null, topic, questionImage);
                    questions.add(q);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Counts the score and stores it, with the class, in SharedPreferences. It then reads the
     * student details saved there earlier and posts everything as form fields. Missing details
     * default to empty strings, so with no stored names student_name is a single space.
     */
    private void sendMarksToDatabase() {
        int score = calculateScore(questions);
        int health_nutrition_Mark = score;
        String examclass = "Grade 2";


        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("health_nutrition_Score", health_nutrition_Mark);
        editor.putString("examclass", examclass);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Combine first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply writes in the background, but nothing below waits on it, because every value sent
        // is already in local variables.
        editor.apply();

        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("health_nutrition_mark", String.valueOf(health_nutrition_Mark))

                .build();

        Request request = new Request.Builder()
                .url("https://revision-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // enqueue returns at once, and OkHttp calls back on its own worker thread. Both outcomes
        // are only logged, so the user is not told whether the upload worked.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Handle success
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle unsuccessful response
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts the questions whose stored user answer equals the correct index. For example, 15
     * questions with 11 matches give 11, a raw count and not a percentage.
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
