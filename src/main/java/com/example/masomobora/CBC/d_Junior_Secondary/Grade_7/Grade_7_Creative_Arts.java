/*
 * Runs a Grade 7 creative arts quiz. Questions are read from a bundled JSON resource, cut down to
 * a random set of at most 15, and shown in a list whose adapter reports each chosen answer back to
 * this activity. The questions list is shared by every step: the adapter displays it, onUserAnswer
 * writes answers into it, and the submit handler scores it. On submit the mark is saved in shared
 * preferences, posted to a web endpoint, and a copy of the list goes to the result screen. Loading
 * has to finish before the adapter is built, because the adapter keeps the list reference it is
 * given.
 */
package com.example.masomobora.CBC.d_Junior_Secondary.Grade_7;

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

/**
 * Acts as the adapter's answer listener, so the adapter's row positions must index the same list
 * that is held in questions.
 */
public class Grade_7_Creative_Arts extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    /**
     * After loading, this may be a subList view of the first ArrayList rather than an ArrayList
     * itself.
     */
    private List<Question2> questions;
    private Button submitBtn;
    private static final String TAG = "GRADE 7 CREATIVE ARTS REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // The list must exist before loading, because the loader appends to it.
        questions = new ArrayList<>();

        loadQuestionsFromJson(R.raw.cbc_creative_activities_questions);

        // The loader keeps 15 questions drawn at random from the file. The shuffle then reorders
        // those 15.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter receives the list after the cap, so its positions match the indexes used by
        // onUserAnswer and by the scoring.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_7_Creative_Arts.this, ResultActivity2.class);
                // Copying gives a real ArrayList for the extra, even when questions is a subList
                // view after the cap.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The score is computed here from the answers recorded so far. The network post is
                // only queued, so it does not hold up the screen change or finish().
                sendMarksToDatabase(); // Call the method to send marks to the database
                intent.putExtra("tag", "GRADE 7 CREATIVE ARTS REVISION");
                startActivity(intent);
                // Finishing removes this quiz from the back stack, so going back from the result
                // screen does not reopen the answered quiz.
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("GRADE 7 CREATIVE ARTS REVISION");
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position is the adapter row, which is also the index into questions. The answer
        // stays on the Question2 object until scoring reads it.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Reads the whole resource as one string. The "\\A" delimiter makes next() return everything,
     * and an empty file gives "", which JSONObject rejects. The grade1 to grade7 arrays are read
     * in that order and shuffled before the cap to 15. Any failure is only logged, which
     * can leave the list empty or partly filled.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);

            // A missing, empty or malformed file throws here, so nothing is added and the catch
            // leaves the list empty.
            JSONObject dataObject = new JSONObject(json);
            // Each grade key is optional, and an absent key is skipped. If a key is present but is
            // not an array, getJSONArray throws to the outer catch and the later grades are never
            // read.
            if (dataObject.has("grade1")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (dataObject.has("grade2")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (dataObject.has("grade3")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (dataObject.has("grade4")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (dataObject.has("grade5")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (dataObject.has("grade6")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade6");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (dataObject.has("grade7")) {
                JSONArray grade1Array = dataObject.getJSONArray("grade7");
                loadQuestionsFromGradeArray(grade1Array);
            }

            // Get only 15 questions
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                // subList returns a view backed by the full list, so the dropped questions stay in
                // memory while the view is in use.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each array element must hold a "subject" string and a "questions" array. Every parsed
     * question is tagged with that subject and appended to questions.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject jsonObject = gradeArray.getJSONObject(i);
                String subject = jsonObject.getString("subject");
                JSONArray jsonQuestions = jsonObject.getJSONArray("questions");

                for (int j = 0; j < jsonQuestions.length(); j++) {
                    JSONObject questionObject = jsonQuestions.getJSONObject(j);
                    // Missing text becomes an empty string and a missing correctAnswerIndex
                    // becomes 0, but a missing "choices" array throws.
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        String choice = choicesArray.getString(k);
                        choices.add(choice);
                    }

                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, subject,
                            questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Runs from the submit click before the result screen opens, so it scores the answers as they
     * stand at that moment.
     */
    private void sendMarksToDatabase() {
        int creative_arts_Marks = calculateScore(questions);
        String examclass = "Grade 7"; // Set the exam name
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The score and exam class are saved locally even if the network post fails later.
        editor.putInt("creative_arts_Score", creative_arts_Marks);
        editor.putString("examclass", examclass);

        // Retrieve the student's details from SharedPreferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Concatenate firstname and lastname
        String fullName = enteredFirstname + " " + enteredLastname;

        // apply saves in the background and does not wait for the disk write.
        editor.apply();

        // Create an OkHttpClient instance
        OkHttpClient client = new OkHttpClient();

        // Create a RequestBody with the necessary data
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("creative_arts_marks", String.valueOf(creative_arts_Marks))
                .build();

        // Create a POST request with the RequestBody
        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Send the POST request asynchronously
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Handle response
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }
    /**
     * Counts the questions whose recorded answer equals the correct index. For example, 15
     * questions with 9 matches give 9.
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
