/*
 * Checks the CBC grading and question-count rules directly, without navigating through screens.
 * result builds a result screen from made-up two-choice questions with a chosen number answered
 * right, and the band tests compare grade text, colour, cheer text and emoji one point either side
 * of each band edge. ResultActivity2 and the pre-primary result screen use different bands. The
 * last test builds two quiz screens and checks how many questions each draws from its raw file.
 */
package com.example.masomobora.CBC;

import static com.example.masomobora.CBC.CbcQuiz.answerKey;
import static com.example.masomobora.CBC.CbcQuiz.shown;
import static com.example.masomobora.CBC.CbcQuiz.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.masomobora.CBC.a_Pre_Primary.PP1.CBC_PP1_Language_Activities;
import com.example.masomobora.CBC.d_Junior_Secondary.Grade_8.Grade_8_Mathematics_Activities;
import com.example.masomobora.Domain.CBC_Primary.Question_CBC_Primary;
import com.example.masomobora.Domain.CBC_Primary.ResultActivity_CBC_Primary;
import com.example.masomobora.Domain.Highschool.Question2;
import com.example.masomobora.Domain.Highschool.ResultActivity2;
import com.example.masomobora.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The rules the CBC quizzes rest on: how many questions they show, and the grade bands. */
@RunWith(RobolectricTestRunner.class)
public class CbcRulesTest {

    /** A result screen for {@code right} correct answers out of {@code total}. */
    private static <T extends Activity> T result(Class<T> screen, int right, int total) {
        // Question_CBC_Primary objects go into an ArrayList of Question2, so each result screen
        // gets the question type it is paired with here.
        ArrayList<Question2> questions = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            Question2 q = screen == ResultActivity2.class
                    ? new Question2("Q" + i, Arrays.asList("yes", "no"), 0, null, null, null)
                    : new Question_CBC_Primary("Q" + i, Arrays.asList("yes", "no"), 0, null);
            // A right answer picks index 0, the correct one, and a wrong answer picks 1, so
            // exactly `right` of `total` are correct.
            q.setUserAnswerIndex(i < right ? 0 : 1);
            questions.add(q);
        }
        Intent intent = new Intent().putExtra("questions", questions);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static int gradeColor(Activity result) {
        return ((TextView) result.findViewById(R.id.gradeTextView)).getCurrentTextColor();
    }

    @Test
    public void gradeQuizBandsAtTheirEdges() {
        // Each row gives a percentage, the expected grade and the colour; every band is tested at
        // its lower edge and one point below, for example 85 is A- and 84 is B+. Below 50 the
        // grade is E, still shown in the D colour.
        Object[][] bands = {
                {90, "A+", R.color.gradeAColor}, {89, "A-", R.color.gradeAColor}, {85, "A-", R.color.gradeAColor},
                {84, "B+", R.color.gradeBColor}, {80, "B+", R.color.gradeBColor}, {79, "B", R.color.gradeBColor},
                {75, "B", R.color.gradeBColor}, {74, "B-", R.color.gradeBColor}, {70, "B-", R.color.gradeBColor},
                {69, "C+", R.color.gradeCColor}, {65, "C+", R.color.gradeCColor}, {64, "C", R.color.gradeCColor},
                {60, "C", R.color.gradeCColor}, {59, "C-", R.color.gradeCColor}, {55, "C-", R.color.gradeCColor},
                {54, "D+", R.color.gradeDColor}, {50, "D+", R.color.gradeDColor}, {49, "E", R.color.gradeDColor}};
        for (Object[] band : bands) {
            // Out of 100 questions, the number right equals the percentage.
            ResultActivity2 result = result(ResultActivity2.class, (Integer) band[0], 100);
            assertEquals(band[0] + "%", "Grade: " + band[1], text(result, R.id.gradeTextView));
            assertEquals(band[0] + "%", ContextCompat.getColor(result, (Integer) band[2]), gradeColor(result));
        }
        // The percentage is cut, not rounded: 179 of 200 is 89.5%, an A-.
        assertEquals("Grade: A-", text(result(ResultActivity2.class, 179, 200), R.id.gradeTextView));
        // With nothing right the score reads 0 / 15 and the lowest improvement message is shown.
        ResultActivity2 none = result(ResultActivity2.class, 0, 15);
        assertEquals("Score: 0 / 15", text(none, R.id.scoreTextView));
        assertEquals(none.getString(R.string.room_for_improvement_message), text(none, R.id.improvementTextView));
    }

    @Test
    public void prePrimaryBandsAtTheirEdges() {
        // Pre-primary has four bands, ten points wide from 70 upward: 90 and above A+, 80 B+, 70
        // C+ and anything lower D+, each with its own emoji and cheer text.
        Object[][] bands = {
                {90, "A+", R.drawable.yaay_a, "YAAAAYY!!\nFantastic"}, {89, "B+", R.drawable.yaay_b, "YAAAYY!\nGood"},
                {80, "B+", R.drawable.yaay_b, "YAAAYY!\nGood"}, {79, "C+", R.drawable.yaay_c, "NOOOO\nImprove"},
                {70, "C+", R.drawable.yaay_c, "NOOOO\nImprove"}, {69, "D+", R.drawable.yaay_d, "NOOOOO!\nImprove"}};
        for (Object[] band : bands) {
            ResultActivity_CBC_Primary result = result(ResultActivity_CBC_Primary.class, (Integer) band[0], 100);
            assertEquals(band[0] + "%", "Grade: " + band[1], text(result, R.id.gradeTextView));
            assertEquals(band[0] + "%", band[3], text(result, R.id.cheerTextView));
            ImageView emoji = result.findViewById(R.id.emojiDisplay);
            assertEquals(band[0] + "%", band[2], shadowOf(emoji.getDrawable()).getCreatedFromResId());
        }
        // Five questions, three right: 60%, below C+.
        assertEquals("Grade: D+", text(result(ResultActivity_CBC_Primary.class, 3, 5), R.id.gradeTextView));
    }

    @Test
    public void quizzesCutTheirQuestions() throws Exception {
        // Pre-primary shows at most five; a file of three shows all three.
        Activity language = Robolectric.buildActivity(CBC_PP1_Language_Activities.class).setup().get();
        // The set of shown questions equals every question in the file, so all three are shown.
        assertEquals(answerKey(language, R.raw.cbc_pp1_language_activities).keySet(),
                new HashSet<>(shown(language)));

        // Grade 8 reads grade1..grade8: 16 questions, of which 15 drawn from all 16 stay, so the
        // last one in file order shows up within a few openings.
        Activity maths = Robolectric.buildActivity(Grade_8_Mathematics_Activities.class).setup().get();
        List<String> questions = shown(maths);
        // 15 of the file's 16 questions are shown, and each of them comes from the file.
        assertEquals(15, questions.size());
        Map<String, Integer> key = answerKey(maths, R.raw.cbc_mathematics_activities_questions);
        assertEquals(16, key.size());
        assertTrue(key.keySet().containsAll(questions));
        // The quiz is reopened up to 20 more times until this question appears; since one of the
        // 16 is left out each time, missing it on every opening is unlikely as long as the
        // left-out question varies between openings.
        for (int i = 0; i < 20 && !questions.contains("The angles of a triangle add up to"); i++) {
            questions = shown(Robolectric.buildActivity(Grade_8_Mathematics_Activities.class).setup().get());
        }
        assertTrue(questions.contains("The angles of a triangle add up to"));
    }
}
