/*
 * Runs a maths multiple-choice quiz: questions are read from a raw JSON resource, shuffled, capped
 * at 25 and shown in a RecyclerView whose adapter reports each tap back through onUserAnswer,
 * which records the choice on the matching question. On submit, a score is counted from those
 * recorded answers, saved to SharedPreferences and posted as a form to a web endpoint, and the
 * questions go to a result screen. The questions field is the state every method shares, so it
 * must be filled before the adapter is built.
 */
package com.example.masomobora.HighSchool.Form_1;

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

public class Maths_1_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private RecyclerView recyclerView;
    /**
     * After loading, this may be a subList view of the parsed ArrayList rather than the ArrayList
     * itself; the adapter, the answer callback and the score all read this one reference.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;
    private static final String TAG = "MATHS FORM 1 EXAM";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);


        // The list must exist before loading because loadQuestionsFromFormArray appends to it.
        questions = new ArrayList<>(); // Initialize the questions list once

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.test_mathematics_questions);

        // Shuffles the already selected questions again, so the display order differs from the
        // order used to pick them.
        Collections.shuffle(questions);


        recyclerView = findViewById(R.id.recyclerView);
        // Passing this activity as the listener routes each chosen answer to onUserAnswer with its
        // position in the same list.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Maths_1_Exam.this, ResultActivity2.class);
                // Copying into a new ArrayList keeps the extra a plain ArrayList even when the
                // field holds a subList view.
                intent.putExtra("questions", new ArrayList<>(questions));

                // The score is computed and the request queued before the result screen starts;
                // the request runs in the background, so startActivity does not wait for it.
                sendMarksToDatabase();

                intent.putExtra("tag", "MATHS FORM 1 EXAM");
                startActivity(intent);
                // Finishing removes the exam from the back stack, so pressing back does not return
                // to the answered quiz.
                finish();

            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("MATHS FORM 1 EXAM");
    }

    @Override
    public void onUserAnswer(int questionIndex, int answerIndex) {
        // The answer is stored on the Question2 object itself, which is what calculateScore and
        // the result screen later read.
        Question2 question1 = questions.get(questionIndex);
        question1.setUserAnswerIndex(answerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The \A delimiter makes Scanner return the whole stream as one token; an empty
            // resource yields an empty string, on which the JSONObject constructor throws and the
            // catch below takes over.
            String json = scanner.hasNext() ? scanner.next() : "";

            Log.d(TAG, "JSON String: " + json); // Log the JSON string

            JSONObject jsonObject = new JSONObject(json);

            // Only the "Form 1" array is read; if that key is absent, the list stays empty and no
            // error is logged.
            if (jsonObject.has("Form 1")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }


            Collections.shuffle(questions);


            // For example, 40 parsed questions are shuffled and the first 25 kept, while 10
            // questions are all kept.
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Any question added before a failure stays in the list, and the screen still opens
            // with it.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                // getString and getJSONArray throw when topic or questions are missing, which ends
                // the whole loop at that entry.
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObj = questionsArray.getJSONObject(j);
                    String questionText = questionObj.optString("question", "");
                    JSONArray choicesArray = questionObj.getJSONArray("choices");
                    // A missing correctAnswerIndex defaults to 0, so the first choice counts as
                    // correct.
                    int correctAnswerIndex = questionObj.optInt("correctAnswerIndex", 0);
                    String imageUrl = questionObj.optString("questionImage", null); // Retrieve the image URL if present

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, imageUrl);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            // Parsing stops at the first bad entry; earlier questions remain, and the caller still
            // shuffles and caps them.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    // Method to send marks to the database
    private void sendMarksToDatabase() {
        // Calculate the score based on the questions list
        int mathsMark = calculateScore(questions);

        // Retrieve user details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Save the mathematics score to SharedPreferences
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored in the editor now and written only when apply runs below.
        editor.putInt("mathsScore", mathsMark);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Concatenate firstname and lastname
        String fullName = enteredFirstname + " " + enteredLastname;

        // Apply changes to SharedPreferences
        editor.apply();

        // Make a POST request to the PHP endpoint to insert marks into the database
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("maths_1_mark", String.valueOf(mathsMark))
                .build();

        Request request = new Request.Builder()
                .url("https://learning-portal.example/education/api/form1marks.php")
                .post(requestBody)
                .build();

        // enqueue returns at once and the callbacks run off the main thread, which is why they
        // only log.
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
     * Returns a raw count, not a percentage: with 25 questions and 18 recorded answers equal to
     * the correct index, the score is 18.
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
