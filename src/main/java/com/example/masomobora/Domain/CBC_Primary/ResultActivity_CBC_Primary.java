/*
 * Builds the result screen from the question list passed in the launching intent. It counts the
 * answers that match, shows the score, and maps the percentage to a grade band with a colour, an
 * emoji image and a message. It also lists every question through ResultAdapter_CBC_Primary with
 * correct answers shown. In onCreate the views are looked up and the questions field is set before
 * setGradeAndImprovement runs, because that method reads both.
 */
package com.example.masomobora.Domain.CBC_Primary;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class ResultActivity_CBC_Primary extends AppCompatActivity {
    private TextView scoreTextView;
    private TextView gradeTextView;
    private TextView cheerTextView;
    private ImageView imageView;
    private RecyclerView resultsRecyclerView;
    private List<Question_CBC_Primary> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cbc_result);

        scoreTextView = findViewById(R.id.scoreTextView);
        gradeTextView = findViewById(R.id.gradeTextView);
        cheerTextView = findViewById(R.id.cheerTextView);
        imageView = findViewById(R.id.emojiDisplay);

        resultsRecyclerView = findViewById(R.id.resultsRecyclerView);

        // Unchecked cast: the caller must put a Serializable list of Question_CBC_Primary under
        // the key "questions".
        questions = (List<Question_CBC_Primary>) getIntent().getSerializableExtra("questions");

        int score = calculateScore(questions);

        scoreTextView.setText(getString(R.string.score_message, score, questions.size()));
        setGradeAndImprovement(score);

        ResultAdapter_CBC_Primary resultAdapter = new ResultAdapter_CBC_Primary(questions);
        // Turns on coloured answers and the correct-answer rows before the adapter is attached, so
        // the first bind already uses that mode.
        resultAdapter.setShowCorrectAnswers(true);
        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultsRecyclerView.setAdapter(resultAdapter);
    }

    /**
     * Counts exact index matches; if the answers are 1,2,0 and the correct indexes are 1,3,0, the
     * score is 2.
     */
    private int calculateScore(List<Question_CBC_Primary> questions) {
        int score = 0;
        for (Question_CBC_Primary question : questions) {
            if (question.getUserAnswerIndex() == question.getCorrectOptionIndex()) {
                score++;
            }
        }
        return score;
    }
    private void setGradeAndImprovement(int score) {
        int totalQuestions = questions.size();
        // Integer division truncates, so 7 of 8 gives 700/8 = 87 (B+) and 9 of 10 gives 90 (A+);
        // the list must be non-empty because its size is the divisor.
        int percentage = (score * 100) / totalQuestions;
        String grade;
        int textColorResId;
        int strokeColorResId;
        int imageResource;
        String cheerMessage;

        // Bands are tested from the top, so the first threshold met wins, and anything below 70,
        // such as 69, falls through to D+.
        if (percentage >= 90) {
            grade = "A+";
            textColorResId = R.color.gradeAColor;
            strokeColorResId = R.color.gradeAColor;
            imageResource = R.drawable.yaay_a;
            cheerMessage = "YAAAAYY!!\nFantastic";
        } else if (percentage >= 80) {
            grade = "B+";
            textColorResId = R.color.gradeBColor;
            strokeColorResId = R.color.gradeBColor;
            imageResource = R.drawable.yaay_b;
            cheerMessage = "YAAAYY!\nGood";
        } else if (percentage >= 70) {
            grade = "C+";
            textColorResId = R.color.gradeCColor;
            strokeColorResId = R.color.gradeCColor;
            imageResource = R.drawable.yaay_c;
            cheerMessage = "NOOOO\nImprove";
        } else {
            grade = "D+";
            textColorResId = R.color.gradeDColor;
            strokeColorResId = R.color.gradeDColor;
            imageResource = R.drawable.yaay_d;
            cheerMessage = "NOOOOO!\nImprove";
        }

        gradeTextView.setText(getString(R.string.grade_message, grade));
        cheerTextView.setText(cheerMessage);

        int textColor = ContextCompat.getColor(this, textColorResId);
        int strokeColor = ContextCompat.getColor(this, strokeColorResId);

        gradeTextView.setTextColor(textColor);
        cheerTextView.setTextColor(textColor);

        // The cast requires the grade view's layout background to be a GradientDrawable; only its
        // stroke is recoloured, so the shape defined in the layout is kept.
        GradientDrawable shapeDrawable = (GradientDrawable) gradeTextView.getBackground();
        shapeDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_width), strokeColor);

        imageView.setImageResource(imageResource);
    }
}
