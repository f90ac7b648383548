/*
 * Walks the CBC screens the way a learner would: it starts at the CBC hub, taps through level and
 * grade screens with CbcQuiz.open, answers a quiz using answerKey and answer, then checks the
 * result screen's score, grade, colour and emoji. It also checks what was saved in "MyPrefs" and
 * the mark that postedMark finds in StandIns. Before each test, learner details are written into
 * the same preferences file that the tests later read the stored score and examclass from. A
 * breadth-first crawl taps every clickable button reachable from the hub and builds each newly
 * started activity once. After that, every CBC activity declared in the manifest that no button
 * reached is also built.
 */
package com.example.masomobora.CBC;

import static com.example.masomobora.CBC.CbcQuiz.answer;
import static com.example.masomobora.CBC.CbcQuiz.answerKey;
import static com.example.masomobora.CBC.CbcQuiz.open;
import static com.example.masomobora.CBC.CbcQuiz.postedMark;
import static com.example.masomobora.CBC.CbcQuiz.shown;
import static com.example.masomobora.CBC.CbcQuiz.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.CBC.b_Lower_Primary.Grade_3.Grade_3_Mathematics_Activities;
import com.example.masomobora.CBC.c_Upper_Primary.Grade_5.Grade_5_IRE_Activities;
import com.example.masomobora.CBC.d_Junior_Secondary.Grade_7.Grade_7_Social_Studies;
import com.example.masomobora.CBC.e_Senior_School.CBC_Grade_10;
import com.example.masomobora.CBC.e_Senior_School.CBC_Grade_11;
import com.example.masomobora.CBC.e_Senior_School.CBC_Grade_12;
import com.example.masomobora.CBC.e_Senior_School.Senior_School;
import com.example.masomobora.Domain.CBC_Primary.ResultActivity_CBC_Primary;
import com.example.masomobora.Domain.Highschool.ResultActivity2;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import standins.StandIns;

/** A learner's way through the CBC curriculum, from the CBC hub to each quiz's result. */
@RunWith(RobolectricTestRunner.class)
public class CbcJourneysTest {

    /**
     * Saved as phone_number in the preferences and reused as the lookup key in postedMark, so the
     * marks can only be found if both values match.
     */
    private static final String PHONE = "0711000006";
    /**
     * Points at the same "MyPrefs" file the app screens use, and is fetched again before every
     * test.
     */
    private SharedPreferences prefs;

    @Before
    public void learner() {
        // StandIns is started and reset before each test, so postedMark reads its lookups from
        // that reset state.
        StandIns.start();
        StandIns.reset();
        // With activity checking on, starting an activity the manifest does not declare throws, so
        // a button that points at an undeclared screen fails the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // commit() writes synchronously, so these values are on disk before the hub and any later
        // screen are built.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putString("firstname", "Amani").putString("lastname", "Otieno")
                .putString("phone_number", PHONE).putString("student_class", "Grade 3").commit();
    }

    /**
     * setup() runs the hub through create, start and resume, so its views and click listeners are
     * ready to be tapped.
     */
    private static Activity hub() {
        return Robolectric.buildActivity(CBC.class).setup().get();
    }

    private static int color(Activity activity, int id) {
        return ContextCompat.getColor(activity, id);
    }

    @Test
    public void prePrimaryQuizShowsFiveQuestionsAndGradesThem() throws Exception {
        // Each open taps a view and builds the activity that tap started, so this chain follows
        // the real path hub, then pre-primary, then PP1.
        Activity pp1 = open(open(hub(), R.id.pre_primary_button), R.id.pp1_button);
        Activity quiz = open(pp1, R.id.mathematics_activities_pp1_button);
        Map<String, Integer> key = answerKey(quiz, R.raw.cbc_pp1_mathematical_activities);
        List<String> questions = shown(quiz);
        // Five questions are shown, every one comes from the raw file, and all five are distinct,
        // so the quiz draws five different questions.
        assertEquals(5, questions.size());
        assertTrue(key.keySet().containsAll(questions));
        assertEquals(5, new HashSet<>(questions).size());

        // The first four rows are answered right and the fifth wrong; 4 of 5 is 80%, the lower
        // edge of the pre-primary B+ band.
        answer(quiz, key, 4);
        Activity result = open(quiz, R.id.submitBtn);
        assertTrue(result instanceof ResultActivity_CBC_Primary);
        assertEquals("Score: 4 / 5", text(result, R.id.scoreTextView));
        assertEquals("Grade: B+", text(result, R.id.gradeTextView));
        assertEquals("YAAAYY!\nGood", text(result, R.id.cheerTextView));
        assertEquals(color(result, R.color.gradeBColor),
                ((TextView) result.findViewById(R.id.gradeTextView)).getCurrentTextColor());
        ImageView emoji = result.findViewById(R.id.emojiDisplay);
        assertEquals(R.drawable.yaay_b, shadowOf(emoji.getDrawable()).getCreatedFromResId());
        // The results list has one row for each of the five questions, the wrong one included.
        assertEquals(5, ((RecyclerView) result.findViewById(R.id.resultsRecyclerView))
                .getAdapter().getItemCount());
    }

