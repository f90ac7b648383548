/*
 * Runs a multiple-choice test. onCreate loads questions from a bundled JSON resource, shuffles
 * them, caps them at 25 and shows them in a RecyclerView, whose adapter reports each choice back
 * through onUserAnswer. Submit scores the answers, saves the score locally and posts it with the
 * stored name and phone number to a remote endpoint. It then opens the result screen with a copy
 * of the questions and finishes. The loader, the adapter, the answer callback and the scorer all
 * share one questions list, so its order must not change once the adapter is built.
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

public class Business_Studies_3_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Used as the log tag and also passed to the result screen under the "tag" extra.
     */
    private static final String TAG = "BUSINESS STUDIES FORM 3 EXAM";
    /**
     * When more than 25 questions load, this is replaced by a subList view, so it need not be an
     * ArrayList.
     */
    private List<Question2> questions;
    private RecyclerView recyclerView;
    private Button submitBtn;
    private QuestionsAdapter2 questionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        questions = new ArrayList<>();
        // Must run before the adapter is created, since the adapter receives this same list; a
        // failed load leaves the list empty and the screen shows no questions.
        loadQuestionsFromJson(R.raw.test_business_studies_questions);
        // Shuffle the list of questions
        Collections.shuffle(questions);
        // Set up RecyclerView and Adapter
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the list object itself, so the positions it reports to onUserAnswer
        // index directly into questions.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set up Submit button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call the method to send marks to the database
                sendMarksToDatabase();

                // Start the result activity

                Intent intent = new Intent(Business_Studies_3_Exam.this, ResultActivity2.class);
                // Copied into an ArrayList because putExtra needs a Serializable type, and the
                // List field may be a subList view.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", TAG);
                startActivity(intent);

                // The request was queued asynchronously, so finishing here does not wait for it,
                // and back from the results does not return to the answered test.
                finish();

            }
        });

        // Show the subject name in the banner
        TextView subjectBannerTextView = findViewById(R.id.subjectBanner);
        subjectBannerTextView.setText("BUSINESS STUDIES FORM 2 EXAM");

    }

    // Implement the onUserAnswer method in the activity
    @Override
    public void onUserAnswer(int questionIndex, int selectedOptionIndex) {
        // Records the chosen option on the question at that list position; calculateScore later
        // compares it with the correct index.
        questions.get(questionIndex).setUserAnswerIndex(selectedOptionIndex);
    }

    // Function to load questions from the provided JSON file
    private void loadQuestionsFromJson(int resourceId) {
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one string; an empty resource yields "", which JSONObject rejects and the
        // catch below logs, leaving the list empty.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            // Log the JSON string for debugging
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // The JSON holds one array per form

            // Load questions for 'Form 1'
            if (jsonObject.has("Form 1")) {
                // Forms are appended in the order 1, 2, 3, and an absent key is skipped, so the
                // resource may hold any subset of them.
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            if (jsonObject.has("Form 2")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form1Array);
            }

            if (jsonObject.has("Form 3")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 3");
                loadQuestionsFromFormArray(form1Array);
            }

            // Shuffle the list of questions
            Collections.shuffle(questions);

            // Limit the list to 25 items
            if (questions.size() > 25) {
                // Keeps a random 25 after the shuffle; for example, 60 loaded questions become the
                // first 25 of the shuffled list, while 25 or fewer are kept whole.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Any failure here, including malformed JSON, is only logged, and questions added
            // before the failure stay in the list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }



    /**
     * Each array element must hold a topic string and a questions array, and each question needs a
     * choices array; the text, the correct index and the image are optional, defaulting to empty,
     * 0 and null.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject formObject = formArray.getJSONObject(i);
                // getString and getJSONArray throw when a key is missing, and the catch then ends
                // the whole loop, so later topics in this form are skipped while earlier ones
                // remain.
                String topic = formObject.getString("topic");

                JSONArray questionsArray = formObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray options2Array = questionObject.getJSONArray("choices");
                    // A missing correctAnswerIndex defaults to 0, so the first choice counts as
                    // correct.
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> options2 = new ArrayList<>();
                    for (int k = 0; k < options2Array.length(); k++) {
                        options2.add(options2Array.getString(k));
                    }

                    Question2 question = new Question2(questionText, options2, correctOptionIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    private void sendMarksToDatabase() {
        // Call the method to calculate the score
        int business_studiesMark = calculateScore(questions);

        // The score is stored under a single key, so each submission overwrites the last one;
        // apply writes it in the background.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("business_studiesScore", business_studiesMark);
        String enteredfirstname = sharedPreferences.getString("firstname", "");
        String enteredlastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        // With no stored names this becomes a single space, which is still sent as the student
        // name.
        String Full_Name = enteredfirstname + " " + enteredlastname;
        editor.apply();

        OkHttpClient client = new OkHttpClient();

        // Form-encoded fields, with the mark sent as a decimal string; for example, 18 correct
        // answers send "18".
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", Full_Name)
                .add("phone_number", enteredphonenumber)
                .add("business_studies_3_mark", String.valueOf(business_studiesMark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-api.example/education/api/form3marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the call on an OkHttp worker thread and calls these callbacks there, so
        // they must not touch views; both outcomes are only logged and the user sees neither.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Handle response
                if (response.isSuccessful()) {
                    // Log success
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Log failure
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    // Function to calculate the score based on user answers
    private int calculateScore(List<Question2> questions) {

        // Adds one point for each question whose recorded answer equals its correct index, so the
        // maximum is the list size, at most 25; for example, 18 matches out of 25 return 18.
        int score = 0;

        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }

        return score;

    }

}
