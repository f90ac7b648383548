/*
 * Builds a physics exam from a raw JSON resource, lets the user answer in a RecyclerView, then
 * scores and reports the result. onCreate loads every question under the "Form 1" key, shuffles it
 * and cuts it to at most 25, then hands that same list to QuestionsAdapter2, which reports each
 * choice back through onUserAnswer by position. On submit, the answers are counted into a mark,
 * which is saved to SharedPreferences and posted over HTTP in the background, while the answered
 * list and TAG go to ResultActivity2 and this screen closes.
 */
package com.example.masomobora.HighSchool.Form_1;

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
 * Exam screen that draws up to 25 Form 1 questions from the physics resource, scores the
 * user's answers and posts the mark.
 */
public class Physics_1_Exam extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    /**
     * Serves as the log tag, the banner text and the "tag" extra for the results screen, so
     * changing it changes all three.
     */
    private static final String TAG = "PHYSICS FORM 1 EXAM";
    private RecyclerView recyclerView;
    private QuestionsAdapter2 questionsAdapter;
    private Button submitBtn;
    /**
     * Shared by the adapter, onUserAnswer and the scorer; after loading it may be a subList view
     * of the first 25 shuffled questions rather than the full list.
     */
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_highschool);

        questions = new ArrayList<>();
        // Must run before the adapter is built, because loading can reassign the questions field
        // and the adapter keeps whatever list reference it is given.
        loadQuestionsFromJson(R.raw.test_physics_questions);

        // Shuffle the questions randomly
        Collections.shuffle(questions);

        recyclerView = findViewById(R.id.recyclerView);
        // Built after the shuffle so that adapter positions and list indexes refer to the same
        // question order that onUserAnswer relies on.
        questionsAdapter = new QuestionsAdapter2(questions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Physics_1_Exam.this, ResultActivity2.class);
                // Copies into a new ArrayList, which is Serializable, so the extra can be written
                // whatever list type questions currently holds.
                intent.putExtra("questions", new ArrayList<>(questions));

                // Send physics 1 score to the database and set SharedPreferences
                sendMarksToDatabase();

                // Pass the tag to the results screen
                intent.putExtra("tag", TAG);
                startActivity(intent);
                // Finishing removes the exam from the back stack, so pressing back on the results
                // screen cannot return to an already submitted exam.
                finish();
            }
        });

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position indexes the same list the adapter shows; a later answer for the same
        // question overwrites the earlier one, so only the last choice is scored.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void loadQuestionsFromJson(int resourceId) {
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // The "\A" delimiter makes the whole stream one token, so the file is read in a single
            // call; an empty resource leads to a parse failure handled below.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString); // Log the JSON string

            // If the "Form 1" key is absent, no questions load.
            JSONObject jsonData = new JSONObject(jsonString);

            // Load questions from "Form 1"
            if (jsonData.has("Form 1")) {
                JSONArray form1Array = jsonData.getJSONArray("Form 1");
                loadQuestionsFromFormArray(form1Array);
            }

            // After loading all questions, shuffle them and select 25 questions
            Collections.shuffle(questions);
            // For example, 40 loaded questions are shuffled and the first 25 kept, while 10 loaded
            // questions are all kept.
            if (questions.size() > 25) {
                // The field now refers to a view backed by the full shuffled list.
                questions = questions.subList(0, 25);
            }

        } catch (Exception e) {
            // Any question added before the failure stays in the list, so the screen can still
            // open with a partial or empty exam.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Walks every topic, then every question in it, appending to the shared list; the form
     * argument to Question2 is null here, unlike in the revision screen.
     */
    private void loadQuestionsFromFormArray(JSONArray formArray) {
        try {
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                String topic = topicObject.getString("topic");
                JSONArray questionsArray = topicObject.getJSONArray("questions");
                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);
                    String questionText = questionObject.optString("question", "");
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    // A missing image key yields null, which Question2 receives unchanged.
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
            // A malformed entry stops the walk at that point, but questions added before it are
            // kept.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }

    /**
     * Runs synchronously up to enqueue, so the mark is computed from the answers as they stand at
     * the moment submit is pressed.
     */
    private void sendMarksToDatabase() {
        // Calculate the physics 1 score from the questions
        int physicsMark = calculateScore(questions);

        // Get SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Save the physics 1 score
        editor.putInt("physicsScore", physicsMark);

        String enteredFirstname = sharedPreferences.getString("firstname","");
        String enteredLastname = sharedPreferences.getString("lastname","");
        String enteredphonenumber = sharedPreferences.getString("phone_number", "");

        String fullName = enteredFirstname + " " + enteredLastname;

        // apply writes asynchronously; the profile strings read above come from the same
        // preferences and are unaffected by this write.
        editor.apply();

        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder()
                .add("student_name", fullName)
                .add("phone_number", enteredphonenumber)
                .add("physics_1_mark", String.valueOf(physicsMark))
                .build();

        Request request = new Request.Builder()
                .url("https://school-api.example/education/api/form1marks.php")
                .post(requestBody)
                .build();

        // enqueue runs the request off the main thread and the callbacks only log, so navigation
        // never waits for or depends on the upload result.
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
     * Adds one point per question whose recorded answer equals its correct index; for example, 25
     * questions with 18 matching give a mark of 18.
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