    @Test
    public void lowerPrimaryQuizStoresAndGradesTheMark() throws Exception {
        Activity grade3 = open(open(hub(), R.id.lower_primary_button), R.id.grade_3_button);
        Activity quiz = open(grade3, R.id.math_grade_3_button);
        assertTrue(quiz instanceof Grade_3_Mathematics_Activities);
        assertEquals(6, shown(quiz).size());

        // Three right out of six is 50%, the lower edge of D+ on ResultActivity2.
        answer(quiz, answerKey(quiz, R.raw.cbc_mathematics_activities_questions), 3);
        Activity result = open(quiz, R.id.submitBtn);
        assertTrue(result instanceof ResultActivity2);
        assertEquals("Score: 3 / 6", text(result, R.id.scoreTextView));
        assertEquals("Grade: D+", text(result, R.id.gradeTextView));
        assertEquals(result.getString(R.string.good_effort_message), text(result, R.id.improvementTextView));
        assertEquals(color(result, R.color.gradeDColor),
                ((TextView) result.findViewById(R.id.gradeTextView)).getCurrentTextColor());
        // The score is saved under this exact key; the -1 default makes a missing entry fail
        // rather than pass.
        assertEquals(3, prefs.getInt("math_activiies_Score", -1));
        assertEquals("Grade 3", prefs.getString("examclass", null));
        // postedMark keeps polling until the backend holds this field for the phone and class; the
        // mark comes back as a string.
        assertEquals("3", postedMark(PHONE, "Grade 3", "mathematics_marks"));
    }

    @Test
    public void upperPrimaryReligiousChoiceLeadsToTheIreQuiz() throws Exception {
        Activity grade5 = open(open(hub(), R.id.upper_primary_button), R.id.grade_5_button);
        Activity religious = open(grade5, R.id.religious_activities_grade_5_button);
        Activity quiz = open(religious, R.id.CBC_IRE_Grade5_exam_button);
        assertTrue(quiz instanceof Grade_5_IRE_Activities);
        assertEquals(4, shown(quiz).size());

        // Three right out of four is 75%, the lower edge of B.
        answer(quiz, answerKey(quiz, R.raw.cbc_islam_religion_questions), 3);
        Activity result = open(quiz, R.id.submitBtn);
        assertEquals("Score: 3 / 4", text(result, R.id.scoreTextView));
        assertEquals("Grade: B", text(result, R.id.gradeTextView));
        assertEquals(3, prefs.getInt("ire_Score", -1));
        // examclass is Grade 5 here even though the seeded student_class is Grade 3, so it follows
        // the quiz's grade, not the learner's class.
        assertEquals("Grade 5", prefs.getString("examclass", null));
        assertEquals("3", postedMark(PHONE, "Grade 5", "islam_marks"));
    }

    @Test
    public void juniorSecondarySocialStudiesQuiz() throws Exception {
        Activity grade7 = open(open(hub(), R.id.lower_secondary_button), R.id.grade_7_button);
        Activity quiz = open(grade7, R.id.social_studies_grade_7_button);
        assertTrue(quiz instanceof Grade_7_Social_Studies);
        assertEquals(14, shown(quiz).size());

        // Twelve of fourteen is about 85.7%, which falls in the A- band (85 to 89), shown in the A
        // colour.
        answer(quiz, answerKey(quiz, R.raw.cbc_social_studies_questions), 12);
        Activity result = open(quiz, R.id.submitBtn);
        assertEquals("Score: 12 / 14", text(result, R.id.scoreTextView));
        assertEquals("Grade: A-", text(result, R.id.gradeTextView));
        assertEquals(color(result, R.color.gradeAColor),
                ((TextView) result.findViewById(R.id.gradeTextView)).getCurrentTextColor());
        assertEquals(12, prefs.getInt("social_studies_Score", -1));
        assertEquals("Grade 7", prefs.getString("examclass", null));
        assertEquals("12", postedMark(PHONE, "Grade 7", "social_studies_mark"));
    }

