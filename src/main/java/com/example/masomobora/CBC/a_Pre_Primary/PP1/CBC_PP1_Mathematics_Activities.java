/*
 * Runs a PP1 mathematics quiz built from a bundled JSON resource. onCreate parses all questions
 * with loadQuestionsFromJson, shuffles them, and shows up to five through the adapter, with this
 * activity as the answer listener. Each answer the adapter reports is written by onUserAnswer onto
 * the shared question objects. Submit passes a copy of the shown questions to the result screen
 * and finishes this activity.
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

public class CBC_PP1_Mathematics_Activities extends AppCompatActivity implements QuestionsAdapter_CBC_Primary.OnUserAnswerListener {

    private RecyclerView recyclerView;
    private QuestionsAdapter_CBC_Primary questionsAdapter;
    private Button submitBtn;

    private static final String TAG = "CBC PP1 Mathematics";
    /**
     * Shuffled master list; the questions on screen are a view of its first entries, so positions
     * line up with indexes here.
     */
    private List<Question_CBC_Primary> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cbc_questions);

        // Malformed JSON or a missing key returns only the questions parsed before the error,
        // possibly none.
        questions = loadQuestionsFromJson(R.raw.cbc_pp1_mathematical_activities);

        // The shuffle must come before the prefix is taken, so each visit shows a different random
        // set.
        Collections.shuffle(questions);

        // The view covers min(5, size) items: 8 questions show 5, 2 show both, and an empty list
        // shows nothing.
        List<Question_CBC_Primary> selectedQuestions = questions.subList(0, Math.min(5, questions.size()));

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        // The log tag is reused as the on-screen subject heading.
        subjectBanner.setText(TAG);


        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter_CBC_Primary(selectedQuestions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CBC_PP1_Mathematics_Activities.this, ResultActivity_CBC_Primary.class);
                // The copy detaches the list from the subList view; the question objects inside
                // still carry the recorded answers.
                intent.putExtra("questions", new ArrayList<>(selectedQuestions));
                startActivity(intent);
                // Removing the quiz from the back stack stops Back from the results reopening it.
                finish();
            }
        });
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Because the adapter's list is questions.subList(0, n), position points at the same
        // object in questions.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private List<Question_CBC_Primary> loadQuestionsFromJson(int resId) {
        List<Question_CBC_Primary> questions = new ArrayList<>();

        // "\\A" makes the scanner return the whole resource as a single token
        try (InputStream is = getResources().openRawResource(resId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {
            // "" from an empty resource makes the JSONObject constructor throw, landing in the
            // catch.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);
            // The array must sit under this exact key, and each entry needs question, choices and
            // correctAnswerIndex.
            JSONArray questionsArray = jsonObject.getJSONArray("cbc_pp1_mathematics_questions");

            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject questionObject = questionsArray.getJSONObject(i);

                String questionText = questionObject.getString("question");
                JSONArray choicesArray = questionObject.getJSONArray("choices");
                int correctAnswerIndex = questionObject.getInt("correctAnswerIndex");
                // questionImage may be absent, in which case null is stored.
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
