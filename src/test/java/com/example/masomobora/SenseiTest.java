/*
 * Drives the Sensei chat screen by typing into its input and clicking send, then reads the whole
 * chat text view as the transcript. The tests cover the greeting shown on start, canned replies
 * chosen by matching the question, ignoring an empty question, and copying the transcript by
 * clicking it. They also cover answers fetched from Wikipedia through the services StandIns
 * starts; these arrive later and need the main looper to be run.
 */
package com.example.masomobora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.example.masomobora.Artificial_Intelligence.Sensei;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SenseiTest {

    /**
     * Set by each test before ask or transcript is used.
     */
    private Sensei sensei;

    @Test
    public void senseiGreetsAnswersAndCopiesTheTranscript() {
        sensei = Robolectric.buildActivity(Sensei.class).setup().get();
        assertTrue(transcript().endsWith("Hello! I'm Sensei. How can I assist you today?"));

        ask("What is Business about?");
        // A question and its answer are joined by three line breaks.
        assertTrue(transcript(), transcript().endsWith("What is Business about?\n\n\n"
                + "Business studies is about trade, money, offices and how firms are run."));
        // Earlier messages keep their line breaks when a later one is added.
        assertTrue(transcript(), transcript().contains("How can I assist you today?\n\n\nWhat is Business about?"));
        // Sending clears the input.
        assertEquals("", ((EditText) sensei.findViewById(R.id.editText)).getText().toString());

        String before = transcript();
        // An empty question adds nothing to the transcript.
        ask("");
        assertEquals(before, transcript());

        sensei.findViewById(R.id.chatTextView).performClick();
        ClipboardManager clipboard = (ClipboardManager) sensei.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the whole transcript as it stood, since the empty question added nothing
        // to it.
        assertEquals(before, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstEntryWhoseUserTextTheQuestionContainsAnswers() {
        sensei = Robolectric.buildActivity(Sensei.class).setup().get();
        // The question is in upper case and still matches, so matching ignores case.
        ask("HOW ARE YOU today");
        assertTrue(transcript().endsWith("I am well, thank you. Ask me anything about your lessons."));
        // The question contains a greeting, "how are you" and "thank you", and the greeting's
        // reply wins, so entries are tried in their order.
        ask("hello, how are you? thank you");
        assertTrue(transcript().endsWith("Hello! What would you like to study today?"));
        ask("thank you");
        assertTrue(transcript().endsWith("You are welcome. Keep studying!"));
    }

    @Test
    public void otherQuestionsGoToWikipedia() throws InterruptedException {
        // The Wikipedia lookups go to the local services that StandIns.start brings up.
        StandIns.start();
        sensei = Robolectric.buildActivity(Sensei.class).setup().get();
        ask("volcano");
        waitFor("Title: Volcano");
        assertTrue(transcript(), transcript().contains(
                "Title: Volcano\n\nExtract: A volcano is an opening in the Earth's crust"));

        ask("Unicorn");
        waitFor("Title: Unicorn");
        // An article with an empty extract still yields the title and an empty Extract: line.
        assertTrue(transcript(), transcript().trim().endsWith("Title: Unicorn\n\nExtract:"));
    }

    private void waitFor(String text) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds. Each round runs the main looper so that
        // replies posted from a background thread reach the view. On timeout it returns quietly
        // and leaves the failure to the next assertion.
        for (int i = 0; i < 200 && !transcript().contains(text); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private void ask(String question) {
        ((EditText) sensei.findViewById(R.id.editText)).setText(question);
        sensei.findViewById(R.id.sendButton).performClick();
    }

    private String transcript() {
        return ((TextView) sensei.findViewById(R.id.chatTextView)).getText().toString();
    }
}
