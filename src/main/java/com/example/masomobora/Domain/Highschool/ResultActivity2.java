/*
 * Scores an answered Question2 quiz received in the Intent under "questions" and shows the result
 * as correct out of total. It then shows a letter grade on a finer scale with a message, text
 * colour and coloured border, and lists every question with its answers through ResultAdapter2
 * with the correct answers shown. The list must be present and non-empty, since the percentage
 * divides by its size. The grade view's background must be a GradientDrawable for the border step.
 */
package com.example.masomobora.Domain.Highschool;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class ResultActivity2 extends AppCompatActivity {

    private TextView scoreTextView;
    private TextView gradeTextView;
    private TextView improvementTextView;
    private RecyclerView resultsRecyclerView;
    private List<Question2> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        scoreTextView = findViewById(R.id.scoreTextView);
        gradeTextView = findViewById(R.id.gradeTextView);
        improvementTextView = findViewById(R.id.improvementTextView);
        resultsRecyclerView = findViewById(R.id.resultsRecyclerView);

        // Retrieve the list of questions from the Intent
        questions = (List<Question2>) getIntent().getSerializableExtra("questions");

        // Calculate the user's score
        int score = calculateScore(questions);

        // The unchecked cast above leaves the list null when the extra is missing, and this size
        // call and the scoring both need a non-null list.
        scoreTextView.setText(getString(R.string.score_message, score, questions.size()));

        // Set the grade and improvement text based on the score
        setGradeAndImprovement(score);

        ResultAdapter2 resultsAdapter = new ResultAdapter2(questions);

        resultsAdapter.setShowCorrectAnswers(true);

        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultsRecyclerView.setAdapter(resultsAdapter);
    }

    /**
     * Counts exact matches of stored and correct index, e.g. 14 matching out of 20 returns 14.
     */
    private int calculateScore(List<Question2> questions) {
        int score = 0;
        for (Question2 question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }

    private void setGradeAndImprovement(int score) {
        int totalQuestions = questions.size();
        // Integer division truncates, e.g. 17 correct of 20 gives 1700 / 20 = 85 and so A-, while
        // 11 of 13 gives 1100 / 13 = 84 and so B+.
        int percentage = (score * 100) / totalQuestions;

        String grade;
        String improvement;

        // Text and border colour are held separately, though each band sets both to the same
        // resource.
        int gradeColorRes;
        int gradeStrokeColorRes;

        // Five-point bands are tested from the top and the first match wins: 90 and up A+, 85 A-,
        // 80 B+, 75 B, 70 B-, 65 C+, 60 C, 55 C-, 50 D+, and below 50 E. From 85 down to 50 the
        // message alternates between two texts instead of steadily falling.
        if (percentage >= 90) {
            grade = "A+";
            improvement = getString(R.string.excellent_message);
            gradeColorRes = R.color.gradeAColor;
            gradeStrokeColorRes = R.color.gradeAColor;
        } else if (percentage >= 85) {
            grade = "A-";
            improvement = getString(R.string.great_job_message);
            gradeColorRes = R.color.gradeAColor;
            gradeStrokeColorRes = R.color.gradeAColor;
        } else if (percentage >= 80) {
            grade = "B+";
            improvement = getString(R.string.good_effort_message);
            gradeColorRes = R.color.gradeBColor;
            gradeStrokeColorRes = R.color.gradeBColor;
        } else if (percentage >= 75) {
            grade = "B";
            improvement = getString(R.string.great_job_message);
            gradeColorRes = R.color.gradeBColor;
            gradeStrokeColorRes = R.color.gradeBColor;
        } else if (percentage >= 70) {
            grade = "B-";
            improvement = getString(R.string.good_effort_message);
            gradeColorRes = R.color.gradeBColor;
            gradeStrokeColorRes = R.color.gradeBColor;
        } else if (percentage >= 65) {
            grade = "C+";
            improvement = getString(R.string.great_job_message);
            gradeColorRes = R.color.gradeCColor;
            gradeStrokeColorRes = R.color.gradeCColor;
        } else if (percentage >= 60) {
            grade = "C";
            improvement = getString(R.string.good_effort_message);
            gradeColorRes = R.color.gradeCColor;
            gradeStrokeColorRes = R.color.gradeCColor;
        } else if (percentage >= 55) {
            grade = "C-";
            improvement = getString(R.string.great_job_message);
            gradeColorRes = R.color.gradeCColor;
            gradeStrokeColorRes = R.color.gradeCColor;
        } else if (percentage >= 50) {
            grade = "D+";
            improvement = getString(R.string.good_effort_message);
            gradeColorRes = R.color.gradeDColor;
            gradeStrokeColorRes = R.color.gradeDColor;
        } else {
            grade = "E";
            improvement = getString(R.string.room_for_improvement_message);
            gradeColorRes = R.color.gradeDColor;
            gradeStrokeColorRes = R.color.gradeDColor;
        }

        gradeTextView.setText(getString(R.string.grade_message, grade));
        improvementTextView.setText(improvement);

        int gradeColor = ContextCompat.getColor(this, gradeColorRes);
        int gradeStrokeColor = ContextCompat.getColor(this, gradeStrokeColorRes);

        gradeTextView.setTextColor(gradeColor);
        // The cast requires the grade view's background to be a GradientDrawable, or it throws;
        // setStroke changes that drawable's border in place, with the width read in pixels from a
        // dimension resource.
        GradientDrawable shape = (GradientDrawable) gradeTextView.getBackground();
        shape.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_width), gradeStrokeColor);
    }
}
