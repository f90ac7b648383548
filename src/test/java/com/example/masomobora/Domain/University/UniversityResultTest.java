/*
 * Starts ResultActivity with ten serialized "1 + 1" questions and checks its score line, its grade
 * at the 90, 80, 70 and 60 percent band edges, and the rows of its results list. start builds the
 * question list and the intent carrying it. text reads a TextView's string.
 */
package com.example.masomobora.Domain.University;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The University result screen grades the answered questions it is started with. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class UniversityResultTest {

    /**
     * Pass i answers 9 - i questions right. Pass 0 gives 9/10 = 90% and "A+"; pass 3 gives 6/10 =
     * 60% and "D+".
     */
    @Test
    public void gradesAtEachBandEdgeAndListsEachAnswer() {
        // Ten questions, so the right answers are the percentage in tens: 90 A+, 80 B+, 70 C+, 60 D+.
        String[] grades = {"A+", "B+", "C+", "D+"};
        for (int i = 0; i < grades.length; i++) {
            ResultActivity screen = start(9 - i);
            assertEquals("Score: " + (9 - i) + " / 10", text(screen.findViewById(R.id.scoreTextView)));
            assertEquals("Grade: " + grades[i], text(screen.findViewById(R.id.gradeTextView)));
        }

        // With six right, row 0 is answered right, row 6 is the first wrong one and row 9 is
        // unanswered. The 4000dp-tall screen qualifier lets all ten rows be bound, so their view
        // holders are not null.
        RecyclerView rows = start(6).findViewById(R.id.resultsRecyclerView);
        View right = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Your Answer: 2", text(right.findViewById(R.id.userAnswerTextView)));
        assertEquals("Correct Answer: 2", text(right.findViewById(R.id.correctAnswerTextView)));
        // The wrong answers pick index 0, which shows as "1" against the correct "2".
        View wrong = rows.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("Your Answer: 1", text(wrong.findViewById(R.id.userAnswerTextView)));
        assertEquals("Correct Answer: 2", text(wrong.findViewById(R.id.correctAnswerTextView)));
        View unanswered = rows.findViewHolderForAdapterPosition(9).itemView;
        // An unanswered question hides its answer line instead of showing it empty.
        assertEquals(View.GONE, unanswered.findViewById(R.id.userAnswerTextView).getVisibility());
    }

    /** Ten "1 + 1" questions: the first {@code right} answered right, the last unanswered, the rest wrong. */
    private static ResultActivity start(int right) {
        ArrayList<Question> questions = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Option index 1, "2", is the one the result screen reports as correct.
            Question question = new Question("1 + 1 = ?", Arrays.asList("1", "2", "3"), 1, null);
            // The tenth question (i = 9) never gets setUserAnswerIndex, so it stays unanswered.
            // Among the others, index 1 is right and index 0 is wrong.
            if (i < 9) {
                question.setUserAnswerIndex(i < right ? 1 : 0);
            }
            questions.add(question);
        }
        // The list travels as the "questions" extra, and an ArrayList goes through putExtra's
        // Serializable overload.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("questions", questions);
        // setup takes the activity through create, start and resume, so its views are filled
        // before they are read.
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
