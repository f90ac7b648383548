/*
 * Runs a Grade 2 Kiswahili multiple-choice quiz. onCreate fills the questions list from a bundled
 * JSON resource, cuts it to at most 15 and shuffles it before building the RecyclerView adapter,
 * which reports each choice through onUserAnswer. The submit button copies the answered list into
 * an Intent for ResultActivity2, scores it, stores the score locally, posts it as a form to a
 * remote endpoint and closes the activity. The single questions list is what the adapter, the
 * answer callback, the score count and the Intent all use, by the same positions.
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

public class Grade_2_Kiswahili_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * This tag also becomes the banner text and the "tag" extra read by ResultActivity2.
     */
    private static final String TAG = "GRADE 2 KISWAHILI REVISION";
    private RecyclerView recyclerView;
    /**
     * After loading, this may be a subList of the loaded questions rather than an ArrayList. Its
     * positions match the adapter's.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        // Loading runs first because it may reassign questions. The adapter built below must
        // receive the final list.
        loadQuestionsFromJson(R.raw.cbc_kiswahili_activities_questions);
        // Trimming takes 15 from the shuffled file, so the set of 15 questions varies; this
        // shuffle varies the order they are shown in.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The score upload only queues a request, so the result screen opens without
                // waiting for a reply.
                Intent intent = new Intent(Grade_2_Kiswahili_Activities.this, ResultActivity2.class);
                // The copy is made at the click, so it carries the answers stored so far.
                intent.putExtra("questions", new ArrayList<>(questions));

                // Calculate the score and send it to the server
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // Finishing removes the quiz, so Back from the results does not reopen it.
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
     * The \A delimiter makes Scanner hand back the entire resource as one token. The string is
     * parsed, and the "grade1" then "grade2" arrays are appended. Any exception is logged and
     * loading stops, keeping what was already added. An empty resource yields "", the JSONObject
     * constructor throws, and the quiz starts with no questions.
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
                // The second section appends to the same list. For example, 8 grade1 and 20 grade2
                // questions make 28 before the cut.
                JSONArray grade1Array = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Keep at most 15 questions
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                // A list of exactly 15 or fewer skips this branch. 28 loaded questions leave the
                // first 15 after the shuffle.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Expects topic objects holding a "subject" string and a "questions" array, each question with
     * a "choices" array. If any of these is missing, the throw ends this whole array. Earlier
     * questions stay, and the next section is still read.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String topic = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    // Absent optional fields become empty text, correct index 0 and a null image.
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
     * The raw score and "Grade 2" are saved to SharedPreferences. Student name, phone and class
     * are read from the same file and posted with the score. Absent details become empty strings,
     * so with no names saved student_name is " ".
     */
    private void sendMarksToDatabase() {
        int score = calculateScore(questions);
        int kiswahili_activiies_Mark = score;
        String examclass = "Grade 2";


        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("kiswahili_activiies_Score", kiswahili_activiies_Mark);
        editor.putString("examclass", examclass);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Combine first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply persists the edits asynchronously. The request below uses only local copies, so it
        // does not depend on that write finishing.
        editor.apply();

        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("kiswahili_marks", String.valueOf(kiswahili_activiies_Mark))

                .build();

        Request request = new Request.Builder()
                .url("https://revision-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // The callbacks run on an OkHttp worker thread and only log. The user sees no sign of
        // success or failure.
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
     * Adds one for each question whose stored answer equals its correct index. For example, 9
     * matches out of 15 give 9, not a percentage.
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
