/*
 * Runs a Form 2 computer studies exam. Questions under both the "Form 1" and "Form 2" keys of the
 * raw computer question JSON are loaded, shuffled, cut to at most 25 and shown in a RecyclerView
 * through QuestionsAdapter2. The adapter reports each pick through onUserAnswer, which stores the
 * chosen index on the Question2 objects. On submit the correct answers are counted, saved locally
 * and posted as form data to a remote marks endpoint. The list and tag then go to ResultActivity2
 * and this activity finishes.
 */
package com.example.masomobora.HighSchool.Form_2;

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

public class Computer_2_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * The single state shared by loading, the adapter callbacks, scoring and the result intent.
     * After trimming it may be a subList view of the full list.
     */
    private List<Question2> questions;
    private Button submitBtn;
    /**
     * Used as the log tag, the banner text and the "tag" extra.
     */
    private static final String TAG = "COMPUTER FORM 2 EXAM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Must exist before loading, because loadQuestionsFromFormArray appends to it.
        questions = new ArrayList<>();
        loadQuestionsFromJson(R.raw.test_computer_questions); // Load from form1 and form2 JSON

        // Shuffle the loaded questions
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the list as it stands after loading and trimming, so its positions line
        // up with this activity's list.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Computer_2_Exam.this, ResultActivity2.class);
                // A fresh ArrayList is passed, so the extra is a plain Serializable list even when
                // the field is a subList view.
                intent.putExtra("questions", new ArrayList<>(questions));

                // The request is only queued here and does not delay the result screen.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);

                startActivity(intent);
                // Finishing removes the answered exam from the back stack.
                finish();
            }
        });

        TextView subjectNameTextView = findViewById(R.id.subjectBanner);
        subjectNameTextView.setText(TAG);
    }

    @Override
    public void onUserAnswer(int questionPosition, int userAnswerIndex) {
        Question2 question = questions.get(questionPosition);
        question.setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Each form key is optional, and either one missing is skipped. If parsing fails, questions
     * keeps whatever was added so far, possibly nothing, and the screen still opens.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);

            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("Form 1")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            if (jsonObject.has("Form 2")) {
                JSONArray form2Array = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }

            // Shuffling before trimming makes the kept questions a random sample. For example, 40
            // loaded questions are shuffled and the first 25 are kept.
            Collections.shuffle(questions);

            // Keep at most 25 questions
            if (questions.size() > 25) {
                // questions now refers to a view of the first 25 entries of the full list.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Adds every question from every topic in one form's array, whatever the topic. A
     * JSONException stops this array partway, and questions added before it remain. The caller
     * still goes on to the other form's array.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null); // Fetch image path

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // The form argument is left null for these questions.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Scores the current answers, stores the score under "computerScore", then posts the student's
     * name, phone number and mark asynchronously. Each submit overwrites the stored score and
     * sends a new request.
     */
    private void sendMarksToDatabase() {
        int score = calculateScore(questions);

       int computerMark = score;

        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("computerScore", computerMark);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Concatenate first and last name
        String student_name = enteredFirstname + " " + enteredLastname;

        // apply writes in the background, so the score is kept locally whatever the network
        // outcome.
        editor.apply();

        // Create an OkHttpClient
        OkHttpClient client = new OkHttpClient();

        // Create a request body with the student's name, phone number and mark
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", student_name)
                .add("phone_number", enteredphonenumber)
                .add("computer_2_mark", String.valueOf(computerMark))
                .build();

        // Create a POST request
        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/form2marks.php")
                .post(requestBody)
                .build();

        // Enqueue the request
        client.newCall(request).enqueue(new Callback() {
            // OkHttp calls these callbacks off the main thread, and here they only log. A failed
            // send is not retried.
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful means a 2xx status code.
                if (response.isSuccessful()) {
                    // Handle success
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle failure
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * The score is a raw count of questions whose stored user answer equals the correct index, not
     * a percentage. For example, 18 matches out of 25 return 18.
     */
    private int calculateScore(List<Question2> questions) {
        int correctCount = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                correctCount++;
            }
        }
        return correctCount;
    }
}
