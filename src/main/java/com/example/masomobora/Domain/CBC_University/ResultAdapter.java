/*
 * Lists answered questions for review, one row per question with its 1-based number, text,
 * optional drawable image, the user's chosen answer and, when enabled, the correct answer. It only
 * reads the Question objects. The showCorrectAnswers flag set by the caller decides whether the
 * user's answer is coloured by correctness and whether the correct choice is shown. Each bind sets
 * the visibility of every optional view, and the text and colour of each one it shows, so reused
 * rows keep no values from an earlier question.
 */
package com.example.masomobora.Domain.CBC_University;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
    private final List<Question> questions;
    /**
     * Defaults to false, so rows show only the user's answer in black; changing it later does not
     * by itself refresh rows already bound.
     */
    private boolean showCorrectAnswers = false;

    public ResultAdapter(List<Question> questions) {
        this.questions = questions;
    }

    public void setShowCorrectAnswers(boolean showCorrectAnswers) {
        this.showCorrectAnswers = showCorrectAnswers;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        // Positions outside the list are ignored, leaving such a row as it was.
        if (position >= 0 && position < questions.size()) {
            Question question = questions.get(position);

            // Set the answer number
            holder.answerNumberTextView.setText((position + 1) + ".");

            // Set the question text
            holder.questionTextView.setText(question.getText());

            // Display question image if available
            if (question.getImageFilename() != null) {
                holder.questionImageView.setVisibility(View.VISIBLE);
                // Resolves the image by resource name at runtime; getIdentifier returns 0 when no
                // drawable matches.
                int imageResourceId = holder.itemView.getResources().getIdentifier(
                        question.getImageFilename(), "drawable", holder.itemView.getContext().getPackageName());
                holder.questionImageView.setImageResource(imageResourceId);
            } else {
                holder.questionImageView.setVisibility(View.GONE);
            }

            // Set the user's answer
            int userAnswerIndex = question.getUserAnswerIndex();
            // Both indexes are range-checked below before use, since either may fall outside the
            // choices list.
            int correctOptionIndex = question.getCorrectOptionIndex();

            // The answer line appears only for an index inside the choices list, so a negative or
            // too-large index (e.g. -1, or 3 with three choices) hides it instead of throwing.
            if (userAnswerIndex >= 0 && userAnswerIndex < question.getChoices().size()) {
                holder.userAnswerTextView.setVisibility(View.VISIBLE);
                holder.userAnswerTextView.setText("Your Answer: " + question.getChoices().get(userAnswerIndex));

                // Correctness is an exact index match, the same rule the score count in
                // ResultActivity uses.
                boolean isCorrect = userAnswerIndex == correctOptionIndex;
                if (showCorrectAnswers) {
                    if (isCorrect) {
                        holder.userAnswerTextView.setTextColor(holder.itemView.getResources().getColor(R.color.correctAnswerColor));
                    } else {
                        holder.userAnswerTextView.setTextColor(holder.itemView.getResources().getColor(R.color.wrongAnswerColor));
                    }
                } else {
                    holder.userAnswerTextView.setTextColor(holder.itemView.getResources().getColor(android.R.color.black));
                }
            } else {
                // The user did not answer this question
                holder.userAnswerTextView.setVisibility(View.GONE);
            }

            // Set the correct answer
            if (showCorrectAnswers && correctOptionIndex >= 0 && correctOptionIndex < question.getChoices().size()) {
                // Reached only when revealing is on and the correct index is valid for the
                // choices; the correct answer always takes the correct-answer colour.
                holder.correctAnswerTextView.setVisibility(View.VISIBLE);
                holder.correctAnswerTextView.setText("Correct Answer: " + question.getChoices().get(correctOptionIndex));
                holder.correctAnswerTextView.setTextColor(holder.itemView.getResources().getColor(R.color.correctAnswerColor));
            } else {
                holder.correctAnswerTextView.setVisibility(View.GONE);
            }
        }
    }


    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView answerNumberTextView;
        public TextView questionTextView;
        public ImageView questionImageView;
        public TextView userAnswerTextView;
        public TextView correctAnswerTextView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            answerNumberTextView = itemView.findViewById(R.id.answerNumberTextView);
            questionTextView = itemView.findViewById(R.id.questionTextView);
            questionImageView = itemView.findViewById(R.id.questionImageView);
            userAnswerTextView = itemView.findViewById(R.id.userAnswerTextView);
            correctAnswerTextView = itemView.findViewById(R.id.correctAnswerTextView);
        }
    }

}
