/*
 * Runs one quiz screen. It reads the Question2 list, topic and a subject label from the launching
 * Intent, shows them with QuestionsAdapter2 and records each selection into the list through
 * onUserAnswer. On submit it passes the answered list and topic to ResultActivity2 and closes
 * itself. With no list or an empty one it closes at once.
 */
package com.example.masomobora.Domain.Highschool;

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

public class QuestionsDisplayActivity extends AppCompatActivity implements QuestionsAdapter2.OnUserAnswerListener {

    private List<Question2> questions;
    private String topic;
    private Drawable result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_display);

        questions = (List<Question2>) getIntent().getSerializableExtra("questions");
        topic = getIntent().getStringExtra("topic");
        String TAG = getIntent().getStringExtra("tag");

        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG);

        TextView topicBanner = findViewById(R.id.topicTextView);
        topicBanner.setText(topic);

        // The submit button is wired only in this branch, so an empty quiz never reaches the
        // result screen, whose percentage divides by the list size.
        if (questions != null && !questions.isEmpty()) {
            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            QuestionsAdapter2 adapter = new QuestionsAdapter2(questions, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            Button btnSubmit = findViewById(R.id.submitBtn);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSubmitClick();
                }
            });

        } else {
            finish();
        }
    }

    @Override
    public void onUserAnswer(int position, int userAnswerIndex) {
        // Writes straight into the objects the adapter reads, so this stored index is what rebinds
        // show and what is scored after submit.
        questions.get(position).setUserAnswerIndex(userAnswerIndex);
    }

    private void onSubmitClick() {
        Intent intent = new Intent(this, ResultActivity2.class);
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
