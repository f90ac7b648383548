/*
 * Runs a quiz of up to 25 English questions. onCreate reads the questions under any of the "Form
 * 1" to "Form 4" keys of a raw JSON resource, shuffles them, caps the list at 25 and hands it to a
 * QuestionsAdapter2 in a RecyclerView. The adapter reports each choice through onUserAnswer, which
 * stores the picked index on the matching Question2 in the list the activity and adapter share. On
 * submit the answers are scored, the score is saved locally and posted to a server with the
 * student's name and phone number, and ResultActivity2 gets a copy of the list while this screen
 * finishes.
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

public class English_4_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private static final String TAG = "ENGLISH FORM 4 EXAM";

    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * The same list object is handed to the adapter and written by onUserAnswer, so once the
     * adapter is built it must not be replaced, or answers and display would drift apart.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Has to exist before loading, because loadQuestionsFromFormArray appends to it.
        questions = new ArrayList<>();

        // Load questions from the resource file
        loadQuestionsFromJson(R.raw.test_english_questions);

        // Shuffle questions
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Passing this registers the activity as the adapter's answer listener; because the
        // adapter holds this same list, the answers onUserAnswer writes are the ones
        // calculateScore later reads.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(English_4_Exam.this, ResultActivity2.class);
                // The list may be a subList view left by the loader, which is not Serializable, so
                // it is copied into an ArrayList holding the same Question2 objects with their
                // picked answers.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", TAG);
                // The upload is queued on OkHttp's own thread, so startActivity and finish go
                // ahead without waiting for the server.
                sendMarksToDatabase();
                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // position is used as an index into questions, the same list the adapter was given, so it
        // has to follow the adapter's order.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * The "\\A" delimiter matches only the start of input, so one next() call returns the whole
     * resource. An empty resource yields "", the JSONObject constructor then throws, and the catch
     * logs it, leaving no questions.
     */
    private void loadQuestionsFromJson(int filePath) {
        try (InputStream inputStream = getResources().openRawResource(filePath);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);
            JSONObject jsonObject = new JSONObject(json);

            // Each form key is optional: a missing key is skipped and present ones are appended in
            // order from Form 1 to Form 4 before the shuffle.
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

            if (jsonObject.has("Form 4")) {
                JSONArray formArray = jsonObject.getJSONArray("Form 4");
                loadQuestionsFromFormArray(formArray);
            }

            // Shuffle and limit questions to 25
            Collections.shuffle(questions);
            // Shuffling before cutting makes the 25 a random sample, so 80 loaded questions leave
            // a random 25 while 12 stay as 12. subList returns a view backed by the full list.
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each topic needs "topic" and "questions", and each question needs "choices". A missing one
     * throws JSONException, which ends this form's loop at that point but keeps the questions
     * already added. "question" defaults to empty text, "correctAnswerIndex" to 0 and
     * "questionImage" to null.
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
                    String questionImage = questionObject.optString("questionImage", null);  // Retrieving questionImage

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Build the question, including its image
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    // The question above is built with a null form, so quiz questions carry their
                    // topic but no form name.
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Scores the current answers, saves the score under "englishScore" in MyPrefs, and posts name,
     * phone number and mark as form fields. Missing preferences are sent as empty strings, so an
     * unsaved name goes out as a single space.
     */
    private void sendMarksToDatabase() {
        int score = calculateScore(questions);

        int englishMark = score; // This will set the english_4_mark value to the calculated score

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("englishScore", englishMark); // Save score in SharedPreferences

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        String fullName = enteredFirstname + " " + enteredLastname; // Concatenating firstname and lastname using a space

        // apply writes in the background; the reads above are not affected since they use other
        // keys.
        editor.apply();

        // URL of the PHP script that stores the marks on the server
        String apiUrl = "https://school-portal.example/education/api/form4marks.php";

        // Create an instance of OkHttpClient
        OkHttpClient client = new OkHttpClient();

        // Prepare the data to send in the request body
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("english_4_mark", String.valueOf(englishMark));

        RequestBody requestBody = formBuilder.build();

        // Construct the request
        Request request = new Request.Builder()
                .url(apiUrl)
                .post(requestBody)
                .build();

        // Send the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // Both callbacks run on OkHttp's background thread and only log. A reply with an error
            // status still reaches onResponse, not onFailure, so it is told apart there with
            // isSuccessful.
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure (e.g., network error)
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Handle response (e.g., check if data was successfully stored)
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * A question counts only when its stored user index equals its correct index, so the result
     * ranges from 0 to the list size; for example, 25 questions with 18 matches return 18.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++; // Increment score for each correct answer
            }
        }
        return score;
    }
}
