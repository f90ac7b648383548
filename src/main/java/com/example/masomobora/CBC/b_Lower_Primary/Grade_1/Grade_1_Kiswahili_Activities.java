/*
 * Runs one multiple-choice quiz from the raw JSON resource cbc_kiswahili_activities_questions.
 * Loading reads the subject entries under "grade1", flattens their questions into one list,
 * shuffles it and keeps at most 15, and that list backs the RecyclerView adapter. Answers reach
 * the list through the adapter's listener callback. The submit button scores the list, records the
 * mark locally and remotely, and then opens ResultActivity2 in place of this screen.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_1;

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

/**
 * The adapter reports each selection back through onUserAnswer, with this activity as its
 * listener.
 */
public class Grade_1_Kiswahili_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private RecyclerView recyclerView;
    private Button submitBtn;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Shared by the adapter, the answer callback and scoring; it may be reassigned during loading
     * to a 15-item subList view of the loaded list.
     */
    private List<Question2> questions;
    /**
     * Used as log tag, banner text and the "tag" extra passed to the result screen.
     */
    private static final String TAG = "GRADE 1 KISWAHILI REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize questions list before accessing it
        questions = new ArrayList<>();
        // The field must be assigned first because loading appends to it. A failed or partial load
        // is only logged, so the quiz may show fewer questions or none.
        loadQuestionsFromJson(R.raw.cbc_kiswahili_activities_questions);

        // Shuffle the questions after they are loaded
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Move to ResultActivity
                Intent intent = new Intent(Grade_1_Kiswahili_Activities.this, ResultActivity2.class);
                // Copying gives the extra an ArrayList even when the field holds a subList view;
                // the question objects inside are the same ones that hold the answers.
                intent.putExtra("questions", new ArrayList<>(questions)); // Pass questions list

                // The mark is taken from the answers at the moment of the click, before this
                // activity finishes.
                sendMarksToDatabase();

                // Pass the tag to ResultActivity
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // With this activity finished, returning from the result screen does not come back
                // to the answered quiz.
                finish(); // Finish the current activity so you can't come back with the back button
            }
        });

        // Set the subject banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    /**
     * The position indexes questions directly, which holds because the adapter was built from this
     * same list.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Logic to handle the user's answer
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int jsonResID) {
        try (InputStream inputStream = getResources().openRawResource(jsonResID);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // Reads the whole resource as one token; for an empty resource "" goes to the
            // JSONObject constructor, which throws and is logged by the catch below.
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            // Print JSON string for debugging
            Log.d(TAG, "JSON String: " + jsonString);

            // Expects an object at the root; each element of its "grade1" array must be an object
            // with "subject" and "questions".
            JSONObject jsonObject = new JSONObject(jsonString);

            // Check if the JSON object contains the key "grade1"
            if (jsonObject.has("grade1")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade1");

                // Process questions for grade 1
                loadQuestionsFromGradeArray(grade1Array);
            } else {
                Log.e(TAG, "Grade 1 not found in JSON");
            }

            // Keep at most 15 questions
            if (questions.size() > 15) {
                // The cap is applied to the shuffled list, so with 20 questions any 15 can be
                // kept. The field then holds a view backed by the original list.
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each question is tagged with its subject's name. Any JSONException stops the remaining
     * subjects and questions but keeps those already appended.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectObject = gradeArray.getJSONObject(i);
                String subject = subjectObject.getString("subject");

                // Process questions for a specific subject
                JSONArray jsonQuestionsArray = subjectObject.getJSONArray("questions");
                for (int j = 0; j < jsonQuestionsArray.length(); j++) {
                    JSONObject questionObject = jsonQuestionsArray.getJSONObject(j);
                    // A question without text still loads, with "" as its text.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");

                    // Defaults to 0, so a question lacking this key counts its first choice as
                    // correct.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);

                    // Optional image for the question
                    String questionImage = questionObject.optString("questionImage", null);

                    // Order is kept from the file, which correctAnswerIndex relies on.
                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Use the extracted questionImage in the Question2 constructor
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, subject, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * The score and preference updates run at once; the upload is handed to OkHttp and its outcome
     * is only logged.
     */
    private void sendMarksToDatabase() {
        int score = calculateScore(questions);
        int kiswahili_activiies_Mark = score;
        String examclass = "Grade 1";

        // Retrieve first name and last name from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Save kiswahili_activiies_Score
        editor.putInt("kiswahili_activiies_Score", kiswahili_activiies_Mark);

        // Save examclass
        editor.putString("examclass", examclass);

        // Student details are read from the same preferences; missing keys give "", so the posted
        // name can be just " ".
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Concatenate first name and last name to create student_name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Stores kiswahili_activiies_Score and examclass without blocking; the disk write follows
        // in the background.
        editor.apply();

        OkHttpClient client = new OkHttpClient();
        // The mark is posted under kiswahili_marks, not under the key used in preferences, along
        // with the name, phone number and both class values.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("kiswahili_marks", String.valueOf(kiswahili_activiies_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // The callbacks may run after the activity is gone; since they only log, a failed upload
        // is not retried and the score remains only in preferences.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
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
     * Each question whose stored answer index equals its correct index adds one; with 12 such
     * matches out of 15 the result is 12.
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
