/*
 * Shows the outcome of a quiz. It takes the answered Question list from the launching Intent,
 * counts matching answers and shows the score as correct out of total. It then picks a letter
 * grade, message and colour from the percentage and lists each question through ResultAdapter with
 * the correct answers revealed. The list must be present and non-empty, because the percentage
 * divides by its size.
 */
package com.example.masomobora.Domain.CBC_University;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class ResultActivity extends AppCompatActivity {

    private TextView scoreTextView;
    private TextView gradeTextView;
    private TextView improvementTextView;
    private RecyclerView resultsRecyclerView;
    private List<Question> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        scoreTextView = findViewById(R.id.scoreTextView);
        gradeTextView = findViewById(R.id.gradeTextView);
        improvementTextView = findViewById(R.id.improvementTextView);
        resultsRecyclerView = findViewById(R.id.resultsRecyclerView);

        // Retrieve the list of questions from the Intent
        questions = (List<Question>) getIntent().getSerializableExtra("questions");

        // Calculate the user's score
        int score = calculateScore(questions);

        // The list comes from the "questions" Serializable extra through an unchecked cast; a
        // missing extra leaves it null, and this size call and the scoring both need it non-null.
        scoreTextView.setText(getString(R.string.score_message, score, questions.size()));

        // Set the grade and improvement text based on the score
        setGradeAndImprovement(score);

        ResultAdapter resultsAdapter = new ResultAdapter(questions);

        // Turning this on makes each row colour the user's answer by correctness and also show the
        // correct choice.
        resultsAdapter.setShowCorrectAnswers(true);

        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultsRecyclerView.setAdapter(resultsAdapter);
    }

    /**
     * Counts exact index matches between stored and correct answers, e.g. 7 matches out of 10
     * questions returns 7.
     */
    private int calculateScore(List<Question> questions) {
        int score = 0;

        // Iterate through the list of questions
        for (Question question : questions) {
            // Compare the user's answer with the correct option
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                // User's answer is correct, increment the score
                score++;
            }
        }

        return score;
    }

    private void setGradeAndImprovement(int score) {
        String grade;
        String improvement;

        int totalQuestions = questions.size();

        // Integer division truncates, e.g. 8 correct of 9 gives 800 / 9 = 88, which lands in the
        // B+ band rather than A+.
        int percentage = (score * 100) / totalQuestions;

        // Bands are tested from the top and the first match wins: 90 and up is A+, 80 to 89 is B+,
        // 70 to 79 is C+, anything lower is D+.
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
