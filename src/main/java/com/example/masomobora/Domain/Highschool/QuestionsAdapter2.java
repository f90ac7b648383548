/*
 * Renders the Question2 list as numbered multiple-choice rows with an optional drawable image and
 * radio buttons that each bind builds afresh, using the same row layout as QuestionsAdapter. bind
 * restores each row from the question's stored answer index. Every selection goes to the
 * OnUserAnswerListener with the row's current adapter position, and the listener is where answers
 * are saved; QuestionsDisplayActivity is the listener in this document.
 */
package com.example.masomobora.Domain.Highschool;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;
import java.util.Locale;

public class QuestionsAdapter2 extends RecyclerView.Adapter<QuestionsAdapter2.ViewHolder> {

    /**
     * Shared by reference with the caller, and answers the listener writes into these objects are
     * what bind shows when a row is rebound.
     */
    private final List<Question2> questions2;
    private final OnUserAnswerListener listener;

    public QuestionsAdapter2(List<Question2> questions2, OnUserAnswerListener listener) {
        this.questions2 = questions2;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Question2 question2 = questions2.get(position);
        holder.bind(question2, position);
    }

    @Override
    public int getItemCount() {
        return questions2.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView questionNumberTextView;
        private final TextView questionTextView;
        private final RadioGroup radioGroup;
        private final ImageView questionImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            questionNumberTextView = itemView.findViewById(R.id.questionNumberTextView);
            questionTextView = itemView.findViewById(R.id.questionTextView);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            questionImageView = itemView.findViewById(R.id.questionImageView);

            // Set once when the holder is created, so it keeps working after bind clears and
            // rebuilds the buttons. The checked id is mapped to a child index, which matches the
            // choice index because buttons are added in order.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // Position is read at event time because the holder may have been rebound;
                // NO_POSITION is skipped.
                int selectedPosition = getAdapterPosition();
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    int userAnswerIndex = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                    listener.onUserAnswer(selectedPosition, userAnswerIndex);
                }
            });
        }

        public void bind(Question2 question2, int position) {
            questionNumberTextView.setText(String.format(Locale.getDefault(), "%d. ", position + 1));

            questionTextView.setText(question2.getText());

            // Display question image if available
            if (question2.getQuestionImage() != null) {
                questionImageView.setVisibility(View.VISIBLE);
                // Looks up the drawable whose resource name equals the image string; 0 comes back
                // if none exists.
                int imageResourceId = itemView.getResources().getIdentifier(
                        question2.getQuestionImage(), "drawable", itemView.getContext().getPackageName());
                questionImageView.setImageResource(imageResourceId);
            } else {
                questionImageView.setVisibility(View.GONE);
            }

            // Needed because holders are reused; otherwise the previous question's buttons would
            // stay in the group.
            radioGroup.removeAllViews();

            for (int i = 0; i < question2.getChoices().size(); i++) {
                RadioButton radioButton = new RadioButton(itemView.getContext());
                radioButton.setText(question2.getChoices().get(i));
                radioGroup.addView(radioButton);

                // Restores the saved answer; for example, a stored index of 2 checks the third
                // button.
                if (i == question2.getUserAnswerIndex()) {
                    radioButton.setChecked(true);
                }

                radioButton.setOnClickListener(view -> {
                    int selectedPosition = getAdapterPosition();
                    if (selectedPosition != RecyclerView.NO_POSITION) {
                        int userAnswerIndex = radioGroup.indexOfChild(view);
                        listener.onUserAnswer(selectedPosition, userAnswerIndex);
                    }
                });
            }
        }
    }

    public interface OnUserAnswerListener {
        void onUserAnswer(int position, int userAnswerIndex);
    }
}
