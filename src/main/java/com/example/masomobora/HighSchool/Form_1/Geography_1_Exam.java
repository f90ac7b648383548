/*
 * Runs a multiple-choice Geography exam: questions are read from a bundled JSON resource,
 * shuffled, cut to at most 25 and shown in a RecyclerView. The adapter reports each chosen option
 * back through onUserAnswer, which records it on the matching question in the shared list. On
 * submit, the same list is scored, saved to SharedPreferences, posted to a remote endpoint in the
 * background, and handed to ResultActivity2, after which this screen closes.
 */
package com.example.masomobora.HighSchool.Form_1;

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

public class Geography_1_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "GEOGRAPHY FORM 1 EXAM";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Shared by the loader, the adapter, the answer callback and the scorer; the loader may swap
     * it for a subList view, so later code must read the field rather than keep an earlier
     * reference.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        questions = new ArrayList<>();
        // Must run before the adapter is built, because loading can reassign the questions field
        // and the adapter needs to receive the final list.
        loadQuestionsFromJson(R.raw.test_geography_questions);

        // Shuffle the questions list randomly
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets this exact list, so adapter positions match indexes in questions, which
        // onUserAnswer relies on.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Geography_1_Exam.this, ResultActivity2.class);
                // The copy is taken before scoring, but it holds the same question objects, so the
                // recorded answers go along to the results screen.
                intent.putExtra("questions", new ArrayList<>(questions));

                // Send marks to database
                sendMarksToDatabase();
                intent.putExtra("tag", TAG); // Pass the TAG variable here
                startActivity(intent);
                // Closes the exam so going back from the results screen does not return to an
                // answered paper.
                finish();
            }
        });

        // Set the banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG); // Set the banner text to the TAG value
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position comes from the adapter and indexes the same list it displays.
        Question2 question = questions.get(position);
        question.setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int jsonResId) {
        try (InputStream inputStream = getResources().openRawResource(jsonResId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // The "\A" delimiter makes the whole stream one token; an empty resource yields "",
            // which the JSONObject constructor rejects, so the exception is caught and the list
            // stays empty.
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);
            JSONObject jsonObject = new JSONObject(json);

            // Load questions from Form 1
            if (jsonObject.has("Form 1")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            // Shuffle and limit questions
            Collections.shuffle(questions);
            // For example, 40 parsed questions are shuffled and the first 25 kept; 12 questions
            // are all kept.
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * The first malformed entry, such as a topic without "questions" or a question without
     * "choices", throws and ends the whole loop, but questions already added stay in the list.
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
                    // A missing index defaults to 0, which makes the first choice count as
                    // correct.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        options.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, options, correctAnswerIndex, null, topic, questionImage); // form name is null
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * The score is computed from the answers recorded so far, and the network call does not block
     * the click handler.
     */
    private void sendMarksToDatabase() {
        int geographyMark = calculateScore(questions);

        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("geographyScore", geographyMark);

        String enteredFirstname = preferences.getString("firstname", "");
        String enteredLastname = preferences.getString("lastname", "");
        String enteredphonenumber = preferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply() writes asynchronously, so the stored score may not be on disk yet when the next
        // activity starts.
        editor.apply();

        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("geography_1_mark", String.valueOf(geographyMark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/form1marks.php")
                .post(requestBody)
                .build();

        // Callbacks run on an OkHttp background thread after this activity may already have
        // finished, so they only log.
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
     * Counts questions whose recorded answer equals the correct index; for example, 18 matches out
     * of 25 gives 18.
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
