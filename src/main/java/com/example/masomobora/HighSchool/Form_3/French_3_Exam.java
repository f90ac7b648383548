/*
 * Runs a multiple-choice exam screen. onCreate reads question sets for Forms 1 to 3 from a bundled
 * JSON resource, shuffles them, keeps at most 25, and shows them in a RecyclerView through
 * QuestionsAdapter2. The adapter reports each pick through onUserAnswer, which records it on the
 * matching Question2 in the shared questions list. Submit scores that list, stores the score
 * locally and posts it with the saved name and phone number, then opens ResultActivity2 with the
 * questions and closes this screen.
 */
package com.example.masomobora.HighSchool.Form_3;

import android.content.Context;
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

public class French_3_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * TAG is also shown in the subject banner and passed to the result screen as the "tag" extra,
     * so changing it changes visible text, not only log output.
     */
    private static final String TAG = "FRENCH FORM 3 EXAM" ;

    private Button submitBtn;

    /**
     * Answers and scoring both read this list; after loading it may be a subList view holding at
     * most 25 items.
     */
    private List<Question2> questions;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.test_biology_questions);

        // Shuffle the loaded questions
        Collections.shuffle(questions);

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // Built only after loading and both shuffles, so the list it receives is already in its
        // final order.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks are computed from the answers recorded at the moment of the click and sent
                // before the result screen starts; the upload runs in the background, so finish()
                // does not wait for it.
                Intent intent = new Intent(French_3_Exam.this, ResultActivity2.class);
                // The new ArrayList gives the extra a plain list of the same elements even when
                // questions is a subList view after truncation.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", TAG);
                // Call the method to send marks to the database
                sendMarksToDatabase();
                // Start the intent to open the ResultActivity
                startActivity(intent);
                finish();
            }
        });

        TextView topicText = findViewById(R.id.subjectBanner);
        topicText.setText(TAG);


    }
    @Override
    public void onUserAnswer(int questionIndex, int selectedAnswerIndex) {
        // questionIndex is taken as a position in questions, so a value outside 0..size-1 throws
        // IndexOutOfBoundsException; a second pick on the same question overwrites the first.
        questions.get(questionIndex).setUserAnswerIndex(selectedAnswerIndex);
    }

    /**
     * The \A delimiter makes the Scanner return the whole resource as one token. The "Form 1",
     * "Form 2" and "Form 3" arrays are then appended in that order, and any that are absent are
     * skipped. An empty resource gives "", whose parse throws; that and any other exception is
     * only logged and keeps whatever was loaded so far.
     */
    private void loadQuestionsFromJson(int jsonResourceId) {
        try (InputStream inputStream = getResources().openRawResource(jsonResourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);  // Log the JSON string for debugging purposes

            // Parse the entire JSON string into a JSONObject
            JSONObject jsonObject = new JSONObject(jsonString);

            // Iterate through Forms 1 to 3 and their topics/questions
            if (jsonObject.has("Form 1")) {
                JSONArray formArray = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(formArray);
            }

            if (jsonObject.has("Form 2")) {
                JSONArray formArray = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(formArray);
            }

            if (jsonObject.has("Form 3")) {
                JSONArray formArray = jsonObject.getJSONArray("Form 3");
                loadQuestionsFromFormArray(formArray);
            }

            // Shuffle and select a subset of questions if necessary
            Collections.shuffle(questions);
            // With, say, 40 questions loaded, the first 25 after shuffling are kept, and the list
            // becomes a view over them.
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each entry is a topic object with "topic" and "questions", and each question becomes one
     * Question2 tagged with that topic and a null form. A JSONException stops the rest of this
     * form but keeps the questions already added, and later forms still load.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    // A missing "question" becomes an empty string, a missing "correctAnswerIndex"
                    // becomes 0, and a missing "questionImage" becomes null; a missing "choices"
                    // array throws instead.
                    String question = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    // Convert choicesArray to List<String>
                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Create Question2 object and add to the questions list
                    Question2 questionz = new Question2(question, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(questionz);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Scores the current answers, saves the score under "frenchScore", then posts name, phone
     * number and mark as form fields. Name parts default to empty strings, so with nothing saved
     * the name sent is a single space.
     */
    private void sendMarksToDatabase() {
        // Use SharedPreferences to get user data
        int frenchMark = calculateScore(questions);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("frenchScore", frenchMark);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        // Construct and send the request...
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("french_3_mark", String.valueOf(frenchMark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/form3marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the request off the main thread, and both callbacks only log the outcome.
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
     * Counts the questions whose recorded answer index equals the correct index; for example, 25
     * questions with 18 matching give 18. The result is a raw count, not a percentage.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 questionz : questions) {
            if (questionz.getUserAnswerIndex() == questionz.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
}
