/*
 * Drives the British-system screens under Robolectric by clicking through them and following each
 * started intent. The quiz test saves a name and phone in MyPrefs and checks that the account
 * drawer opens. It then walks from the hub to the Year 7 Biology quiz, answers three rows using
 * the correct indexes read from the raw question file, and checks the score, the grade and the
 * mark StandIns.backend() received. The revision test walks from the Biology screen to one topic
 * and checks its score and grade.
 */
package com.example.masomobora.BritishSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.BritishSystem.Year_7.Year_7;
import com.example.masomobora.BritishSystem.Year_7.Year_7_Biology;
import com.example.masomobora.BritishSystem.Year_7.Year_7_Biology_Quiz;
import com.example.masomobora.BritishSystem.Year_7.Year_7_Biology_Revision;
import com.example.masomobora.Domain.British_System.QuestionsDisplayActivity_Class_BS;
import com.example.masomobora.Domain.British_System.ResultActivity_Class_BS;
import com.example.masomobora.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standins.StandIns;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/** Year 7 Biology: home hub to the quiz (its mark posted) and to a revision topic, each ending on its score. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class BritishSystemTest {

    /** A screen that the app opens but the manifest lacks fails, as on a device. */
    @Before
    public void checkRegistrations() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void quizFromTheHubScoresAndPostsTheAnswers() throws Exception {
        // Started and reset before the hub is built, so the backend holds no marks from an earlier
        // test and the poll below finds only this post.
        StandIns.start();
        StandIns.reset();
        // commit writes synchronously, so the name and phone are in place before any screen reads
        // them for the post.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("firstname", "Amina").putString("lastname", "Otieno")
                .putString("phone_number", "0700000009").commit();
        BritishSystem hub = Robolectric.buildActivity(BritishSystem.class).setup().get();
        hub.findViewById(R.id.account_button).performClick();
        DrawerLayout drawer = hub.findViewById(R.id.drawer_layout);
        // The drawer opens by animation. 100 rounds of computeScroll, each with 16 ms of
        // main-looper time (about 1.6 s in all), let it settle before its visibility is asserted.
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertTrue(drawer.isDrawerVisible(GravityCompat.END));

        hub.findViewById(R.id.year_1_button).performClick();
        Activity year7 = next(hub, Year_7.class);
        year7.findViewById(R.id.biology_bs_y7_button).performClick();
        Activity biology = next(year7, Year_7_Biology.class);
        biology.findViewById(R.id.highschool_biology_bs_y7_exam_button).performClick();
        Activity quiz = next(biology, Year_7_Biology_Quiz.class);

        // Every Year 7 question (two topics of four); two answered right, one wrong.
        assertEquals(8, answer(quiz, true, true, false));
        // Rows left unanswered count as wrong, so the five untouched rows add nothing to the
        // score.
        quiz.findViewById(R.id.submitBtn).performClick();
        Activity result = next(quiz, ResultActivity_Class_BS.class);
        assertEquals("Score: 2 / 8", text(result, R.id.scoreTextView));
        assertEquals("Grade: E", text(result, R.id.gradeTextView));

        // The mark goes where the code posts it: form1marks.php, as biology_1_mark.
        Map<String, String> posted = null;
        // The post is asynchronous, so this polls up to 200 times with 50 ms sleeps, about 10 s,
        // idling the main looper each round, until the backend has a form1 entry for the phone. If
        // none arrives, posted stays null and the next line fails.
        for (int i = 0; i < 200 && posted == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            posted = StandIns.backend().marks("0700000009").get("form1");
        }
        assertEquals("2", posted.get("biology_1_mark"));
        assertEquals("Amina Otieno", posted.get("student_name"));
    }

    @Test
    public void revisionTopicScoresTheAnswers() throws Exception {
        Activity biology = Robolectric.buildActivity(Year_7_Biology.class).setup().get();
        biology.findViewById(R.id.i_highschool_biology_bs_y7_revision__button).performClick();
        Activity revision = next(biology, Year_7_Biology_Revision.class);
        revision.findViewById(R.id.btn_classificationoflivingthings).performClick();
        Activity questions = next(revision, QuestionsDisplayActivity_Class_BS.class);
        assertEquals("Characteristics, classification & features of living organisms",
                text(questions, R.id.topicTextView));

        // The topic screen lists only this topic's four questions, so every row is answered; three
        // right gives 3 / 4.
        assertEquals(4, answer(questions, true, true, true, false));
        questions.findViewById(R.id.submitBtn).performClick();
        Activity result = next(questions, ResultActivity_Class_BS.class);
        assertEquals("Score: 3 / 4", text(result, R.id.scoreTextView));
        assertEquals("Grade: B", text(result, R.id.gradeTextView));
    }

    /**
     * Takes the next intent the shadow recorded for this activity, checks that it names the
     * expected class, and builds that activity from the same intent so its extras arrive. If no
     * activity was started, the intent is null and the test fails.
     */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Ticks the right (or a wrong) choice in the first rows; returns how many rows the list has. */
    private static int answer(Activity screen, boolean... right) throws Exception {
        Map<String, Integer> correct = correctAnswers(screen);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The idle lets RecyclerView lay out its rows. The tall h4000dp screen from @Config keeps
        // the clicked rows laid out, since findViewHolderForAdapterPosition returns null for rows
        // that are not.
        ShadowLooper.idleMainLooper();
        for (int row = 0; row < right.length; row++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            String question = ((TextView) holder.itemView.findViewById(R.id.questionTextView)).getText().toString();
            RadioGroup choices = holder.itemView.findViewById(R.id.radioGroup);
            // A wrong pick is the next choice, wrapping at the end: with 4 choices and correct
            // index 3, it clicks choice 0.
            int pick = right[row] ? correct.get(question) : (correct.get(question) + 1) % choices.getChildCount();
            choices.getChildAt(pick).performClick();
        }
        return list.getAdapter().getItemCount();
    }

    private static Map<String, Integer> correctAnswers(Activity screen) throws Exception {
        // Reads the whole raw file as one token and maps each Year 7 question text to its
        // correctAnswerIndex; if two questions share the same text, the later index wins.
        Scanner scanner = new Scanner(screen.getResources().openRawResource(R.raw.bs_biology_questions)).useDelimiter("\\A");
        JSONArray topics = new JSONObject(scanner.next()).getJSONArray("Year 7");
        Map<String, Integer> correct = new HashMap<>();
        for (int i = 0; i < topics.length(); i++) {
            JSONArray questions = topics.getJSONObject(i).getJSONArray("questions");
            for (int j = 0; j < questions.length(); j++) {
                correct.put(questions.getJSONObject(j).getString("question"),
                        questions.getJSONObject(j).getInt("correctAnswerIndex"));
            }
        }
        return correct;
    }
}
