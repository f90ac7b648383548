/*
 * Lists each answered question on the results screen with its number, text, optional image, the
 * user's chosen option and, when enabled, the correct option. The caller supplies the list and may
 * switch on showCorrectAnswers before attaching the adapter. With it on, the user's answer takes
 * the correct or wrong color and the correct line appears. With it off, the answer is black and
 * the correct line stays hidden. Answer indexes outside the choice list hide their line instead of
 * reading past the list.
 */
package com.example.masomobora.Domain.CBC_Highschool;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class ResultAdapter2 extends RecyclerView.Adapter<ResultAdapter2.ResultViewHolder> {

    private final List<Question2> questions;
    /**
     * Off by default. Rows already bound keep their look until they are bound again, so set this
     * before the adapter is attached.
     */
    private boolean showCorrectAnswers = false;

    public ResultAdapter2(List<Question2> questions) {
        this.questions = questions;
    }

    public void setShowCorrectAnswers(boolean showCorrectAnswers) {
        this.showCorrectAnswers = showCorrectAnswers;
    }

    @Override
    public ResultAdapter2.ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result, parent, false);
        return new ResultAdapter2.ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultAdapter2.ResultViewHolder holder, int position) {
        // Skips positions outside the list; in that case the holder keeps whatever it last
        // displayed.
        if (position >= 0 && position < questions.size()){
            Question2 question2 = questions.get(position);
            holder.bind(question2);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView answerNumberTextView;
        public TextView questionTextView;
        public TextView userAnswerTextView;
        public TextView correctAnswerTextView;
        public ImageView questionImageView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            answerNumberTextView = itemView.findViewById(R.id.answerNumberTextView);
            questionTextView = itemView.findViewById(R.id.questionTextView);
            questionImageView = itemView.findViewById(R.id.questionImageView);
            userAnswerTextView = itemView.findViewById(R.id.userAnswerTextView);
            correctAnswerTextView = itemView.findViewById(R.id.correctAnswerTextView);
        }

        /**
         * Numbers the row from the holder's own adapter position rather than a passed index, so
         * row 0 shows "1.".
         */
        public void bind(Question2 question2) {
            // Set the question number
            answerNumberTextView.setText((getAdapterPosition() + 1) + ".");

            // Set the question text
            questionTextView.setText(question2.getText());

            // Check if the question has an image filename
            if (question2.getImageFilename() != null) {
                // If there is an image, show it
                questionImageView.setVisibility(View.VISIBLE);
                // Load the image using its drawable resource id from the drawable folder
                int resId = itemView.getResources().getIdentifier(question2.getImageFilename(), "drawable", itemView.getContext().getPackageName());
                // Same lookup as on the question screen: getIdentifier returns 0 when no drawable
                // has that name.
                questionImageView.setImageResource(resId);
            } else {
                // If there is no image, hide the ImageView
                questionImageView.setVisibility(View.GONE);
            }

            // Display user's answer
            int userAnswerIndex = question2.getUserAnswerIndex();
            int correctOptionIndex = question2.getCorrectOptionIndex();
            // An index of -1, or any value at or past the number of choices, means there is no
            // displayable answer, so the line is hidden rather than indexing out of range.
            if (userAnswerIndex >= 0 && userAnswerIndex < question2.getChoices().size()) {
                userAnswerTextView.setVisibility(View.VISIBLE);
                userAnswerTextView.setText("Your Answer: " + question2.getChoices().get(userAnswerIndex));

                // Set color based on correctness
                boolean isCorrect = userAnswerIndex == correctOptionIndex;
                // Correctness drives the color only when answers are revealed; otherwise every
                // answer is black, so right and wrong look alike.
                if (showCorrectAnswers) {
                    if (isCorrect) {
                        userAnswerTextView.setTextColor(itemView.getResources().getColor(R.color.correctAnswerColor));
                    } else {
                        userAnswerTextView.setTextColor(itemView.getResources().getColor(R.color.wrongAnswerColor));
                    }
                } else {
                    // Set color to black for user's answer
                    userAnswerTextView.setTextColor(itemView.getResources().getColor(android.R.color.black));
                }
            } else {
                userAnswerTextView.setVisibility(View.GONE);
            }

            // Display correct answer if applicable
            if (showCorrectAnswers && correctOptionIndex >= 0 && correctOptionIndex < question2.getChoices().size()) {
                // Reached only when revealing is on and the correct index names a real choice; for
                // example, index 1 of three choices shows the second choice's text.
                correctAnswerTextView.setVisibility(View.VISIBLE);
                correctAnswerTextView.setText("Correct Answer: " + question2.getChoices().get(correctOptionIndex));
                correctAnswerTextView.setTextColor(itemView.getResources().getColor(R.color.correctAnswerColor));
            } else {
                correctAnswerTextView.setVisibility(View.GONE);
            }
        }
    }
}
