/*
 * Walks the high-school screens depth first from HighSchool_Options. On each screen it clicks
 * every button outside the drawer and requires a started intent. Buttons that start
 * QuestionsDisplayActivity must pass a non-empty question list, and any other target is walked in
 * turn. Screens whose simple name ends in "_Exam" are checked by checkExam against the subject's
 * raw question file instead of being walked, and the KCSE past-papers screen is never entered.
 * visited ensures each screen is built once, and topics counts the question-list buttons.
 */
package com.example.masomobora.HighSchool;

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
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.Domain.Highschool.QuestionsDisplayActivity;
import com.example.masomobora.KCSE.Highschool_KCSE_Past_Papers;
import com.example.masomobora.R;
import com.example.masomobora.Start;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Walks every screen reachable from the high-school options (the KCSE branch aside): each button
 * must open a screen that builds; each topic button must open its questions; each exam must show
 * questions of its own subject.
 */
@RunWith(RobolectricTestRunner.class)
public class HighSchoolWalkTest {

    /**
     * Fully qualified names of screens already built. A second add of the same name fails the
     * assertion in walk.
     */
    private final Set<String> visited = new HashSet<>();
    /**
     * Counts buttons that start QuestionsDisplayActivity, and also picks which of those are fully
     * built.
     */
    private int topics;

    /** The options screen schedules the payment check; a screen missing from the manifest fails, as on a device. */
    @Before
    public void workManager() {
        Start.startProviders();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void everyScreenOpensAndEveryTopicHasQuestions() throws Exception {
        walk(Robolectric.buildActivity(HighSchool_Options.class).setup().get());
        // 1 options, 1 revision hub, 4 form hubs, 48 subject, 48 revision and 48 exam screens.
        assertEquals(150, visited.size());
        // 332 topic buttons across all walked screens, each with a non-empty question list.
        assertEquals(332, topics);
    }

    private void walk(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        assertTrue(name, visited.add(activity.getClass().getName()));
        // An exam screen ends its branch: its own buttons are not clicked.
        if (name.endsWith("_Exam")) {
            checkExam(activity);
            return;
        }
        // Only the options screen has its drawer opened and settled, and the drawer must then be
        // visible.
        if (activity instanceof HighSchool_Options) {
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            activity.findViewById(R.id.account_button).performClick();
            for (int i = 0; i < 100; i++) {
                drawer.computeScroll();
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            }
            assertTrue(name, drawer.isDrawerVisible(GravityCompat.END));
        }
        // A LinkedHashSet keeps the order of first clicks and drops repeats, so a screen reached
        // by two buttons is built once.
        Set<Class<?>> opened = new LinkedHashSet<>();
        for (View button : buttons(activity.getWindow().getDecorView())) {
            // The account button only toggles the drawer and starts no screen, so it would fail
            // the not-null check.
            if (button.getId() == R.id.account_button) {
                continue;
            }
            button.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The label joins the screen name and the button's resource entry name, so a failure
            // names the exact button.
            String label = name + " " + activity.getResources().getResourceEntryName(button.getId());
            assertNotNull(label, next);
            Class<?> target = Class.forName(next.getComponent().getClassName());
            if (target == QuestionsDisplayActivity.class) {
                List<?> questions = (List<?>) next.getSerializableExtra("questions");
                assertFalse(label, questions.isEmpty());
                // Because of the post-increment, topics 0, 50, 100 … 300 get a full build: seven
                // displays out of 332. Each display's adapter must hold as many items as the list
                // passed to it.
                if (topics++ % 50 == 0) {
                    Activity display = Robolectric.buildActivity(QuestionsDisplayActivity.class, next).setup().get();
                    assertEquals(label, questions.size(), ((RecyclerView) display.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
                }
            } else {
                opened.add(target);
            }
        }
        // Recursion starts only after every click on this screen, so this activity's intent queue
        // is read in full first. visited is checked again because a deeper walk may already have
        // reached the target.
        for (Class<?> target : opened) {
            if (target == Highschool_KCSE_Past_Papers.class || visited.contains(target.getName())) {
                continue;
            }
            walk(Robolectric.buildActivity((Class<? extends Activity>) target).setup().get());
        }
    }

    /** The exam shows questions, all from its subject's file (French exams read Biology's). */
    private void checkExam(Activity exam) throws Exception {
        // A name such as Maths_2_Exam loses its "_2_Exam" suffix and becomes "maths". It then maps
        // to "mathematics", giving the file "test_mathematics_questions". The pattern removes a
        // single digit only.
        String subject = exam.getClass().getSimpleName().replaceAll("_\\d_Exam$", "").toLowerCase(Locale.ROOT);
        subject = subject.replace("maths", "mathematics").replace("french", "biology");
        // correctChoices returns a map keyed by question text, and only the keys are used here.
        Set<String> texts = RawQuestions.correctChoices(exam, "test_" + subject + "_questions").keySet();
        RecyclerView list = exam.findViewById(R.id.recyclerView);
        assertTrue(exam.getClass().getSimpleName(), list.getAdapter().getItemCount() > 0);
        // Only rows actually laid out as children are compared, and there must be at least one.
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.questionTextView)).getText().toString();
            assertTrue(exam.getClass().getSimpleName() + ": " + text, texts.contains(text));
        }
    }

    /** Buttons and image buttons of the screen, outside the drawer. */
    private static List<View> buttons(View view) {
        List<View> found = new ArrayList<>();
        // The drawer's contents are skipped, so its menu entries are never clicked as screen
        // buttons.
        if (view instanceof NavigationView) {
            return found;
        }
        // ImageButton is tested separately because it is not a Button subclass.
        if (view instanceof Button || view instanceof ImageButton) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
