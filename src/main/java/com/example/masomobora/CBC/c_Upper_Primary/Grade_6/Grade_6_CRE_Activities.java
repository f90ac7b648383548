/*
 * Runs a Grade 6 CRE revision quiz: it reads multiple-choice questions from a bundled JSON
 * resource, keeps at most 15 in random order, and shows them in a RecyclerView. Each answer picked
 * in the adapter comes back through onUserAnswer and is stored on the matching Question2 in the
 * shared list. On submit, the list goes to the results screen, and the score is saved to
 * SharedPreferences and posted in the background together with the student details saved earlier
 * in the same preferences file.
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

public class Grade_6_CRE_Activities extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {
    /**
     * Serves as the log tag, the banner text and the "tag" extra that the results screen receives.
     */
    private static final String TAG = "GRADE 6 CRE REVISION";

    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;
    private RecyclerView recyclerView;
    /**
     * This one list is shared by the loader, the adapter, onUserAnswer and scoring; loading may
     * replace it with a subList view of the original ArrayList.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_cbc);

        // Initialize questions list
        questions = new ArrayList<>();

        // Load questions from JSON file
        loadQuestionsFromJson(R.raw.cbc_cre_activities_questions);

        // Shuffle questions
        Collections.shuffle(questions);

        // Initialize views
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter is built only after loading and shuffling, so adapter position n and
        // questions.get(n) name the same question; onUserAnswer relies on that match.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grade_6_CRE_Activities.this, ResultActivity2.class);
                // new ArrayList copies the references into a standalone ArrayList rather than
                // passing the subList view; the Question2 objects themselves are the same ones.
                intent.putExtra("questions", new ArrayList<>(questions));
                // The score counts the answers recorded so far; the request keeps running after
                // finish() because its callback only logs and touches no views.
                sendMarksToDatabase();
                intent.putExtra("tag", TAG); // Add the tag identifier
                startActivity(intent);
                // Finishing removes the quiz from the back stack, so going back from the results
                // screen does not reopen the answered quiz.
                finish();
            }
        });
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // A later answer for the same position overwrites the earlier one, so only the last choice
        // counts in calculateScore.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    /**
     * Parses the resource into questions in key order grade1 to grade6; any error is logged and
     * the list keeps whatever was added before it.
     */
    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
            // With the "\A" delimiter the whole stream is one token; an empty resource gives "",
            // which makes the JSONObject constructor throw.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);


            JSONObject jsonData = new JSONObject(jsonString);

            // Missing grade keys are skipped; present ones are appended in this fixed order,
            // before any shuffling.
            if (jsonData.has("grade1")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade1");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonData.has("grade2")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade2");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonData.has("grade3")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade3");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonData.has("grade4")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade4");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonData.has("grade5")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade5");
                loadQuestionsFromGradeArray(grade1Array);
            }
            if (jsonData.has("grade6")) {
                JSONArray grade1Array = jsonData.getJSONArray("grade6");
                loadQuestionsFromGradeArray(grade1Array);
            }
            // Keep at most 15 questions
            if (questions.size() > 15) {
                // Shuffling before trimming makes the 15 kept a random pick from all loaded
                // questions, for example any 15 of 40, not only the first 15 in file order.
                Collections.shuffle(questions);
                // subList returns a view of indices 0 to 14 backed by the old ArrayList; for 40
                // loaded questions, 25 are dropped from view.
                questions = questions.subList(0, 15);
            }
        } catch (Exception e) {
            // Catches every exception, including JSON and I/O errors, so onCreate carries on with
            // a possibly empty list.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Each array element is a topic object whose "questions" entries each become one Question2
     * tagged with the topic's "subject".
     */
    private void loadQuestionsFromGradeArray(JSONArray gradeArray) {
        try {
            for (int i = 0; i < gradeArray.length(); i++) {
                JSONObject topicObject = gradeArray.getJSONObject(i);
                // "subject", "questions" and each "choices" array are required; getString and
                // getJSONArray throw JSONException when they are missing.
                String topic = topicObject.getString("subject");
                JSONArray questionsArray = topicObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    // A missing "correctAnswerIndex" defaults to 0, so the first choice is treated
                    // as correct; a missing "question" becomes "" and a missing image becomes
                    // null.
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);

                    // Fetching question image
                    String questionImage = questionObject.optString("questionImage", null);

                    List<String> choices = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        choices.add(choicesArray.getString(k));
                    }

                    Question2 question = new Question2(questionText, choices, correctAnswerIndex, null, topic, questionImage);
                    questions.add(question);
                }
            }
        } catch (JSONException e) {
            // One malformed entry ends this grade array; questions added before it stay, and the
            // caller goes on with the next grade key.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Scores the current answers, stores the score and exam class locally, then posts them with
     * the saved student details as a form.
     */
    private void sendMarksToDatabase() {
        // Calculate score
        int score = calculateScore(questions);
        int cre_activiies_Mark = score;
        String examclass = "Grade 6";

        // Get SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Initialize SharedPreferences editor
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Store marks and exam class
        editor.putInt("cre_Score", cre_activiies_Mark);
        // Each submission overwrites "cre_Score" and "examclass" from earlier runs.
        editor.putString("examclass", examclass);

        // Retrieve necessary student details
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");
        // Missing details default to "", so with no names saved the posted full name is a single
        // space.
        String enteredStudentClass = sharedPreferences.getString("student_class", "");

        // Concatenate first name and last name
        String fullName = enteredFirstname + " " + enteredLastname;

        // Save changes
        editor.apply();

        // Create an OkHttp client
        OkHttpClient client = new OkHttpClient();

        // Create request body
        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("student_class", enteredStudentClass)
                .add("exam_class", examclass)
                .add("cre_marks", String.valueOf(cre_activiies_Mark))
                .build();

        // Create request
        Request request = new Request.Builder()
                .url("https://scores.example/education/api/all_cbc_marks.php")
                .post(requestBody)
                .build();

        // Execute the request asynchronously
        client.newCall(request).enqueue(new Callback() {
            // Called on an OkHttp background thread for connection or I/O failures; it only logs,
            // so no UI-thread hop is needed.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to send marks to database", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true only for 2xx codes; any other code is only logged, and the
                // marks are not resent.
                if (response.isSuccessful()) {
                    Log.d(TAG, "Marks sent to database successfully");
                } else {
                    Log.e(TAG, "Failed to send marks to database. Response code: " + response.code());
                }
            }
        });
    }

    // Method to calculate score based on user's answers
    private int calculateScore(List<Question2> questions) {
        // Counts exact index matches; for example, 11 of 15 answered correctly returns 11, not a
        // percentage.
        int correctAnswers = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                correctAnswers++;
            }
        }
        return correctAnswers;
    }
}
