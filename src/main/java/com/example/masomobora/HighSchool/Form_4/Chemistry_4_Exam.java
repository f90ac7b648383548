/*
 * Builds a chemistry multiple-choice exam from a bundled JSON resource, lets the student answer it
 * in a scrolling list, then scores it and hands the results on. onCreate loads every question of
 * Forms 1 to 4 into the shared questions list through loadQuestionsFromJson and
 * loadQuestionsFromFormArray, caps it at 25 after shuffling, and gives that same list to the
 * adapter. The adapter reports each chosen option back through onUserAnswer, which writes it onto
 * the matching Question2. On submit, calculateScore counts correct answers, sendMarksToDatabase
 * stores the score locally and posts it in the background, and ResultActivity2 opens with a copy
 * of the list before this screen finishes.
 */
package com.example.masomobora.HighSchool.Form_4;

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

public class Chemistry_4_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private static final String TAG = "CHEMISTRY FORM 4 EXAM";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Shared by the adapter, onUserAnswer and the scoring; after loading it may be a subList view
     * of at most 25 items rather than the ArrayList created in onCreate.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize the list of questions
        questions = new ArrayList<>();

        // Load questions from JSON
        loadQuestionsFromJson(R.raw.test_chemistry_questions);

        // Shuffle the questions to randomize their order
        Collections.shuffle(questions);

        // Initialize RecyclerView, adapter, and layout manager
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the very list that onUserAnswer updates, so adapter positions index the
        // same Question2 objects that are scored later; it must be built after loading, because
        // loading may replace the questions field with a trimmed view.
        questionsAdapter = new QuestionsAdapter2(questions, this); // Pass 'this' as OnUserAnswerListener
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize submit button and set a click listener
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle submit button click (show results)
                Intent intent = new Intent(Chemistry_4_Exam.this, ResultActivity2.class);
                // A Serializable extra is needed and the field may be a subList view, which is not
                // Serializable, so the items are copied into a new ArrayList holding the same
                // Question2 objects with the answers set so far.
                intent.putExtra("questions", new ArrayList<>(questions)); // Pass the questions list to ResultActivity2
                intent.putExtra("tag", TAG); // Pass the tag to identify the subject

                // Send user marks to the server
                sendMarksToDatabase();

                startActivity(intent);
                // Finishing removes the exam from the back stack, so going back from the results
                // does not return to the answered exam.
                finish();
            }
        });

        // Set the subject banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        // The banner shows the same TAG string that is sent to the results screen to identify the
        // subject.
        subjectBanner.setText(TAG);
    }

    /**
     * position is the adapter position of the answered item, which equals its index in questions
     * because the adapter was built over this list; an index outside it throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the user's answer for the corresponding question in the list
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Reads the whole raw resource as one string, since the \A delimiter makes Scanner return
     * everything as a single token, then appends the questions of Forms 1, 2, 3 and 4 in that
     * order, skipping absent forms. An empty resource yields an empty string, which JSONObject
     * rejects; that and any other error is logged and leaves whatever was already added in the
     * list.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            // Read the JSON content from the file
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Load Form 1 questions if available
            if (jsonObject.has("Form 1")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            // Load Form 2 questions if available
            if (jsonObject.has("Form 2")) {
                JSONArray form2Array = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }

            // Load Form 3 questions if available
            if (jsonObject.has("Form 3")) {
                JSONArray form3Array = jsonObject.getJSONArray("Form 3");
                loadQuestionsFromFormArray(form3Array);
            }

            // Load Form 4 questions if available
            if (jsonObject.has("Form 4")) {
                JSONArray form4Array = jsonObject.getJSONArray("Form 4");
                loadQuestionsFromFormArray(form4Array);
            }

            // Shuffling before the cut makes the 25 kept questions a random sample across all
            // forms rather than the first 25 read, which would come from the earliest form
            // present; for example 120 loaded questions become a random 25, while 18 stay as 18.
            Collections.shuffle(questions); // Shuffle for randomness
            // Limit questions to 25
            if (questions.size() > 25) {
                // subList returns a view backed by the original list, not a copy, so the field now
                // points at that view.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each entry is a topic object with a required topic string and questions array; each question
     * needs a choices array, while its text defaults to empty, correctAnswerIndex to 0 and
     * questionImage to null. The form is passed as null because this exam mixes forms, and a
     * JSONException stops the rest of this form array while keeping questions already added.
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
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // Retrieve correct answer index
                    String questionImage = questionObject.optString("questionImage", null); // Use optString for optional field

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Create Question2 object with correct parameters
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        // Calculate the user's score based on their answers
        int score = calculateScore(questions);
        int chemistryMark = score;

        // Get the user's name and phone number from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The score is stored under chemistryScore in MyPrefs; apply writes it asynchronously, and
        // the name and phone reads below do not depend on it.
        editor.putInt("chemistryScore", chemistryMark);

        // Retrieve user information from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        // Missing names default to empty strings, so with neither stored the name sent is a single
        // space.
        String fullName = enteredFirstname + " " + enteredLastname;
        editor.apply();

        // enqueue runs the call on an OkHttp worker thread and invokes the callback there, which
        // is why the callbacks only log and touch no views.
        OkHttpClient client = new OkHttpClient();

        // Create a RequestBody with the form parameters
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("chemistry_4_mark", String.valueOf(chemistryMark))
                .build();

        // Create the request
        Request request = new Request.Builder()
                .url("https://school-api.example/education/api/form4marks.php")
                .post(requestBody)
                .build();

        // Send the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // Network failures are only logged; the results screen has already opened either way.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any non-2xx status is logged with its code; the response body is not read.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts questions whose recorded answer index equals the correct index, so the mark is a raw
     * count, not a percentage; for example 25 questions with 18 matches give 18, and an empty list
     * gives 0.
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
