/*
 * Runs a short mathematics quiz. On creation it reads every question from a raw JSON resource,
 * shuffles them, and gives at most the first five to the shared question adapter, shown as a
 * vertical list. The adapter reports each picked choice back through onUserAnswer, which stores it
 * on the question object. The submit button sends those same objects, answers included, to the
 * result screen and closes this one. The displayed list is a view over the shuffled full list, so
 * both share indices and question objects.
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

public class CBC_PP2_Mathematics_Activities extends AppCompatActivity implements QuestionsAdapter_CBC_Primary.OnUserAnswerListener {
    private static final String TAG = "CBC PP2 Mathematics";
    private RecyclerView recyclerView;
    private QuestionsAdapter_CBC_Primary questionsAdapter;
    /**
     * Full shuffled list backing the adapter's subList view; adding or removing entries after
     * onCreate would invalidate that view.
     */
    private List<Question_CBC_Primary> questions;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cbc_questions);
        questions = loadQuestionsFromJson(R.raw.cbc_pp1_mathematical_activities);

        // Randomize questions
        Collections.shuffle(questions);
        // Up to five random questions, e.g. 12 loaded gives 5 and 3 loaded gives all 3; a failed
        // load gives an empty list and so an empty quiz.
        List<Question_CBC_Primary> selectedQuestions = questions.subList(0, Math.min(5, questions.size()));

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText("CBC_PP1_Mathematics");

        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter_CBC_Primary(selectedQuestions, CBC_PP2_Mathematics_Activities.this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Move to ResultActivity
                Intent resultActivity = new Intent(CBC_PP2_Mathematics_Activities.this, ResultActivity_CBC_Primary.class);
                // The copy is shallow: it holds the same question objects carrying the answers
                // recorded by onUserAnswer, sent as a Serializable ArrayList extra.
                resultActivity.putExtra("questions", new ArrayList<>(selectedQuestions));  // Pass a copy of the list
                startActivity(resultActivity);
                // Finishing drops the answered quiz from the back stack, so leaving the result
                // screen does not return to it.
                finish();
            }
        });
    }

    /**
     * position indexes the adapter's list, which is subList(0, n) of questions, so the same index
     * here reaches the same question object.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update user's selected answer
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private List<Question_CBC_Primary> loadQuestionsFromJson(int resourceId) {
        List<Question_CBC_Primary> questionList = new ArrayList<>();

        // The \A delimiter matches only the start of input, so the Scanner returns the whole
        // resource as one token; both resources close when the block exits.
        try (InputStream inputStream = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // An empty resource yields an empty string, which the JSONObject constructor rejects,
            // so the method returns an empty list.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray questionsArray = jsonObject.getJSONArray("cbc_pp1_mathematics_questions");

            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject questionObject = questionsArray.getJSONObject(i);

                String questionText = questionObject.getString("question");
                JSONArray choicesArray = questionObject.getJSONArray("choices");
                int correctAnswerIndex = questionObject.getInt("correctAnswerIndex");
                // A question without an image key gets null here.
                String questionImage = questionObject.optString("questionImage", null);

                List<String> choices = new ArrayList<>();
                for (int j = 0; j < choicesArray.length(); j++) {
                    choices.add(choicesArray.getString(j));
                }

                Question_CBC_Primary question = new Question_CBC_Primary(questionText, choices, correctAnswerIndex, questionImage);
                questionList.add(question);
            }
        } catch (Exception e) {
            // Failures are only logged; questions parsed before a bad entry stay in the returned
            // list, so the quiz is shortened rather than emptied.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        return questionList;
    }
}
