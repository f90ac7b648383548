/*
 * Marks the answered KCSE questions passed in the intent and shows the review list, a score, a
 * letter grade, a message and a coloured grade border. Marking walks every part and adds the
 * integer marks SimilarityChecker gives for the user's answer against that part's single correct
 * answer. The sum is then compared with the number of parts. setGradeAndImprovement must run after
 * onCreate has bound the views, since it writes to gradeTextView and its background.
 */
package com.example.masomobora.Domain.KCSE;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class KCSEResultActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView scoreTextView;
    private TextView gradeTextView;
    private TextView improvementTextView;
    private List<KCSEData.Question> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_activity_result);

        // Retrieve extra data from intent
        String subjectTag = getIntent().getStringExtra("tag");
        // These are the same keys KCSEQuestionDisplayActivity fills, and the values are shown
        // unchanged; a missing extra gives null and an empty banner.
        String yearTag = getIntent().getStringExtra("yearBanner");

        // Bind views
        TextView subjectBanner = findViewById(R.id.resultsubjectBanner);
        TextView yearBanner = findViewById(R.id.resultyearBanner);
        recyclerView = findViewById(R.id.recyclerView);
        scoreTextView = findViewById(R.id.scoreTextView);
        gradeTextView = findViewById(R.id.gradeTextView);
        improvementTextView = findViewById(R.id.improvementTextView);

        // Set text for banners
        subjectBanner.setText(subjectTag);
        yearBanner.setText(yearTag);

        // Setup RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Retrieve questions list from intent
        questions = (List<KCSEData.Question>) getIntent().getSerializableExtra("questions");

        // Without a list nothing is marked, and the score, grade and message views keep their
        // layout defaults.
        if (questions != null) {
            KCSEResultAdapter adapter = new KCSEResultAdapter(this, questions);
            recyclerView.setAdapter(adapter);

            // Calculate score and grade
            int score = calculateScore(questions);
            // Score and total are both counted in parts, so the denominator is the number of
            // parts, not of questions.
            int totalParts = getTotalParts(questions);
            // score_message receives the score and then the total, for example 7 and 10.
            scoreTextView.setText(getString(R.string.score_message, score, totalParts));
            setGradeAndImprovement(score, totalParts);
        } else {
            Toast.makeText(this, R.string.no_questions_available, Toast.LENGTH_SHORT).show();
            Log.e("KCSEResultActivity", "No questions available in intent");
        }
    }

    /**
     * Questions with no parts add nothing; getParts() must not return null here.
     */
    private int getTotalParts(List<KCSEData.Question> questions) {
        int total = 0;
        for (KCSEData.Question question : questions) {
            total += question.getParts().size();
        }
        return total;
    }

    /**
     * The correct answer is wrapped in a one-element array, so each part is checked against
     * exactly one accepted answer. The marks for each part are added exactly as calculateMarks
     * returns them.
     */
    private int calculateScore(List<KCSEData.Question> questions) {
        int score = 0;
        for (KCSEData.Question question : questions) {
            for (KCSEData.Part part : question.getParts()) {
                String correctAnswer = part.getCorrectAnswer();
                String userAnswer = part.getUserAnswer();
                score += SimilarityChecker.calculateMarks(userAnswer, new String[]{correctAnswer});
            }
        }
        return score;
    }

    private void setGradeAndImprovement(int score, int totalParts) {
        String grade;
        String improvementMessage;
        int textColorResId; // Color resource for text
        int strokeColorResId; // Color resource for stroke

        // With no parts there is nothing to divide by, so the lowest grade, E, is given straight
        // away.
        if (totalParts == 0) { // To avoid division by zero
            grade = "E";
            improvementMessage = getString(R.string.room_for_improvement_message);
            textColorResId = R.color.gradeDColor;
            strokeColorResId = R.color.gradeDColor;
        } else {
            // Integer division truncates: a score of 17 over 20 parts gives 1700 / 20 = 85, which
            // is grade A-, and 89.9 percent would still become 89 and miss A+.
            int percentage = (score * 100) / totalParts;

            // The bands are checked from the top down, so each branch needs only its lower bound.
            if (percentage >= 90) {
                grade = "A+";
                improvementMessage = getString(R.string.excellent_message);
                textColorResId = R.color.gradeAColor;
                strokeColorResId = R.color.gradeAColor;
            } else if (percentage >= 85) {
                grade = "A-";
                improvementMessage = getString(R.string.great_job_message);
                textColorResId = R.color.gradeAColor;
                strokeColorResId = R.color.gradeAColor;
            } else if (percentage >= 80) {
                grade = "B+";
                improvementMessage = getString(R.string.good_effort_message);
                textColorResId = R.color.gradeBColor;
                strokeColorResId = R.color.gradeBColor;
            } else if (percentage >= 75) {
                grade = "B";
                improvementMessage = getString(R.string.great_job_message);
                textColorResId = R.color.gradeBColor;
                strokeColorResId = R.color.gradeBColor;
            } else if (percentage >= 70) {
                grade = "B-";
                improvementMessage = getString(R.string.good_effort_message);
                textColorResId = R.color.gradeBColor;
                strokeColorResId = R.color.gradeBColor;
            } else if (percentage >= 65) {
                grade = "C+";
                improvementMessage = getString(R.string.great_job_message);
                textColorResId = R.color.gradeCColor;
                strokeColorResId = R.color.gradeCColor;
            } else if (percentage >= 60) {
                grade = "C";
                improvementMessage = getString(R.string.good_effort_message);
                textColorResId = R.color.gradeCColor;
                strokeColorResId = R.color.gradeCColor;
            } else if (percentage >= 55) {
                grade = "C-";
                improvementMessage = getString(R.string.great_job_message);
                textColorResId = R.color.gradeCColor;
                strokeColorResId = R.color.gradeCColor;
            } else if (percentage >= 50) {
                grade = "D+";
                improvementMessage = getString(R.string.good_effort_message);
                textColorResId = R.color.gradeDColor;
                strokeColorResId = R.color.gradeDColor;
            } else {
                // Any percentage under 50 lands here, including zero.
                grade = "E";
                improvementMessage = getString(R.string.room_for_improvement_message);
                textColorResId = R.color.gradeDColor;
                strokeColorResId = R.color.gradeDColor;
            }
        }

        // Set the grade and improvement text views
        gradeTextView.setText(getString(R.string.grade_message, grade));
        improvementTextView.setText(improvementMessage);

        // Set the text color and stroke color based on the grade
        int textColor = ContextCompat.getColor(this, textColorResId);
        int strokeColor = ContextCompat.getColor(this, strokeColorResId);

        gradeTextView.setTextColor(textColor);

        // Set stroke color and width programmatically
        GradientDrawable background = (GradientDrawable) gradeTextView.getBackground();
        int strokeWidth = getResources().getDimensionPixelSize(R.dimen.stroke_width);
        background.setStroke(strokeWidth, strokeColor);
    }
}
