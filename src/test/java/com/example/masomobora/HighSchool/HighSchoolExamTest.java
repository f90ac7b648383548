/*
 * Drives the high-school exam screens under Robolectric and follows a mark to each place it lands:
 * the result screen, the subject's SharedPreferences score, the fields StandIns.backend() holds
 * for the seeded phone number, and the Form 1 mark list. Each started intent is used to build the
 * next activity. The first test answers some questions right. The second submits every form's exam
 * for every subject unanswered. waitForMark polls the backend until a posted field shows up.
 */
package com.example.masomobora.HighSchool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.Domain.Highschool.Question2;
import com.example.masomobora.Domain.Highschool.ResultActivity2;
import com.example.masomobora.HighSchool.Form_1.Math_1;
import com.example.masomobora.HighSchool.Form_1.Maths_1_Exam;
import com.example.masomobora.Mark_Lists.Form_1_MarkList.MarkList_Form_One;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class HighSchoolExamTest {

    /**
     * Key of the backend's marks map; it is seeded into prefs so that posted marks are filed under
     * it.
     */
    private static final String PHONE = "0711000007";
    private SharedPreferences prefs;

    @Before
    public void student() {
        // Clears the backend's accounts and marks so each test sees only its own posts; the
        // single-row mark list check depends on this.
        StandIns.start();
        StandIns.reset();
        // Seeds the name and phone number that the posted student_name "Amani Wekesa" and the
        // PHONE key checked later must match.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putString("firstname", "Amani").putString("lastname", "Wekesa")
                .putString("phone_number", PHONE).apply();
    }

    @Test
    public void examMarkReachesTheBackendAndTheFormMarkList() throws Exception {
        Activity subject = Robolectric.buildActivity(Math_1.class).setup().get();
        subject.findViewById(com.example.masomobora.R.id.highschool_Math_1_exam_button).performClick();
        Activity exam = Robolectric.buildActivity(Maths_1_Exam.class, shadowOf(subject).getNextStartedActivity()).setup().get();

        // Answer the questions on screen right; the rest stay unanswered.
        Map<String, String> correct = RawQuestions.correctChoices(exam, "test_mathematics_questions");
        RecyclerView list = exam.findViewById(com.example.masomobora.R.id.recyclerView);
        int mark = 0;
        // getChildCount counts only the item views the RecyclerView has laid out, so only
        // questions on screen get answered, and mark counts just those.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            String answer = correct.get(((TextView) item.findViewById(com.example.masomobora.R.id.questionTextView)).getText().toString());
            RadioGroup choices = item.findViewById(com.example.masomobora.R.id.radioGroup);
            for (int c = 0; c < choices.getChildCount(); c++) {
                if (((RadioButton) choices.getChildAt(c)).getText().toString().equals(answer)) {
                    choices.getChildAt(c).performClick();
                    mark++;
                }
            }
        }
        // Guards against passing with a zero mark because no on-screen question matched a correct
        // choice.
        assertTrue(mark > 0);
        exam.findViewById(com.example.masomobora.R.id.submitBtn).performClick();

        Intent toResult = shadowOf(exam).getNextStartedActivity();
        assertEquals(ResultActivity2.class.getName(), toResult.getComponent().getClassName());
        // The Form 1 exam asks Form 1 questions only, though the file holds all four forms.
        Map<String, String> form1 = RawQuestions.correctChoices(exam, "test_mathematics_questions", "Form 1");
        List<Question2> asked = (List<Question2>) toResult.getSerializableExtra("questions");
        // 25 questions are asked, and each one's text must be a Form 1 key; the text is the
        // failure message.
        assertEquals(25, asked.size());
        for (Question2 question : asked) {
            assertTrue(question.getText(), form1.containsKey(question.getText()));
        }
        Activity result = Robolectric.buildActivity(ResultActivity2.class, toResult).setup().get();
        assertTrue(((TextView) result.findViewById(com.example.masomobora.R.id.scoreTextView)).getText().toString()
                .startsWith("Score: " + mark + " / "));
        // -1 would mean that no mathsScore was stored.
        assertEquals(mark, prefs.getInt("mathsScore", -1));

        Map<String, String> posted = waitForMark("form1", "maths_1_mark");
        assertEquals(String.valueOf(mark), posted.get("maths_1_mark"));
        assertEquals("Amani Wekesa", posted.get("student_name"));

        // The Form 1 mark list shows the student with the exam's mark as total.
        Activity markList = Robolectric.buildActivity(MarkList_Form_One.class).setup().get();
        RecyclerView rows = markList.findViewById(com.example.masomobora.R.id.recyclerView);
        // The list fills its adapter only after a fetch, so this runs the main looper and sleeps
        // 50 ms up to 200 times, about ten seconds, before the count check.
        for (int i = 0; i < 200 && rows.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Amani Wekesa", ((TextView) row.findViewById(com.example.masomobora.R.id.tvName)).getText().toString());
        assertEquals(String.valueOf(mark),
                ((TextView) row.findViewById(com.example.masomobora.R.id.tvTotalMarks)).getText().toString());
    }

    /** Every exam stores its mark under its subject's key and posts it to its own form's list. */
    @Test
    public void everyExamPostsToItsFormUnderItsSubject() throws Exception {
        String[] subjects = {"Biology", "Business_Studies", "CRE", "Chemistry", "Computer", "English",
                "French", "Geography", "History", "Kiswahili", "Maths", "Physics"};
        for (int form = 1; form <= 4; form++) {
            for (String subject : subjects) {
                // For example, this builds
                // com.example.masomobora.HighSchool.Form_2.Chemistry_2_Exam; a missing class fails
                // the test with ClassNotFoundException.
                Class<? extends Activity> examClass = Class.forName("com.example.masomobora.HighSchool.Form_" + form
                        + "." + subject + "_" + form + "_Exam").asSubclass(Activity.class);
                // Drops a score left by an earlier form, for example chemistryScore, so the -1
                // default below exposes a score that was never written.
                prefs.edit().remove(subject.toLowerCase(Locale.ROOT) + "Score").apply();
                Activity exam = Robolectric.buildActivity(examClass).setup().get();
                // Submitting with nothing answered must post a mark of 0 and store a score of 0.
                exam.findViewById(com.example.masomobora.R.id.submitBtn).performClick();
                String field = subject.toLowerCase(Locale.ROOT) + "_" + form + "_mark";
                assertEquals(field, "0", waitForMark("form" + form, field).get(field));
                assertEquals(field, 0, prefs.getInt(subject.toLowerCase(Locale.ROOT) + "Score", -1));
            }
            // Marks are not reset between forms. storeMarks merges each post into the form's map,
            // so twelve posts leave twelve distinct mark fields plus two fields sent every time,
            // such as phone_number and student_name.
            assertEquals(subjects.length + 2, StandIns.backend().marks(PHONE).get("form" + form).size());
        }
    }

    /**
     * Each round runs the main looper so queued callbacks finish, then sleeps 50 ms, for up to 200
     * rounds. It returns the whole form map once field appears, or fails and lists everything
     * stored for PHONE.
     */
    private static Map<String, String> waitForMark(String form, String field) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Map<String, String> posted = StandIns.backend().marks(PHONE).get(form);
            if (posted != null && posted.containsKey(field)) {
                return posted;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        throw new AssertionError(field + " never reached " + form + ": " + StandIns.backend().marks(PHONE));
    }
}
