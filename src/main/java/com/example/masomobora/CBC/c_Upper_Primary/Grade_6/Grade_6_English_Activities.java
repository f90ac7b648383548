/*
 * Runs a Grade 6 English revision quiz. It reads a raw JSON resource of questions grouped by grade
 * and subject, keeps at most 15 in random order, and shows them in a RecyclerView through
 * QuestionsAdapter2. Answers chosen in the adapter come back through onUserAnswer and are stored
 * on the same Question2 objects the adapter displays. On submit, the score is counted, saved to
 * SharedPreferences and posted as a form in the background, while the questions go to
 * ResultActivity2 and this screen closes. The questions list is the state shared by loading,
 * display, answer recording and scoring, so loading has to finish before the adapter is built.
 */
package com.example.masomobora.CBC.c_Upper_Primary.Grade_6;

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

import com.example.masomobora.R;
import com.example.masomobora.Domain.Highschool.Question2;
import com.example.masomobora.Domain.Highschool.QuestionsAdapter2;
import com.example.masomobora.Domain.Highschool.ResultActivity2;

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
 * The activity is also the adapter's answer listener; it passes itself as `this` when it builds
 * the adapter.
 */
public class Grade_6_English_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    private static final String TAG = "GRADE 6 ENGLISH REVISION";
    /**
     * Built by loading, then possibly replaced by a 15-item subList view when capped. Every later
     * read uses this reference.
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
        // If the resource is empty or not valid JSON, the error is logged inside and the list
        // stays empty, so the quiz shows nothing and scores 0.
        loadQuestionsFromJson(R.raw.cbc_english_activities_questions);
        // The full list is shuffled before it is cut to 15, so each run draws from the whole
        // pool; this shuffle then reorders the kept questions.
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter gets the same list object, so answers written in onUserAnswer are seen both
        // by the adapter and by calculateScore.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start ResultActivity2 and pass the questions list
                Intent intent = new Intent(Grade_6_English_Activities.this, ResultActivity2.class);
                // Copies the list, which may be a subList view, into a plain ArrayList before
                // putting it in the extra.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The score is counted from the answers at click time. The request is only
                // enqueued, so startActivity and finish do not wait for it.
                sendMarksToDatabase();
                // This is the same text as TAG and the banner.
                intent.putExtra("tag", "GRADE 6 ENGLISH REVISION");
                startActivity(intent);
                finish();
            }
        });

        // Update subject banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        String subjectText = "GRADE 6 ENGLISH REVISION";
        subjectBanner.setText(subjectText);
    }
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position indexes the shared list in display order, because the adapter was built on
        // this same list.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int jsonResourceId) {
        try (InputStream is = getResources().openRawResource(jsonResourceId);
             Scanner s = new Scanner(is).useDelimiter("\\A")) {
            String jsonString = s.hasNext() ? s.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            // An empty or malformed string throws here and goes to the catch below, leaving no
            // questions loaded.
            JSONObject jsonObject = new JSONObject(jsonString);

            // Each grade key is optional. Keys that are present are appended in order from grade1
            // to grade6, and missing ones are skipped.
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


            // Worked example: with 40 loaded, the list is shuffled and the first 15 are kept as a
            // view over the 40-element list. With 12 loaded, all 12 are kept.
            if (questions.size() > 15) {
                Collections.shuffle(questions);
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            // Any failure in reading, parsing or capping ends up here. Questions added before the
            // failure stay in the list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


    /**
     * Each element is a subject object holding "subject" and "questions". Every question built
     * from it is tagged with that subject name.
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject subjectObject = gradeArray.getJSONObject(i);
                // A missing "subject" or "questions" key throws. The catch then skips the rest of
                // this grade array, but questions already added stay, and other grades still load.
                String subjectName = subjectObject.getString("subject");
                JSONArray questionsArray = subjectObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray optionsArray = questionObject.getJSONArray("choices");
                    // A missing index defaults to 0, the first choice. Missing text becomes "" and
                    // a missing image becomes null, but "choices" is required.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImageUrl = questionObject.optString("questionImage", null);

                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < optionsArray.length(); k++) {
                        options.add(optionsArray.getString(k));
                    }
                    Question2 question2 = new Question2(questionText, options, correctAnswerIndex, null, subjectName, questionImageUrl);
                    questions.add(question2);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    private void sendMarksToDatabase() {
        int englishScore = calculateScore(questions);
        // The mark is the raw count of correct answers, out of at most 15.
        int english_Mark = englishScore;

        String examClass = "Grade 6";

        // Retrieve shared preferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // The write is committed by apply below. The keys written here differ from the keys read
        // next, so reading before apply still gets the stored profile values.
        editor.putInt("english_Score", english_Mark);
        editor.putString("examclass", examClass);

        // Retrieve user data from shared preferences
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Concatenate first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

        editor.apply();

        // Prepare HTTP client and request body
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examClass)
                .add("english_marks", String.valueOf(english_Mark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/all_cbc_marks.php")
                .post(formBody)
                .build();

        // The call runs on OkHttp's background thread. The outcome is only logged, with no retry
        // and no message to the user.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle failure
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Data sent successfully
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    // Handle error response
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }


    /**
     * Counts the questions whose recorded answer index equals the correct index. For example, 15
     * questions with 11 matches return 11.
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
