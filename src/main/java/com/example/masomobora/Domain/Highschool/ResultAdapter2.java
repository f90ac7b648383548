/*
 * Binds a list of answered Question2 items into rows of the item_result layout for a results
 * screen. Each row shows a 1-based number, the question text, an optional drawable looked up by
 * name, the choice at the user's answer index and, when the showCorrectAnswers flag is on, the
 * choice at the correct index. The flag is shared by all rows and read only during binding, so it
 * takes effect on rows bound after it changes.
 */
package com.example.masomobora.Domain.Highschool;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class ResultAdapter2 extends RecyclerView.Adapter<ResultAdapter2.ResultViewHolder> {

    /**
     * Held by reference rather than copied, so the item count and bound rows follow whatever this
     * list holds when the RecyclerView next binds.
     */
    private final List<Question2> questions;
    private boolean showCorrectAnswers = false; // Flag to control whether correct answers are shown

    public ResultAdapter2(List<Question2> questions) {
        this.questions = questions;
    }

    // Method to update visibility of correct answers
    public void setShowCorrectAnswers(boolean showCorrectAnswers) {
        // Only stored here; rows already on screen keep their old look until the adapter is
        // notified and they are rebound.
        this.showCorrectAnswers = showCorrectAnswers;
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
        // Guards against a position outside the list; such a row keeps whatever an earlier bind
        // put in it.
        if (position >= 0 && position < questions.size()) {
            Question2 question = questions.get(position);
            holder.bind(question);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Non-static inner class so bind can read the adapter's showCorrectAnswers flag.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView answerNumberTextView; // TextView for answer number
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

        /**
         * Every branch below sets visibility explicitly because holders are recycled, and a row
         * that showed an image or a correct answer for one question must hide them again for the
         * next. The number comes from the holder's adapter position, so position 0 shows as "1.".
         */
        public void bind(Question2 question) {
            // Set answer number
            answerNumberTextView.setText((getAdapterPosition() + 1) + ".");

            // Set question text
            questionTextView.setText(question.getText());

            // Handle question image
            if (question.getQuestionImage() != null) {
                questionImageView.setVisibility(View.VISIBLE);
                // The image field holds a drawable resource name, which is resolved at run time
                // against this app's package to get its resource id.
                int imageResId = itemView.getResources().getIdentifier(
                        question.getQuestionImage(), "drawable", itemView.getContext().getPackageName());
                questionImageView.setImageResource(imageResId);
            } else {
                questionImageView.setVisibility(View.GONE);
            }

            // Fetch user's selected answer and correct answer indices
            int userAnswerIndex = question.getUserAnswerIndex();
            // Both indices point into getChoices(), and each is checked against that list's size
            // before it is used.
            int correctAnswerIndex = question.getCorrectOptionIndex();

            // Apply user answer
            if (userAnswerIndex >= 0 && userAnswerIndex < question.getChoices().size()) {
                // Shown only for an index inside the choices; with three choices, for example, an
                // index of 3 or below 0 hides this line.
                userAnswerTextView.setVisibility(View.VISIBLE);
                userAnswerTextView.setText("Your Answer: " + question.getChoices().get(userAnswerIndex));

                // Set color based on correctness of user's answer
                boolean isCorrect = (userAnswerIndex == correctAnswerIndex);
                // Correctness colours appear together with the correct answer; while the flag is
                // off, the user's choice stays black so it gives nothing away. Example: user index
                // 2 and correct index 1 with the flag on colour the line with wrongAnswerColor.
                if (showCorrectAnswers) {
                    // Set user answer color based on correctness
                    if (isCorrect) {
                        userAnswerTextView.setTextColor(itemView.getResources().getColor(R.color.correctAnswerColor));
                    } else {
                        // If wrong, highlight user answer with the wrong-answer color
                        userAnswerTextView.setTextColor(itemView.getResources().getColor(R.color.wrongAnswerColor));
                    }
                } else {
                    // Set default color for user's answer (black)
                    userAnswerTextView.setTextColor(itemView.getResources().getColor(android.R.color.black));
                }
            } else {
                userAnswerTextView.setVisibility(View.GONE);
            }

            // Apply correct answer if toggle is on
            if (showCorrectAnswers && correctAnswerIndex >= 0 && correctAnswerIndex < question.getChoices().size()) {
                // Reached only when the flag is on and the correct index is in range; otherwise
                // the line is hidden, which also covers an out-of-range correct index while the
                // flag is on.
                correctAnswerTextView.setVisibility(View.VISIBLE);
                correctAnswerTextView.setText("Correct Answer: " + question.getChoices().get(correctAnswerIndex));
                correctAnswerTextView.setTextColor(itemView.getResources().getColor(R.color.correctAnswerColor));
            } else {
                correctAnswerTextView.setVisibility(View.GONE);
            }
        }
    }
}
