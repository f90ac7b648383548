/*
 * Presents a PP1 religious activities quiz read from a bundled JSON resource. onCreate loads the
 * questions via loadQuestionsFromJson, shuffles them, and shows at most five through the adapter,
 * which calls back into onUserAnswer. That callback writes each chosen index onto the shared
 * question objects. Tapping submit hands a copy of the shown questions to the result screen and
 * closes the quiz.
 */
package com.example.masomobora.CBC.a_Pre_Primary.PP1;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;
import com.example.masomobora.Domain.CBC_Primary.Question_CBC_Primary;
import com.example.masomobora.Domain.CBC_Primary.QuestionsAdapter_CBC_Primary;
import com.example.masomobora.Domain.CBC_Primary.ResultActivity_CBC_Primary;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class CBC_PP1_Religious_Activities extends AppCompatActivity implements QuestionsAdapter_CBC_Primary.OnUserAnswerListener {

    private RecyclerView recyclerView;
    private QuestionsAdapter_CBC_Primary questionsAdapter;
    private Button submitBtn;

    private static final String TAG = "CBC PP1 Religious Activities";
    /**
     * Shuffled list of every loaded question; the displayed subset is a view of its front, so
     * indexes coincide.
     */
    private List<Question_CBC_Primary> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cbc_questions);

        // A parse error leaves only the questions read before it, which can mean an empty list.
        questions = loadQuestionsFromJson(R.raw.cbc_pp1_religious_activities);

        // Randomising first makes the five-item prefix a fresh random pick on each visit.
        Collections.shuffle(questions);

        // Takes min(5, size) items as a view: 20 questions give 5, 4 give 4, and 0 gives an empty
        // screen.
        List<Question_CBC_Primary> selectedQuestions = questions.subList(0, Math.min(5, questions.size()));

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        // The same string names both the log tag and the banner.
        subjectBanner.setText(TAG);


        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter_CBC_Primary(selectedQuestions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CBC_PP1_Religious_Activities.this, ResultActivity_CBC_Primary.class);
                // A new ArrayList detaches the list from the view; its elements are the same
                // objects holding the user's answers.
                intent.putExtra("questions", new ArrayList<>(selectedQuestions));
                startActivity(intent);
                // After finishing, Back from the results skips this quiz.
                finish();
            }
        });
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // position matches the index in questions because the adapter shows questions.subList(0,
        // n).
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private List<Question_CBC_Primary> loadQuestionsFromJson(int resId) {
        List<Question_CBC_Primary> questions = new ArrayList<>();

        // "\\A" makes the scanner return the whole resource as a single token
        try (InputStream is = getResources().openRawResource(resId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {
            // An empty resource yields "", and the JSONObject constructor then throws into the
            // catch.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);
            // Reads the array under this key; every entry needs question, choices and
            // correctAnswerIndex.
            JSONArray questionsArray = jsonObject.getJSONArray("cbc_pp1_religious_questions");

            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject questionObject = questionsArray.getJSONObject(i);

                String questionText = questionObject.getString("question");
                JSONArray choicesArray = questionObject.getJSONArray("choices");
                int correctAnswerIndex = questionObject.getInt("correctAnswerIndex");
                // A missing questionImage key is stored as null.
                String questionImage = questionObject.optString("questionImage", null);

                List<String> choices = new ArrayList<>();
                for (int j = 0; j < choicesArray.length(); j++) {
                    choices.add(choicesArray.getString(j));
                }

                Question_CBC_Primary question = new Question_CBC_Primary(questionText, choices, correctAnswerIndex, questionImage);
                questions.add(question);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        return questions;
    }
}
