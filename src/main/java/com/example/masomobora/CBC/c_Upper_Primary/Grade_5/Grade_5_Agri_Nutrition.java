/*
 * Runs a Grade 5 agriculture and nutrition quiz. onCreate loads questions from a raw JSON resource
 * into the questions list, shows them in a RecyclerView through QuestionsAdapter2, and
 * onUserAnswer records each chosen option on its question. On submit, the score is counted, saved
 * to shared preferences and posted to a marks endpoint in the background. At the same time, the
 * answered questions and TAG go to ResultActivity2 and this activity finishes. The questions list
 * is the state the loader, answer callback, scorer and result intent all work on.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_5;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class Grade_5_Agri_Nutrition extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Used as the log tag, the banner text and the "tag" extra handed to the result screen.
     */
    private static final String TAG = "GRADE 5 AGRI-NUTRITION REVISION";

    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * After loading this may be a subList view of at most 15 elements.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Must exist before loading, because loadQuestionsFromGradeArray appends straight to this
        // field.
        questions = new ArrayList<>();
        loadQuestionsFromJson(R.raw.cbc_agri_nutrition_questions);
        // The file is shuffled and capped at 15 questions while loading, so each quiz draws a
        // new set; this shuffle changes their order.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Passing this as the listener is what routes the adapter's selections into onUserAnswer.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_5_Agri_Nutrition.this, ResultActivity2.class);
                // Copying into a new ArrayList gives putExtra a concrete ArrayList even when
                // questions is a subList view.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Scoring happens here before the result screen starts. The upload is not awaited,
                // and finish() means Back from the results does not return to the quiz.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                finish();
            }
        });
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        String subjectName = TAG;
        subjectBanner.setText(subjectName);
    }

    @Override
    public void onUserAnswer(int position, int selectedOptionIndex) {
        // Assumes the adapter position equals the list index, which holds because the adapter was
        // built from this list in the same order.
        questions.get(position).setUserAnswerIndex(selectedOptionIndex);
    }






    /**
     * The "\A" delimiter makes the Scanner return the whole resource as one token, and an empty
     * resource yields "". Any failure, such as "" or malformed JSON, is caught and logged, leaving
     * whatever questions were already added. Grades are read in order grade1 to grade5, and
     * missing keys are skipped.
     */
    private void loadQuestionsFromJson(int resourceId) { try (InputStream inputStream = getResources().openRawResource(resourceId); Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) { String jsonString = scanner.hasNext() ? scanner.next() : ""; Log.d(TAG, "JSON String: " + jsonString);

        // Create a JSONObject from the jsonString
        JSONObject jsonData = new JSONObject(jsonString);

        // Load questions for grade1
        if (jsonData.has("grade1")) {
            JSONArray grade1Array = jsonData.getJSONArray("grade1");
            loadQuestionsFromGradeArray(grade1Array);
        }

        // Load questions for grade2
        if (jsonData.has("grade2")) {
            JSONArray grade2Array = jsonData.getJSONArray("grade2");
            loadQuestionsFromGradeArray(grade2Array);
        }

        // Load questions for grade3
        if (jsonData.has("grade3")) {
            JSONArray grade3Array = jsonData.getJSONArray("grade3");
            loadQuestionsFromGradeArray(grade3Array);
        }

        // Load questions for grade4
        if (jsonData.has("grade4")) {
            JSONArray grade4Array = jsonData.getJSONArray("grade4");
            loadQuestionsFromGradeArray(grade4Array);
        }

        // Load questions for grade5
        if (jsonData.has("grade5")) {
            JSONArray grade5Array = jsonData.getJSONArray("grade5");
            loadQuestionsFromGradeArray(grade5Array);
        }

        // Limit the list to the first 15 questions if there are more than 15
        if (questions.size() > 15) {
            // The list is shuffled first, so the cap keeps questions from every grade. subList
            // returns a view backed by the full list.
            Collections.shuffle(questions);
            // For example, two grades with 12 questions each give 24, which is cut to 15. With 15
            // or fewer, the list is kept whole and only onCreate shuffles it.
            questions = questions.subList(0, 15);
        }


    } catch (Exception e) { Log.e(TAG, "Error loading questions from JSON", e); } }

    /**
     * Each topic object needs "subject" and "questions", and each question needs "choices". The
     * question text defaults to "", the correct index to 0 and the image to null. A JSONException
     * stops only this grade's array at the failing element; earlier questions stay, and the caller
     * goes on to the next grade.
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
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Each question carries its topic's "subject" value.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    private void sendMarksToDatabase() {
        // Counted from the same list the result screen receives, so the saved mark and the
        // displayed answers agree.
        int moralityScore = calculateScore(questions);
        int agri_nutrition_marks = moralityScore;

        String examClass = "Grade 5";

        // Retrieve user information from shared preferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Get an instance of the editor
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply() below writes these in the background; the mark and exam class stay local even if
        // the upload fails.
        editor.putInt("agri_nutrition_Score", agri_nutrition_marks);
        editor.putString("examclass", examClass);

        // Stored values default to "", so the form still posts, just with empty fields, when
        // nothing has been saved.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        String fullName = enteredFirstname + " " + enteredLastname;

        // Commit the changes
        editor.apply();


        // A new client is built for every submission.
        OkHttpClient client = new OkHttpClient();

        // Create the request body with the string value
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examClass)
                .add("agri_nutrition_marks", String.valueOf(agri_nutrition_marks))
                .build();

        Request request = new Request.Builder()
                .url("https://school-marks.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the request on an OkHttp background thread. Both callbacks only log, so the
        // student is never told whether the upload worked, and nothing retries it.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts the questions whose recorded answer equals the correct index. For example, 11 matches
     * out of 15 returns 11, and the result ranges from 0 to the list size.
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
