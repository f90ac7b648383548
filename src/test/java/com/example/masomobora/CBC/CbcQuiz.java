/*
 * Helpers that drive the CBC screens from tests. open taps a view and builds whatever activity the
 * tap started. answerKey reads a raw JSON question file into a map from question text to correct
 * index, and shown and answer go through the quiz RecyclerView one row at a time via row, which
 * scrolls to each position and forces a layout before the row is read. answer must be given the
 * key from the same file the quiz drew from, because it looks each shown question up by its text.
 * postedMark polls StandIns for a mark the app posted, letting the main looper run between tries.
 */
package com.example.masomobora.CBC;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import standins.StandIns;

/** Drives the CBC screens as a user does: taps, and answers in a quiz list. */
final class CbcQuiz {

    /**
     * Private constructor, because the class offers only static helpers.
     */
    private CbcQuiz() {
    }

    /** Taps the view and builds the activity it starts. */
    @SuppressWarnings("unchecked")
    static Activity open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        // getNextStartedActivity returns null when the tap started nothing, and build turns that
        // into a test failure.
        return build(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static Activity build(Intent intent) {
        assertNotNull("nothing was started", intent);
        try {
            // The class is loaded from the intent's component name, so any screen type can be
            // built; a name that does not load is rethrown as an AssertionError.
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The intent is passed on, so the new activity sees the extras it was started with.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Question text to correct choice index, over every key of a raw question file. */
    static Map<String, Integer> answerKey(Context context, int rawId) throws Exception {
        Map<String, Integer> key = new HashMap<>();
        try (InputStream in = context.getResources().openRawResource(rawId);
             Scanner scanner = new Scanner(in).useDelimiter("\\A")) {
            JSONObject file = new JSONObject(scanner.next());
            // Every top-level key is read, so all groups in the file end up in one map.
            for (Iterator<String> names = file.keys(); names.hasNext(); ) {
                JSONArray items = file.getJSONArray(names.next());
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // An item either holds a "questions" array or is itself a question; a bare
                    // question is wrapped in a one-element array so both shapes go through the
                    // same loop.
                    JSONArray questions = item.has("questions") ? item.getJSONArray("questions") : new JSONArray().put(item);
                    for (int j = 0; j < questions.length(); j++) {
                        JSONObject q = questions.getJSONObject(j);
                        // If two questions share the same text, the index read last wins.
                        key.put(q.getString("question"), q.getInt("correctAnswerIndex"));
                    }
                }
            }
        }
        return key;
    }

    static RecyclerView list(Activity quiz) {
        return quiz.findViewById(R.id.recyclerView);
    }

    /** The question texts in display order. */
    static List<String> shown(Activity quiz) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = list(quiz);
        // Each position goes through row, so rows outside the visible window are scrolled in
        // before their text is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(R.id.questionTextView)).getText().toString());
        }
        return texts;
    }

    /** Answers the first {@code right} questions correctly and the rest wrongly. */
    static void answer(Activity quiz, Map<String, Integer> key, int right) {
        RecyclerView list = list(quiz);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            String text = ((TextView) row.findViewById(R.id.questionTextView)).getText().toString();
            RadioGroup choices = row.findViewById(R.id.radioGroup);
            // The shown text must be a key in the map; a question missing from the file gives
            // null, and unboxing it throws.
            int correct = key.get(text);
            // A wrong pick is the next choice, wrapping around: with 4 choices and correct index
            // 3, the pick is (3+1)%4 = 0. This differs from the correct choice only if a row has
            // at least two choices.
            int pick = i < right ? correct : (correct + 1) % choices.getChildCount();
            choices.getChildAt(pick).performClick();
        }
    }

    /** Scrolls the row into the list's window and lays it out. */
    private static View row(RecyclerView list, int position) {
        // scrollToPosition only records the request; the measure and layout below make the list
        // actually bind a holder for that position.
        list.scrollToPosition(position);
        // The list is measured exactly at its current size, so the layout keeps its existing
        // bounds.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

    /** Waits (up to 10 s) until the backend stand-in holds the posted mark, and returns it. */
    static String postedMark(String phone, String examClass, String field) throws InterruptedException {
        // 200 tries with a 50 ms sleep each comes to about 10 seconds.
        for (int i = 0; i < 200; i++) {
            Map<String, String> posted = StandIns.backend().marks(phone).get(examClass);
            if (posted != null && posted.containsKey(field)) {
                return posted.get(field);
            }
            // Running everything queued on the main looper lets work the app posted back to the
            // main thread finish between checks.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // After the time runs out it returns null, so the caller's equality check fails.
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