    @Test
    public void seniorSchoolScreensShowTheirTitles() {
        // Each senior-school activity is paired with a text that must appear somewhere in its
        // views; these screens are built directly because the crawl test below finds no button
        // that reaches them.
        Object[][] screens = {{Senior_School.class, "Senior school"}, {CBC_Grade_10.class, "Grade 10"},
                {CBC_Grade_11.class, "Grade 11"}, {CBC_Grade_12.class, "Grade 12"}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            View content = activity.findViewById(android.R.id.content);
            // texts gathers the text of every TextView on the screen, so a match on any single
            // view is enough.
            assertTrue(screen[1] + " not shown", texts(content).contains((String) screen[1]));
        }
    }

    /**
     * Taps every button of every hub reachable from CBC (drawer aside) and builds what it opens;
     * each quiz shows at least two questions. The CBC screens no button reaches are built too.
     */
    @Test
    public void everyCbcButtonOpensAScreenThatBuilds() throws Exception {
        // Holds the full class name of every activity built so far; add() refuses repeats, so each
        // screen is built and crawled once, and the sorted order makes failure output stable.
        Set<String> seen = new TreeSet<>();
        // Built screens whose buttons have not been tapped yet; polling from the front gives
        // breadth-first order.
        Deque<Activity> todo = new ArrayDeque<>();
        Activity start = hub();
        seen.add(start.getClass().getName());
        todo.add(start);
        while (!todo.isEmpty()) {
            Activity screen = todo.poll();
            // A submit button marks a quiz: only its question count is checked and its buttons are
            // not tapped, so the crawl never moves on to result screens.
            if (screen.findViewById(R.id.submitBtn) != null) {
                int count = CbcQuiz.list(screen).getAdapter().getItemCount();
                assertTrue(screen.getClass().getSimpleName() + " shows " + count, count >= 2);
                continue;
            }
            // buttons leaves out the navigation drawer and the account button along with
            // everything inside them.
            for (View button : buttons(screen.findViewById(android.R.id.content))) {
                button.performClick();
                // getNextStartedActivity removes the intent from the queue of started intents, so
                // each button is credited only with the activity its own tap started.
                Intent opened = shadowOf(screen).getNextStartedActivity();
                assertNotNull(screen.getClass().getSimpleName() + ": " + button.getResources()
                        .getResourceEntryName(button.getId()) + " opens nothing", opened);
                // add() returns false for a class already seen, which stops cycles between screens
                // from being crawled again and again.
                if (seen.add(opened.getComponent().getClassName())) {
                    // The screen is built from the started intent itself, so any extras the tap
                    // attached reach the new activity.
                    todo.add(CbcQuiz.build(opened));
                }
            }
        }

        Context context = RuntimeEnvironment.getApplication();
        Set<String> unreached = new TreeSet<>();
        // Second pass: every manifest activity in the CBC package that the crawl never built is
        // built here too, and if it is a quiz its question count is checked.
        for (ActivityInfo info : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.startsWith("com.example.masomobora.CBC.") && !seen.contains(info.name)) {
                // Only the simple class name is kept, to compare against the fixed list below.
                unreached.add(info.name.substring(info.name.lastIndexOf('.') + 1));
                Activity screen = CbcQuiz.build(new Intent().setClassName(context, info.name));
                if (screen.findViewById(R.id.submitBtn) != null) {
                    assertTrue(info.name, CbcQuiz.list(screen).getAdapter().getItemCount() >= 2);
                }
            }
        }
        // Exactly these seven CBC screens have no button leading to them; linking one of them, or
        // unlinking any other screen, changes this set and fails the test.
        assertEquals(new TreeSet<>(Arrays.asList("CBC_Grade_10", "CBC_Grade_11", "CBC_Grade_12",
                "Grade_7_CRE_Activities", "Grade_7_IRE_Activities", "Grade_8_Business_Studies_Activities",
                "Senior_School")), unreached);
        // The crawl built 102 distinct activities, hub included; adding or removing a reachable
        // screen changes this count.
        assertEquals(102, seen.size());
    }

    /**
     * Depth-first walk that collects each Button or ImageButton with a click listener, since a
     * button without a listener would start nothing. A NavigationView or the account button ends
     * the walk for its whole subtree.
     */
    private static List<View> buttons(View view) {
        List<View> found = new ArrayList<>();
        if (view instanceof NavigationView || view.getId() == R.id.account_button) {
            return found;
        }
        if ((view instanceof Button || view instanceof ImageButton) && view.hasOnClickListeners()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Depth-first walk that collects the text of every TextView, Buttons included because they
     * extend TextView.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
