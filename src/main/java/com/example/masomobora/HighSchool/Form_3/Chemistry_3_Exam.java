/*
 * Builds a chemistry exam from a raw JSON resource by pooling every topic under the "Form 1",
 * "Form 2" and "Form 3" keys, then keeping at most 25 randomly chosen questions. The list is shown
 * in a RecyclerView, and the adapter reports each picked choice through onUserAnswer, which stores
 * it on the question at that position. On submit, the score (questions whose stored answer equals
 * the correct index) is saved to SharedPreferences and posted as a form in the background, while
 * the list goes to the result screen and this activity finishes. The questions field is shared by
 * loading, answer recording and scoring, so loading must finish before the adapter is built.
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

public class Chemistry_3_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private static final String TAG = "CHEMISTRY FORM 3 EXAM";
    private List<Question2> questions;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.questions_highschool);

        // Initialize the questions list
        questions = new ArrayList<>();

        // Load questions from JSON
        loadQuestionsFromJson(R.raw.test_chemistry_questions);

        // This second shuffle only reorders the questions already kept; the shuffle inside the
        // loader decides which 25 survive.
        Collections.shuffle(questions);
        // Initialize the RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the same list object as the field, so a position it reports indexes the
        // same question that setUserAnswerIndex updates.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize the submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle submit button click
                Intent intent = new Intent(Chemistry_3_Exam.this, ResultActivity2.class);
                // Copying into a new ArrayList gives the extra a Serializable type, since the
                // field may hold a subList view after loading.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", "CHEMISTRY FORM 3 EXAM"); // Pass the tag
                // The score is read from the answers stored so far; the upload is only queued
                // here, so startActivity and finish do not wait for it.
                sendMarksToDatabase();
                startActivity(intent);
                finish();
            }
        });

        // Set the subject banner title
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("CHEMISTRY FORM 3 EXAM");
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the userAnswerIndex for the corresponding question
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * The "\\A" delimiter matches only the start of input, so next() returns the whole resource as
     * one string; an empty resource gives "", which JSONObject rejects and the catch below logs,
     * leaving the list empty.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";

            // Log JSON string for debugging
            Log.d(TAG, "JSON String: " + jsonString);

            // The JSON structure is a dictionary with forms as keys
            JSONObject jsonData = new JSONObject(jsonString);

            // Load the questions of each form present in the JSON data
            if (jsonData.has("Form 1")) {
                // Forms are appended in the order 1, 2, 3, and any missing key is simply skipped.
                JSONArray form1Array = jsonData.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            if (jsonData.has("Form 2")) {
                JSONArray form2Array = jsonData.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }

            if (jsonData.has("Form 3")) {
                JSONArray form3Array = jsonData.getJSONArray("Form 3");
                loadQuestionsFromFormArray(form3Array);
            }


            // Shuffling before the cut makes the kept questions a random sample across all forms;
            // with 60 loaded, 25 are kept and 35 dropped.
            Collections.shuffle(questions);

            if (questions.size() > 25) {
                // subList returns a view backed by the full list, and the field now refers to that
                // view rather than a new list.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // An exception after some forms were loaded keeps those questions, but the shuffle and
            // the 25-question cut are then skipped.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * A JSONException stops the rest of this form's array, but questions already added stay, and
     * the caller still goes on to the remaining forms.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    // A missing question text becomes "", while a missing "choices" array throws
                    // and ends this form's loading.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");

                    // Retrieve correctAnswerIndex directly from the JSON
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    // A missing image name gives null.
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();

                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // The form argument is null here; only the topic from the enclosing topic
                    // object is recorded.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex,
                            null, topic, questionImage); // Pass the topic here
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * The score is written under "chemistryScore" and posted together with the name and phone
     * number read from the same preferences; with no stored names, the full name is a single
     * space.
     */
    private void sendMarksToDatabase() {
        // Calculate the scores and store them in SharedPreferences
        int chemistryMark = calculateScore(questions);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("chemistryScore", chemistryMark);

        // Retrieve the firstname, lastname, and phone number from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Concatenate the first name and last name to form the full name
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply writes in the background and returns at once, so saving the score does not wait on
        // disk or on the network.
        editor.apply();

        // Send the scores to the PHP script using OkHttp
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("chemistry_3_mark", String.valueOf(chemistryMark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-results.example/education/api/form3marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the request on OkHttp's own thread; both callbacks only log, so a failed
        // upload is neither retried nor shown to the user.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts exact index matches, so 18 matching answers out of 25 give 18.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            // Compare user answer index with the correct answer index
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
