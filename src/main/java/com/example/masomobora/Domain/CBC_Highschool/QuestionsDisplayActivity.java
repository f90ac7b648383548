package com.example.masomobora.Domain.CBC_Highschool;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.io.Serializable;
import java.util.List;

/**
 * Lists the questions from the intent, records answers into that same list and passes it on to
 * ResultActivity2 on submit.
 */
public class QuestionsDisplayActivity extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private List<Question2> questions;
    private String topic;
    private Drawable result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_display);

        // Retrieve the list of questions and the selected topic from the intent
        questions = (List<Question2>) getIntent().getSerializableExtra("questions");
        topic = getIntent().getStringExtra("topic");
        // The "tag" extra is shown as the subject banner.
        final String TAG = getIntent().getStringExtra("tag");

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);

        TextView topicBanner = findViewById(R.id.topicTextView);
        topicBanner.setText(topic);

        // With a null or empty list the screen closes at once, so later code here can assume at
        // least one question.
        if (questions != null && !questions.isEmpty()) {
            // Initialize RecyclerView
            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            QuestionsAdapter2 questionsAdapter = new QuestionsAdapter2(questions, this);
            recyclerView.setAdapter(questionsAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Initialize Submit button
            Button btnSubmit = findViewById(R.id.submitBtn);
            btnSubmit.setOnClickListener(v -> onSubmitClick());
        } else {
            // No questions available, finish the activity
            finish();
        }
    }

    /**
     * Called by the adapter with its position, which matches the list index because the adapter
     * shows this list unchanged.
     */
    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Update the user's answer in the question list
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void onSubmitClick() {
        // Start ResultActivity2 and pass the list of questions
        Intent intent = new Intent(this, ResultActivity2.class);
        // The list is sent as a Serializable extra; the result screen reads it back under the same
        // "questions" key.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        startActivity(intent);
        // This screen is closed so that going back from the results does not return to the
        // answered quiz.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Go back to the previous screen
        super.onBackPressed();
        // Finish this activity to remove it from the back stack
        finish();
    }
}
