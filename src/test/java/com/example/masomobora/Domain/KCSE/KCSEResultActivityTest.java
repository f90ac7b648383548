/*
 * Checks KCSEResultActivity's scoring and grading. Each row builds a paper of 100 one-part
 * questions with a chosen number answered right, opens the result screen with that paper plus tag
 * and year-banner extras, and compares the score line, grade text, grade colour and improvement
 * message. A final case shows that a paper whose only question has no parts scores 0 / 0 and gets
 * grade E.
 */
package com.example.masomobora.Domain.KCSE;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.masomobora.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KCSEResultActivityTest {

    /** Each band at its lower edge and one point below it, out of 100 one-part questions. */
    @Test
    public void gradeBandsAtTheirEdges() {
        // Each band is tested at its lower edge and one point below. The expected message depends
        // on the band, not the colour: A-, B, C+ and C- get great_job_message, while B+, B-, C and
        // D+ get good_effort_message.
        Object[][] rows = {
                {100, "A+", R.color.gradeAColor, R.string.excellent_message},
                {90, "A+", R.color.gradeAColor, R.string.excellent_message},
                {89, "A-", R.color.gradeAColor, R.string.great_job_message},
                {85, "A-", R.color.gradeAColor, R.string.great_job_message},
                {84, "B+", R.color.gradeBColor, R.string.good_effort_message},
                {80, "B+", R.color.gradeBColor, R.string.good_effort_message},
                {79, "B", R.color.gradeBColor, R.string.great_job_message},
                {75, "B", R.color.gradeBColor, R.string.great_job_message},
                {74, "B-", R.color.gradeBColor, R.string.good_effort_message},
                {70, "B-", R.color.gradeBColor, R.string.good_effort_message},
                {69, "C+", R.color.gradeCColor, R.string.great_job_message},
                {65, "C+", R.color.gradeCColor, R.string.great_job_message},
                {64, "C", R.color.gradeCColor, R.string.good_effort_message},
                {60, "C", R.color.gradeCColor, R.string.good_effort_message},
                {59, "C-", R.color.gradeCColor, R.string.great_job_message},
                {55, "C-", R.color.gradeCColor, R.string.great_job_message},
                {54, "D+", R.color.gradeDColor, R.string.good_effort_message},
                {50, "D+", R.color.gradeDColor, R.string.good_effort_message},
                {49, "E", R.color.gradeDColor, R.string.room_for_improvement_message},
                {0, "E", R.color.gradeDColor, R.string.room_for_improvement_message},
        };
        for (Object[] row : rows) {
            int right = (Integer) row[0];
            ArrayList<KCSEData.Question> paper = new ArrayList<>();
            for (int i = 0; i < 100; i++) {
                // Every question holds one part that counts for one mark, so 100 questions give a
                // total of 100.
                KCSEData.Part part = new KCSEData.Part("a", "Say yes.", null, null, 1, "yes");
                // "Yes" is marked right even though the part's answer is "yes", so marking ignores
                // case; "no" is marked wrong.
                part.setUserAnswer(i < right ? "Yes" : "no");
                paper.add(new KCSEData.Question("Q", null, null, Collections.singletonList(part), null, null, null));
            }
            KCSEResultActivity result = open(paper);
            assertEquals("Score: " + right + " / 100", text(result, R.id.scoreTextView));
            assertGrade(result, "Grade: " + row[1], (Integer) row[2], (Integer) row[3]);
        }

        // A paper of plain questions has no parts to mark: nothing out of nothing, lowest grade.
        KCSEData.Question plain = new KCSEData.Question("Q", null, null, new ArrayList<>(), "yes", null, "yes");
        KCSEResultActivity result = open(new ArrayList<>(Collections.singletonList(plain)));
        assertEquals("Score: 0 / 0", text(result, R.id.scoreTextView));
        assertGrade(result, "Grade: E", R.color.gradeDColor, R.string.room_for_improvement_message);
    }

    private static KCSEResultActivity open(ArrayList<KCSEData.Question> paper) {
        // The tag and year banner are sent along with the questions, as the result screen is
        // opened with them here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KCSEResultActivity.class)
                .putExtra("questions", paper).putExtra("tag", "BIOLOGY PP1").putExtra("yearBanner", "Nov 2023");
        return Robolectric.buildActivity(KCSEResultActivity.class, intent).setup().get();
    }

    private static void assertGrade(KCSEResultActivity result, String grade, int colour, int message) {
        TextView gradeView = result.findViewById(R.id.gradeTextView);
        assertEquals(grade, gradeView.getText().toString());
        // The grade string also serves as the assertion message, so a failing row names its band.
        assertEquals(grade, ContextCompat.getColor(result, colour), gradeView.getCurrentTextColor());
        assertEquals(grade, result.getString(message), text(result, R.id.improvementTextView));
    }

    private static String text(KCSEResultActivity result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }
}
