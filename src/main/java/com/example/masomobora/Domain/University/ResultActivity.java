/*
 * Shows the outcome of a University quiz in onCreate. It reads the answered question list from the
 * launching Intent and counts exact index matches as the score. It then maps the percentage to a
 * grade, colour and message, and lists every question through ResultAdapter with correct answers
 * shown. The questions field must be set before setGradeAndImprovement runs, since that method
 * reads it.
 */
package com.example.masomobora.Domain.University;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class ResultActivity extends AppCompatActivity {

    private TextView scoreTextView;
    private RecyclerView resultsRecyclerView;

    private TextView gradeTextView;
    private TextView improvementTextView;
    private List<Question> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        scoreTextView = findViewById(R.id.scoreTextView);
        gradeTextView = findViewById(R.id.gradeTextView);
        improvementTextView = findViewById(R.id.improvementTextView);
        resultsRecyclerView = findViewById(R.id.resultsRecyclerView);

        // Expects a Serializable list under the key "questions"; the unchecked cast and the size
        // calls that follow assume the extra is present.
        questions = (List<Question>) getIntent().getSerializableExtra("questions");

        int score = calculateScore(questions);

        scoreTextView.setText(getString(R.string.score_message, score, questions.size()));

        setGradeAndImprovement(score);

        ResultAdapter adapter = new ResultAdapter(questions);
        adapter.setShowCorrectAnswers(true);

        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultsRecyclerView.setAdapter(adapter);
    }

    /**
     * One point per question whose chosen index equals its correct option index; there is no
     * partial credit.
     */
    private int calculateScore(List<Question> questions) {
        int score = 0;
        for (Question question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }

    private void setGradeAndImprovement(int score) {
        int totalQuestions = questions.size();
        // Integer division rounds down: 7 of 9 gives 700 / 9 = 77, which lands in C+. An empty
        // list yields 0 instead of dividing by zero, giving D+.
        int percentage = totalQuestions == 0 ? 0 : (score * 100) / totalQuestions;

        String grade;
        String improvement;

        // Thresholds are tested from the highest down and the first match wins, so 89 falls to B+
        // and anything under 70 gets D+.
        if (percentage >= 90) {
            grade = "A+";
            improvement = getString(R.string.excellent_message);
            gradeTextView.setTextColor(getResources().getColor(R.color.gradeAColor));
        } else if (percentage >= 80) {
            grade = "B+";
            improvement = getString(R.string.great_job_message);
            gradeTextView.setTextColor(getResources().getColor(R.color.gradeBColor));
        } else if (percentage >= 70) {
            grade = "C+";
            improvement = getString(R.string.good_effort_message);
            gradeTextView.setTextColor(getResources().getColor(R.color.gradeCColor));
        } else {
            grade = "D+";
            improvement = getString(R.string.room_for_improvement_message);
            gradeTextView.setTextColor(getResources().getColor(R.color.gradeDColor));
        }

        gradeTextView.setText(getString(R.string.grade_message, grade));
        improvementTextView.setText(improvement);
    }
}
