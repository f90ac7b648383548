/*
 * Runs a Grade 7 social studies multiple-choice test from a bundled JSON resource and posts its
 * mark. onCreate fills the shared questions list through loadQuestionsFromJson and
 * loadQuestionsFromGradeArray, shuffles it and hands it to QuestionsAdapter2. Each pick comes back
 * through onUserAnswer and is stored in the question objects. The submit button scores the list
 * with calculateScore, saves and posts the mark in sendMarksToDatabase, then opens ResultActivity2
 * with a copy of the list and finishes. Loading can replace the questions field with a sublist, so
 * the field is read only after loading.
 */
package com.example.masomobora.CBC.d_Junior_Secondary.Grade_7;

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

public class Grade_7_Social_Studies extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Used as the log tag, the banner text and the "tag" extra for ResultActivity2, so changing it
     * changes all three.
     */
    private static final String TAG = "GRADE 7 SOCIAL STUDIES REVISION";
    private Button submitBtn;
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Holds the loaded questions, at most 15 after loading; onUserAnswer writes picks into these
     * objects and calculateScore reads them back.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Created before loading because loadQuestionsFromGradeArray appends to this field; if
        // loading fails it stays empty, the list shows no rows and a submit scores 0.
        questions = new ArrayList<>();
        loadQuestionsFromJson(R.raw.cbc_social_studies_questions);


        // Shuffle the questions
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The activity is passed in its role as QuestionsAdapter2.OnUserAnswerListener, and
        // onUserAnswer stores what is picked.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Grade_7_Social_Studies.this, ResultActivity2.class);
                // Wrapping the list in a new ArrayList gives putExtra a Serializable type; the
                // field itself is a plain List and may be a subList view after trimming.
                intent.putExtra("questions", new ArrayList<>(questions));

                // Runs before the result screen opens, so the score is already in
                // SharedPreferences. The network post is asynchronous and not awaited, so finish()
                // below does not wait for it.
                sendMarksToDatabase();

                intent.putExtra("tag", TAG);

                // Start the ResultActivity2
                startActivity(intent);
                // Finishing takes the answered sheet off the back stack, so Back from the result
                // does not return to it.
                finish();
            }
        });

        // Set the dynamic text for subjectBanner
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    /**
     * questionIndex is a position in the questions list and must lie inside it, or get throws
     * IndexOutOfBoundsException. A later pick on the same question overwrites the earlier one.
     */
    @Override
    public void onUserAnswer(int questionIndex, int selectedAnswerIndex) {
        // Store the user's answer in the question object
        questions.get(questionIndex).setUserAnswerIndex(selectedAnswerIndex);
    }

    /**
     * Adds questions from the grade1 to grade7 keys that are present, in that order. Any exception
     * is logged, and the questions added up to that point are kept.
     */
    private void loadQuestionsFromJson(int jsonResourceId) {
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one token. An empty resource gives no token, parsing then throws, and the
        // list stays empty.
        try (InputStream inputStream = getResources().openRawResource(jsonResourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";

            // Log the JSON string before parsing
            Log.d(TAG, "JSON String: " + jsonString);

            // The root must be a JSON object. Grade arrays are read only under the keys grade1 to
            // grade7, and any other keys are ignored.
            JSONObject jsonObject = new JSONObject(jsonString);

            // Parse questions for each grade and add them to the list
            if (jsonObject.has("grade1")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade2")) {
                JSONArray grade2Array = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade2Array);
            }

            if (jsonObject.has("grade3")) {
                JSONArray grade3Array = jsonObject.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade3Array);
            }
            if (jsonObject.has("grade4")) {
                JSONArray grade4Array = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade4Array);
            }
            if (jsonObject.has("grade5")) {
                JSONArray grade5Array = jsonObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade5Array);
            }
            if (jsonObject.has("grade6")) {
                JSONArray grade6Array = jsonObject.getJSONArray("grade6");
                loadQuestionsFromGradeArray(grade6Array);
            }
            if (jsonObject.has("grade7")) {
                JSONArray grade7Array = jsonObject.getJSONArray("grade7");
                loadQuestionsFromGradeArray(grade7Array);
            }

            // The limit takes 15 from the shuffled list. The later shuffle reorders those 15.
            if (questions.size() > 15) {
                // Shuffling before the cut means the 15 come from all grades rather than from the
                // first grades in file order. For example, with 40 questions loaded, 15 random
                // ones are kept.
                Collections.shuffle(questions);
                // subList returns a view backed by the full list, so from here the field sees only
                // the first 15 entries.
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each element is a topic with a "subject" name and a "questions" array. Every question
     * becomes a Question2 whose topic is the subject and whose form is null. A JSONException, such
     * as a missing subject or choices key, stops this grade at that point and keeps what was
     * already added; the caller then goes on to the next grade.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                String subjectName = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // A missing correctAnswerIndex defaults to 0, so such a question scores when
                    // the first choice is picked. A missing question text becomes empty, and a
                    // missing image becomes null.
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choicesList = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        // Choices keep their file order, which is the order correctAnswerIndex
                        // counts into.
                        String choice = choicesArray.getString(k);
                        choicesList.add(choice);
                    }

                    Question2 question = new Question2(questionText, choicesList, correctOptionIndex, null, subjectName, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Scores the current answers and stores social_studies_Score and examclass under MyPrefs. It
     * then posts the mark together with the student details read from the same preferences; any
     * detail never saved is sent as an empty string.
     */
    private void sendMarksToDatabase() {
        int totalScore = calculateScore(questions);
        int social_studies_Mark = totalScore;
        String examclass = "Grade 7";

        // Save the score and examclass to SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("social_studies_Score", social_studies_Mark);
        editor.putString("examclass", examclass);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // With no saved names this is a single space.
        String student_name = enteredFirstname + " " + enteredLastname;

        // apply saves in the background; the post below uses the values already read, so it does
        // not depend on this write.
        editor.apply();

        // Send the marks and examclass to the database using the API endpoint
        OkHttpClient client = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder()
                .add("student_name", student_name)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("social_studies_mark", String.valueOf(social_studies_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://marks-server.example/education/api/all_cbc_marks.php")
                .post(formBody)
                .build();

        // enqueue runs the request on OkHttp's own threads. Both callbacks only log, so the user
        // is not told of a failed post and the mark is not retried.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle the case where the POST request failed
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Successfully sent marks to the database
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle the case where the POST request was not successful
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts the questions whose pick equals the correct index. Unanswered questions hold -1,
     * which never matches a correct index of 0 or more. For example, if picks match on 9 of 15
     * questions, the result is 9.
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
