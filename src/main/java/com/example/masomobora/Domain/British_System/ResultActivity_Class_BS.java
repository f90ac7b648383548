/*
 * Scores a finished quiz and shows the result. It counts the questions whose answer index equals
 * the correct option index and shows that score out of the total. setGradeAndImprovement turns the
 * score into a percentage, then picks a letter grade, a message and a colour band. It colours the
 * grade text and its background outline to match. The answered list is then shown through the
 * result adapter with correct answers revealed. The questions field must be set before
 * setGradeAndImprovement runs, because that method reads the total from it.
 */
package com.example.masomobora.Domain.British_System;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class ResultActivity_Class_BS extends AppCompatActivity {
    private TextView scoreTextView;
    private TextView gradeTextView;
    private TextView improvementTextView;
    private RecyclerView resultsRecyclerView;
    private List<Question_Class_BS> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        scoreTextView = findViewById(R.id.scoreTextView);
        gradeTextView = findViewById(R.id.gradeTextView);
        improvementTextView = findViewById(R.id.improvementTextView);
        resultsRecyclerView = findViewById(R.id.resultsRecyclerView);

        // Retrieve questions with user answers from intent
        questions = (List<Question_Class_BS>) getIntent().getSerializableExtra("questions");

        // Calculate score
        int score = calculateScore(questions);

        // Display score
        scoreTextView.setText(getString(R.string.score_message, score, questions.size()));

        // Set grade and improvement based on score percentage
        setGradeAndImprovement(score);

        // Create and set the result adapter
        ResultAdapter_Class_BS resultAdapter = new ResultAdapter_Class_BS(questions);
        // Turns on right or wrong colouring of each user answer and the correct-answer line in
        // every row.
        resultAdapter.setShowCorrectAnswers(true);
        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultsRecyclerView.setAdapter(resultAdapter);
    }

    /**
     * Counts each question whose stored answer index equals its correct option index; for example,
     * answers 0, 2, 1 against correct indices 0, 1, 1 give a score of 2.
     */
    private int calculateScore(List<Question_Class_BS> questions) {
        int score = 0;
        for (Question_Class_BS question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }

    private void setGradeAndImprovement(int score) {
        int totalQuestions = questions.size();
        // Integer division truncates: 8 of 9 gives 800/9 = 88, which lands in the A- band rather
        // than A+.
        int scorePercentage = (score * 100) / totalQuestions;

        String grade;
        String improvement;
        // Both hold colour resource ids, not colour values; ContextCompat resolves them further
        // down.
        int gradeTextColor;
        int strokeColor;

        // Thresholds are tested from the top down, so each grade covers its threshold up to the
        // next one: 85 to 89 gives A-, 80 to 84 gives B+, and anything below 50 gives E.
        if (scorePercentage >= 90) {
            grade = "A+";
            improvement = getString(R.string.excellent_message);
            gradeTextColor = R.color.gradeAColor;
            strokeColor = R.color.gradeAColor;
        } else if (scorePercentage >= 85) {
            grade = "A-";
            improvement = getString(R.string.great_job_message);
            gradeTextColor = R.color.gradeAColor;
            strokeColor = R.color.gradeAColor;
        } else if (scorePercentage >= 80) {
            grade = "B+";
            improvement = getString(R.string.good_effort_message);
            gradeTextColor = R.color.gradeBColor;
            strokeColor = R.color.gradeBColor;
        } else if (scorePercentage >= 75) {
            grade = "B";
            improvement = getString(R.string.great_job_message);
            gradeTextColor = R.color.gradeBColor;
            strokeColor = R.color.gradeBColor;
        } else if (scorePercentage >= 70) {
            grade = "B-";
            improvement = getString(R.string.good_effort_message);
            gradeTextColor = R.color.gradeBColor;
            strokeColor = R.color.gradeBColor;
        } else if (scorePercentage >= 65) {
            grade = "C+";
            improvement = getString(R.string.great_job_message);
            gradeTextColor = R.color.gradeCColor;
            strokeColor = R.color.gradeCColor;
        } else if (scorePercentage >= 60) {
            grade = "C";
            improvement = getString(R.string.good_effort_message);
            gradeTextColor = R.color.gradeCColor;
            strokeColor = R.color.gradeCColor;
        } else if (scorePercentage >= 55) {
            grade = "C-";
            improvement = getString(R.string.great_job_message);
            gradeTextColor = R.color.gradeCColor;
            strokeColor = R.color.gradeCColor;
        } else if (scorePercentage >= 50) {
            grade = "D+";
            improvement = getString(R.string.good_effort_message);
            gradeTextColor = R.color.gradeDColor;
            strokeColor = R.color.gradeDColor;
        } else {
            grade = "E";
            improvement = getString(R.string.room_for_improvement_message);
            gradeTextColor = R.color.gradeDColor;
            strokeColor = R.color.gradeDColor;
        }

        // Set the grade and improvement text
        gradeTextView.setText(getString(R.string.grade_message, grade));
        improvementTextView.setText(improvement);

        // Get the colors from the resources
        int gradeColor = ContextCompat.getColor(this, gradeTextColor);
        int strokeColorValue = ContextCompat.getColor(this, strokeColor);

        // Set the grade text color and stroke color
        gradeTextView.setTextColor(gradeColor);
        // The layout must give this view a GradientDrawable background or the cast fails.
        // setStroke redraws its outline in the band colour, with the stroke_width dimension
        // converted to pixels.
        GradientDrawable background = (GradientDrawable) gradeTextView.getBackground();
        background.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_width), strokeColorValue);
    }

}
