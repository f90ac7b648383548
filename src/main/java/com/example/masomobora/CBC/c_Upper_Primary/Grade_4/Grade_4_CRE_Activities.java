/*
 * Runs a Grade 4 CRE quiz. Questions are read from a raw JSON resource, cut to at most 15, and
 * shown in a RecyclerView through QuestionsAdapter2, which reports each chosen option back through
 * onUserAnswer. The questions field is the shared state: the adapter displays it, onUserAnswer
 * writes answers into it, and calculateScore reads it. On submit, the score is stored in
 * SharedPreferences and posted as a form to a marks endpoint, ResultActivity2 receives the
 * questions and TAG, and this activity finishes. Loading must finish before the adapter is built,
 * because the adapter keeps the list reference as it stands at that moment.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_4;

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

public class Grade_4_CRE_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener{

    /**
     * Used as the log tag and also passed as the "tag" extra to ResultActivity2.
     */
    private static final String TAG = "GRADE 4 CRE REVISION";

    /**
     * Starts as an ArrayList and may be replaced by a 15-item subList view of it. Positions in
     * this list are the indices the adapter reports to onUserAnswer.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Must exist before loading, since loadQuestionsFromGradeArray appends into it.
        questions = new ArrayList<>();

        loadQuestionsFromJson(R.raw.cbc_cre_activities_questions);
        // The cut to 15 happens while loading, after a shuffle of the whole file, so each quiz
        // draws a new 15; this shuffle reorders them.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter receives the list after trimming and shuffling, so its positions match the
        // indices used later by onUserAnswer and calculateScore.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Grade_4_CRE_Activities.this, ResultActivity2.class);
                // The copy gives putExtra a concrete ArrayList rather than the List-typed field,
                // which may be a subList view.
                i.putExtra("questions", new ArrayList<>(questions));
                // The score is read from the same list before finish(). The post itself completes
                // asynchronously, independent of this screen.
                sendMarksToDatabase();
                i.putExtra("tag",TAG);
                startActivity(i);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("GRADE 4 CRE REVISION");
    }

    /**
     * questionIndex is a position in the list the adapter holds. Choosing again overwrites the
     * earlier answer.
     */
    @Override
    public void onUserAnswer(int questionIndex, int selectedChoiceIndex) {
        //update the user's answer when a choice is selected
        questions.get(questionIndex).setUserAnswerIndex(selectedChoiceIndex);
    }

    /**
     * The "\\A" delimiter makes the whole stream one token, so the full file becomes one string.
     * Arrays under grade1 to grade4 are then appended in that order, and absent keys are skipped.
     * Any failure, such as an empty resource giving "" that JSONObject rejects, is logged and
     * keeps whatever was already appended.
     */
    private void loadQuestionsFromJson(int resId) {
        try (InputStream inputStream = getResources().openRawResource(resId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);

            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("grade1")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade2")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade3")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade4")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Example: 40 loaded questions are shuffled and positions 0 to 14 are kept. With 15 or
            // fewer, nothing is shuffled or cut here.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                // subList returns a view backed by the original ArrayList, so the field now refers
                // to that view.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each element is a subject object with a required "subject" string and "questions" array.
     * Missing question text becomes "", a missing correctAnswerIndex becomes 0, and a missing
     * questionImage becomes null. A missing "choices" array or any other JSONException ends the
     * walk of this grade array, keeping the questions already added.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectObject = gradeArray.getJSONObject(i);
                String subject = subjectObject.getString("subject");
                JSONArray questionsArray = subjectObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    String questionText = questionObject.optString("question", "");

                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);

                    String questionMedia = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        String choice = choicesArray.getString(k);
                        choices.add(choice);
                    }

                    // Each question carries its subject name, so questions from every subject in
                    // the grade share one list.
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, subject ,questionMedia);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Scores the current answers and stores the score under "cre_Score", with the exam class, in
     * MyPrefs. It then reads the learner details saved there and posts them with the score as form
     * fields. Absent preference values fall back to "", so a missing name still yields " " as
     * student_name.
     */
    private void sendMarksToDatabase() {
        int cre_activiies_Mark = calculateScore(questions);
        String examclass = "Grade 4";

        // Retrieve data from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("cre_Score", cre_activiies_Mark);
        editor.putString("examclass", examclass);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");
        String fullName = enteredFirstname + " " + enteredLastname;
        // apply saves the two new entries in the background. The reads above use other keys, so
        // they are unaffected.
        editor.apply();

        // Create OkHttpClient instance
        OkHttpClient client = new OkHttpClient();

        // Build form data
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("cre_marks", String.valueOf(cre_activiies_Mark))
                .build();

        // Build request
        Request request = new Request.Builder()
                .url("https://exam-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Asynchronously send the request
        client.newCall(request).enqueue(new Callback() {
            // Both callbacks run on an OkHttp background thread and only log. Nothing on screen
            // waits for them.
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Handle success
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle failure
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts questions whose stored answer index equals the correct index. For example, 15
     * questions with 11 matches give 11, which is the value posted as cre_marks.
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
