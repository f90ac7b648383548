/*
 * Runs a Grade 6 science and technology quiz. It loads a bundled JSON question bank, caps it at 15
 * randomly picked questions, lists them in a RecyclerView and records each selected answer into
 * the questions list via onUserAnswer. Pressing submit scores that list, writes the score to
 * SharedPreferences and posts it with the student's saved details to a remote marks endpoint. It
 * then opens ResultActivity2 with the questions and finishes. The questions field links loading,
 * the adapter, the answer callback and scoring, so it has to be populated before the adapter is
 * created.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_6;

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

public class Grade_6_Science_Technology_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Doubles as the subject banner text shown on screen, not only as the log tag.
     */
    private static final String TAG = "GRADE 6 SCIENCE-TECH REVISION"; // Tag for logging

    /**
     * Display-ordered quiz list that adapter positions index into directly. After the cap it is a
     * 15-element subList view backed by the loaded list.
     */
    private List<Question2> questions;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // questions_cbc must contain recyclerView, submitBtn and subjectBanner, which are found by
        // id below.
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();

        // Loading must finish before the shuffle. The 15-question cap is applied during loading,
        // after the full set from every grade has been shuffled there.
        loadQuestionsFromJson(R.raw.cbc_science_tech_questions);
        // This is the only shuffle when 15 or fewer questions loaded. For example, 12 questions
        // remain 12 in a new order.
        Collections.shuffle(questions); // Shuffle the list of questions

        recyclerView = findViewById(R.id.recyclerView);
        // Sharing this list object with the adapter is what lets answers recorded in onUserAnswer
        // reach calculateScore.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_6_Science_Technology_Activities.this, ResultActivity2.class);
                // A new ArrayList copy is sent, so the extra is an ArrayList even when questions
                // is a subList view.
                intent.putExtra("questions", new ArrayList(questions));

                // Send marks to the database
                sendMarksToDatabase();

                // Identical to TAG, and sent to the results screen under the "tag" key.
                String tag = "GRADE 6 SCIENCE-TECH REVISION";
                intent.putExtra("tag", tag);
                // The marks request is only enqueued above, so opening the results is not delayed
                // by the network. finish() keeps Back from returning to the submitted quiz.
                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Row position and list index match because the adapter wraps this same list. An
        // out-of-range position throws IndexOutOfBoundsException.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }


    private void loadQuestionsFromJson(int resId) {
        String json;
        try (InputStream inputStream = getResources().openRawResource(resId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // Because \\A matches only at the input start, next() reads the entire resource as one
            // token. An empty resource gives "", the JSONObject constructor then throws, and no
            // questions load.
            json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);
            JSONObject jsonObject = new JSONObject(json);

            // Load questions from grade1 to grade6
            if (jsonObject.has("grade1")) {
                // Absent gradeN keys are skipped. A non-array value throws here, so the catch is
                // reached, the remaining grades are not read and the cap is not applied.
                JSONArray gradesJsonArray = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(gradesJsonArray);
            }
            if (jsonObject.has("grade2")) {
                JSONArray gradesJsonArray = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(gradesJsonArray);
            }
            if (jsonObject.has("grade3")) {
                JSONArray gradesJsonArray = jsonObject.getJSONArray("grade3");
                loadQuestionsFromGradeArray(gradesJsonArray);
            }
            if (jsonObject.has("grade4")) {
                JSONArray gradesJsonArray = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(gradesJsonArray);
            }
            if (jsonObject.has("grade5")) {
                JSONArray gradesJsonArray = jsonObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(gradesJsonArray);
            }
            if (jsonObject.has("grade6")) {
                JSONArray gradesJsonArray = jsonObject.getJSONArray("grade6");
                loadQuestionsFromGradeArray(gradesJsonArray);
            }

            // Limit the number of questions to 15
            if (questions.size() > 15) {
                // Example: with 30 loaded questions, the list is shuffled and only the first 15
                // are kept. With 15 or fewer, all are kept.
                Collections.shuffle(questions);
                // The field now points at a view backed by the full list, not an independent copy.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            // Errors are only logged, and the quiz shows whatever was added before the failure,
            // which may be nothing.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Turns each topic's questions array into Question2 objects appended to questions in file
     * order. A topic needs subject and questions, and a question needs choices. Question text,
     * correctAnswerIndex and questionImage default to "", 0 and null. On a JSONException the rest
     * of this grade is skipped, earlier additions stay, and the caller continues with the next
     * grade.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradesJsonArray) {
        try {
            for (int i = 0; i < gradesJsonArray.length(); i++) {
                JSONObject gradeObject = gradesJsonArray.getJSONObject(i);

                // Stored as the topic of every question under this subject.
                String topic = gradeObject.getString("subject");
                JSONArray questionsJsonArray = gradeObject.getJSONArray("questions");

                for (int j = 0; j < questionsJsonArray.length(); j++) {
                    JSONObject questionObject = questionsJsonArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesJsonArray = questionObject.getJSONArray("choices");
                    // If the index is missing, choice 0 is treated as correct.
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> optionsList = new ArrayList<>();
                    for (int k = 0; k < choicesJsonArray.length(); k++) {
                        optionsList.add(choicesJsonArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, optionsList, correctOptionIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Computes the mark, saves it and the exam class to MyPrefs, then sends them with the saved
     * name, phone and class as a form POST. Only the enqueue happens here, so the method returns
     * before the server answers, and the result is only logged.
     */
    private void sendMarksToDatabase() {
        // Variables to store marks and information
        int science_technology_Mark;
        String examclass;

        // Calculate the score from the answered questions
        int score = calculateScore(questions);

        // Assign the calculated score to science_technology_Mark
        science_technology_Mark = score;

        // Set examclass to Grade 6
        examclass = "Grade 6";

        // Save the scores to SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The per-subject key keeps this score apart from other subjects' scores. The examclass
        // key is shared and is overwritten by each submitting screen.
        editor.putInt("science_technology_Score", science_technology_Mark);
        editor.putString("examclass", examclass);

        // Retrieve other entered data from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");
        // First and last name default to "", so a missing profile gives a single space here.
        String fullName = enteredFirstname + " " + enteredLastname;

        // Apply changes to SharedPreferences
        editor.apply();

        // API endpoint URL
        String apiUrl = "https://marks-service.example/education/api/all_cbc_marks.php";

        // Initialize OkHttpClient
        OkHttpClient client = new OkHttpClient();

        // Build the request body with form data
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("science_technology_mark", String.valueOf(science_technology_Mark))
                .build();

        // Build the request
        Request request = new Request.Builder()
                .url(apiUrl)
                .post(requestBody)
                .build();

        // Execute the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp background thread. Only the status is checked, and
                // failures are logged with the code, not retried.
                if (response.isSuccessful()) {
                    // Marks sent successfully
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Error sending marks
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts exact matches between stored and correct answer indexes, so the mark is a raw count.
     * For example, 15 questions with 11 matches returns 11. An unanswered question counts only if
     * Question2's initial answer index happens to equal the correct index.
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
