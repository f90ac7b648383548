/*
 * Lists multiple-choice questions in a RecyclerView, one row per question, and reports each answer
 * the user picks back to a listener. For each row the view holder shows a 1-based number, the
 * question text and an optional image looked up by drawable name. It then rebuilds the radio
 * buttons from the question's choices and checks the stored answer. A selection travels back as
 * the adapter position plus the choice's index within the group. The adapter never writes the
 * answer itself, so the listener must store it for a later rebind to show it.
 */
package com.example.masomobora.Domain.British_System;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;
import java.util.Locale;

public class QuestionsAdapter_Class_BS extends RecyclerView.Adapter<QuestionsAdapter_Class_BS.ViewHolder> {

    private final List<Question_Class_BS> questions;
    private final OnUserAnswerListener listener;

    public QuestionsAdapter_Class_BS(List<Question_Class_BS> questions, OnUserAnswerListener listener) {
        this.questions = questions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Question_Class_BS question = questions.get(position);
        holder.bind(question, position);
    }

    @Override
    public int getItemCount() {
        return questions.size();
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

            // Fires whenever the checked button changes, which can include bind checking the
            // stored answer, so the listener may receive an answer it already has. The index is
            // the checked button's place among the group's children, which matches the choice
            // index because buttons are added in choice order.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // NO_POSITION guards against a row that has been removed or whose adapter position
                // is not yet known.
                int selectedPosition = getAdapterPosition();
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    int userAnswerIndex = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                    listener.onUserAnswer(selectedPosition, userAnswerIndex);
                }
            });
        }

        public void bind(Question_Class_BS question, int position) {
            // Numbering is 1-based: position 0 shows "1. ".
            questionNumberTextView.setText(String.format(Locale.getDefault(), "%d. ", position + 1));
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

            // Views are recycled, so the previous question's buttons must be removed first;
            // otherwise choices from earlier rows would pile up in this group.
            radioGroup.removeAllViews();

            for (int i = 0; i < question.getChoices().size(); i++) {
                RadioButton radioButton = new RadioButton(itemView.getContext());
                radioButton.setText(question.getChoices().get(i));
                radioGroup.addView(radioButton);

                // Restores an earlier selection after scrolling; an index outside 0 to size-1
                // checks no button.
                if (i == question.getUserAnswerIndex()) {
                    radioButton.setChecked(true);
                }

                // Taps are also reported, with the index taken from the tapped view's place in the
                // group; for example, tapping the third button reports 2.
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

    /**
     * Implemented by the hosting screen to store answers: position is the question's index in the
     * list and userAnswerIndex is the chosen choice's index.
     */
    public interface OnUserAnswerListener {
        void onUserAnswer(int position, int userAnswerIndex);
    }
}
