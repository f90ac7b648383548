/*
 * Shows a scored review of KCSE questions in a RecyclerView, one row per KCSEData.Question. The
 * adapter passes each item and its position to ResultViewHolder.bind, which does all the view
 * work. A question with no parts shows the row's own answer pair. Otherwise bind clears and
 * rebuilds one inflated line per part, because rows are recycled. Each user answer is coloured by
 * comparing it with the single stored correct answer through SimilarityChecker, and formatAnswer
 * turns the stored correct-answer string into an arrow-prefixed multi-line list.
 */
package com.example.masomobora.Domain.KCSE;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.List;

public class KCSEResultAdapter extends RecyclerView.Adapter<KCSEResultAdapter.ResultViewHolder> {
    /**
     * Held by reference, not copied; the row count and each row's content are read from this list
     * at bind time.
     */
    private List<KCSEData.Question> questions;
    /**
     * Used for string and colour lookups and for inflating part lines, separately from the
     * parent's context used in onCreateViewHolder.
     */
    private Context context;

    public KCSEResultAdapter(Context context, List<KCSEData.Question> questions) {
        this.context = context;
        this.questions = questions;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_item_layout, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        KCSEData.Question question = questions.get(position);
        // The position is passed along because the displayed question number comes from it, not
        // from the question object.
        holder.bind(question, position);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Inner rather than static so bind and its helpers can reach the adapter's context.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {
        private TextView resultNumberTextView;
        private TextView resultTextView;
        private ImageView resultImageView, answerImageView;
        private LinearLayout partsLayout;
        private TextView userAnswerTextView, correctAnswerTextView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            resultNumberTextView = itemView.findViewById(R.id.resultNumberTextView);
            resultTextView = itemView.findViewById(R.id.resultTextView);
            resultImageView = itemView.findViewById(R.id.resultImageView);
            answerImageView = itemView.findViewById(R.id.answerImageView);

            partsLayout = itemView.findViewById(R.id.resultpartsLayout);
            userAnswerTextView = itemView.findViewById(R.id.userAnswerTextView);
            correctAnswerTextView = itemView.findViewById(R.id.correctAnswerTextView);
        }

        public void bind(KCSEData.Question question, int position) {
            // Shown number is position + 1, so the first row reads as question 1 through the
            // question_number format string.
            resultNumberTextView.setText(context.getString(R.string.question_number, position + 1));

            // Blank or whitespace-only text hides the view. VISIBLE is set explicitly because a
            // recycled row may have been hidden by an earlier binding.
            if (question.getQuestion() != null && !question.getQuestion().trim().isEmpty()) {
                resultTextView.setVisibility(View.VISIBLE);
                resultTextView.setText(question.getQuestion());
            } else {
                resultTextView.setVisibility(View.GONE);
            }

            handleQuestionImage(resultImageView, question.getQuestionImage());
            handleQuestionAnswerImage(answerImageView, question.getAnswerImage());

            // Rows are recycled, so part lines from the previous binding are cleared before any
            // are added; without this they would pile up across scrolls.
            partsLayout.removeAllViews();

            // A null or empty parts list uses the row-level answer pair, made visible again here
            // in case a recycled row hid it; otherwise every part gets its own line and the
            // row-level pair is hidden.
            if (question.getParts() == null || question.getParts().isEmpty()) {
                userAnswerTextView.setVisibility(View.VISIBLE);
                correctAnswerTextView.setVisibility(View.VISIBLE);

                userAnswerTextView.setText(context.getString(R.string.user_answer, question.getUserAnswer()));
                correctAnswerTextView.setText(context.getString(R.string.correct_answer, formatAnswer(question.getCorrect_answer())));

                // A missing correct answer counts as wrong and SimilarityChecker is not called;
                // otherwise the one correct answer is wrapped in a one-element array for
                // isSimilar.
                boolean isCorrect = question.getCorrect_answer() != null &&
                                    SimilarityChecker.isSimilar(question.getUserAnswer(), new String[]{question.getCorrect_answer()});

                updateAnswerTextColor(userAnswerTextView, isCorrect);
            } else {
                for (int i = 0; i < question.getParts().size(); i++) {
                    KCSEData.Part part = question.getParts().get(i);
                    addResultLine(part, i);
                }
                userAnswerTextView.setVisibility(View.GONE);
                correctAnswerTextView.setVisibility(View.GONE);
            }
        }

