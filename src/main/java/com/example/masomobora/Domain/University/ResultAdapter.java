/*
 * Read-only review list for University questions. Each row shows the question number, text,
 * optional image and the user's chosen option. When showCorrectAnswers is on, the row also shows
 * the correct option, and the user's answer is coloured right or wrong. All binding happens in
 * onBindViewHolder, which writes straight to the public fields of the static ResultViewHolder. For
 * each in-range position every view gets an explicit visibility, and a visible user answer gets an
 * explicit colour, so recycled rows keep nothing from an earlier question.
 */
package com.example.masomobora.Domain.University;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {

    private final List<Question> questions;
    /**
     * Starts false. The setter does not refresh bound rows, so it must be set before the adapter
     * is attached, as ResultActivity does, or the list must be refreshed afterwards.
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
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_result, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        // A position outside the list leaves the row untouched instead of throwing.
        if (position >= 0 && position < questions.size()) {
            Question question = questions.get(position);
            holder.answerNumberTextView.setText((position + 1) + ".");

            holder.questionTextView.setText(question.getText());

            // Only null hides the image; an empty name still goes to getIdentifier.
            if (question.getQuestionImage() != null) {
                holder.questionImageView.setVisibility(View.VISIBLE);
                int imageResourceId = holder.itemView.getResources().getIdentifier(
                        question.getQuestionImage(),
                        "drawable",
                        holder.itemView.getContext().getPackageName()
                );
                holder.questionImageView.setImageResource(imageResourceId);
            } else {
                holder.questionImageView.setVisibility(View.GONE);
            }

            int userAnswer = question.getUserAnswerIndex();
            int correctAnswer = question.getCorrectOptionIndex();

            // The answer line appears only when the saved index lies within the choices; a
            // negative index such as -1, or one past the end, hides it.
            if (userAnswer >= 0 && userAnswer < question.getChoices().size()) {
                holder.userAnswerTextView.setVisibility(View.VISIBLE);
                holder.userAnswerTextView.setText("Your Answer: " + question.getChoices().get(userAnswer));

                boolean isCorrect = (userAnswer == correctAnswer);

                // With the flag off, the text is reset to black so a recycled row does not keep a
                // green or red colour from earlier.
                if (showCorrectAnswers) {
                    if (isCorrect) {
                        holder.userAnswerTextView.setTextColor(
                                holder.itemView.getResources().getColor(R.color.correctAnswerColor));
                    } else {
                        holder.userAnswerTextView.setTextColor(
                                holder.itemView.getResources().getColor(R.color.wrongAnswerColor));
                    }
                } else {
                    holder.userAnswerTextView.setTextColor(holder.itemView.getResources().getColor(android.R.color.black));
                }
            } else {
                holder.userAnswerTextView.setVisibility(View.GONE);
            }

            // The correct option is shown only when the flag is on and its index is within the
            // choices, and it is then coloured correctAnswerColor.
            if (showCorrectAnswers && correctAnswer >= 0 && correctAnswer < question.getChoices().size()) {
                holder.correctAnswerTextView.setVisibility(View.VISIBLE);
                holder.correctAnswerTextView.setText("Correct Answer: " + question.getChoices().get(correctAnswer));
                holder.correctAnswerTextView.setTextColor(
                        holder.itemView.getResources().getColor(R.color.correctAnswerColor));
            } else {
                holder.correctAnswerTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static with public fields: it keeps no adapter state, and the adapter fills its views
     * directly.
     */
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
