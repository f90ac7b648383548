/*
 * Shows a 15-question multiple-choice quiz for one subject. Questions from up to seven grade
 * sections of a bundled JSON file are merged into one pool, sampled and shuffled, then listed in a
 * RecyclerView. The questions field is the single list that loading fills, the adapter displays,
 * onUserAnswer updates in place and calculateScore reads, so positions must keep their meaning
 * from adapter creation to submit. Submitting computes the mark, saves it to private preferences,
 * posts it with the stored student details over HTTP without waiting, and opens the result screen
 * with a copy of the list before this activity finishes.
 */
package com.example.masomobora.CBC.d_Junior_Secondary.Grade_7;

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

public class Grade_7_CRE_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Filled as an ArrayList; above 15 entries it is reassigned to the first 15 of a shuffled pool
     * as a subList view, which is what the adapter and scoring use.
     */
    private List<Question2> questions;
    /**
     * Shown as the banner text, passed as the "tag" extra and used as the log tag.
     */
    private static final String TAG = "GRADE 7 CRE REVISION";
    private RecyclerView recyclerView;

    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();

        loadQuestionsFromJson(R.raw.cbc_cre_activities_questions);
        // The 15-question cut has already been applied to the shuffled file. The shuffle reorders
        // only those questions.
        java.util.Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Built only after loading and both shuffles, so the list order the adapter shows is the
        // order onUserAnswer positions refer to.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_7_CRE_Activities.this, ResultActivity2.class);
                // Copied because the extra needs a Serializable type, which a plain ArrayList is
                // and a subList view is not.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The mark is taken from answers recorded so far, before the activity finishes;
                // the HTTP request runs on its own, so submit never blocks on the network.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the user's selected answer for the corresponding question
        Question2 question = questions.get(position);
        // Answers are stored on the Question2 objects themselves, so the copy sent to the result
        // screen carries them; repeated answers for one position keep only the last.
        question.setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // Reading with the "\\A" delimiter yields the file as one token; if the file is empty,
        // jsonString stays empty and the JSONObject constructor throws, leaving the list empty.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = "";
            if (scanner.hasNext()) {
                jsonString = scanner.next();
            }

            Log.d(TAG, "JSON String: " + jsonString);

            // Parse errors are caught by the catch-all below and only logged.
            JSONObject jsonData = new JSONObject(jsonString);

// Load questions from all grade sections
            if (jsonData.has("grade1")) {
                // Grades "grade1" through "grade7" are read in ascending order, then shuffled
                // before the cap, so every grade can fill the 15 slots.
                JSONArray grade1Array = jsonData.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Each present section is appended to the same pool; missing ones are skipped
            // silently, so a file with only some grades still loads.
            if (jsonData.has("grade2")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade3")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade4")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade5")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade6")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade6");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonData.has("grade7")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade7");
                loadQuestionsFromGradeArray(grade1Array);
            }

// Truncate the list to the desired number of questions
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                // Example: seven sections of 10 questions give 70; after the shuffle, 15 random
                // ones remain. A pool of 15 or fewer is used whole.
                questions = questions.subList(0, 15);
            }


        } catch (Exception e) {
            // Covers I/O, parse and any other failure; the screen still opens, with whatever
            // questions were added before the failure.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Exceptions from one call stop only that grade array; later sections are still read by the
     * caller.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);

                // Required, like "questions" and "choices": a missing one throws and skips the
                // remaining topics of this grade array, keeping those already added.
                String topic = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    String questionText = questionObject.optString("question", "");
                    // Choices keep their file order, so correctAnswerIndex refers to that order.
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // Defaults to 0 when absent, which marks the first choice correct.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    // Without "questionImage" the image is null; without "question" the text is an
                    // empty string.
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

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

    private void sendMarksToDatabase() {

        // Counts questions whose user index equals the correct index: 0 up to the number shown, at
        // most 15.
        int cre_activiies_Mark = calculateScore(questions);
        String examclass = "Grade 7";
        // Get SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The CRE score goes to its own key, while "examclass" is a single shared key set to
        // "Grade 7".
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Save the score to SharedPreferences
        editor.putInt("cre_Score", cre_activiies_Mark);
        // Profile values are read from the same store; unset names default to empty, giving a
        // fullName of one space.
        editor.putString("examclass", examclass);

        // Retrieve first name, last name, and phone number from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply commits the two writes in memory immediately and to disk asynchronously; the reads
        // above do not depend on it.
        editor.apply();

        // Send marks to the database
        OkHttpClient client = new OkHttpClient();
        // The mark is sent as the text form of the int under cre_marks, alongside name, phone
        // number, class and exam class.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("cre_marks", String.valueOf(cre_activiies_Mark))
                .build();

        String url = "https://marks.example/education/api/all_cbc_marks.php";
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // Callbacks run on an OkHttp thread after the activity may have finished; they only log
        // success, an HTTP error code or a failure.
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

    // Method to calculate the user's score based on correct answers
    private int calculateScore(List<Question2> questions) {
        // Example: 15 questions with 9 matching answers return 9.
        int correctAnswers = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                correctAnswers++;
            }
        }
        return correctAnswers;
    }
}
