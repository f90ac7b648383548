/*
 * Runs a Grade 6 Islamic Religious Education revision quiz. Questions are loaded only from the
 * grade4 to grade6 sections of a raw JSON resource, capped at 15 and shown in a RecyclerView
 * through QuestionsAdapter2. onUserAnswer writes each chosen index onto the shared Question2
 * objects. On submit, the score is counted, stored under its own preference key and posted as
 * islam_marks, while the questions are passed to ResultActivity2 and the activity finishes.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_6;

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

import com.example.masomobora.R;
import com.example.masomobora.Domain.Highschool.Question2;
import com.example.masomobora.Domain.Highschool.QuestionsAdapter2;
import com.example.masomobora.Domain.Highschool.ResultActivity2;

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
 * The activity registers itself with the adapter as the listener for answers.
 */
public class Grade_6_IRE_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "GRADE 6 IRE REVISION";
    /**
     * Loading may swap this list for a 15-item subList view. The adapter, onUserAnswer and scoring
     * all use that same reference afterwards.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private RecyclerView recyclerView;
    private Button submitBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        // On a read or parse error the list stays empty, giving an empty quiz with a score of 0.
        loadQuestionsFromJson(R.raw.cbc_islam_religion_questions);
        // The 15 questions were already drawn at random from all loaded grades; this reorders them.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter shares this list, so answers recorded through onUserAnswer change the
        // objects being scored.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start ResultActivity2 and pass the questions list
                Intent intent = new Intent(Grade_6_IRE_Activities.this, ResultActivity2.class);
                // Puts a plain ArrayList copy in the extra instead of a possible subList view.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The score is taken from the current answers. The upload is asynchronous, so the
                // screen closes without waiting for it.
                sendMarksToDatabase();
                intent.putExtra("tag", "GRADE 6 IRE REVISION");
                startActivity(intent);
                finish();
            }
        });

        // Update subject banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        String subjectText = "GRADE 6 IRE REVISION";
        subjectBanner.setText(subjectText);
    }
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position maps into the same list the adapter displays.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int jsonResourceId) {
        try (InputStream is = getResources().openRawResource(jsonResourceId);
             Scanner s = new Scanner(is).useDelimiter("\\A")) {
            String jsonString = s.hasNext() ? s.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);


            // Only grades 4 to 6 are read. Keys for lower grades are ignored even if the file has
            // them.
            if (jsonObject.has("grade4")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonObject.has("grade5")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonObject.has("grade6")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade6");
                loadQuestionsFromGradeArray(grade1Array);
            }


            // Caps the quiz at 15 random questions, using a view over the shuffled list.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            // Catches read, parse and capping errors alike. Questions appended before the error
            // remain.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectObject = gradeArray.getJSONObject(i);
                // A subject missing "subject" or "questions" throws. That stops the rest of this
                // grade array only.
                String subjectName = subjectObject.getString("subject");
                JSONArray questionsArray = subjectObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray optionsArray = questionObject.getJSONArray("choices");
                    // Defaults are: index 0 when absent, "" for missing text and null for a
                    // missing image. "choices" must exist.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImageUrl = questionObject.optString("questionImage", null);

                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < optionsArray.length(); k++) {
                        options.add(optionsArray.getString(k));
                    }
                    // The fourth constructor argument is always passed as null.
                    Question2 question2 = new Question2(questionText, options, correctAnswerIndex, null, subjectName, questionImageUrl);
                    questions.add(question2);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        int ireScore = calculateScore(questions);
        // The mark equals the number of matching answers, 0 to 15.
        int ire_activiies_Mark = ireScore;

        String examClass = "Grade 6";

        // Retrieve shared preferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // This quiz stores its score under "ire_Score", and shares "examclass" with other screens
        // that use the same preferences file.
        editor.putInt("ire_Score", ire_activiies_Mark);
        editor.putString("examclass", examClass);

        // Retrieve user data from shared preferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Concatenate first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        // Prepare HTTP client and request body
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examClass)
                .add("islam_marks", String.valueOf(ire_activiies_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/all_cbc_marks.php")
                .post(formBody)
                .build();

        // The response is handled on a background thread and is only logged.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Data sent successfully
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle error response
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }


    /**
     * Compares each recorded index with the correct one. For example, 8 matches out of 15 return
     * 8.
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
