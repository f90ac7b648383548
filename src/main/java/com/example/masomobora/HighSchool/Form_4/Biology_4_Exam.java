/*
 * Builds a multiple-choice biology exam from a raw JSON question bank, shows it in a scrolling
 * list, records the student's answers and scores them on submit. onCreate loads questions from
 * every form section, shuffles them and caps them at 25. It then hands the shared questions list
 * to QuestionsAdapter2, which reports each selected choice back through onUserAnswer. On submit,
 * calculateScore scores that same list, the score is saved to shared preferences and posted to a
 * server, and a copy of the list goes to ResultActivity2 before this screen finishes.
 */
package com.example.masomobora.HighSchool.Form_4;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class Biology_4_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "BIOLOGY FORM 4 EXAM";
    private Button submitBtn;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Shared by the adapter, onUserAnswer and scoring; after loading it may be a subList view
     * holding at most 25 items, and the adapter receives that same object.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Must exist before loading, because loadQuestionsFromFormArray appends to it rather than
        // creating its own list.
        questions = new ArrayList<>();
        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.test_biology_questions);

        // Shuffle the entire list
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The activity is passed as the answer listener, so a choice made in any row is written
        // into questions through onUserAnswer.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Biology_4_Exam.this, ResultActivity2.class);

                // Copying into a new ArrayList gives a Serializable list even when questions is a
                // subList view, which is not Serializable itself.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", TAG);

                // Send mark to database
                sendMarksToDatabase();
                // The upload is only enqueued and runs asynchronously, so navigation and finish go
                // ahead without waiting for the server; the score was already read from questions
                // before this point.
                startActivity(intent);
                finish(); // Finish current activity
            }
        });

        // Set the subject banner with the activity name
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("BIOLOGY FORM 4 EXAM");
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // position is the row index the adapter was built with, so it matches an index in
        // questions; the stored index is later compared with the correct index in calculateScore.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // The \A delimiter makes the Scanner return the whole stream as one token; an empty
        // resource yields an empty string, which JSONObject rejects, so the catch leaves the list
        // empty.
        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);

            // Sections are read in a fixed order, Form 1 to Form 4, and any missing section is
            // skipped, so the exam mixes questions from every form present in the bank.
            if (jsonObject.has("Form 1")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            if (jsonObject.has("Form 2")) {
                JSONArray form2Array = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }

            if (jsonObject.has("Form 3")) {
                JSONArray form3Array = jsonObject.getJSONArray("Form 3");
                loadQuestionsFromFormArray(form3Array);
            }

            if (jsonObject.has("Form 4")) {
                JSONArray form4Array = jsonObject.getJSONArray("Form 4");
                loadQuestionsFromFormArray(form4Array);
            }

            // Shuffle entire list before limiting the number of questions
            Collections.shuffle(questions);
            // Capping after the shuffle picks a random subset: for example, 80 loaded questions
            // become the first 25 of the shuffled order, and subList returns a view backed by the
            // full list.
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Questions added before a failure stay in the list; if the failure comes before the
            // cap, the list is not limited to 25.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            // A JSONException from one malformed topic or question ends only this form's array;
            // entries added earlier remain, and the caller goes on to the next form.
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // A missing correctAnswerIndex defaults to 0, the first choice; missing
                    // question text becomes an empty string and a missing image becomes null.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Exam questions carry no form name, hence the null argument, but they keep
                    // their topic.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        int score = calculateScore(questions);
        int biologyMark = score; // Assuming biology mark is the score in this case

        // Saving the score to shared preferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Each submission overwrites the previous biologyScore; apply saves the change in the
        // background.
        editor.putInt("biologyScore", biologyMark);
        // Retrieve the entered first name and last name using the keys used to save them
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Concatenate the first name and last name to form the full name
        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        // Sending marks to the database

        OkHttpClient client = new OkHttpClient();

        // Prepare the request body
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("biology_4_mark", String.valueOf(biologyMark))
                .build();

        // Create the request
        Request request = new Request.Builder()
                .url("https://marks-server.example/education/api/form4marks.php")
                .post(requestBody)
                .build();

        // Making the POST request to save marks in the database
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Network errors are only logged, so the student gets no notice and the mark is
                // not sent again.
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A reply outside the success range is logged with its status code; the response
                // body is never read.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }
    private int calculateScore(List<Question2> questions) {
        int correctAnswers = 0;
        for (Question2 question : questions) {
            // One point for each exact match and no penalty for a wrong answer; for example,
            // matches on 18 of 25 questions give a score of 18.
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                correctAnswers++;
            }
        }
        return correctAnswers;
    }
}
