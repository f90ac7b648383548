/*
 * Runs a quiz. It reads a serialized question list, a topic and a tag from the launching intent
 * and shows the questions through the question adapter. Each answer is recorded into the same
 * question objects through onUserAnswer. Submitting passes the answered list and the topic to the
 * result screen and closes this one. With a missing or empty list, the activity finishes at once.
 */
package com.example.masomobora.Domain.British_System;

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

public class QuestionsDisplayActivity_Class_BS extends AppCompatActivity implements QuestionsAdapter_Class_BS.OnUserAnswerListener {

    /**
     * The adapter holds this same list, so answers written here are what the adapter shows on
     * rebind and what is sent on submit.
     */
    private List<Question_Class_BS> questions;
    private Drawable result;
    private String topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_display);

        // Retrieve questions from intent
        questions = (List<Question_Class_BS>) getIntent().getSerializableExtra("questions");
        topic = getIntent().getStringExtra("topic");
        String tag = getIntent().getStringExtra("tag");

        // Show the subject and topic banners
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(tag);

        TextView topicBanner = findViewById(R.id.topicTextView);
        topicBanner.setText(topic);

        // A null list covers an intent with no "questions" extra.
        if (questions != null && !questions.isEmpty()) {
            // Initialize RecyclerView
            RecyclerView recyclerView = findViewById(R.id.recyclerView);

            // Create and set the adapter
            QuestionsAdapter_Class_BS questionsAdapter = new QuestionsAdapter_Class_BS(questions, this);
            recyclerView.setAdapter(questionsAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Find views and set up click listeners
            Button btnSubmit = findViewById(R.id.submitBtn);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSubmitClick();
                }
            });
        } else {
            // No questions available: close the activity
            finish();
        }
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // The position comes from the adapter over this same list, so it indexes the matching
        // question.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void onSubmitClick() {
        Intent intent = new Intent(QuestionsDisplayActivity_Class_BS.this, ResultActivity_Class_BS.class);
        // The list read from the intent was already Serializable, so this cast holds for it.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);

        startActivity(intent);
        // Finishing takes the quiz off the back stack, so going back from the results does not
        // return to the answered quiz.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
