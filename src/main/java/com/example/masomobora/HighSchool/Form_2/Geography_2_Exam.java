/*
 * Runs a multiple-choice geography exam: questions are read from a raw JSON resource, merged from
 * the "Form 1" and "Form 2" sections, shuffled and capped at 25, then shown in a RecyclerView
 * through QuestionsAdapter2. The adapter reports each choice back through onUserAnswer, which
 * records it on the same Question2 object the list holds. On submit, the score is worked out from
 * those recorded answers, saved locally and posted to a remote endpoint in the background. The
 * questions then go to ResultActivity2, and this screen finishes.
 */
package com.example.masomobora.HighSchool.Form_2;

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

public class Geography_2_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private RecyclerView recyclerView;
    /**
     * One list shared by the adapter, onUserAnswer and calculateScore; the positions the adapter
     * reports index into it, so it must not be reordered once the adapter holds it.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;

    /**
     * Also shown as the banner text and passed to the result screen as the "tag" extra.
     */
    private static final String TAG = "GEOGRAPHY FORM 2 EXAM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);
        questions = new ArrayList<>();
        // Loading may replace the field with a 25-item sublist, so the adapter has to be built
        // after this call returns and from the field.
        loadQuestionsFromJson(R.raw.test_geography_questions);
        Collections.shuffle(questions);
        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Geography_2_Exam.this, ResultActivity2.class);
                // Copied into a fresh ArrayList because the field may be a subList view, which is
                // not Serializable, while this putExtra call needs a Serializable list.
                intent.putExtra("questions", new ArrayList<>(questions));

                // The upload is only enqueued here, so starting the result screen and finishing
                // are not held up by the network call.
                sendMarksToDatabase();

                intent.putExtra("tag", TAG);
                startActivity(intent);
                // finish removes the exam from the back stack, so pressing back on the results
                // does not return to the answered exam.
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Stores the choice on the question at the adapter position; a later call for the same
        // position overwrites the earlier answer.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int jsonResId) {
        try (InputStream stream = getResources().openRawResource(jsonResId);
             Scanner scanner = new Scanner(stream).useDelimiter("\\A")) {

            // The \\A delimiter makes the scanner return the whole stream as one token. An empty
            // resource yields "", which the JSONObject constructor rejects, so the list stays
            // empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // Both sections are merged, so the exam draws on Form 1 and Form 2 questions alike; a
            // missing section is simply skipped.
            if (jsonObject.has("Form 1")) {
                JSONArray form1Array = jsonObject.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }
            if (jsonObject.has("Form 2")) {
                JSONArray form2Array = jsonObject.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }

            Collections.shuffle(questions);
            // Example: 40 loaded questions are shuffled and the first 25 kept, while 18 loaded
            // questions are all kept. subList returns a view backed by the loaded list.
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Failures are only logged. Questions added before the error stay, but the shuffle and
            // the 25 cap are skipped because they come after the failing step.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Appends every question of every topic object to the shared list. Missing text defaults to
     * "", a missing correct index to 0 and a missing image to null. A missing "topic", "questions"
     * or "choices" throws, which ends parsing of the rest of this array but keeps what was already
     * added.
     */
    private void loadQuestionsFromFormArray(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject topicObject = jsonArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String question = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Form level is left null here, while the revision screen passes the form
                    // name.
                    Question2 questionObj = new Question2(
                            question,
                            choices,
                            correctAnswerIndex,
                            null, // formLevel can be set here if needed
                            topic,
                            questionImage
                    );

                    questions.add(questionObj);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Scores the current answers, stores the mark under "geographyScore" in the shared "MyPrefs"
     * file, and posts the name, phone number and mark as a form body.
     */
    private void sendMarksToDatabase() {
        int score = calculateScore(questions);
        int geographyMark = score;

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("geographyScore", geographyMark);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the click is not blocked.
        editor.apply();

        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("geography_2_mark", String.valueOf(geographyMark))
                .build();

        Request request = new Request.Builder()
                .url("https://marks.example/education/api/form2marks.php")
                .post(requestBody)
                .build();

        // The callbacks run on OkHttp's background thread and only log, so the user gets no notice
        // of success or failure.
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
     * Counts the questions whose recorded answer equals the correct index; for example, 25
     * questions with 17 matches give a score of 17.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            int userAnswer = question.getUserAnswerIndex();
            int correctAnswer = question.getCorrectOptionIndex();
            if (userAnswer == correctAnswer) {
                score++;
            }
        }
        return score;
    }

}
