/*
 * Runs a Grade 8 mathematics quiz: questions are read from a bundled JSON resource, cut to at most
 * 15, shuffled and shown in a RecyclerView, and each selected answer is stored on its Question2
 * object. Pressing submit scores the answers, saves the score in shared preferences, posts it to a
 * remote marks endpoint in the background, and opens ResultActivity2 with a copy of the questions.
 * The `questions` field is the shared state: the loader fills it, the adapter displays it,
 * onUserAnswer writes into it and calculateScore reads it, so it must be fully built before the
 * adapter is created.
 */
package com.example.masomobora.CBC.d_Junior_Secondary.Grade_8;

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

public class Grade_8_Mathematics_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Serves as the log tag, the banner text and the "tag" extra handed to ResultActivity2.
     */
    private static final String TAG = "GRADE 8 MATH REVISION";
    private Button submitBtn;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * After loading, this may be a subList view of a larger ArrayList rather than an ArrayList
     * itself.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Must exist before loading, because the loader only appends to it.
        questions = new ArrayList<>();
        loadQuestionsFromJson(R.raw.cbc_mathematics_activities_questions);


        // Shuffle the questions
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the same list object after both shuffles, so the index passed to
        // onUserAnswer matches a position in `questions`.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Grade_8_Mathematics_Activities.this, ResultActivity2.class);
                // The copy is a plain ArrayList even when `questions` is a subList view, but it
                // holds the same Question2 objects and so carries the recorded answers.
                intent.putExtra("questions", new ArrayList<>(questions));

                // Scoring happens before the result screen starts, and the upload is queued
                // asynchronously, so finish() does not wait for the server.
                sendMarksToDatabase();

                intent.putExtra("tag", TAG);

                // Start the ResultActivity2
                startActivity(intent);
                // Finishing takes the quiz off the back stack, so Back from the results does not
                // return to the answered quiz.
                finish();
            }
        });

        // Set the dynamic text for subjectBanner
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int questionIndex, int selectedAnswerIndex) {
        // Store the user's answer in the question object
        questions.get(questionIndex).setUserAnswerIndex(selectedAnswerIndex);
    }

    private void loadQuestionsFromJson(int jsonResourceId) {
        try (InputStream inputStream = getResources().openRawResource(jsonResourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // An empty resource gives "", which JSONObject rejects; the catch below logs it and
            // the quiz starts with no questions.
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            // Log the JSON string before parsing
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Parse questions for each grade and add them to the list
            if (jsonObject.has("grade1")) {
                // Only the keys grade1 to grade8 are read, in that order; an absent key is skipped
                // and any other top-level key is ignored.
                JSONArray grade1Array = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade2")) {
                JSONArray grade2Array = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade2Array);
            }

            if (jsonObject.has("grade3")) {
                JSONArray grade3Array = jsonObject.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade3Array);
            }
            if (jsonObject.has("grade4")) {
                JSONArray grade4Array = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade4Array);
            }
            if (jsonObject.has("grade5")) {
                JSONArray grade5Array = jsonObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade5Array);
            }
            if (jsonObject.has("grade6")) {
                JSONArray grade6Array = jsonObject.getJSONArray("grade6");
                loadQuestionsFromGradeArray(grade6Array);
            }
            if (jsonObject.has("grade7")) {
                JSONArray grade7Array = jsonObject.getJSONArray("grade7");
                loadQuestionsFromGradeArray(grade7Array);
            }
            if (jsonObject.has("grade8")) {
                JSONArray grade8Array = jsonObject.getJSONArray("grade8");
                loadQuestionsFromGradeArray(grade8Array);
            }

            // Keeps 15 drawn at random from the whole list. The shuffle in onCreate then reorders
            // these 15.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                // From here on `questions` is a view over the first 15 entries of the full list.
                // For example, 40 loaded questions become 15.
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            // Any failure, including a bad resource, leaves whatever was appended so far, and
            // onCreate continues even if the list is empty.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each array element is a topic holding a "subject" string and a "questions" array. That
     * subject is copied onto every question built from the topic.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String subjectName = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    // Missing fields default as follows: text to "", correct index to 0 and image
                    // to null. A missing "choices" array throws instead.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choicesList = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        String choice = choicesArray.getString(k);
                        choicesList.add(choice);
                    }

                    // Questions are appended in file order; only the shuffles change that order.
                    Question2 question = new Question2(questionText, choicesList, correctOptionIndex, null, subjectName, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            // A malformed entry stops the rest of this grade array, but questions already added
            // stay, and the caller still goes on to later grades.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Stores the score locally, then uploads it together with the student details held in the same
     * preferences file.
     */
    private void sendMarksToDatabase() {
        int totalScore = calculateScore(questions);
        int math_activiies_Mark = totalScore;
        String examclass = "Grade 8";

        // Save the score and examclass to SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("math_activiies_Score", math_activiies_Mark);
        editor.putString("examclass", examclass);

        // These student fields are read from "MyPrefs" and default to "" when absent.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // If both names are missing, this gives a single space.
        String student_name = enteredFirstname + " " + enteredLastname;

        // apply() writes the score and exam class asynchronously; the reads above do not depend on
        // it.
        editor.apply();

        // Send the marks and examclass to the database using the API endpoint
        OkHttpClient client = new OkHttpClient();

        // The mark is sent under "mathematics_marks", and the other four fields identify the
        // student and exam class.
        RequestBody formBody = new FormBody.Builder()
                .add("student_name", student_name)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("mathematics_marks", String.valueOf(math_activiies_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://marks-server.example/education/api/all_cbc_marks.php")
                .post(formBody)
                .build();

        // The callbacks run off the main thread and only log, so neither a failed nor a rejected
        // upload is retried or shown to the user.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle the case where the POST request failed
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Successfully sent marks to the database
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle the case where the POST request was not successful
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts the questions whose stored answer index equals the correct index. For example, 15
     * questions with 9 matches give 9.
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
