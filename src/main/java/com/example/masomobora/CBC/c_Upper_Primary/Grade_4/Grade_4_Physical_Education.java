/*
 * Runs a Grade 4 physical education quiz screen. onCreate fills the questions list from a raw JSON
 * resource and hands that same list to QuestionsAdapter2. The adapter reports each pick through
 * onUserAnswer, which writes into that list, so scoring at submit time sees every recorded answer.
 * On submit, sendMarksToDatabase scores the list, saves the mark locally and posts it in the
 * background, while a copy of the list goes to ResultActivity2 and this screen finishes.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_4;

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

public class Grade_4_Physical_Education extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * TAG is used as the log tag, the banner text and the "tag" extra for ResultActivity2, so
     * changing it changes all three.
     */
    private static final String TAG = "GRADE 4 PHYSICAL EDUCATION REVISION";
    private RecyclerView recyclerView;
    /**
     * After loading more than 15 questions this field holds a subList view of the loaded ArrayList
     * rather than a separate list.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        loadQuestionsFromJson(R.raw.cbc_physical_education_questions);

        // This shuffle reorders the kept questions; the draw from the whole file happens before
        // the 15-item cap.
        Collections.shuffle(questions);
        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_4_Physical_Education.this, ResultActivity2.class);
                // Copying into a new ArrayList gives a Serializable list even when the field is a
                // subList view, which is not Serializable.
                intent.putExtra("questions", new ArrayList<>(questions));
                // This only enqueues the network call, so finish() below does not wait for the
                // server to answer.
                sendMarksToDatabase();
                intent.putExtra("tag",TAG);
                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // position follows the list order after both shuffles, which is the order the adapter was
        // given.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // A missing grade key is skipped, and keys other than grade1 to grade4 are ignored.
            if (jsonObject.has("grade1")) {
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
            if (jsonObject.has("grade4")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }
            // The list is shuffled before the cap, so the 15 kept questions are drawn from every
            // grade array in the file.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }


        } catch (Exception e) {
            // Read and parse errors are only logged; questions added before the failure stay, so
            // the screen can show a partial or empty list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each item must be a topic with a "subject" string and a "questions" array, and each question
     * must have a "choices" array. Question text defaults to "", correctAnswerIndex to 0 and
     * questionImage to null when absent. A missing required field throws, which stops this grade
     * array at that item but keeps the questions already appended.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String topic = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray answersArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < answersArray.length(); k++) {
                        options.add(answersArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, options, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {

            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        // Calculate the user's score
        int score = calculateScore(questions);

        int physical_education_Mark = score;
        String examclass = "Grade 4";

        // The score and the profile fields share the "MyPrefs" file. Each profile field defaults
        // to "" when missing.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("physical_education_Score", physical_education_Mark);
        editor.putString("examclass", examclass);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // With no saved names this gives a single space.
        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        // Send data to the database
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("physical_education_mark", String.valueOf(physical_education_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://marks-api.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // The callbacks only log, so a failed post is neither retried nor shown to the user.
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
     * Counts questions whose recorded answer index equals the correct index. For example, 15
     * questions with 11 matches return 11, so the mark runs from 0 to the list size.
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
