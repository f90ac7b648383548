/*
 * Runs a Grade 3 CRE quiz screen. onCreate loads questions from a raw JSON resource into the
 * shared questions list, shuffles it and shows it in a RecyclerView whose adapter reports each
 * choice back through onUserAnswer. The submit button scores that same list, saves the score in
 * SharedPreferences, posts it as a form to a remote endpoint, then opens ResultActivity2 with a
 * copy of the questions and closes this screen. Loading must finish before the adapter is built,
 * because the adapter and the score read whatever list the field holds at that moment.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_3;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

public class Grade_3_CRE_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Used as the log tag, as the banner text and as the "tag" extra passed to the results screen.
     */
    private static final String TAG = "GRADE 3 CRE REVISION";
    /**
     * Starts as an ArrayList but may become a subList view once loading caps it at 15; the
     * adapter, onUserAnswer and calculateScore all use this one list.
     */
    private List<Question2> questions;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();

        // Must run before the adapter is created, since the field may be replaced with a shorter
        // view during loading.
        loadQuestionsFromJson(R.raw.cbc_cre_activities_questions);

        // The cap to 15 draws from the shuffled list, so each quiz gets a new set; this shuffle
        // changes their order.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Passing this activity as the listener lets adapter positions index straight into
        // questions.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        submitBtn = findViewById(R.id.submitBtn);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_3_CRE_Activities.this, ResultActivity2.class);
                // Copying gives putExtra a Serializable ArrayList even when the field holds a
                // subList view.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Scores the answers before the screen finishes; the upload runs in the background
                // and is not awaited.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // Closing the quiz means Back from the results does not return to the answered
                // questions.
                finish();
            }
        });


        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Position comes from the adapter built on this same list, so it refers to the question
        // shown in that row.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);

    }


    /**
     * Reads the whole resource and appends questions from grade1, grade2 and grade3 in that order,
     * keeping a random 15. Any failure is only logged, leaving whatever was loaded so far,
     * possibly nothing.
     */
    private void loadQuestionsFromJson(int jsonResourceId) {
        try {
            // The "\A" delimiter matches only at the start of input, so one next() returns the
            // whole resource as a single string.
            try (java.io.InputStream inputStream = getResources().openRawResource(jsonResourceId);
                 java.util.Scanner scanner = new java.util.Scanner(inputStream).useDelimiter("\\A")) {

                // An empty resource leaves this as "", which the JSONObject constructor rejects;
                // the outer catch then logs it and no questions are loaded.
                String jsonString = "";
                if (scanner.hasNext()) {
                    jsonString = scanner.next();
                }

                Log.d(TAG, "JSON String: " + jsonString);

                JSONObject jsonObject = new JSONObject(jsonString);

                // Check if each category exists in the JSON
                if (jsonObject.has("grade1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("grade1");
                    loadQuestionsFromGradeArray(jsonArray);
                }

                if (jsonObject.has("grade2")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("grade2");
                    loadQuestionsFromGradeArray(jsonArray);
                }

                if (jsonObject.has("grade3")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("grade3");
                    loadQuestionsFromGradeArray(jsonArray);
                }   if (questions.size() > 15) {
                    // This cap sits inside the try, so it is skipped if a missing resource or a
                    // non-array grade value throws first. Example: 40 loaded questions are
                    // shuffled and the first 15 are kept.
                    Collections.shuffle(questions);
                    // The field now refers to a view backed by the full list, and later shuffles
                    // and answer updates act on that view.
                    questions = questions.subList(0, 15);
                }

            }
        } catch (Exception e) {
            // Also catches a missing resource, so the screen still opens with an empty or partial
            // list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }



    /**
     * Expects an array of objects, each with a "subject" and a "questions" array whose items hold
     * "choices". A JSONException stops the rest of this array, but questions already appended are
     * kept and the next grade is still read.
     */
    private void loadQuestionsFromGradeArray(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Required: getString throws if "subject" is absent, ending this array.
                String subject = jsonObject.getString("subject");
                JSONArray jsonArrayQuestions = jsonObject.getJSONArray("questions");

                for (int j = 0; j < jsonArrayQuestions.length(); j++) {
                    JSONObject questionObject = jsonArrayQuestions.getJSONObject(j);
                    // Missing text becomes "", a missing correct index becomes 0 and a missing
                    // image stays null; only "choices" is required per question.
                    String questionText = questionObject.optString("question", "");
                    JSONArray optionsArray = questionObject.getJSONArray("choices");

                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImagePath = questionObject.optString("questionImage",
                            null);

                    List<String> optionsList = new ArrayList<>();
                    for (int k = 0; k < optionsArray.length(); k++) {
                        optionsList.add(optionsArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, optionsList,
                            correctAnswerIndex, null, subject, questionImagePath);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Saves the score locally and uploads it along with the student details stored earlier in the
     * same preferences file.
     */
    private void sendMarksToDatabase() {
        int cre_activiies_Mark = calculateScore(questions);

        String examclass = "Grade 3";

        // Save the cre score to SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The score is stored under a CRE-specific key, while "examclass" is shared and
        // overwritten by whichever quiz was submitted last.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("cre_Score", cre_activiies_Mark);
        editor.putString("examclass", examclass);

        // Absent values default to "", so the form is still sent with blank fields.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");
        // With both names missing this is a single space, " ".
        String fullName = enteredFirstname + " " + enteredLastname;
        // apply writes in the background; the details above were already read from stored values,
        // not from this editor.
        editor.apply();

        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("cre_marks", String.valueOf(cre_activiies_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // enqueue returns at once and the callbacks run on an OkHttp thread; both outcomes are
        // only logged and the user is never told.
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
     * Counts questions whose chosen index equals the correct index, giving a raw count rather than
     * a percentage; for example, 9 matches out of 15 returns 9.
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
