/*
 * Runs a Grade 8 Creative Arts quiz: it loads questions from a raw JSON resource, pools all grade
 * arrays present, keeps up to 15 at random and shows them in a RecyclerView. Answers come back
 * from the adapter through onUserAnswer and are stored on the shared Question2 objects. Submitting
 * scores those answers, stores the score in preferences, posts it to a remote endpoint
 * asynchronously, then opens ResultActivity2 with a copy of the questions and finishes.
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

public class Grade_8_Creative_Arts extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Doubles as log tag, banner text and the "tag" extra read by the result screen.
     */
    private static final String TAG = "GRADE 8 CREATIVE ARTS REVISION";
    /**
     * May end up as a subList view of the loaded pool; the adapter receives this exact list, so
     * onUserAnswer positions refer to it.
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

        // Runs before the adapter is created because it may swap the questions field for a shorter
        // view; on failure the list is left empty.
        loadQuestionsFromJson(R.raw.cbc_creative_activities_questions);

        // Only reorders the questions already kept, so the display order differs from the order
        // used to pick them.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_8_Creative_Arts.this, ResultActivity2.class);
                // A new ArrayList is needed because the field may be a subList view; putExtra
                // accepts the ArrayList as a Serializable, and it refers to the same answered
                // Question2 objects.
                intent.putExtra("questions", new ArrayList<>(questions));
                // Reads the answers before leaving; the upload runs on OkHttp threads, so
                // navigation is not delayed.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // Finishing keeps Back from returning to the answered quiz.
                finish();
            }
        });


        TextView topicBanner = findViewById(R.id.subjectBanner);
        topicBanner.setText(TAG);
    }




    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // A position outside the displayed list throws IndexOutOfBoundsException.
        Question2 currentQuestion = questions.get(position);

        currentQuestion.setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // "\\A" makes the scanner return the whole stream as a single token
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // With an empty resource the string is "", and parsing it throws, leaving questions
            // empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);


            JSONObject jsonObject = new JSONObject(jsonString);

            // Each present key grade1 to grade8 adds its questions to a single pool before the
            // cap; a key holding a non-array throws and skips later keys.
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

            // This keeps 15 randomly chosen questions. For example, 30 loaded questions are
            // shuffled and the first 15 kept, as a view backed by the original list.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Walks topics, each with a "subject" and a "questions" array, turning every question into a
     * Question2 labelled with its subject.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);

                String topicName = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    // Defaults for absent fields: empty text, choice 0 as correct, and a null
                    // image path.
                    String questionText = questionObject.optString("question", "");
                    // A missing "choices" or "subject" throws, dropping the rest of this grade
                    // array while earlier questions and other grade keys still load.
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

        int creative_arts_Marks = calculateScore(questions);
        String examclass = "Grade 8";

        // Values put on the editor take effect in memory at apply() and are saved to disk in the
        // background.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("creative_arts_Score", creative_arts_Marks);
        editor.putString("examclass", examclass);

        // Each detail defaults to "", so if both names are missing the sent name is a single
        // space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class","");

        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        OkHttpClient client = new OkHttpClient();

        // The mark is sent under creative_arts_marks alongside identifying fields common to the
        // form.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("creative_arts_marks", String.valueOf(creative_arts_Marks))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Neither callback touches the UI or retries; each runs on a background thread and only
        // logs the outcome.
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
     * Returns how many recorded answers match the correct index; for example 15 questions with 11
     * matches give 11, and no questions give 0.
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
