/*
 * Runs a Geography exam drawn from every form in one bundled JSON resource and grades it. onCreate
 * loads and shuffles the questions, keeps at most 25, and hands the same list to the adapter. The
 * adapter reports each choice through onUserAnswer, which writes it into that shared list. When
 * Submit is tapped, the answered list goes to the result screen, and the score is computed from
 * the same list, saved in SharedPreferences and posted to a web endpoint in the background.
 */
package com.example.masomobora.HighSchool.Form_4;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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

public class Geography_4_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "GEOGRAPHY FORM 4 EXAM";
    /**
     * Shared by the adapter, onUserAnswer and calculateScore; after loading it may be a 25-element
     * subList view over the larger list built from the resource.
     */
    private List<Question2> questions;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        // Must exist before loading, because both loaders append to it instead of creating a list.
        questions = new ArrayList<>();

        // Load questions from JSON
        loadQuestionsFromJson(R.raw.test_geography_questions);

        // Shuffle the questions randomly
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets this same list reference, so answers recorded in onUserAnswer are the
        // ones calculateScore later reads.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        submitBtn = findViewById(R.id.submitBtn);

        submitBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(Geography_4_Exam.this, ResultActivity2.class);
                // A subList view is not itself Serializable, so copying into a new ArrayList makes
                // the extra serializable.
                intent.putExtra("questions", new ArrayList<>(questions));
                intent.putExtra("tag", TAG);

                // Send Geography marks to the database
                sendMarksToDatabase();

                startActivity(intent);
                // sendMarksToDatabase only enqueues the request, so the results screen opens at
                // once. finish removes the exam from the back stack, so Back cannot return to an
                // already submitted exam.
                finish();

            }
        });

        // Set the subject banner dynamically
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // position indexes the list in its current shuffled order, the same order the adapter
        // displays.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // The "\A" delimiter makes the whole stream one token. An empty resource yields "", which
        // the JSONObject constructor rejects; the outer catch logs that and leaves the list empty.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // All four form arrays are merged, so one exam mixes topics from every form. A missing
            // key is skipped rather than treated as an error.
            if (jsonObject.has("Form 1")) {
                JSONArray form1 = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1);
            }


            if (jsonObject.has("Form 2")) {
                JSONArray form2 = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2);
            }

            if (jsonObject.has("Form 3")) {
                JSONArray form3 = jsonObject.getJSONArray("Form 3");
                loadQuestionsFromFormArray(form3);
            }
            if (jsonObject.has("Form 4")) {
                JSONArray form4 = jsonObject.getJSONArray("Form 4");
                loadQuestionsFromFormArray(form4);
            }

            // Shuffle the questions randomly
            Collections.shuffle(questions);

            // Limit the number of questions to 25
            if (questions.size() > 25) {
                // For example, if 60 questions were loaded, they are shuffled and the first 25 are
                // kept. With 25 or fewer, the whole list stays.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Any failure here leaves whatever questions were already appended, so the exam can
            // open with a partial or empty list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Appends every question of every topic in one form array. A JSONException stops the rest of
     * this array but keeps the questions already added, and the caller still goes on to the next
     * form.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String question = questionObject.optString("question", ""); // Provide default value if question field is missing
                    JSONArray choices = questionObject.getJSONArray("choices");
                    // Without correctAnswerIndex the first choice counts as correct. A missing
                    // "choices" array throws instead.
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    // Yields null rather than an empty string when the question has no image.
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < choices.length(); k++) {
                        options.add(choices.getString(k));
                    }

                    // The form argument is null here, because exam questions come from all forms
                    // mixed together.
                    Question2 questionModel = new Question2(question, options, correctOptionIndex, null, topic, questionImage);
                    questions.add(questionModel);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Score first, then local storage, then a form-encoded POST of name, phone and mark. The
     * network outcome is only logged and never reaches the user.
     */
    private void sendMarksToDatabase() {
        // Calculate the student's score for Geography
        int geographyMark = calculateScore(questions);

        // Get student details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("geographyScore", geographyMark);

        // Missing preferences give empty strings, so the full name can end up as a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        // Construct the full name using firstname and lastname
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply writes the score asynchronously. It is called after the reads above, which still
        // see the stored values.
        editor.apply();

        // Create OkHttpClient
        OkHttpClient client = new OkHttpClient();

        // Create request body with the Geography marks data
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("geography_4_mark", String.valueOf(geographyMark))
                .build();

        // Create POST request
        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/form4marks.php")
                .post(requestBody)
                .build();

        // Execute the request
        client.newCall(request).enqueue(new Callback() {
            // OkHttp calls these on its own worker thread, so any UI work added here would need to
            // go back to the main thread.
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts the questions whose recorded answer index equals the correct index. For example, if
     * 18 of 25 match, the mark is 18. An empty list scores 0.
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
