/*
 * Runs a short multiple-choice quiz for PP1 environmental activities. onCreate loads the question
 * bank from a raw JSON resource, shuffles it and shows at most five questions in a RecyclerView
 * through the shared adapter. Each choice the user makes comes back through onUserAnswer and is
 * written onto the matching question object. Submitting opens the result screen with the shown
 * questions and finishes this activity.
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

public class CBC_PP1_Environment_Activities extends AppCompatActivity implements QuestionsAdapter_CBC_Primary.OnUserAnswerListener {

    /**
     * Used as the log tag and also as the visible banner title.
     */
    private static final String TAG = "CBC PP1 Environment Activities";

    private QuestionsAdapter_CBC_Primary questionsAdapter;
    private RecyclerView recyclerView;
    /**
     * Full shuffled bank; the on-screen list is a live view over its leading entries, not a
     * separate copy.
     */
    private List<Question_CBC_Primary> questions;

    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cbc_questions);

        // Load questions from JSON
        questions = loadQuestionsFromJson(R.raw.cbc_pp1_environmental_activities);

        // Shuffle the questions list to display different set each time
        Collections.shuffle(questions);

        // Display only 5 random questions (or adjust as needed)
        final List<Question_CBC_Primary> selectedQuestions = questions.subList(0, Math.min(5, questions.size()));
        // Set dynamic subject banner text
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        // Banner text comes straight from TAG, so the log tag and the title change together.
        subjectBanner.setText(TAG);

        recyclerView = findViewById(R.id.recyclerView);
        // Passing the view means the adapter and the questions field point at the same objects for
        // the first few positions.
        questionsAdapter = new QuestionsAdapter_CBC_Primary(selectedQuestions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent resultIntent = new Intent(CBC_PP1_Environment_Activities.this, ResultActivity_CBC_Primary.class);
                // A fresh ArrayList is built because the subList view is passed through the
                // Serializable putExtra overload only after copying; answers set earlier travel
                // with the question objects.
                resultIntent.putExtra("questions", new ArrayList<>(selectedQuestions));
                startActivity(resultIntent);

                // Removing this activity means pressing back on the results screen does not return
                // to the finished quiz.
                finish();
            }
        });
    }
    @Override
    public void onUserAnswer(int questionIndex, int selectedChoiceIndex) {
        // Looks up the full list by position; for the first entries this is the same object the
        // adapter displays, since the displayed list is a view over them.
        questions.get(questionIndex).setUserAnswerIndex(selectedChoiceIndex);
    }

    /**
     * Reads the resource, parses every entry into a question and returns the list. Any exception
     * is logged, and whatever was added before it is returned, possibly nothing.
     */
    private List<Question_CBC_Primary> loadQuestionsFromJson(int resourceId) {
        List<Question_CBC_Primary> questions = new ArrayList<>();

        try (InputStream is = getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {
            // With the \A delimiter the scanner yields the entire file as a single token; an empty
            // file produces an empty string that fails to parse.
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            // Log the JSON string
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);

            // This key differs from the one used by the creative activities quiz; it must match
            // the top-level array in this resource.
            JSONArray jsonQuestions = jsonObject.getJSONArray("cbc_pp1_environmental_activities_questions");

            for (int i = 0; i < jsonQuestions.length(); i++) {
                JSONObject jsonQuestion = jsonQuestions.getJSONObject(i);

                String question = jsonQuestion.getString("question");
                JSONArray choicesArray = jsonQuestion.getJSONArray("choices");
                int correctAnswerIndex = jsonQuestion.getInt("correctAnswerIndex");
                // Questions without an image get null here.
                String questionImage = jsonQuestion.optString("questionImage", null);

                // Extract choices into a List<String>
                List<String> choices = new ArrayList<>();
                for (int j = 0; j < choicesArray.length(); j++) {
                    choices.add(choicesArray.getString(j));
                }

                // Add the question to the list
                Question_CBC_Primary questionObject = new Question_CBC_Primary(question, choices, correctAnswerIndex, questionImage);
                questions.add(questionObject);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        return questions;
    }

}
