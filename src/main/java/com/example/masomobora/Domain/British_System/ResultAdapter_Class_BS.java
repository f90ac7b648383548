/*
 * Lists answered questions for review, one row per question. Each row shows a 1-based number, the
 * question text and an optional drawable found by name. It also shows the chosen answer when its
 * index lies within the choices. When showCorrectAnswers is on, the row adds the correct answer
 * and colours the chosen answer as right or wrong; otherwise the chosen answer is black. The flag
 * defaults to off and is read at bind time, so it must be set before rows are bound.
 */
package com.example.masomobora.Domain.British_System;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class ResultAdapter_Class_BS extends RecyclerView.Adapter<ResultAdapter_Class_BS.ResultViewHolder> {

    private final List<Question_Class_BS> questions;
    /**
     * Read on every bind; changing it does not redraw rows already shown until they are bound
     * again.
     */
    private boolean showCorrectAnswers = false;

    public ResultAdapter_Class_BS(List<Question_Class_BS> questions) {
        this.questions = questions;
    }

    public void setShowCorrectAnswers(boolean showCorrectAnswers) {
        this.showCorrectAnswers = showCorrectAnswers;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        // Positions outside the list are skipped, which leaves the row's views unchanged.
        if (position >= 0 && position < questions.size()) {
            Question_Class_BS question = questions.get(position);
            holder.bind(question);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {

        public TextView answerNumberTextView;
        public TextView questionTextView;
        public ImageView questionImageView;
        public TextView userAnswerTextView;
        public TextView correctAnswerTextView;

        public ResultViewHolder(View itemView) {
            super(itemView);

            // Find the answer number, question, question image, user answer, and correct answer views
            answerNumberTextView = itemView.findViewById(R.id.answerNumberTextView);
            questionTextView = itemView.findViewById(R.id.questionTextView);
            questionImageView = itemView.findViewById(R.id.questionImageView);
            userAnswerTextView = itemView.findViewById(R.id.userAnswerTextView);
            correctAnswerTextView = itemView.findViewById(R.id.correctAnswerTextView);
        }

        public void bind(Question_Class_BS question) {
            // Bind answer number, question, question image, user answer, and correct answer
            answerNumberTextView.setText((getAdapterPosition() + 1) + ".");
            questionTextView.setText(question.getText());

            if (question.getQuestionImage() != null) {
                questionImageView.setVisibility(View.VISIBLE);
                // getIdentifier resolves the stored string as a drawable name in this app's
                // package and returns 0 for an unknown name.
                int imageResourceId = itemView.getResources().getIdentifier(question.getQuestionImage(), "drawable", itemView.getContext().getPackageName());
                questionImageView.setImageResource(imageResourceId);
            } else {
                questionImageView.setVisibility(View.GONE);
            }

            int userAnswerIndex = question.getUserAnswerIndex();
            int correctAnswerIndex = question.getCorrectOptionIndex();

            // The range check hides the answer line when no valid choice is stored, for example
            // when the index is one past the last choice.
            if (userAnswerIndex >= 0 && userAnswerIndex < question.getChoices().size()) {
                userAnswerTextView.setVisibility(View.VISIBLE);
                userAnswerTextView.setText("Your Answer: " + question.getChoices().get(userAnswerIndex));

                // Correctness compares indices, the same rule the result screen uses to count the
                // score, so row colours agree with the score shown.
                boolean isCorrect = userAnswerIndex == correctAnswerIndex;

                if (showCorrectAnswers) {
                    if (isCorrect) {
                        // User's answer is correct
                        userAnswerTextView.setTextColor(itemView.getResources().getColor(R.color.correctAnswerColor));
                    } else {
                        // User's answer is incorrect
                        userAnswerTextView.setTextColor(itemView.getResources().getColor(R.color.wrongAnswerColor));
                    }
                } else {
                    // Set color to standard color (black), not giving away correctness
                    userAnswerTextView.setTextColor(itemView.getResources().getColor(android.R.color.black));
                }
            } else {
                // Hiding here matters because rows are recycled and would otherwise keep an
                // earlier question's answer text.
                userAnswerTextView.setVisibility(View.GONE);
            }

            // The correct-answer line needs both the flag and an index within the choices;
            // otherwise it is hidden, which also clears it on a recycled row.
            if (showCorrectAnswers && correctAnswerIndex >= 0 && correctAnswerIndex < question.getChoices().size()) {
                correctAnswerTextView.setVisibility(View.VISIBLE);
                correctAnswerTextView.setText("Correct Answer: " + question.getChoices().get(correctAnswerIndex));
                correctAnswerTextView.setTextColor(itemView.getResources().getColor(R.color.correctAnswerColor));
            } else {
                correctAnswerTextView.setVisibility(View.GONE);
            }
        }
    }
}
