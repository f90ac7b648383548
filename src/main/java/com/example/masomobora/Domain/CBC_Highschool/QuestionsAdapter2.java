/*
 * Renders each question as a numbered card with its text, an optional drawable image and one radio
 * button per choice. Every selection is reported to the OnUserAnswerListener as the row's adapter
 * position plus the chosen choice's index. The adapter keeps a reference to the list it is given.
 * When binding, it reads each item's stored answer index, so a recycled row still shows the
 * earlier choice. Writing the answer back into the list is left to the listener.
 */
package com.example.masomobora.Domain.CBC_Highschool;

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
     * Held by reference and only read here; stored answers change only through the listener side.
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
        holder.bind(question2, position); // Pass the position to bind method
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

            // Set once per holder, not on every bind. It reads the adapter position when the event
            // fires, so it stays correct after the holder is recycled for another row.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                int selectedPosition = getAdapterPosition();
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    // The child index equals the choice index because bind empties the group and
                    // then adds buttons in choice order. If no child matches checkedId,
                    // indexOfChild returns -1.
                    int userAnswerIndex = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                    listener.onUserAnswer(selectedPosition, userAnswerIndex);
                }
            });
        }

        public void bind(Question2 question2, int position) {
            // Set the question number
            String questionNumberText = String.format(Locale.getDefault(), "%d. ", position + 1);
            // Position is zero-based, so row 0 shows "1. " and row 4 shows "5. ".
            questionNumberTextView.setText(questionNumberText);

            // Set the question text
            questionTextView.setText(question2.getText());

            // Check if the question has an image filename
            if (question2.getImageFilename() != null) {
                // If there is an image, show it
                questionImageView.setVisibility(View.VISIBLE);
                // Load the image using its drawable resource id from the drawable folder
                int resId = itemView.getResources().getIdentifier(question2.getImageFilename(), "drawable", itemView.getContext().getPackageName());
                // getIdentifier returns 0 when no drawable with that name exists in the package.
                questionImageView.setImageResource(resId);
            } else {
                // If there is no image, hide the ImageView
                questionImageView.setVisibility(View.GONE);
            }

            // Clear previous radio buttons
            radioGroup.removeAllViews();

            // Add radio buttons for each choice
            for (int i = 0; i < question2.getChoices().size(); i++) {
                RadioButton radioButton = new RadioButton(itemView.getContext());
                radioButton.setText(question2.getChoices().get(i));
                radioGroup.addView(radioButton);

                // Restores the saved choice, so a stored index of 2 checks the third button. The
                // button is already inside the group, so this also fires the group's change
                // listener, which reports the same index for this position again.
                if (i == question2.getUserAnswerIndex()) {
                    radioButton.setChecked(true);
                }

                // A tap reaches onUserAnswer through this handler and through the group listener,
                // so the listener must tolerate repeated calls with the same values.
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
     * Implemented by the host screen to store answers. Position is the row index in the adapter's
     * list, and userAnswerIndex is the zero-based choice, or -1 when no child matched.
     */
    public interface OnUserAnswerListener {
        void onUserAnswer(int position, int userAnswerIndex);
    }
}
