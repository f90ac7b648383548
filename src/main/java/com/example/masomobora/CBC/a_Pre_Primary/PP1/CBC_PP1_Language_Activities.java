/*
 * Builds a short multiple-choice quiz for PP1 language activities from a bundled JSON resource.
 * onCreate loads every question through loadQuestionsFromJson, shuffles the list, and gives the
 * first five (or fewer) to the adapter, with this activity registered as its answer listener. The
 * adapter reports each pick to onUserAnswer, which stores the chosen index on the shared question
 * objects. The submit button then sends a copy of the selected questions to the result screen and
 * closes this one.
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

public class CBC_PP1_Language_Activities extends AppCompatActivity implements QuestionsAdapter_CBC_Primary.OnUserAnswerListener{

    private RecyclerView recyclerView;
    private QuestionsAdapter_CBC_Primary questionsAdapter;
    private Button submitBtn;

    private static final String TAG = "CBC PP1 Language Activities";
    /**
     * Holds the full shuffled list; the adapter shows a prefix view of it, so adapter positions
     * match indexes here.
     */
    private List<Question_CBC_Primary> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cbc_questions);

        // If a key is missing or the JSON is malformed, this returns whatever parsed before the
        // failure, which may be an empty list.
        questions = loadQuestionsFromJson(R.raw.cbc_pp1_language_activities);

        // Shuffling before taking the prefix gives a random set of questions each time the screen
        // opens.
        Collections.shuffle(questions);

        // subList is a live view over the first min(5, size) items: 12 loaded questions give 5, 3
        // give all 3, and none gives an empty quiz.
        List<Question_CBC_Primary> selectedQuestions = questions.subList(0, Math.min(5, questions.size()));

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        // TAG doubles as the visible subject title.
        subjectBanner.setText(TAG);


        recyclerView = findViewById(R.id.recyclerView);
        questionsAdapter = new QuestionsAdapter_CBC_Primary(selectedQuestions, this);
        recyclerView.setAdapter(questionsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CBC_PP1_Language_Activities.this, ResultActivity_CBC_Primary.class);
                // Copies the view into a standalone ArrayList for the intent; the answers set
                // through onUserAnswer travel with the same question objects.
                intent.putExtra("questions", new ArrayList<>(selectedQuestions));
                startActivity(intent);
                // Finishing here means Back from the results does not reopen the answered quiz.
                finish();
            }
        });
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The adapter's list is questions.subList(0, n), so position indexes the same object in
        // questions that the user answered.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private List<Question_CBC_Primary> loadQuestionsFromJson(int resId) {
        List<Question_CBC_Primary> questions = new ArrayList<>();

        // "\\A" makes the scanner return the whole resource as a single token
        try (InputStream is = getResources().openRawResource(resId);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {
            // An empty resource yields "", which makes the JSONObject constructor throw and fall
            // into the catch below.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);

            JSONObject jsonObject = new JSONObject(jsonString);
            // Expects a top-level object with the array under this exact key; each element must
            // carry question, choices and correctAnswerIndex.
            JSONArray questionsArray = jsonObject.getJSONArray("cbc_pp1_language_activities_questions");

            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject questionObject = questionsArray.getJSONObject(i);

                String questionText = questionObject.getString("question");
                JSONArray choicesArray = questionObject.getJSONArray("choices");
                int correctAnswerIndex = questionObject.getInt("correctAnswerIndex");
                // The image is optional, and a missing key gives null rather than an empty string.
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
