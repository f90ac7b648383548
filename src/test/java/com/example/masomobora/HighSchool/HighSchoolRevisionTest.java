/*
 * Checks the revision flow and how ResultActivity2 grades a list of answered Question2 objects. A
 * revision screen's topic button starts QuestionsDisplayActivity for that topic. Submitting there
 * starts ResultActivity2 with the questions as an extra, and each test builds the next activity
 * from the started intent. The grade test skips the screens and hands ResultActivity2 a built
 * question list, which pins the grade, message and colour for each score.
 */
package com.example.masomobora.HighSchool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.Domain.Highschool.Question2;
import com.example.masomobora.Domain.Highschool.QuestionsDisplayActivity;
import com.example.masomobora.Domain.Highschool.ResultActivity2;
import com.example.masomobora.HighSchool.Form_1.Math_1;
import com.example.masomobora.HighSchool.Form_1.Maths_1_Revision;
import com.example.masomobora.HighSchool.Form_4.History_4_Revision;
import com.example.masomobora.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HighSchoolRevisionTest {

    @Test
    public void topicRevisionAnsweredPartlyRightShowsScoreAndGrade() {
        Activity subject = Robolectric.buildActivity(Math_1.class).setup().get();
        subject.findViewById(R.id.highschool_Math_1_revision__button).performClick();
        Activity revision = Robolectric.buildActivity(Maths_1_Revision.class,
                shadowOf(subject).getNextStartedActivity()).setup().get();
        // The topic button must start QuestionsDisplayActivity, and that screen's title must name
        // the topic.
        revision.findViewById(R.id.btn_Fractions).performClick();
        Intent toQuestions = shadowOf(revision).getNextStartedActivity();
        assertEquals(QuestionsDisplayActivity.class.getName(), toQuestions.getComponent().getClassName());
        Activity display = Robolectric.buildActivity(QuestionsDisplayActivity.class, toQuestions).setup().get();
        assertEquals("Fractions", ((TextView) display.findViewById(R.id.topicTextView)).getText().toString());

        // The topic's two questions come shuffled: answer "1/2 + 1/4 =" right and "2/3 of 18 =" wrong.
        Map<String, String> answers = new HashMap<>();
        // 3/4 is right, and 9 is wrong because 2/3 of 18 is 12, so the expected score is 1 of 2.
        answers.put("1/2 + 1/4 =", "3/4");
        answers.put("2/3 of 18 =", "9");
        RecyclerView list = display.findViewById(R.id.recyclerView);
        // Both questions must be laid out, or the loop below would miss one.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View item = list.getChildAt(i);
            String answer = answers.get(((TextView) item.findViewById(R.id.questionTextView)).getText().toString());
            RadioGroup choices = item.findViewById(R.id.radioGroup);
            for (int c = 0; c < choices.getChildCount(); c++) {
                RadioButton choice = (RadioButton) choices.getChildAt(c);
                if (choice.getText().toString().equals(answer)) {
                    choice.performClick();
                }
            }
        }
        display.findViewById(R.id.submitBtn).performClick();

        Intent toResult = shadowOf(display).getNextStartedActivity();
        Activity result = Robolectric.buildActivity(ResultActivity2.class, toResult).setup().get();
        // 1 of 2 is 50 %, the lower edge of D+.
        assertEquals("Score: 1 / 2", text(result, R.id.scoreTextView));
        assertEquals("Grade: D+", text(result, R.id.gradeTextView));
        assertEquals(result.getString(R.string.good_effort_message), text(result, R.id.improvementTextView));
        assertEquals(ContextCompat.getColor(result, R.color.gradeDColor),
                ((TextView) result.findViewById(R.id.gradeTextView)).getCurrentTextColor());
    }

    @Test
    public void africaSinceIndependenceOpensItsOwnTopic() {
        // The activity is built directly, with no intent from a subject screen.
        Activity revision = Robolectric.buildActivity(History_4_Revision.class).setup().get();
        revision.findViewById(R.id.btn_SocialEconomicandPoliticalDevelopmentsandChallengesinAfricasinceIndependence).performClick();
        Activity display = Robolectric.buildActivity(QuestionsDisplayActivity.class,
                shadowOf(revision).getNextStartedActivity()).setup().get();
        // The long button id must open the topic with exactly this title rather than another
        // topic's questions.
        assertEquals("Social Economic and Political Developments and Challenges in Africa since Independence",
                ((TextView) display.findViewById(R.id.topicTextView)).getText().toString());
    }

    /** Each band at its lower edge and the one below; the percentage is cut, not rounded. */
    @Test
    public void gradeBandsAndColours() {
        // Each row holds right answers, total, grade, colour resource and message resource. The
        // rows set these bands: 90 % and up is A+, then 85 A-, 80 B+, 75 B, 70 B-, 65 C+, 60 C, 55
        // C-, 50 D+, and below 50 is E, which shares the D colour. 26/29 is 89.66 % and is cut to
        // 89, so it stays A-.
        Object[][] cases = {
                {18, 20, "A+", R.color.gradeAColor, R.string.excellent_message},
                {26, 29, "A-", R.color.gradeAColor, R.string.great_job_message}, // 89.66 % is cut to 89
                {17, 20, "A-", R.color.gradeAColor, R.string.great_job_message},
                {16, 20, "B+", R.color.gradeBColor, R.string.good_effort_message},
                {15, 20, "B", R.color.gradeBColor, R.string.great_job_message},
                {14, 20, "B-", R.color.gradeBColor, R.string.good_effort_message},
                {13, 20, "C+", R.color.gradeCColor, R.string.great_job_message},
                {12, 20, "C", R.color.gradeCColor, R.string.good_effort_message},
                {11, 20, "C-", R.color.gradeCColor, R.string.great_job_message},
                {10, 20, "D+", R.color.gradeDColor, R.string.good_effort_message},
                {9, 20, "E", R.color.gradeDColor, R.string.room_for_improvement_message},
        };
        for (Object[] c : cases) {
            int right = (int) c[0];
            int total = (int) c[1];
            ArrayList<Question2> questions = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                // Answering index 1 is what counts as right here, as the expected score shows. The
                // first `right` questions get 1 and the rest get 0, which gives exactly right out
                // of total.
                Question2 question = new Question2("Q" + i, Arrays.asList("a", "b"), 1, "Form 1", "T", null);
                question.setUserAnswerIndex(i < right ? 1 : 0);
                questions.add(question);
            }
            // The list goes in the same questions extra that the exam and display screens send.
            Intent intent = new Intent().putExtra("questions", questions);
            Activity result = Robolectric.buildActivity(ResultActivity2.class, intent).setup().get();
            String label = right + "/" + total;
            assertEquals(label, "Score: " + right + " / " + total, text(result, R.id.scoreTextView));
            assertEquals(label, "Grade: " + c[2], text(result, R.id.gradeTextView));
            assertEquals(label, result.getString((int) c[4]), text(result, R.id.improvementTextView));
            TextView grade = result.findViewById(R.id.gradeTextView);
            int colour = ContextCompat.getColor(result, (int) c[3]);
            assertEquals(label, colour, grade.getCurrentTextColor());
            // The grade's background is a GradientDrawable whose stroke must carry the same colour
            // as the text.
            assertEquals(label, colour, shadowOf((GradientDrawable) grade.getBackground()).getStrokeColor());
        }
    }

    /**
     * Returns a TextView's text as a plain String for comparison.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
