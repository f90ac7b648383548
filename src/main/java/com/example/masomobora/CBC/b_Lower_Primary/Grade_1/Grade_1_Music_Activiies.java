/*
 * Runs a Grade 1 music quiz screen. Questions are read from a raw JSON resource into the shared
 * questions list, cut to at most 15 and shuffled, then shown by a QuestionsAdapter2 that reports
 * each chosen answer back through onUserAnswer, which stores it on the matching Question2. On
 * submit, the score is counted from those stored answers, saved to preferences and posted to a
 * server in the background, while the list goes to ResultActivity2 and this screen closes.
 * onCreate must finish loading before it builds the adapter, because loading may replace the list
 * reference.
 */
package com.example.masomobora.CBC.b_Lower_Primary.Grade_1;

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

public class Grade_1_Music_Activiies extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * TAG serves as the log tag, the banner text and the "tag" extra for the result screen, so
     * changing it changes all three.
     */
    private static final String TAG = "GRADE 1 MUSIC REVISION";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;
    /**
     * After trimming this may be a subList view, not an ArrayList, so structural changes to its
     * backing list would invalidate it.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Must exist before loading, because loadQuestionsFromGradeArray appends to it.
        questions = new ArrayList<>();

        loadQuestionsFromJson(R.raw.cbc_music_questions);
        // This runs after loading, so it changes the order of the 15 kept questions, which
        // loading drew at random.
        Collections.shuffle(questions); // Shuffle questions using Collections

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter receives the final list reference, so its positions match the indexes
        // onUserAnswer uses on the same list.
        questionsAdapter = new QuestionsAdapter2(questions, this); // Pass the listener to the constructor
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_1_Music_Activiies.this, ResultActivity2.class);
                // The extra is a new ArrayList, but it holds the same Question2 objects, which
                // carry the answers set through onUserAnswer.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The upload is only queued here and completes after this activity has already
                // finished.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // finish removes the quiz from the back stack, so Back from the result screen does
                // not return to it.
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // position comes from the adapter and must lie within the list; with 15 kept questions
        // that is 0 to 14.
        Question2 question = questions.get(position);
        question.setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // The "\\A" delimiter matches only at the start of input, so next returns the whole
            // resource as one string; an empty resource yields no token, so the fallback is used.
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);

            JSONObject jsonObject = new JSONObject(json);
            // Only the top-level "grade1" array is read; without it nothing loads and the screen
            // shows an empty list.
            if (jsonObject.has("grade1")) {
                JSONArray subjectArray = jsonObject.getJSONArray("grade1");
                loadQuestionsFromGradeArray(subjectArray);
            } else {
                Log.e(TAG, "Grade 1 not found in JSON");
            }

            // Limit the number of questions to 15
            if (questions.size() > 15) {
                // This keeps the first 15 of the shuffled list. From here on the field is a view
                // backed by the full list. The shuffle in onCreate then reorders only those 15 and
                // writes through to the backing list.
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }

        } catch (Exception e) {
            // Any failure here, including one from closing the stream, is only logged, and
            // onCreate carries on with whatever was loaded.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void loadQuestionsFromGradeArray(JSONArray subjectArray) {
        try {
            for (int i = 0; i < subjectArray.length(); i++) {
                JSONObject subjectObject = subjectArray.getJSONObject(i);
                // "subject", "questions" and "choices" use get calls that throw when absent, while
                // the text, answer index and image fall back to defaults.
                String subject = subjectObject.getString("subject");
                JSONArray questionArray = subjectObject.getJSONArray("questions");

                for (int j = 0; j < questionArray.length(); j++) {
                    JSONObject questionObject = questionArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // An absent index defaults to 0, which makes the first choice count as
                    // correct.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, subject, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            // One malformed entry ends the whole walk, but questions appended before it stay and
            // are still trimmed to 15.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        // Calculate the score based on the user's answers
        int score = calculateScore(questions);

        int music_Marks = score;
        String examclass = "Grade 1";

         // Retrieve name, phone number, and student class from SharedPreferences

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("music_Score", music_Marks);
        editor.putString("examclass", examclass);


        // Details that were never stored default to empty and are still posted.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
         String enteredLastname = sharedPreferences.getString("lastname", "");
         String enteredphonenumber = sharedPreferences.getString("phone_number", "");
         String enteredStudentClass = sharedPreferences.getString("student_class", "");

         // Concatenate first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;


        // Apply the changes to preferences
        editor.apply();


        OkHttpClient client = new OkHttpClient();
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

        // enqueue runs the call on an OkHttp worker thread, and both callbacks run off the main
        // thread and only log, so the user sees nothing of the upload's outcome.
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
     * One point per question whose stored index equals its correct index; e.g. 11 matches out of
     * 15 gives 11, never more than the list size.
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
