/*
 * Shows a list of multiple-choice questions as rows, each with its 1-based number, text, an
 * optional drawable image and one radio button per choice. bind fills rows from the shared
 * Question list and checks the button whose index equals the question's stored answer, so a
 * recycled row shows the saved choice. When the user picks a choice, the row's current adapter
 * position and the chosen index go to the listener, which is where answers are stored; the adapter
 * itself never writes to the questions.
 */
package com.example.masomobora.Domain.CBC_University;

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

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.ViewHolder> {

    /**
     * Held by reference, and each bind reads the stored answer index from these objects, so
     * answers kept in them reappear when a row is rebound.
     */
    private final List<Question> questions;
    private final OnUserAnswerListener listener;

    public QuestionsAdapter(List<Question> questions, OnUserAnswerListener listener) {
        this.questions = questions;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Question question = questions.get(position);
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

            // Attached once per holder rather than per bind, so it keeps working after bind clears
            // and rebuilds the buttons. The checked id is mapped back to its child index, which
            // equals the choice index because buttons are added in choice order.
            // getAdapterPosition is read at event time because the holder may now show another
            // row, and NO_POSITION is ignored.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                int selectedPosition = getAdapterPosition();
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    int userAnswerIndex = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                    listener.onUserAnswer(selectedPosition, userAnswerIndex);
                }
            });
        }

        public void bind(Question question, int position) {
            // Numbering comes from the list position, not the question, e.g. position 0 shows "1.
            // ".
            questionNumberTextView.setText(String.format(Locale.getDefault(), "%d. ", position + 1));

            questionTextView.setText(question.getText());

            // Display question image if available
            if (question.getImageFilename() != null) {
                questionImageView.setVisibility(View.VISIBLE);
                // Looks up a drawable by the filename string at runtime; getIdentifier returns 0
                // when no drawable has that name.
                int imageResourceId = itemView.getResources().getIdentifier(
                        question.getImageFilename(), "drawable", itemView.getContext().getPackageName());
                questionImageView.setImageResource(imageResourceId);
            } else {
                questionImageView.setVisibility(View.GONE);
            }

            // Clearing first is required because holders are reused: without it a recycled row
            // would keep the previous question's buttons and add more.
            radioGroup.removeAllViews();

            // Create and add radio buttons for each choice
            for (int i = 0; i < question.getChoices().size(); i++) {
                RadioButton radioButton = new RadioButton(itemView.getContext());
                radioButton.setText(question.getChoices().get(i));
                radioGroup.addView(radioButton);

                // Set the user-selected answer for the radio button
                if (i == question.getUserAnswerIndex()) {
                    radioButton.setChecked(true);
                }

                // Set click listener for each radio button
                radioButton.setOnClickListener(view -> {
                    int selectedPosition = getAdapterPosition();
                    if (selectedPosition != RecyclerView.NO_POSITION) {
                        // Reports the choice on a click too, taking the index from the clicked
                        // button's place in the group.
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
