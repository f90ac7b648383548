/*
 * Drives the KCSE past-papers screens with Robolectric. The first test follows biology paper 1 of
 * 2023 from the hub to the question display, types answers and submits. It then checks score,
 * grade, colours and per-part answer lines on KCSEResultActivity. The second test clicks every
 * subject, paper and year button, checks each intent to KCSEQuestionDisplayActivity, and builds
 * one display per paper screen. The helpers click and build (clickAll, next, build), find buttons,
 * give a list full height (layOutAll) and read text.
 */
package com.example.masomobora.KCSE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.Domain.KCSE.KCSEQuestionDisplayActivity;
import com.example.masomobora.Domain.KCSE.KCSEResultActivity;
import com.example.masomobora.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KcsePastPapersTest {

    @Test
    public void paperAnsweredPartlyRightShowsScoreAndGrade() {
        Activity hub = Robolectric.buildActivity(Highschool_KCSE_Past_Papers.class).setup().get();
        // next clicks a button and builds the screen its intent names, passing that intent on so
        // its extras arrive.
        Activity options = next(hub, R.id.biology_s_button);
        Activity paper = next(options, R.id.kcse_biology_pp1_button);
        Activity display = next(paper, R.id.btn_kcse_biology_pp1_2023);
        assertEquals("BIOLOGY PP1", text(display, R.id.subjectBanner));
        assertEquals("Nov 2023", text(display, R.id.yearBanner));

        // Without layOutAll only the rows that fit the default height would be children, and the
        // three-row check would fail.
        RecyclerView questions = layOutAll(display.findViewById(R.id.recyclerView));
        assertEquals(3, questions.getChildCount());
        ((EditText) questions.getChildAt(0).findViewById(R.id.answerEditText)).setText("Chloroplast");
        // Row 2 is a multi-part question, and each part has its own EditText inside partsLayout.
        ViewGroup parts = questions.getChildAt(2).findViewById(R.id.partsLayout);
        assertEquals(2, parts.getChildCount());
        ((EditText) parts.getChildAt(0).findViewById(R.id.partAnswerEditText)).setText("The right ventricle.");
        ((EditText) parts.getChildAt(1).findViewById(R.id.partAnswerEditText)).setText("vein");

        // Submitting starts KCSEResultActivity, which next builds from the intent the display
        // sent.
        Activity result = next(display, R.id.submitBtn);
        assertEquals(KCSEResultActivity.class, result.getClass());
        assertEquals("Score: 1 / 2", text(result, R.id.scoreTextView));
        assertEquals("Grade: D+", text(result, R.id.gradeTextView));
        assertEquals(ContextCompat.getColor(result, R.color.gradeDColor),
                ((TextView) result.findViewById(R.id.gradeTextView)).getCurrentTextColor());
        assertEquals(result.getString(R.string.good_effort_message), text(result, R.id.improvementTextView));

        RecyclerView lines = layOutAll(result.findViewById(R.id.recyclerView));
        ViewGroup resultParts = lines.getChildAt(2).findViewById(R.id.resultpartsLayout);
        View right = resultParts.getChildAt(0);
        View wrong = resultParts.getChildAt(1);
        assertEquals("Your answer: The right ventricle.", text(right, R.id.userAnswerTextView));
        // Each accepted answer appears after "->" on its own line. Several answers are joined by
        // ",\n", as in "->artery,\n->aorta".
        assertEquals("Correct answer: \n->right ventricle", text(right, R.id.correctAnswerTextView));
        // A right part answer is drawn in correctAnswerColor and a wrong one in red.
        assertEquals(ContextCompat.getColor(result, R.color.correctAnswerColor),
                ((TextView) right.findViewById(R.id.userAnswerTextView)).getCurrentTextColor());
        assertEquals("Correct answer: \n->artery,\n->aorta", text(wrong, R.id.correctAnswerTextView));
        assertEquals(ContextCompat.getColor(result, R.color.red),
                ((TextView) wrong.findViewById(R.id.userAnswerTextView)).getCurrentTextColor());
        assertEquals("Your answer: Chloroplast", text(lines.getChildAt(0), R.id.userAnswerTextView));
    }

    /** Every subject, both paper buttons and every year button, from the past papers screen on. */
    @Test
    public void everySubjectPaperAndYearOpensItsQuestions() throws Exception {
        Activity hub = Robolectric.buildActivity(Highschool_KCSE_Past_Papers.class).setup().get();
        assertDrawerOpens(hub);
        // TreeSets hold screen class names. When add returns false the screen was already reached
        // by another button, and it is not built again.
        Set<String> optionScreens = new TreeSet<>();
        Set<String> paperScreens = new TreeSet<>();
        int papers = 0;
        // Hub clicks give options-screen intents, options clicks give paper-screen intents, and a
        // paper screen's buttons are its year buttons.
        for (Intent toOptions : clickAll(hub)) {
            if (!optionScreens.add(toOptions.getComponent().getClassName())) {
                continue;
            }
            Activity options = build(toOptions);
            assertDrawerOpens(options);
            for (Intent toPaper : clickAll(options)) {
                String screen = toPaper.getComponent().getClassName();
                if (!paperScreens.add(screen)) {
                    continue;
                }
                Activity paper = build(toPaper);
                // Year buttons are searched under android.R.id.content, the whole content view,
                // not through clickAll.
                List<View> years = buttons(paper.findViewById(android.R.id.content));
                for (View year : years) {
                    year.performClick();
                    Intent toQuestions = shadowOf(paper).getNextStartedActivity();
                    String which = screen + " " + ((Button) year).getText();
                    assertNotNull(which, toQuestions);
                    assertEquals(which, KCSEQuestionDisplayActivity.class.getName(),
                            toQuestions.getComponent().getClassName());
                    assertFalse(which, ((List<?>) toQuestions.getSerializableExtra("questions")).isEmpty());
                    // The "tag" extra must end with the last three characters of the paper
                    // screen's class name.
                    assertTrue(which, toQuestions.getStringExtra("tag").endsWith(screen.substring(screen.length() - 3)));
                    // yearBanner must be "Nov " plus the button text, so the 2023 button gives
                    // "Nov 2023".
                    assertEquals(which, "Nov " + ((Button) year).getText(), toQuestions.getStringExtra("yearBanner"));
                    // Comparing by reference with the first year button builds exactly one display
                    // per paper screen.
                    if (year == years.get(0)) {
                        // One display per paper screen: the papers all share one shape.
                        Activity display = build(toQuestions);
                        // The display's subject banner must show the tag it was sent.
                        assertEquals(which, toQuestions.getStringExtra("tag"), text(display, R.id.subjectBanner));
                    }
                    papers++;
                }
            }
        }
        // 11 options screens, 18 paper screens and 114 year buttons in all. Losing any button from
        // the tree changes these counts.
        assertEquals(11, optionScreens.size());
        assertEquals(18, paperScreens.size());
        assertEquals(114, papers);
    }

    private static void assertDrawerOpens(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.account_button).performClick();
        // Steps the drawer 100 times by 16 ms, so its animation can finish before visibility is
        // read.
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.getClass().getSimpleName(), drawer.isDrawerVisible(GravityCompat.END));
    }

    /** Clicks each button and image button of a hub screen's content (the account button aside). */
    private static List<Intent> clickAll(Activity activity) {
        List<Intent> started = new ArrayList<>();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Only the drawer's first child, its main content, is searched, so the navigation menu is
        // never clicked.
        for (View button : buttons(drawer.getChildAt(0))) {
            if (button.getId() != R.id.account_button) {
                button.performClick();
                // Every clicked button must start some screen.
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertNotNull(activity.getClass().getSimpleName(), intent);
                started.add(intent);
            }
        }
        return started;
    }

    private static List<View> buttons(View view) {
        List<View> found = new ArrayList<>();
        // Collects views depth first in child order. A Button or ImageButton is added, and its own
        // children are not searched.
        if (view instanceof Button || view instanceof ImageButton) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static Activity next(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        try {
            // ClassNotFoundException becomes an AssertionError, so callers of next need no throws
            // clause.
            return build(shadowOf(activity).getNextStartedActivity());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Passing the intent to buildActivity makes it the activity's getIntent, with its extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Gives the list room for every row, as scrolling would. */
    private static RecyclerView layOutAll(RecyclerView list) {
        // Measures and lays out the list at exactly 1000 by 20000 pixels. Rows that would sit
        // below a normal screen are then bound and become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same as the activity overload, but the search covers only one row's views.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
