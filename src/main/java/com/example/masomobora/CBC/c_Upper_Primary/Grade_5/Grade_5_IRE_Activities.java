/*
 * Runs a Grade 5 Islamic Religious Education quiz. It reads only the grade4 and grade5 arrays of a
 * bundled JSON resource into Question2 objects, caps them at 15, and lists them through
 * QuestionsAdapter2. Picks come back through onUserAnswer and are stored on those shared objects.
 * On submit, the correct answers are counted, saved under ire_Score, and posted as islam_marks; a
 * copy of the list is then passed to ResultActivity2 before this screen closes.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_5;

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

public class Grade_5_IRE_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * Doubles as the log tag, the banner text and the "tag" extra read by ResultActivity2.
     */
    private static final String TAG = "GRADE 5 IRE REVISION";
    private RecyclerView recyclerView;
    private Button submitBtn;
    /**
     * May become a 15-item subList view during loading; the adapter, onUserAnswer and
     * calculateScore all use that same list afterwards.
     */
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);


        // Must be created before loading, since parsed questions are appended directly to this
        // field; if parsing fails the quiz opens empty.
        questions = new ArrayList<>();
        loadQuestionsFromJson(R.raw.cbc_islam_religion_questions);
        // The cap to 15 draws from the shuffled list, so each quiz gets a new set; this shuffle
        // reorders it.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Created after loading so the adapter holds the capped list and not the full pool.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_5_IRE_Activities.this, ResultActivity2.class);
                // Copied into a new ArrayList because the field may be a subList view; the copy
                // keeps the same Question2 objects with their answers.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The marks are computed and the upload enqueued before finish(), so the score
                // reflects the answers chosen so far.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    /**
     * position must be a valid index into questions, matching the row order the adapter shows.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the user's answer for the question at the given position
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        // With the \\A delimiter, next() returns the entire resource as one string; an empty file
        // gives "", which makes the JSONObject constructor throw.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);
            JSONObject jsonObject = new JSONObject(json);

            // Only these two keys are read; any other grade arrays in the file are ignored, and a
            // missing key is simply skipped.
            if (jsonObject.has("grade4")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonObject.has("grade5")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade1Array);
            }


            // Keeps at most 15 questions, drawn at random from the grade4 and grade5 entries.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            // Errors are only logged; questions parsed before the error remain, without the 15 cap
            // if it was not yet reached.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectObject = gradeArray.getJSONObject(i);
                // A missing "subject" or "questions" field throws JSONException and stops this
                // grade array, while keeping the questions already added from it.
                String subject = subjectObject.getString("subject");
                JSONArray questionsArray = subjectObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String question = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // With no correctAnswerIndex, the first choice counts as correct; a missing
                    // image name comes back as null.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String imageName = questionObject.optString("questionImage", null); // Extract image name

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Create question with options and subject
                    Question2 mcq = new Question2(question, choices, correctAnswerIndex, null, subject,imageName);
                    questions.add(mcq);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        int marks = calculateScore(questions); // Calculate the score

        int ire_activiies_Mark = marks;
        String examclass = "Grade 5";

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes this subject's score and the exam class into the shared "MyPrefs" store, which
        // the student details below are also read from.
        editor.putInt("ire_Score", ire_activiies_Mark);
        editor.putString("examclass", examclass); // Save the exam class

        String firstname = "firstname";
        String enteredFirstname = sharedPreferences.getString(firstname, "");
        String lastname = "lastname";
        String enteredLastname = sharedPreferences.getString(lastname, "");
        String phonenumber = "phone_number";
        String enteredphonenumber = sharedPreferences.getString(phonenumber, "");
        String studentClass = "student_class";
        String enteredStudentClass = sharedPreferences.getString(studentClass, "");

        // Empty defaults mean a student with no stored names is sent as a single space.
        String studentName = enteredFirstname + " " + enteredLastname;
        editor.apply();

        OkHttpClient client = new OkHttpClient();

        RequestBody formBody = new FormBody.Builder()
                .add("student_name", studentName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("islam_marks", String.valueOf(ire_activiies_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://schoolportal.example/education/api/all_cbc_marks.php")
                .post(formBody)
                .build();

        // Runs asynchronously; both callbacks only log, so a failed upload is not retried and the
        // user is not told.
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
     * Counts exact index matches between the recorded and correct answers; for example, 9 matches
     * out of 15 returns 9.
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
