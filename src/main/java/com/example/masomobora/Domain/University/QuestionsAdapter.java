/*
 * Presents University multiple-choice questions as rows of radio buttons and reports each
 * selection to an OnUserAnswerListener as a row position and a zero-based choice index. The
 * adapter stores no answers itself. bind reads the saved choice back through getUserAnswerIndex to
 * check the matching button. Choices are rebuilt as fresh RadioButtons on every bind, so a
 * button's index in the group equals its choice index.
 */
package com.example.masomobora.Domain.University;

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

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; row count and content come from it at bind time.
     */
    private final List<Question> questions;
    private final OnUserAnswerListener listener;

    public QuestionsAdapter(List<Question> questions, OnUserAnswerListener listener) {
        this.questions = questions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Question question = questions.get(position);
        holder.bind(question, position);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView questionTextView;
        private final TextView questionNumberTextView;
        private final RadioGroup radioGroup;
        private final ImageView questionImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            questionNumberTextView = itemView.findViewById(R.id.questionNumberTextView);
            questionTextView = itemView.findViewById(R.id.questionTextView);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            questionImageView = itemView.findViewById(R.id.questionImageView);

            // Registered once per holder, not per bind. It resolves the row through
            // getAdapterPosition when the event fires, so a recycled holder reports its current
            // row, and events arriving while the holder has no position are dropped.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // RadioGroup gives added buttons without an id a generated one, so the checked
                    // id maps back to the button and then to its child index, which is the choice
                    // index.
                    int userAnswerIndex = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                    listener.onUserAnswer(position, userAnswerIndex);
                }
            });
        }

        public void bind(Question question, int position) {
            // 1-based number followed by a dot and space, formatted in the default locale.
            questionNumberTextView.setText(String.format(Locale.getDefault(), "%d. ", position + 1));
            questionTextView.setText(question.getText());

            // Only null hides the image; an empty name still goes to getIdentifier.
            if (question.getQuestionImage() != null) {
                questionImageView.setVisibility(View.VISIBLE);
                int imageResourceId = itemView.getResources().getIdentifier(
                        question.getQuestionImage(),
                        "drawable",
                        itemView.getContext().getPackageName()
                );
                questionImageView.setImageResource(imageResourceId);
            } else {
                questionImageView.setVisibility(View.GONE);
            }

            // Clears the previous binding's buttons so child indices line up with this question's
            // choices list.
            radioGroup.removeAllViews();
            for (int i = 0; i < question.getChoices().size(); i++) {
                RadioButton radioButton = new RadioButton(itemView.getContext());
                radioButton.setText(question.getChoices().get(i));
                radioGroup.addView(radioButton);

                // Checking a button inside the group triggers the group's checked-change listener,
                // so the saved answer is reported back to the listener during bind. If the saved
                // index matches no choice, no button is checked.
                if (i == question.getUserAnswerIndex()) {
                    radioButton.setChecked(true);
                }

                // A tap on an unchecked button reports twice with the same values, once from the
                // checked change and once here. A tap on the already checked button is reported
                // only here.
                radioButton.setOnClickListener(v -> {
                    int selectedIndex = radioGroup.indexOfChild(v);
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        listener.onUserAnswer(pos, selectedIndex);
                    }
                });
            }
        }
    }

    /**
     * Receives the row position and the zero-based index of the chosen choice.
     */
    public interface OnUserAnswerListener {
        void onUserAnswer(int questionIndex, int answerIndex);
    }
}
