/*
 * Runs a Grade 8 CRE quiz: it reads questions from a raw JSON resource, merges every grade array
 * found into one pool, keeps at most 15 in random order and lists them in a RecyclerView. The
 * adapter reports each chosen answer through onUserAnswer, which records it on the Question2
 * objects held in the questions field. On submit the activity counts correct answers, saves and
 * uploads the count without waiting for a reply, then passes a copy of the questions to
 * ResultActivity2 and closes.
 */
package com.example.masomobora.CBC.d_Junior_Secondary.Grade_8;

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

public class Grade_8_CRE_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Used as the log tag, the banner text and the "tag" extra for the result screen.
     */
    private static final String TAG = "GRADE 8 CRE REVISION";
    /**
     * Starts as an ArrayList and may be replaced by a subList view of at most 15 items; the
     * adapter and onUserAnswer must share this list so adapter positions match its indexes.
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

        // Must run before the adapter is built, because loading can reassign the questions field.
        // If loading fails the list stays empty and no questions are shown.
        loadQuestionsFromJson(R.raw.cbc_cre_activities_questions);

        // The cap to 15 draws from the shuffled list; this shuffle reorders the kept questions.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_8_CRE_Activities.this, ResultActivity2.class);
                // The field may hold a subList view, so it is copied into a new ArrayList, which
                // putExtra accepts as a Serializable; the copy holds the same Question2 objects
                // with their answers.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Scores the answers recorded so far; the upload is queued on OkHttp threads, so
                // the result screen opens without waiting.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // Closing the quiz means Back from the result screen does not return to these
                // answered questions.
                finish();
            }
        });


        TextView topicBanner = findViewById(R.id.subjectBanner);
        topicBanner.setText(TAG);
    }




    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // position indexes the same list the adapter displays; a value outside it throws
        // IndexOutOfBoundsException.
        Question2 currentQuestion = questions.get(position);

        currentQuestion.setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // "\\A" makes the scanner return the whole stream as a single token
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // An empty resource yields "", which makes the JSONObject constructor throw; the catch
            // below then leaves the list empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);


            JSONObject jsonObject = new JSONObject(jsonString);

            // Keys grade1 to grade8 are read in order and appended to one pool, so grades mix
            // before the cap; absent keys are skipped, but a non-array value throws and stops the
            // rest.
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
            if (jsonObject.has("grade5")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade6")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade6");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade7")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade7");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade8")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade8");
                loadQuestionsFromGradeArray(grade1Array);
            }
            // This keeps 15 questions drawn at random. For example, 40 loaded questions are
            // shuffled and the first 15 kept, backed by the original list.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each element is a topic with a "subject" name and a "questions" array; every question
     * becomes a Question2 tagged with that subject and appended to the shared list.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);

                String topicName = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    // Missing optional fields take defaults: no text gives "", no
                    // correctAnswerIndex makes choice 0 correct, and no questionImage gives a null
                    // path.
                    String questionText = questionObject.optString("question", "");
                    // "choices" and "subject" are required; a missing one ends this whole grade
                    // array via the catch below, keeping earlier questions, and later grade keys
                    // still load.
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String imagePath = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, choices, correctOptionIndex, null, topicName, imagePath);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase(){

        int cre_activiies_Mark = calculateScore(questions);
        String examclass = "Grade 8";

        // apply() below makes these values visible at once in memory and writes them to disk in
        // the background.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("cre_Score", cre_activiies_Mark);
        editor.putString("examclass", examclass);

        // Student details stored under "MyPrefs" default to "", so with no names saved
        // student_name is a lone space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class","");

        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        OkHttpClient client = new OkHttpClient();

        // Form-encoded POST; this subject's mark goes under cre_marks beside the shared
        // identifying fields.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("cre_marks", String.valueOf(cre_activiies_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // enqueue returns at once; both callbacks run on a background thread and only log, so a
        // failed upload is neither retried nor shown.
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
     * Counts questions whose recorded answer index equals the correct one; for example 15
     * questions with 9 matches return 9, and an empty list returns 0.
     */
    private int calculateScore(List<Question2> questions) {
        int correctAnswers = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                correctAnswers++;
            }
        }
        return correctAnswers;
    }


}
