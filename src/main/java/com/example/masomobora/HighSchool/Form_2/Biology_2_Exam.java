/*
 * Runs a multiple-choice biology exam. Questions are read from the raw resource
 * test_biology_questions, taken from both the "Form 1" and "Form 2" sections, shuffled and capped
 * at 25, then shown in a RecyclerView through QuestionsAdapter2. The adapter reports each chosen
 * option back through onUserAnswer, which stores it on the matching Question2 in the same list the
 * adapter displays. On submit the score is counted, saved to preferences and posted to a
 * form2marks endpoint, and the questions go to ResultActivity2 before this activity finishes.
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

public class Biology_2_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Serves as the log tag, the banner text and the tag extra handed to ResultActivity2.
     */
    private static final String TAG = "BIOLOGY FORM 2 EXAM";
    /**
     * Shared by the adapter, onUserAnswer and scoring; after loading it can be a subList view of
     * the original ArrayList.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private RecyclerView recyclerView;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize questions list
        questions = new ArrayList<>();

        // Load questions from JSON and combine lists
        loadQuestionsFromJson(R.raw.test_biology_questions);

        // Randomize the questions list
        Collections.shuffle(questions);

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets this exact list, so the positions it reports to onUserAnswer index the
        // same questions that are later scored.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize and handle submit button click event
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Biology_2_Exam.this, ResultActivity2.class);
                // Copying into a new ArrayList gives the extra a Serializable list type, which a
                // subList view is not.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Scoring runs before startActivity, so it reads the answers recorded up to this
                // tap; the network post carries on in the background after finish.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // finish removes the exam from the back stack, so going back from the results does
                // not return to the answered questions.
                finish();
            }
        });

        // Set up subject banner
        TextView bannerTextView = findViewById(R.id.subjectBanner);
        bannerTextView.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Handle the user's answer here
        Question2 question = questions.get(position);
        // Overwrites any earlier choice, so only the last option picked for a question is scored.
        question.setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // The \\A delimiter makes the Scanner return the whole stream as one token; an empty
        // resource yields an empty string, which JSONObject rejects, and the catch then leaves the
        // list empty.
        try (InputStream in_s = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(in_s).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            // Despite its name this is the top-level object, keyed by form name.
            JSONObject jsonArray = new JSONObject(jsonString);

            // Parsing questions for Form 1
            if (jsonArray.has("Form 1")) {
                JSONArray form1Array = jsonArray.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            // Parsing questions for Form 2
            if (jsonArray.has("Form 2")) {
                JSONArray formArray = jsonArray.getJSONArray("Form 2");
                loadQuestionsFromFormArray(formArray);
            }

            // Shuffle combined questions and limit to 25
            Collections.shuffle(questions);
            // Example: 40 loaded questions are shuffled and the first 25 kept; with 10 loaded, all
            // 10 stay. subList returns a view backed by the shuffled list.
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // A failure here keeps whatever questions were already added, possibly none, so the
            // exam can show fewer than 25 or an empty list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Appends every question of every topic in one form section. A JSONException, such as a topic
     * without a "questions" array or a question without "choices", ends the loop for the rest of
     * this section while questions already added stay. Missing text becomes an empty string, a
     * missing correctAnswerIndex becomes 0 and a missing image null.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            // Iterate through topics
            for (int j = 0; j < formArray.length(); j++) {
                JSONObject topicObject = formArray.getJSONObject(j);
                String topic = topicObject.getString("topic"); // Retrieve the topic once
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                // Iterate through questions
                for (int k = 0; k < questionsArray.length(); k++) {
                    JSONObject questionObject = questionsArray.getJSONObject(k);
                    String question = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);


                    List<String> choices = new ArrayList<>();
                    for (int n = 0; n < choicesArray.length(); n++) {
                        String choice = choicesArray.getString(n);
                        choices.add(choice);
                    }

                    // Create the question with the set topic
                    Question2 q = new Question2(question, choices, correctAnswerIndex, null, topic, questionImage);
                    // The form is given as null; in this mixed exam only the topic records where a
                    // question came from.
                    questions.add(q);

                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Stores the score locally and sends it with the student's name and phone number from the same
     * preferences Biology_2 reads. apply writes preferences asynchronously, and enqueue runs the
     * POST on OkHttp's worker threads; both callbacks only log, so a failed upload is neither
     * retried nor shown to the user.
     */
    private void sendMarksToDatabase() {
        // Calculate the score
        int score = calculateScore(questions);

        int biologyMark = score;
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("biologyScore", biologyMark);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        // Create OkHttpClient
        OkHttpClient client = new OkHttpClient();
        // Form-encoded fields student_name, phone_number and biology_2_mark, the last being the
        // score as decimal text.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("biology_2_mark", String.valueOf(biologyMark))
                .build();
        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/form2marks.php")
                .post(requestBody)
                .build();

        // Asynchronously send the request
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
     * Counts exact index matches. Example: 25 questions with 18 stored answers equal to their
     * correct index give 18. A question never answered is compared using whatever index Question2
     * holds before any setUserAnswerIndex call.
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
