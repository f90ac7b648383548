/*
 * Runs a multiple-choice exam. onCreate reads a raw JSON resource, pools every topic under the
 * "Form 1" and "Form 2" keys, shuffles the pool and keeps at most 25 questions, then shows them in
 * a RecyclerView through QuestionsAdapter2. The adapter reports each chosen option through
 * onUserAnswer, which writes it into the same Question2 objects the adapter displays. On submit,
 * the score is counted, saved locally and posted to a server in the background. A copy of the list
 * is then sent to ResultActivity2, and this screen finishes.
 */
package com.example.masomobora.HighSchool.Form_2;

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

public class French_2_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener{
    /**
     * Serves both as the log tag and as the "tag" extra passed to the result screen.
     */
    private static final String TAG = "FRENCH FORM 2 EXAM";

    private RecyclerView recyclerView;

    private Button submitBtn;

    private QuestionsAdapter2 questionsAdapter;

    /**
     * The adapter and onUserAnswer share this list. Adapter positions index into it, so it must
     * not be reordered or replaced after the adapter is built.
     */
    private List<Question2> questions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        questions = new ArrayList<>();
        loadQuestionsFromJson(R.raw.test_biology_questions);

        // This second shuffle only reorders the questions already picked; it does not change which
        // questions are included.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        submitBtn=findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(French_2_Exam.this, ResultActivity2.class);
                // The extra receives a new ArrayList copy. The field may be a subList view from
                // loadQuestionsFromJson, and the copy gives the result screen a plain ArrayList.
                intent.putExtra("questions", new ArrayList<>(questions));

                // The upload is enqueued asynchronously, so startActivity and finish run straight
                // away without waiting for the server.
                sendMarksToDatabase();

                intent.putExtra("tag", TAG);
                startActivity(intent);

                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("FRENCH FORM 2 EXAM");
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // The \\A delimiter makes Scanner return the whole stream as one token. If the resource is
        // empty, jsonString stays empty, the JSONObject constructor throws, the catch logs the
        // error and questions stays empty.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = "";
            if (scanner.hasNext()) {
                jsonString = scanner.next();
            }
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonData = new JSONObject(jsonString);

            // Topics from Forms 1 and 2 are pooled into one list before the 25 are picked.
            if (jsonData.has("Form 1")) {
                JSONArray form1Array = jsonData.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            if (jsonData.has("Form 2")) {
                JSONArray form2Array = jsonData.getJSONArray("Form 2");
                loadQuestionsFromFormArray(form2Array);
            }

            // Shuffle questions and select only 25
            Collections.shuffle(questions);
            // Example: 40 pooled questions are shuffled and the first 25 are kept; with 18
            // questions, all 18 stay. subList returns a view backed by the pooled list, so after
            // this line the field points at that view.
            if (questions.size() > 25) {
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Appends to the questions field. A JSONException aborts the rest of this array, but questions
     * already added stay. The caller still processes the other form array, because the exception
     * is caught here.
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
                    // A missing correctAnswerIndex defaults to 0 and a missing questionImage gives
                    // null, while a missing "choices" array or a missing "topic" throws.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // The form is null here, unlike in revision, because questions from both forms
                    // are mixed.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        // Calculate the full score
        int score = calculateScore(questions);
        // The mark is the raw count of correct answers, not a percentage, so it runs from 0 to the
        // number of questions shown, which is at most 25.
        int frenchMark = score;

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        String fullName = enteredFirstname + " " + enteredLastname;
        // apply writes frenchScore in the background, and each submission overwrites the value
        // from the previous one.
        editor.putInt("frenchScore", frenchMark);
        editor.apply();

        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("french_2_mark", String.valueOf(frenchMark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/form2marks.php")
                .post(requestBody)
                .build();

        // OkHttp runs these callbacks on a background thread, possibly after this activity has
        // finished, so they only log the outcome.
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

    private int calculateScore(List<Question2> questions) {
        int correctAnswers = 0;

        for (Question2 question : questions) {
            // A question scores a point only when the stored user index equals the correct index,
            // so each question adds at most one to the total.
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                correctAnswers++;
            }
        }

        return correctAnswers;
    }
}
