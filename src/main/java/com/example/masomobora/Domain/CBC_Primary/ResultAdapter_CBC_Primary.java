/*
 * Shows a read-only review row for each question: its number, text, optional image and the answer
 * chosen. When showCorrectAnswers is on, each row also gets right or wrong colouring and a line
 * with the correct answer. With the default of false, the chosen answer is shown in black and the
 * correct-answer line is hidden. Switching the mode rebinds every row.
 */
package com.example.masomobora.Domain.CBC_Primary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class ResultAdapter_CBC_Primary extends RecyclerView.Adapter<ResultAdapter_CBC_Primary.ResultViewHolder> {
    private final List<Question_CBC_Primary> questions;
    /**
     * Decides whether bind shows colouring and the correct answer; it is read on every bind, so a
     * change only shows once rows are rebound.
     */
    private boolean showCorrectAnswers = false;

    public ResultAdapter_CBC_Primary(List<Question_CBC_Primary> questions) {
        this.questions = questions;
    }

    public void setShowCorrectAnswers(boolean showCorrectAnswers) {
        this.showCorrectAnswers = showCorrectAnswers;
        // Rows already on screen were bound under the old mode, so a full rebind is forced to
        // apply the new flag.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_result, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        if (position >= 0 && position < questions.size()) {
            Question_CBC_Primary question = questions.get(position);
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

        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            answerNumberTextView = itemView.findViewById(R.id.answerNumberTextView);
            questionTextView = itemView.findViewById(R.id.questionTextView);
            questionImageView = itemView.findViewById(R.id.questionImageView);
            userAnswerTextView = itemView.findViewById(R.id.userAnswerTextView);
            correctAnswerTextView = itemView.findViewById(R.id.correctAnswerTextView);
        }

        public void bind(Question_CBC_Primary question) {
            // The int addition happens before the string join, so adapter position 2 gives "3.",
            // not "21.".
            answerNumberTextView.setText(getAdapterPosition() + 1 + ".");
            questionTextView.setText(question.getText());

            if (question.getQuestionImage() != null) {
                questionImageView.setVisibility(View.VISIBLE);
                // Set the image resource based on the image name
                int imageResourceId = itemView.getResources().getIdentifier(question.getQuestionImage(),
                        "drawable", itemView.getContext().getPackageName());
                questionImageView.setImageResource(imageResourceId);
            } else {
                questionImageView.setVisibility(View.GONE);
            }

            int userAnswerIndex = question.getUserAnswerIndex();
            int correctAnswerIndex = question.getCorrectOptionIndex();
            // Any index outside 0..size-1 hides the answer row instead of making get throw.
            if (userAnswerIndex >= 0 && userAnswerIndex < question.getChoices().size()) {
                userAnswerTextView.setVisibility(View.VISIBLE);
                userAnswerTextView.setText("Your Answer: " + question.getChoices().get(userAnswerIndex));
                boolean isCorrect = userAnswerIndex == correctAnswerIndex;
                // Green or red only in show-correct mode; otherwise the colour is reset to black,
                // because a recycled view may still carry a colour from an earlier bind.
                if (showCorrectAnswers) {
                    userAnswerTextView.setTextColor(isCorrect ?
                            itemView.getResources().getColor(R.color.correctAnswerColor) :
                            itemView.getResources().getColor(R.color.wrongAnswerColor));
                } else {
                    userAnswerTextView.setTextColor(itemView.getResources().getColor(android.R.color.black));
                }
            } else {
                userAnswerTextView.setVisibility(View.GONE);
            }
            // Both the flag and a valid index are needed; if either is missing the row is hidden,
            // so a recycled view keeps no stale text.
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
