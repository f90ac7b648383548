/*
 * Runs a multiple-choice exam screen. onCreate reads the questions under the "Form 1" to "Form 4"
 * keys of a raw JSON resource into the questions list, keeps a random sample of at most 25, and
 * hands that list to a QuestionsAdapter2 shown in a RecyclerView. The adapter reports each
 * selection through onUserAnswer, which writes the chosen index onto the matching Question2, so
 * this list is the state shared by the screen, the adapter, the scorer and the result screen. On
 * submit, the score is counted, saved locally and posted to a server, then a copy of the list goes
 * to ResultActivity2 and this screen finishes.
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

/**
 * Implements the adapter's answer callback so that selections land directly in the questions
 * field, which the score and the result screen read later.
 */
public class French_4_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private static final String TAG = "FRENCH FORM 4 EXAM";
    /**
     * Filled by the JSON loaders and possibly replaced by a 25-element subList view; its positions
     * are the ones the adapter reports back through onUserAnswer.
     */
    private List<Question2> questions;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Initialize questions
        questions = new ArrayList<>();
        // Fills questions before the adapter is built; any parse error is caught inside the
        // loader, so the exam then shows whatever was added before the failure, possibly nothing.
        loadQuestionsFromJson(R.raw.test_biology_questions);

        // The loader has already shuffled and trimmed, so this second shuffle only reorders the
        // chosen questions; it does not change which ones were picked.
        Collections.shuffle(questions);

        // Set up RecyclerView and adapter
        recyclerView = findViewById(R.id.recyclerView);
        // Built after the final shuffle, so the order on screen matches the list positions that
        // onUserAnswer indexes into.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Set up submit button listener
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(French_4_Exam.this, ResultActivity2.class);
                // Copying into a new ArrayList passes a concrete Serializable list, since
                // questions may be a subList view after trimming.
                intent.putExtra("questions", new ArrayList<>(questions));  // Pass questions to results2 screen
                intent.putExtra("tag", TAG);
                // The score is read from the answers already stored before leaving; the upload
                // runs asynchronously, so finish does not wait for the server.
                sendMarksToDatabase();
                startActivity(intent);
                finish();

            }
        });

        // Set subject banner
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("FRENCH FORM 4 EXAM");
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // position must be a valid index into the same list the adapter was built from; an index
        // outside it throws.
        questions.get(position).setUserAnswerIndex(userAnswerIndex); // Save user's selected answer index
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole resource as
     * one string. An empty resource yields an empty string, which JSONObject rejects; the catch
     * then logs it and leaves the list empty.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);

            JSONObject jsonObject = new JSONObject(json);

            // Load "Form 1" questions
            if (jsonObject.has("Form 1")) {
                // Forms are appended in fixed order, Form 1 through Form 4, and a missing key is
                // skipped without any log.
                JSONArray formArray = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(formArray);
            }

            // Load "Form 2" questions
            if (jsonObject.has("Form 2")) {
                JSONArray formArray2 = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(formArray2);
            }

            // Load "Form 3" questions
            if (jsonObject.has("Form 3")) {
                JSONArray formArray2 = jsonObject.getJSONArray("Form 3");
                loadQuestionsFromFormArray(formArray2);
            }

            // Load "Form 4" questions
            if (jsonObject.has("Form 4")) {
                JSONArray formArray2 = jsonObject.getJSONArray("Form 4");
                loadQuestionsFromFormArray(formArray2);
            }

            // Shuffle the questions in memory and select only 25 random questions
            Collections.shuffle(questions);
            // Trims to a random sample. For example, 60 loaded questions become the first 25 of
            // the shuffled list, while 18 stay as 18. subList returns a view backed by the full
            // list, so questions is no longer a plain ArrayList after this.
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Expects an array of topic objects, each with a "topic" string and a "questions" array. A
     * JSONException from a missing required key ends the rest of this form, but questions added
     * before it are kept.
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
                    // A missing correctAnswerIndex defaults to 0, the first choice. Missing
                    // question text becomes empty, and questionImage stays null when the key is
                    // absent.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // The form argument is left null here, while the topic comes from the
                    // enclosing topic object.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic,questionImage);
                    questions.add(question);
                }

            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Combines scoring, local storage and upload. The mark is stored under "frenchScore", the
     * saved name and phone are read back, and a form-encoded POST is queued on OkHttp's background
     * thread; its outcome is only logged.
     */
    private void sendMarksToDatabase() {
        // Calculate the score for the French exam
        int frenchMark = calculateScore(questions);

        // Use SharedPreferences to store and retrieve user information
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // All edits go through this one editor and are written asynchronously by apply; the name
        // reads below see stored values, not pending edits.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Save 'frenchScore' in SharedPreferences
        editor.putInt("frenchScore", frenchMark);

        // Retrieve the student's name and phone number from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // If no names are saved, the name sent is a single space.
        String fullName = enteredFirstname + " " + enteredLastname;

        // Save the updated data in SharedPreferences
        editor.apply();


        // Initialize the OkHttpClient
        OkHttpClient client = new OkHttpClient();

        // Create the request body with parameters
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("french_4_mark", String.valueOf(frenchMark))  // Add French Form 4 mark
                .build();

        // Build the request with the API URL and request body
        Request request = new Request.Builder()
                .url("https://exam-portal.example/education/api/form4marks.php")
                .post(requestBody)
                .build();

        // Execute the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure, log the error
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls these handlers off the main thread, so they only log and touch no
                // views.
                if (response.isSuccessful()) {
                    // Handle success, log the success message
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle failure, log the response code
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }



    /**
     * Gives one point per question whose stored user index equals its correct index, with no
     * partial credit. For example, 25 questions with 18 matches return 18.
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
