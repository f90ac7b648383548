/*
 * Shows a scrollable list of multiple-choice questions, where each row has a number, the question
 * text, an optional drawable looked up by name, and a radio button for each choice. The buttons
 * are rebuilt on every bind. A tap is only reported to the listener as a question position and
 * choice index; the adapter never writes the answer itself. The checked state shown after a row is
 * rebound comes only from getUserAnswerIndex, so whatever handles the callback decides whether a
 * selection survives recycling.
 */
package com.example.masomobora.Domain.CBC_Primary;

import android.annotation.SuppressLint;
import android.util.TypedValue;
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

public class QuestionsAdapter_CBC_Primary extends RecyclerView.Adapter<QuestionsAdapter_CBC_Primary.ViewHolder> {
    private final List<Question_CBC_Primary> questions;
    /**
     * Receives every choice tap; it is called from the click handler built in bind.
     */
    private final OnUserAnswerListener listener;

    public QuestionsAdapter_CBC_Primary(List<Question_CBC_Primary> questions, OnUserAnswerListener listener) {
        this.questions = questions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public QuestionsAdapter_CBC_Primary.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cbc_item_question, parent, false);
        return new QuestionsAdapter_CBC_Primary.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionsAdapter_CBC_Primary.ViewHolder holder, int position) {
        Question_CBC_Primary question = questions.get(position);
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            questionNumberTextView = itemView.findViewById(R.id.questionNumberTextView);
            questionTextView = itemView.findViewById(R.id.questionTextView);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            questionImageView = itemView.findViewById(R.id.questionImageView);

            // Sizes are set once when the holder is created rather than on each bind, because
            // these views are reused and keep the setting.
            questionNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        @SuppressLint("SetTextI18n")
        public void bind(Question_CBC_Primary question, int position) {
            // The number is 1-based, so position 0 shows "1. " and position 4 shows "5. ".
            questionNumberTextView.setText(String.format(Locale.getDefault(), "%d. ", position + 1));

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

            // Holders are recycled, so the previous question's buttons must be cleared; without
            // this the choices of two questions would pile up in one group.
            radioGroup.removeAllViews();

            for (int i = 0; i < question.getChoices().size(); i++) {
                RadioButton radioButton = new RadioButton(itemView.getContext());
                radioButton.setText(question.getChoices().get(i));
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                radioGroup.addView(radioButton);

                // Restores an earlier answer on rebind; an index outside 0..size-1 matches no
                // button, so nothing is checked.
                if (i == question.getUserAnswerIndex()) {
                    radioButton.setChecked(true);
                }

                radioButton.setOnClickListener(view -> {
                    // The position is read at click time rather than captured from bind, because
                    // the item may have moved since; NO_POSITION means the holder is no longer
                    // tied to an item.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        // Only radio buttons are added to the group, in choice order, so the child
                        // index equals the choice index (the third button gives 2).
                        int selectedChoiceIndex = radioGroup.indexOfChild(view);
                        listener.onUserAnswer(adapterPosition, selectedChoiceIndex);
                    }
                });
            }
        }
    }

    public interface OnUserAnswerListener {
        void onUserAnswer(int questionPosition, int selectedChoiceIndex);
    }
}
