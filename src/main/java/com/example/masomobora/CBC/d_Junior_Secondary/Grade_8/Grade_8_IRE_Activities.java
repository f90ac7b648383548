/*
 * Runs a 15-question Grade 8 IRE multiple-choice quiz, drawing on grades 4 to 8 of a raw JSON
 * file. The list built in onCreate is shared with QuestionsAdapter2, which reports answers through
 * onUserAnswer into the same Question2 objects. Submitting scores that list, stores the mark under
 * "ire_Score" in "MyPrefs", POSTs it as "islam_marks" without blocking, opens ResultActivity2 with
 * a copy of the list and closes this screen.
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

public class Grade_8_IRE_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "GRADE 8 IRE REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * Replaced by a subList view when more than 15 questions load. It must not be reassigned after
     * the adapter is built, or answers and scoring would use different lists.
     */
    private List<Question2> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        questions = new ArrayList<>();
        // This must run before the adapter is constructed, since the adapter captures the current
        // list reference.
        loadQuestionsFromJson(R.raw.cbc_islam_religion_questions);
        // Loading already shuffles before the cap, so any question in the file can appear. This
        // shuffle reorders the chosen questions again.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Passing this activity as the listener routes every answer tap to onUserAnswer.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_8_IRE_Activities.this, ResultActivity2.class);
                // Copying into a fresh ArrayList detaches the extra from the subList view, which
                // is not Serializable.
                intent.putExtra("questions", new ArrayList<Question2>(questions));
                // Called after the copy but before the next screen starts, using answers gathered
                // so far.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // Closes the quiz so back does not return to it, and the HTTP call continues
                // independently.
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("GRADE 8 IRE REVISION");
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position is an index into questions, valid because the adapter renders that same
        // list.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // Reading with the "\A" delimiter returns the entire stream in one next call.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // An empty file gives "", which makes the JSONObject constructor throw, so the quiz
            // starts with no questions.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            // Only keys grade4 to grade8 are read. Any grade1 to grade3 entries in this file are
            // ignored.
            JSONObject jsonObject = new JSONObject(jsonString);

            // Load questions for grade4 to grade8
            if (jsonObject.has("grade4")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(gradeArray);
            }
            if (jsonObject.has("grade5")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(gradeArray);
            }
            if (jsonObject.has("grade6")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade6");
                loadQuestionsFromGradeArray(gradeArray);
            }
            if (jsonObject.has("grade7")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade7");
                loadQuestionsFromGradeArray(gradeArray);
            }
            if (jsonObject.has("grade8")) {
                JSONArray gradeArray = jsonObject.getJSONArray("grade8");
                loadQuestionsFromGradeArray(gradeArray);
            }

            // Limit to first 15 questions
            if (questions.size() > 15) {
                // subList returns a view backed by the original list, not a copy. The 15 questions
                // are the first 15 after the shuffle above.
                Collections.shuffle(questions);
                // For example, with 30 questions the shuffle scatters all 30 and the first 15
                // remain. A pool of 15 or fewer is kept whole.
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            // Exceptions from any step above end loading, keeping whatever was added up to that
            // point.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }



    /**
     * Adds one Question2 per question entry, tagged with its topic's "subject" string.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                // If "subject" or "questions" is missing, the exception skips the remaining topics
                // of this grade only.
                String topic = topicObject.getString("subject"); // Capture the subject name
                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // Falls back to 0 when the key is absent, making the first choice correct.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    // Yields null, not an empty string, when the question has no image.
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> optionsList = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        optionsList.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, optionsList, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Writes "ire_Score" and "examclass" to "MyPrefs", which other activities also write, so the
     * last submit wins for "examclass".
     */
    private void sendMarksToDatabase() {
        // Calculate the score
        int score = calculateScore(questions);
        int ire_activiies_Mark = score;
        String examclass = "Grade 8";

        // Save score to SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ire_Score", ire_activiies_Mark);
        editor.putString("examclass", examclass);

        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", ""); // Get the class from SharedPreferences
        // Missing names give empty parts, so both missing yields " ".
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply saves asynchronously. The values read above come from other keys and are
        // unaffected.
        editor.apply();

        // Prepare request body
        OkHttpClient client = new OkHttpClient();
        // The form carries the mark under "islam_marks" with the student's name, phone, class and
        // exam class.
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass) // Include the student class
                .add("exam_class", examclass) // Add exam class
                .add("islam_marks", String.valueOf(ire_activiies_Mark))
                .build();

        // Create the request
        Request request = new Request.Builder()
                .url("https://marks-server.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Execute the request asynchronously to avoid blocking the main thread
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are logged with their code. Connection failures go to
                // onFailure.
                if (response.isSuccessful()) {
                    // Request was successful
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Request was not successful
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Adds one per exact index match. For example, 9 correct out of 15 gives 9, and an empty list
     * gives 0.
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
