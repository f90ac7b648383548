/*
 * Presents a multiple-choice revision quiz parsed from a bundled JSON resource. onCreate gathers
 * questions from the grade1, grade2 and grade3 arrays into the questions list, trims it to 15,
 * shuffles it and passes that list to QuestionsAdapter2, whose onUserAnswer callbacks record each
 * choice in it. The submit button scores the list, saves and uploads the mark through
 * sendMarksToDatabase, sends a copy of the list to ResultActivity2 and closes this screen.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_3;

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

public class Grade_3_Kiswahili_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener{

    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Shared by the adapter, onUserAnswer and calculateScore. Loading may swap it for a 15-item
     * subList view, so code running after loading must go through the field.
     */
    private List<Question2> questions;
    private Button submitBtn;

    private static final String TAG = "GRADE 3 KISWAHILI REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();

        loadQuestionsFromJson(R.raw.cbc_kiswahili_activities_questions);

        // The cap to 15 happens during loading, after a shuffle of the file, so these are 15
        // questions drawn at random, now put in random order.
        Collections.shuffle(questions);
        recyclerView = findViewById(R.id.recyclerView);
        // Creating the adapter after the shuffle keeps the displayed order and the positions
        // reported to onUserAnswer aligned with this one list.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_3_Kiswahili_Activities.this, ResultActivity2.class);
                // A fresh ArrayList is needed because after loading the field may be a subList
                // view rather than an ArrayList.
                intent.putExtra("questions", new ArrayList<>(questions));

                // Scores the answers as they stand at this tap. The upload is only queued, so the
                // result screen opens at once.
                sendMarksToDatabase();
                intent.putExtra("tag", "GRADE 3 KISWAHILI REVISION");
                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("GRADE 3 KISWAHILI REVISION");
    }

    @Override
    public void onUserAnswer(int questionIndex, int userAnswerIndex) {
        // Positions come from the adapter over this same list, so they stay valid only while its
        // order is unchanged; an out-of-range position throws.
        questions.get(questionIndex).setUserAnswerIndex(userAnswerIndex);
    }


    /**
     * Parses the whole raw resource as one JSON object and appends questions from whichever of
     * grade1, grade2 and grade3 exist, in that order. Any exception, such as the one from an empty
     * resource, is logged and keeps what was already added.
     */
    private void loadQuestionsFromJson(int jsonResourceId) {
        try (InputStream inputStream = getResources().openRawResource(jsonResourceId);

             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // With the \A delimiter, which matches only at the beginning of input, next returns
            // the whole stream; an empty stream gives "".
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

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

            // Keeps at most 15 questions, for example 40 loaded gives 15 of them. subList returns a
            // view backed by the full list.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Requires subject and questions on each element and choices on each question. A missing
     * question becomes "", a missing correctAnswerIndex becomes 0 and a missing questionImage
     * becomes null. A JSONException halts this array but keeps the questions already added.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectObject = gradeArray.getJSONObject(i);
                String subject = subjectObject.getString("subject");
                JSONArray questionsArray = subjectObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        String choiceText = choicesArray.getString(k);
                        choices.add(choiceText);
                    }
                    // The fourth constructor argument is always null here, and each question
                    // carries its element's subject.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, subject, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Saves the mark under kiswahili_activiies_Score with the exam class, then posts it as
     * kiswahili_marks with the saved name, phone number and class. Absent details default to "",
     * so with no saved names student_name is a single space.
     */
    private void sendMarksToDatabase() {

        int totalScore = calculateScore(questions);
        // The mark is a plain count, so 11 correct out of 15 is sent as "11".
        int kiswahili_activiies_Mark = totalScore;
        String examclass = "Grade 3";
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("kiswahili_activiies_Score", kiswahili_activiies_Mark);
        editor.putString("examclass", examclass);

        // Fetch other user details from SharedPreferences
        String firstname = sharedPreferences.getString("firstname", "");
        String lastname = sharedPreferences.getString("lastname", "");
        String phone_number = sharedPreferences.getString("phone_number", "");
        String student_class = sharedPreferences.getString("student_class", "");

        // Construct the student name based on user details
        String student_name = firstname + " " + lastname;

        editor.apply();

        // Create an OkHttpClient instance
        OkHttpClient client = new OkHttpClient();

        // Create a FormBody with the data to be sent
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", student_name)
                .add("phone_number", phone_number)
                .add("student_class", student_class)
                .add("exam_class", examclass)
                .add("kiswahili_marks", String.valueOf(kiswahili_activiies_Mark))
                .build();

        // Build the POST request to the marks endpoint
        Request request = new Request.Builder()
                .url("https://school-marks.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Send the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // Runs on an OkHttp background thread and only logs, so a failed upload leaves the
            // mark only in SharedPreferences.
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle network errors here
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Handle the response from the server here
                if (response.isSuccessful()) {
                    // Data was successfully sent to the database
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Request was not successful, handle the error
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }


    /**
     * Adds one for each question whose recorded answer index equals its correct index, so 15
     * questions with 9 matches return 9 and an empty list returns 0.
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
