/*
 * Runs a Grade 5 CRE multiple-choice quiz. onCreate fills the questions list from a bundled JSON
 * resource through loadQuestionsFromJson and loadQuestionsFromGradeArray, then shows it in a
 * RecyclerView. onUserAnswer records each selection on the matching Question2 in that same list.
 * Pressing submit scores the list, saves the score in SharedPreferences and posts it with the
 * student's details to a remote endpoint. It then opens ResultActivity2 with a copy of the
 * questions and closes this screen. The list must be loaded before the adapter is built, because
 * the adapter is handed that list.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_5;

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

public class Grade_5_CRE_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * TAG has three uses: the log tag, the banner text and the "tag" extra sent to
     * ResultActivity2, so renaming it changes all three.
     */
    private static final String TAG = "GRADE 5 CRE REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * onUserAnswer and calculateScore both work on this list. When loading finishes with more than
     * 15 entries it becomes a 15-element subList view.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Load questions from JSON file
        questions = new ArrayList<>();
        // If loading fails, the list stays empty or only partly filled, and the screen still opens
        // with whatever was added.
        loadQuestionsFromJson(R.raw.cbc_cre_activities_questions);
        // The 15-question trim draws from the shuffled list; this shuffle reorders the questions
        // shown.
        Collections.shuffle(questions); // Shuffle the questions

        // Initialize RecyclerView and Adapter
        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize Submit Button
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to the result activity and pass the selected questions
                Intent intent = new Intent(Grade_5_CRE_Activities.this, ResultActivity2.class);
                // questions is declared as List, which matches no putExtra overload; copying it
                // into an ArrayList selects the Serializable overload and hands over a standalone
                // list rather than a subList view.
                intent.putExtra("questions", new ArrayList<>(questions));

                // The score is taken from whatever answers have been recorded at this moment; the
                // upload runs asynchronously, so the result screen opens without waiting for it.
                sendMarksToDatabase();

                // Pass the tag to the result activity
                intent.putExtra("tag", TAG);

                startActivity(intent);
                // Finishing removes the quiz from the back stack, so leaving the result screen
                // does not return to an already submitted quiz.
                finish();
            }
        });

        // Update subjectBanner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    /**
     * The position is used directly as an index into questions, so an out-of-range value throws
     * IndexOutOfBoundsException. A later selection for the same question overwrites the earlier
     * one, so only the last choice counts.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update user answer index in the question
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Walks the keys grade1 to grade5 in that fixed order, appending every question under each key
     * that is present and skipping absent ones. An exception here is logged and swallowed, for
     * example when a grade key holds something other than an array. It also skips the remaining
     * grades and the 15-question cap.
     */
    private void loadQuestionsFromJson(int resourceId) {
        // The "\\A" delimiter matches only at the start of input, so the Scanner returns the whole
        // stream as one token; both the stream and the scanner close automatically.
        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {

            // An empty resource yields "", which JSONObject rejects with a JSONException, so the
            // catch below runs and no questions are loaded.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonRoot = new JSONObject(jsonString);

            // Assuming the JSON root has "grade" keys with JSON array values
            if (jsonRoot.has("grade1")) {
                JSONArray grade1Array = jsonRoot.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonRoot.has("grade2")) {
                JSONArray grade2Array = jsonRoot.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade2Array);
            }
            if (jsonRoot.has("grade3")) {
                JSONArray grade3Array = jsonRoot.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade3Array);
            }
            if (jsonRoot.has("grade4")) {
                JSONArray grade4Array = jsonRoot.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade4Array);
            }
            if (jsonRoot.has("grade5")) {
                JSONArray grade5Array = jsonRoot.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade5Array);
            }

            // Limit to 15 questions
            if (questions.size() > 15) {
                // Example: with 40 questions loaded, the list is shuffled and its first 15 are
                // kept; with 12 loaded, nothing is dropped.
                Collections.shuffle(questions);
                // subList returns a view over the full ArrayList; the view can still be reordered
                // and its elements updated, which is how the shuffle in onCreate and onUserAnswer
                // use it.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each array element must have a "subject" string and a "questions" array, and each question
     * must have a "choices" array. Question text, correct index and image fall back to "", 0 and
     * null when absent. A JSONException stops this array at the bad entry but keeps the questions
     * already added, and the caller goes on to the next grade key.
     */
    private void loadQuestionsFromGradeArray(JSONArray jsonArray) {
        try {
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject subjectObject = jsonArray.getJSONObject(j);
                String subject = subjectObject.getString("subject");

                JSONArray questionsArray = subjectObject.getJSONArray("questions");
                for (int k = 0; k < questionsArray.length(); k++) {
                    JSONObject questionObject = questionsArray.getJSONObject(k);
                    String questionText = questionObject.optString("question", ""); // optString for possibly empty strings
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0); // optInt for possibly missing index
                    String questionImage = questionObject.optString("questionImage", null); // optString for possibly null

                    // Convert choices JSONArray to List<String>
                    List<String> choices = new ArrayList<>();
                    for (int l = 0; l < choicesArray.length(); l++) {
                        choices.add(choicesArray.getString(l));
                    }

                    // Create Question object and add to the list
                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, subject, questionImage);
                    // Appends in file order; the 15-question cap and the shuffles happen only
                    // after every grade has been read.
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Stores the score under "cre_Score" along with the class label, then sends a form POST with
     * the name, phone number and class read from the same preferences. Missing details default to
     * empty strings. The request is enqueued, so this returns at once, and its outcome is only
     * logged.
     */
    private void sendMarksToDatabase() {
        int exam_score = calculateScore(questions);
        int cre_activiies_Mark = exam_score;
        String examclass = "Grade 5";

        // Save marks to SharedPreferences
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("cre_Score", cre_activiies_Mark);
        editor.putString("examclass", examclass );

        // Retrieve student details from SharedPreferences
        String enteredFirstname = prefs.getString("firstname", "");
        String enteredLastname = prefs.getString("lastname", "");
        String enteredphonenumber = prefs.getString("phone_number", "");
        String enteredStudentClass = prefs.getString("student_class", "");

        // Example: firstname "A" and lastname "B" give "A B"; with neither stored, the name is a
        // single space.
        String student_name = enteredFirstname + " " + enteredLastname;

        // apply writes asynchronously; the reads above come from the stored preferences and do not
        // see these pending edits, which use other keys.
        editor.apply();

        // Send marks to the database
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()

                .add("student_name", student_name)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)

                .add("exam_class", examclass)
                .add("cre_marks", String.valueOf(cre_activiies_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://quizhub.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // OkHttp runs these callbacks on a worker thread, not the UI thread, and by then this
        // activity has usually finished, so the callbacks only log.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true only for HTTP codes 200 to 299; any other code is logged as
                // a failure.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Gives one point for each question whose recorded answer index equals its correct index. For
     * example, 15 questions with 9 matches return 9, so the result runs from 0 to the list size.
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