        private void addResultLine(KCSEData.Part part, int partIndex) {
            // Inflated against partsLayout without attaching, so the container supplies layout
            // params; the addView at the end attaches it.
            View resultLineView = LayoutInflater.from(context).inflate(R.layout.result_line_layout, partsLayout, false);

            TextView partLabelTextView = resultLineView.findViewById(R.id.partLabelTextView);
            TextView resultPartTextView = resultLineView.findViewById(R.id.resultPartTextView);
            ImageView partImageView = resultLineView.findViewById(R.id.resultImageView);
            ImageView partCorrectImageView = resultLineView.findViewById(R.id.correctAnswerImageView);
            // These locals shadow the holder's fields of the same names, so only this part line's
            // views are changed, never the row-level answer pair.
            TextView userAnswerTextView = resultLineView.findViewById(R.id.userAnswerTextView);
            TextView correctAnswerTextView = resultLineView.findViewById(R.id.correctAnswerTextView);

            handlePartImage(partImageView, part.getQuestionImage());
            handlePartAnswerImage(partCorrectImageView, part.getAnswerImage());

            partLabelTextView.setText(context.getString(R.string.part_label, part.getPart()));
            resultPartTextView.setText(part.getQuestionPart());
            userAnswerTextView.setText(context.getString(R.string.user_answer, part.getUserAnswer()));
            correctAnswerTextView.setText(context.getString(R.string.correct_answer, formatAnswer(part.getCorrectAnswer())));

            boolean isCorrect = part.getCorrectAnswer() != null &&
                                SimilarityChecker.isSimilar(part.getUserAnswer(), new String[]{part.getCorrectAnswer()});

            updateAnswerTextColor(userAnswerTextView, isCorrect);

            partsLayout.addView(resultLineView);
        }

        private void handleQuestionImage(ImageView imageView, String questionImage) {
            if (questionImage != null && !questionImage.isEmpty()) {
                imageView.setVisibility(View.VISIBLE);
                // getIdentifier looks the drawable up by its resource name and returns 0 when no
                // drawable has that name.
                int imageResourceId = itemView.getResources().getIdentifier(questionImage, "drawable", itemView.getContext().getPackageName());
                imageView.setImageResource(imageResourceId);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        /**
         * Same steps as handleQuestionImage; the four image helpers differ only in their names.
         */
        private void handlePartImage(ImageView imageView, String partImage) {
            if (partImage != null && !partImage.isEmpty()) {
                imageView.setVisibility(View.VISIBLE);
                int imageResourceId = itemView.getResources().getIdentifier(partImage, "drawable", itemView.getContext().getPackageName());
                imageView.setImageResource(imageResourceId);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        private void handleQuestionAnswerImage(ImageView imageView, String answerImage) {
            if (answerImage != null && !answerImage.isEmpty()) {
                imageView.setVisibility(View.VISIBLE);
                int imageResourceId = itemView.getResources().getIdentifier(answerImage, "drawable", itemView.getContext().getPackageName());
                imageView.setImageResource(imageResourceId);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        private void handlePartAnswerImage(ImageView imageView, String partAnswerImage) {
            if (partAnswerImage != null && !partAnswerImage.isEmpty()) {
                imageView.setVisibility(View.VISIBLE);
                int imageResourceId = itemView.getResources().getIdentifier(partAnswerImage, "drawable", itemView.getContext().getPackageName());
                imageView.setImageResource(imageResourceId);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        /**
         * Example: the stored text ["a","b"] first loses its outer brackets, then its first and
         * last quote, then escaped slashes become plain slashes and all remaining quotes go,
         * leaving a,b; each comma then becomes a comma, newline and arrow, so the result is a
         * newline, ->a, newline, ->b. Null or empty input returns the fixed message instead.
         */
        private String formatAnswer(String answer) {
            if (answer == null || answer.isEmpty()) {
                return "You did not answer";
            }

            answer = answer.replaceAll("^\\[|\\]$", "");
            answer = answer.replaceAll("^\"|\"$", "");
            answer = answer.replace("\\/", "/");
            answer = answer.replace("\"", "");

            answer = answer.replace(",", ",\n->");
            return "\n->" + answer;
        }

        private void updateAnswerTextColor(TextView textView, boolean isCorrect) {
            // Set on every bind, so a recycled view never keeps the previous question's colour.
            int colorResId = isCorrect ? R.color.correctAnswerColor : R.color.red;
            int color = ContextCompat.getColor(context, colorResId);
            textView.setTextColor(color);
        }
    }
}
