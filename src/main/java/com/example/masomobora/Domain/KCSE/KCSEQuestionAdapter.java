/*
 * Shows KCSE questions in a RecyclerView and writes what the user types straight back into the
 * question and part objects, which the activity later passes on for marking. A question with parts
 * gets one inflated answer line per part in partsLayout, each with its own watcher bound to that
 * part. A question without parts uses the single answerEditText, whose one reusable watcher finds
 * the current question through the item view's tag. Images are looked up by drawable name and
 * hidden when the name is empty or unknown.
 */
package com.example.masomobora.Domain.KCSE;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class KCSEQuestionAdapter extends RecyclerView.Adapter<KCSEQuestionAdapter.QuestionViewHolder> {

    /**
     * Used for formatting strings, inflating part lines and resolving drawable names; all rows
     * share it.
     */
    private Context context;
    /**
     * The same list the caller passed in, so answers typed here are visible to the caller without
     * any copying.
     */
    private List<KCSEData.Question> questions;

    public KCSEQuestionAdapter(Context context, List<KCSEData.Question> questions) {
        this.context = context;
        this.questions = questions;
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kcse_question, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        KCSEData.Question question = questions.get(position);
        // Position is used only for the displayed number; position 0 shows as question 1 through
        // the question_number string.
        holder.bind(question, position);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        private TextView questionNumberTextView;
        private TextView questionTextView;
        private ImageView questionImageView;
        private EditText answerEditText; // This will be used for question answers
        private LinearLayout partsLayout;
        /**
         * Created once per holder and carried from question to question as the holder is recycled,
         * rather than making a new watcher on each bind.
         */
        private TextWatcher textWatcher;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);

            questionNumberTextView = itemView.findViewById(R.id.questionNumberTextView);
            questionTextView = itemView.findViewById(R.id.questionTextView);
            questionImageView = itemView.findViewById(R.id.kcsequestionImageView);
            answerEditText = itemView.findViewById(R.id.answerEditText);
            partsLayout = itemView.findViewById(R.id.partsLayout);

            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the tag instead of a captured question, so this one watcher always
                    // writes to whichever question the holder was last bound to.
                    KCSEData.Question question = (KCSEData.Question) itemView.getTag();
                    if (question != null) {
                        question.setUserAnswer(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
        }

        public void bind(KCSEData.Question question, int position) {
            questionNumberTextView.setText(context.getString(R.string.question_number, position + 1));

            // Display question text if available
            if (question.getQuestion() != null && !question.getQuestion().trim().isEmpty()) {
                questionTextView.setVisibility(View.VISIBLE);
                questionTextView.setText(question.getQuestion());
            } else {
                questionTextView.setVisibility(View.GONE);
            }

            // Handle question image
            handleQuestionImage(questionImageView, question.getQuestionImage());

            // Clear previous parts and answer fields
            partsLayout.removeAllViews();
            // partsLayout was just emptied, so part lines from a recycled row, and their watchers,
            // are gone before new ones are added. Parts and the single answer box are exclusive: a
            // non-empty parts list hides answerEditText and builds one line per part; otherwise
            // the box is shown.
            if (question.getParts() != null && !question.getParts().isEmpty()) {
                answerEditText.setVisibility(View.GONE);
                for (KCSEData.Part part : question.getParts()) {
                    addAnswerLine(part);
                }
            } else {
                answerEditText.setVisibility(View.VISIBLE);
                // The watcher is detached before setText so that loading the stored answer does
                // not fire onTextChanged. At that moment the tag still points to the question
                // previously bound to this holder, which would otherwise receive this question's
                // answer.
                answerEditText.removeTextChangedListener(textWatcher);
                answerEditText.setText(question.getUserAnswer());
                // Reattached only after the text is set; the tag is updated just below, so from
                // then on typing lands in this question.
                answerEditText.addTextChangedListener(textWatcher); // Add a TextWatcher to track changes
            }

            // Store question reference in itemView Tag to access in TextWatcher
            itemView.setTag(question);
        }

        /**
         * A null or empty name, or a name with no matching drawable (getIdentifier returns 0),
         * hides the image instead of leaving a stale one from a recycled row.
         */
        private void handleQuestionImage(ImageView imageView, String questionImage) {
            if (questionImage != null && !questionImage.isEmpty()) {
                int resourceId = context.getResources().getIdentifier(questionImage, "drawable", context.getPackageName());
                if (resourceId != 0) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(resourceId);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        /**
         * Each call inflates a fresh line, so its watcher is tied to exactly one part object; the
         * line is attached to partsLayout only after it has been filled.
         */
        private void addAnswerLine(KCSEData.Part part) {
            // Inflate the layout for each part of the answer
            View answerLineView = LayoutInflater.from(context).inflate(R.layout.kcse_answer_line_layout, partsLayout, false);

            TextView partLabelTextView = answerLineView.findViewById(R.id.partLabelTextView);
            TextView partTextView = answerLineView.findViewById(R.id.questionPartTextView);
            ImageView partImageView = answerLineView.findViewById(R.id.kcsepartquestionImageView);
            EditText partAnswerEditText = answerLineView.findViewById(R.id.partAnswerEditText); // Unique ID for part answers

            // Handle image visibility for each part
            handlePartImage(partImageView, part.getQuestionImage());

            // Set data for part question
            partLabelTextView.setText(context.getString(R.string.part_label, part.getPart()));
            partTextView.setText(part.getQuestionPart());
            partAnswerEditText.setHint(context.getString(R.string.answer_hint, part.getPart()));
            // Set before the watcher is added, so restoring a saved answer does not call
            // setUserAnswer.
            partAnswerEditText.setText(part.getUserAnswer());

            // Add TextWatcher to track changes in the part answer
            partAnswerEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Captures the part directly instead of using a tag, because this view is
                    // never reused for another part; rebinding discards it through removeAllViews.
                    part.setUserAnswer(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            partsLayout.addView(answerLineView);
        }

        /**
         * Same lookup and hiding rules as handleQuestionImage, applied to a part's image.
         */
        private void handlePartImage(ImageView imageView, String partImageView) {
            if (partImageView != null && !partImageView.isEmpty()) {
                int resourceId = context.getResources().getIdentifier(partImageView, "drawable", context.getPackageName());
                if (resourceId != 0) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(resourceId);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
