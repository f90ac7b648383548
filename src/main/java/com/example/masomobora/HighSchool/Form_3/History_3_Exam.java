/*
 * Runs a multiple-choice history exam. onCreate loads questions from a raw JSON resource, shuffles
 * them and shows them in a RecyclerView through QuestionsAdapter2, which reports each picked
 * answer back through onUserAnswer. The questions list is the shared state: the adapter displays
 * it, onUserAnswer writes the chosen index into its elements, and scoring reads those indexes. On
 * submit, the score is computed, saved to preferences and posted to a server, then the list goes
 * to ResultActivity2 and this screen finishes.
 */
package com.example.masomobora.HighSchool.Form_3;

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

public class History_3_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Used as the log tag, as the banner text, and as the "tag" extra sent to the result screen.
     */
    private static final String TAG = "HISTORY FORM 3 EXAM";

    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Holds at most 25 questions once loaded, and after trimming it is a subList view of the list
     * that was filled.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Must exist before loading, because loadQuestionsFromFormArray appends to this field.
        questions = new ArrayList<>();
        loadQuestionsFromJson(R.raw.test_history_questions);
        // A second shuffle on top of the one in the loader; it only reorders the questions that
        // were kept.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the same list object that onUserAnswer writes into and calculateScore
        // reads.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(History_3_Exam.this, ResultActivity2.class);
                // Copied into an ArrayList because putExtra needs an argument typed as
                // Serializable, which the field's declared List type is not.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", TAG);

                // The score is read from the answers before finish. The network post is only
                // enqueued here, so it does not hold up starting the result screen.
                sendMarksToDatabase();
                startActivity(intent);

                finish(); // Finish the current activity to prevent going back with the back key


            }
        });

        // Set the subject banner text
        TextView subjectBannerTextView = findViewById(R.id.subjectBanner);
        subjectBannerTextView.setText(TAG); // Set the subject or banner text here
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // position is used directly as the index into questions, and the chosen index is stored on
        // that question for later scoring.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int jsonResourceId) {
        // The \\A delimiter makes the scanner's single token the whole stream. An empty resource
        // gives "", which JSONObject rejects, so the catch logs the error and the list stays
        // empty.
        try (InputStream inputStream = getResources().openRawResource(jsonResourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonData = new JSONObject(jsonString);

            // Load questions from the JSON object for "Form 1"
            if (jsonData.has("Form 1")) {
                JSONArray formArray = jsonData.getJSONArray("Form 1");
                loadQuestionsFromFormArray(formArray);
            }

            // Load questions from the JSON object for "Form 2"
            if (jsonData.has("Form 2")) {
                JSONArray formArray = jsonData.getJSONArray("Form 2");
                loadQuestionsFromFormArray(formArray);
            }

            // Load questions from the JSON object for "Form 3"
            if (jsonData.has("Form 3")) {
                JSONArray formArray = jsonData.getJSONArray("Form 3");
                loadQuestionsFromFormArray(formArray);
            }

            // Shuffle and limit to 25 questions
            Collections.shuffle(questions);
            if (questions.size() > 25) {
                // subList returns a view backed by the filled list, not a separate copy.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Each form array holds topic objects with a "topic" name and a "questions" array, and every
     * question built here carries its topic. The catch sits outside both loops, so a JSONException
     * stops the rest of this form while questions already added stay.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionArray.length(); j++) {
                    // Text defaults to "", the correct index to 0 (the first choice) and the image
                    // to null when absent, but a missing "choices" array throws and ends this
                    // form.
                    JSONObject questionObject = questionArray.getJSONObject(j);

                    // Extract question text using the correct key ("question")
                    String questionText = questionObject.optString("question", "");

                    // Retrieve the array of choices
                    JSONArray choicesArray = questionObject.getJSONArray("choices");

                    // Get the correct answer index
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);

                    // Extract the question image URL if available
                    String questionImage = questionObject.optString("questionImage", null);

                    // Prepare the choices list
                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Create the Question object with all necessary data
                    Question2 question = new Question2(questionText, choices, correctOptionIndex, null, topic, questionImage);
                    // Appends to the field, so several forms accumulate into one pool.
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Stores the score under "historyScore", then posts the full name, phone number and score as
     * form fields to the marks endpoint.
     */
    private void sendMarksToDatabase() {
        int historyScore = calculateScore(questions);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("historyScore", historyScore);


        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");



        //Combine the first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;
        // apply saves the score in memory at once and writes it to disk in the background.
        editor.apply();

        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("history_3_mark", String.valueOf(historyScore))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/form3marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the request on OkHttp's own thread, so finishing the activity does not wait
        // for it. Both callbacks only log, and no result reaches the screen.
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
     * Counts the questions whose stored answer index equals the correct index; for example, 25
     * questions with 18 matches score 18, and an empty list scores 0.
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
