/*
 * Scores a finished quiz and shows the outcome. It reads the answered Question2 list from the
 * intent and counts answers whose index equals the correct option. That count becomes a
 * whole-number percentage, which picks a letter grade, a message and a color for the grade view.
 * The same list then feeds a ResultAdapter2 with correct answers switched on, so each question is
 * listed with the user's choice and the right one. The views must be found before
 * setGradeAndImprovement runs, because it writes into them.
 */
package com.example.masomobora.Domain.CBC_Highschool;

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

    // Declare variables for views
    private List<Question2> questions;
    /**
     * Found in onCreate; the grade and improvement views are later filled and colored by
     * setGradeAndImprovement.
     */
    private TextView scoreTextView;
    private TextView gradeTextView;
    private TextView improvementTextView;
    private RecyclerView resultsRecyclerView;

    /**
     * Assumes the "questions" extra holds a non-null list, since the score, the score text and the
     * adapter all use it directly. The score text passes the correct count and the total to
     * score_message, for example 7 and 10.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // Initialize views
        scoreTextView = findViewById(R.id.scoreTextView);
        gradeTextView = findViewById(R.id.gradeTextView);
        improvementTextView = findViewById(R.id.improvementTextView);
        resultsRecyclerView = findViewById(R.id.resultsRecyclerView);

        // Retrieve questions list from intent
        questions = (List<Question2>) getIntent().getSerializableExtra("questions");

        // Calculate score
        int score = calculateScore(questions);

        // Set score text
        scoreTextView.setText(getString(R.string.score_message, score, questions.size()));

        // Set grade and improvement text based on score
        setGradeAndImprovement(score);

        // Set up RecyclerView
        ResultAdapter2 resultAdapter = new ResultAdapter2(questions);
        resultAdapter.setShowCorrectAnswers(true); // Set this to true to show correct answers in the results
        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultsRecyclerView.setAdapter(resultAdapter);
    }

    /**
     * Gives one point per question whose stored answer index equals its correct option index, so
     * the result lies between 0 and the list size.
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
        // Integer division truncates: 7 correct of 9 gives 700 / 9 = 77, which falls in the 75
        // band and yields "B".
        int percentage = (score * 100) / totalQuestions;

        String grade;
        String improvement;
        int gradeColor;
        int strokeColor;

        // Bands are tested from the top down, so each covers its threshold up to just below the
        // next higher one: 89 lands in A-, and anything under 50 gets "E".
        if (percentage >= 90) {
            grade = "A+";
            improvement = getString(R.string.excellent_message);
            gradeColor = R.color.gradeAColor;
            strokeColor = R.color.gradeAColor;
        } else if (percentage >= 85) {
            grade = "A-";
            improvement = getString(R.string.great_job_message);
            gradeColor = R.color.gradeAColor;
            strokeColor = R.color.gradeAColor;
        } else if (percentage >= 80) {
            grade = "B+";
            improvement = getString(R.string.good_effort_message);
            gradeColor = R.color.gradeBColor;
            strokeColor = R.color.gradeBColor;
        } else if (percentage >= 75) {
            grade = "B";
            // The messages do not rise with the grade: A-, B, C+ and C- share the great-job text,
            // while B+, B-, C and D+ share the good-effort text.
            improvement = getString(R.string.great_job_message);
            gradeColor = R.color.gradeBColor;
            strokeColor = R.color.gradeBColor;
        } else if (percentage >= 70) {
            grade = "B-";
            improvement = getString(R.string.good_effort_message);
            gradeColor = R.color.gradeBColor;
            strokeColor = R.color.gradeBColor;
        } else if (percentage >= 65) {
            grade = "C+";
            improvement = getString(R.string.great_job_message);
            gradeColor = R.color.gradeCColor;
            strokeColor = R.color.gradeCColor;
        } else if (percentage >= 60) {
            grade = "C";
            improvement = getString(R.string.good_effort_message);
            gradeColor = R.color.gradeCColor;
            strokeColor = R.color.gradeCColor;
        } else if (percentage >= 55) {
            grade = "C-";
            improvement = getString(R.string.great_job_message);
            gradeColor = R.color.gradeCColor;
            strokeColor = R.color.gradeCColor;
        } else if (percentage >= 50) {
            grade = "D+";
            improvement = getString(R.string.good_effort_message);
            gradeColor = R.color.gradeDColor;
            strokeColor = R.color.gradeDColor;
        } else {
            grade = "E";
            improvement = getString(R.string.room_for_improvement_message);
            gradeColor = R.color.gradeDColor;
            strokeColor = R.color.gradeDColor;
        }

        gradeTextView.setText(getString(R.string.grade_message, grade));
        improvementTextView.setText(improvement);

        // Every branch assigns the same color resource to text and stroke; both are resolved here
        // to color ints for the current theme.
        int colorValue = ContextCompat.getColor(this, gradeColor);
        int strokeValue = ContextCompat.getColor(this, strokeColor);
        gradeTextView.setTextColor(colorValue);
        // Requires the grade view's background in the layout to be a GradientDrawable, such as a
        // shape drawable; any other background type makes this cast throw ClassCastException.
        GradientDrawable shapeDrawable = (GradientDrawable) gradeTextView.getBackground();
        // The width comes from the stroke_width dimension converted to pixels, so the outline
        // keeps its physical size across screen densities.
        shapeDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_width), strokeValue);
    }
}
