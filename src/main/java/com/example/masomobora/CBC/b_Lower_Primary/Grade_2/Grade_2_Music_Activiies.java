/*
 * Runs a Grade 2 music quiz. onCreate reads questions from a raw JSON resource into the questions
 * list, keeps at most 15 of them in random order, and hands that same list to QuestionsAdapter2,
 * which reports each chosen answer back through onUserAnswer. When submit is pressed,
 * calculateScore counts the matching answers and sendMarksToDatabase saves the score in
 * SharedPreferences and posts it to a server in the background. The answered list then goes to
 * ResultActivity2. The questions field is the state all these steps share, so it must be filled
 * and shuffled before the adapter is built.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_2;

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

public class Grade_2_Music_Activiies extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "GRADE 2 MUSIC REVISION";
    private RecyclerView recyclerView;
    private Button submitBtn;
    private List<Question2> questions;
    private QuestionsAdapter2 questionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize questions list
        questions = new ArrayList<>();
        // If the resource is empty or not valid JSON, the loader only logs the error, the list
        // stays empty, and the screen shows no questions.
        loadQuestionsFromJson(R.raw.cbc_music_questions);
        // The loader shuffles before its 15-question cap, so the cap keeps a random 15; this
        // shuffle makes their display order random.
        Collections.shuffle(questions);

        // Initialize RecyclerView and Adapter
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter is built after both shuffles, so its positions match the list indexes that
        // onUserAnswer receives.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Grade_2_Music_Activiies.this, ResultActivity2.class);
                // Pass the questions list to the ResultActivity
                intent.putExtra("questions", new ArrayList<>(questions));
                // Send marks to the database
                sendMarksToDatabase();
                // Pass the tag to the ResultActivity
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // finish removes the quiz from the back stack, so Back from the results does not
                // return to the answered questions.
                finish();
            }
        });
        // Update subject banner with the tag
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    /**
     * questionNumber is used directly as an index into questions, so it must be the adapter
     * position; a value outside 0..size-1 throws IndexOutOfBoundsException.
     */
    @Override
    public void onUserAnswer(int questionNumber, int answerIndex) {
        // Update the user's answer in the questions list
        questions.get(questionNumber).setUserAnswerIndex(answerIndex);
    }

    /**
     * Reads the whole resource as one string: the \A delimiter matches only at the start of input,
     * so next returns everything, and hasNext turns an empty resource into "". Questions under
     * "grade1" are added before those under "grade2", and either key may be absent. Any exception
     * is logged and skips the remaining steps, including the cap. Example: 22 + 18 = 40 questions
     * are shuffled and the first 15 kept, so each run draws a different 15.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("grade1")) {
                JSONArray grade1Array = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }

            if (jsonObject.has("grade2")) {
                JSONArray grade2Array = jsonObject.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade2Array);
            }

            // Keep only the first 15 questions
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                // subList returns a view backed by the full list of, say, 40 items, not a copy.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each array element needs "subject" and a "questions" array. Within a question only "choices"
     * is required; the text defaults to "", the correct index to 0, and the image name to null. A
     * JSONException stops this array at that point but keeps the questions already added.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectObject = gradeArray.getJSONObject(i);
                String subject = subjectObject.getString("subject");
                JSONArray questionsArray = subjectObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    String question = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctOptionIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null); // Get the image resource name

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    // Every question carries the subject string of the group it came from.
                    Question2 questionModel = new Question2(question, choices, correctOptionIndex, null, subject, questionImage);
                    questions.add(questionModel);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
    // Method to send marks to the database
    private void sendMarksToDatabase() {
        // Computed when submit is pressed, from whatever answers onUserAnswer has recorded so far.
        int score = calculateScore(questions);
        int music_Marks = score;
        String examclass = "Grade 2";

        // Get student details from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Update the 'music_Score' value in SharedPreferences
        editor.putInt("music_Score", music_Marks);

        // Update the 'examclass' value in SharedPreferences
        editor.putString("examclass", examclass);

        // Missing student fields default to "", so with no saved names fullName is a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Get student data
        String fullName = enteredFirstname + " " + enteredLastname;

        // Save the changes in SharedPreferences
        editor.apply();

        // Build your data to send to the database
        OkHttpClient client = new OkHttpClient();
        // These values are read before apply is called, so the form does not depend on the
        // asynchronous write finishing. The mark is sent as decimal text; for example, 9 becomes
        // "9".
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("music_marks", String.valueOf(music_Marks))
                .build();

        Request request = new Request.Builder()
                .url("https://marks.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // OkHttp runs these callbacks on a worker thread, not the UI thread. Both outcomes are
        // only logged; nothing is retried or shown to the user.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Handle successful response
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle unsuccessful response
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    /**
     * Counts the questions whose recorded answer index equals the correct index. For example, 15
     * questions with 9 matches gives 9, so the result always lies between 0 and the list size.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;

        for (Question2 question : questions) {
            int userAnswerIndex = question.getUserAnswerIndex();
            int correctOptionIndex = question.getCorrectOptionIndex();

            if (userAnswerIndex == correctOptionIndex) {
                // Correct answer
                score++;
            }
        }

        return score;
    }
}
