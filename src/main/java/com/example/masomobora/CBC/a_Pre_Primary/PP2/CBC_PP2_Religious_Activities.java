/*
 * Runs a short religious-activities quiz: it loads questions from a raw JSON resource, shows up to
 * five shuffled ones through the shared adapter, records answers on the question objects as the
 * adapter reports them, and on submit hands a copy of those questions to the result screen and
 * finishes. The shown questions are a subList view of the full list, so the two share indices.
 */
package com.example.masomobora.CBC.a_Pre_Primary.PP2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.Domain.CBC_Primary.Question_CBC_Primary;
import com.example.masomobora.Domain.CBC_Primary.QuestionsAdapter_CBC_Primary;
import com.example.masomobora.Domain.CBC_Primary.ResultActivity_CBC_Primary;
import com.example.masomobora.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class CBC_PP2_Religious_Activities extends AppCompatActivity implements QuestionsAdapter_CBC_Primary.OnUserAnswerListener {

    private static final String TAG = "CBC PP2 Religious Activities";
    private RecyclerView recyclerView;
    private QuestionsAdapter_CBC_Primary questionsAdapter;
    /**
     * Backs the adapter's subList view, so it must keep its size once the view is taken.
     */
    private List<Question_CBC_Primary> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cbc_questions);

        questions = loadQuestionsFromJson(R.raw.cbc_pp1_religious_activities);

        // Randomize questions
        Collections.shuffle(questions);
        // Shuffling happens before the view is taken, so the first five of the shuffled order are
        // the random pick; fewer than five loaded means all are shown.
        List<Question_CBC_Primary> selectedQuestions = questions.subList(0, Math.min(5, questions.size()));

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("CBC PP2 Religious Activities");

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter_CBC_Primary(selectedQuestions, CBC_PP2_Religious_Activities.this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Move to ResultActivity
                Intent resultActivity = new Intent(CBC_PP2_Religious_Activities.this, ResultActivity_CBC_Primary.class);
                // The copy still points at the same question objects, so the user's choices travel
                // with them.
                resultActivity.putExtra("questions", new ArrayList<>(selectedQuestions));  // Pass a copy of the list
                startActivity(resultActivity);
                // Closing this screen keeps the answered quiz out of the back stack.
                finish();
            }
        });
    }

    /**
     * Because the adapter's list starts at index 0 of questions, the adapter position maps
     * directly to the same question here.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update user's selected answer
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private List<Question_CBC_Primary> loadQuestionsFromJson(int resourceId) {
        List<Question_CBC_Primary> questionList = new ArrayList<>();

        // Reads the whole raw resource as one string, since the \A delimiter only matches at the
        // very start of input.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);
            // The array is looked up by this key; if it is absent an exception is thrown and the
            // method returns an empty list.
            JSONArray questionsArray = jsonObject.getJSONArray("cbc_pp1_religious_questions");

            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject questionObject = questionsArray.getJSONObject(i);

                String questionText = questionObject.getString("question");
                JSONArray choicesArray = questionObject.getJSONArray("choices");
                int correctAnswerIndex = questionObject.getInt("correctAnswerIndex");
                String questionImage = questionObject.optString("questionImage", null);

                List<String> choices = new ArrayList<>();
                for (int j = 0; j < choicesArray.length(); j++) {
                    choices.add(choicesArray.getString(j));
                }

                Question_CBC_Primary question = new Question_CBC_Primary(questionText, choices, correctAnswerIndex, questionImage);
                questionList.add(question);
            }
        } catch (Exception e) {
            // Any read or parse error is logged and swallowed; whatever was parsed before it is
            // still returned.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        return questionList;
    }
}
