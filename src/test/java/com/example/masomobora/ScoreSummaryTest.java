/*
 * Checks the two score summary screens against scores written straight into the "MyPrefs"
 * preferences. The CBC summary and the high-school summary each read one score per subject, show
 * it in that subject's view, show a total, and pick a colour from the band the total falls in.
 * Each test writes and commits the preferences first, then builds a fresh activity with
 * Robolectric, because the summary reads the store as it is created. The spread helper turns a
 * wanted total into per-subject scores, so the band edges can be hit exactly.
 */
package com.example.masomobora;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.masomobora.Accounts.CBC_Student_Account;
import com.example.masomobora.Accounts.Highschool_Student_Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric lets the summary activities inflate their layouts and read preferences on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreSummaryTest {

    /** The keys each summary reads, in the order of its score views below. */
    private static final String[] CBC_KEYS = {"math_activiies_Score", "english_Score", "kiswahili_activiies_Score",
            "frenchScore", "agri_nutrition_Score", "music_Score", "physical_education_Score", "environment_Score",
            "integrated_science_Score", "sportsScore", "social_studies_Score", "cre_Score", "ictActivitiesScore",
            "chineseScore"};
    /**
     * Matches CBC_KEYS index by index, with fourteen entries each. A swap in either array pairs a
     * score with the wrong view.
     */
    private static final int[] CBC_VIEWS = {R.id.math_scoreview, R.id.english_scoreview, R.id.kiswahili_scoreview,
            R.id.french_scoreview, R.id.AgriNutrition_scoreview, R.id.Music_scoreview, R.id.Physical_Education_scoreview,
            R.id.Environment_scoreview, R.id.Integrated_Science_scoreview, R.id.Sports_scoreview,
            R.id.Social_Studies_scoreview, R.id.cre_scoreview, R.id.ICT_scoreview, R.id.Chinese_scoreview};
    /**
     * The eleven high-school keys have no view table. The high-school test checks the total, the
     * grade and only the first and last subject views.
     */
    private static final String[] HS_KEYS = {"biologyScore", "historyScore", "chemistryScore", "mathsScore",
            "physicsScore", "geographyScore", "creScore", "computerScore", "englishScore", "frenchScore", "kiswahiliScore"};

    /**
     * Written by the test and read by the activities built later in the same test, so both sides
     * use this file name and private mode.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

    @Test
    public void cbcSummaryShowsTheScoresTheCbcQuizzesStore() {
        SharedPreferences.Editor editor = prefs.edit().putString("firstname", "Amina").putString("lastname", "Otieno");
        for (int i = 0; i < CBC_KEYS.length; i++) {
            // Scores 60 to 73, one per subject, so a view that shows another subject's value
            // fails.
            editor.putInt(CBC_KEYS[i], 60 + i);
        }
        // commit writes synchronously, so the scores are stored before the activity reads them
        // during its creation.
        editor.commit();
        Activity summary = Robolectric.buildActivity(CBC_Student_Account.class).setup().get();

        assertEquals("Amina Otieno", text(summary, R.id.account_username_textview));
        for (int i = 0; i < CBC_VIEWS.length; i++) {
            // The key is the failure message, so a failure names the subject whose view disagrees.
            assertEquals(CBC_KEYS[i], String.valueOf(60 + i), text(summary, CBC_VIEWS[i]));
        }
        // 14 × 60 + (0 + 1 + … + 13) = 840 + 91 = 931.
        assertEquals("931", text(summary, R.id.score_scoreview));
        // 931 lies in the 770–979 band, which colours last_seen_view's text with the C colour.
        assertEquals(color(R.color.gradeCColor), colorOf(summary, R.id.last_seen_view));
    }

    @Test
    public void cbcBandsAndTotal() {
        // Each boundary is tested from both sides. 1190 is the lowest A total, 980 the lowest B
        // and 770 the lowest C, with 1189, 979 and 769 just below them.
        int[][] totalsAndColours = {{1190, R.color.gradeAColor}, {1189, R.color.gradeBColor}, {980, R.color.gradeBColor},
                {979, R.color.gradeCColor}, {770, R.color.gradeCColor}, {769, R.color.gradeDColor}};
        for (int[] case_ : totalsAndColours) {
            // spread rewrites every CBC key, so no score from the previous case carries over.
            spread(CBC_KEYS, case_[0]);
            Activity summary = Robolectric.buildActivity(CBC_Student_Account.class).setup().get();
            assertEquals(String.valueOf(case_[0]), text(summary, R.id.score_scoreview));
            assertEquals("total " + case_[0], color(case_[1]), colorOf(summary, R.id.last_seen_view));
        }
        // A score below zero is left out of the total, not taken off it.
        spread(CBC_KEYS, 1190);
        // 1190 spread over 14 keys gives 85 each; sports is then replaced by −40.
        prefs.edit().putInt("sportsScore", -40).commit();
        Activity summary = Robolectric.buildActivity(CBC_Student_Account.class).setup().get();
        assertEquals("-40", text(summary, R.id.Sports_scoreview));
        // Leaving out sports' 85 gives 1190 − 85 = 1105. Subtracting the 40 as well would have
        // shown 1065.
        assertEquals("1105", text(summary, R.id.score_scoreview));
    }

    @Test
    public void highSchoolSummaryGradesAtTheBandEdges() {
        // spread leaves the name keys alone, so the names stay set through every case.
        prefs.edit().putString("firstname", "Baraka").putString("lastname", "Mwangi").commit();
        // Totals of 495 and up grade A, 385 to 494 grade B, and 384 and below grade C. Grade B
        // still takes the A colour, while C takes the D colour.
        Object[][] totalsGradesAndColours = {{495, "A", R.color.gradeAColor}, {494, "B", R.color.gradeAColor},
                {385, "B", R.color.gradeAColor}, {384, "C", R.color.gradeDColor}};
        for (Object[] case_ : totalsGradesAndColours) {
            // The cast unboxes the Integer held in the Object array.
            spread(HS_KEYS, (int) case_[0]);
            Activity summary = Robolectric.buildActivity(Highschool_Student_Account.class).setup().get();
            assertEquals("Baraka Mwangi", text(summary, R.id.account_username_textview));
            assertEquals(String.valueOf(case_[0]), text(summary, R.id.score_scoreview));
            assertEquals("Grade: " + case_[1], text(summary, R.id.grade_scoreview));
            assertEquals("total " + case_[0], color((int) case_[2]), colorOf(summary, R.id.grade_scoreview));
        }
        // 495 / 11 is exactly 45, so every subject shows 45, including the first key (biology) and
        // the last (kiswahili).
        spread(HS_KEYS, 495);
        Activity summary = Robolectric.buildActivity(Highschool_Student_Account.class).setup().get();
        assertEquals("45", text(summary, R.id.biology_scoreview));
        assertEquals("45", text(summary, R.id.kiswahili_scoreview));
    }

    /** Stores scores under the keys so that they add up to the total, as even as they go. */
    private void spread(String[] keys, int total) {
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < keys.length; i++) {
            // Each key gets the integer share, plus one for the first total % n keys. For example,
            // 1189 over 14 keys is 84 remainder 13, so thirteen keys get 85 and the last gets 84,
            // which sums back to 1189.
            editor.putInt(keys[i], total / keys.length + (i < total % keys.length ? 1 : 0));
        }
        editor.commit();
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView or the cast fails. An id missing from the layout gives null
        // and a NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int colorOf(Activity activity, int id) {
        // The resolved ARGB text colour, in the same form that color returns.
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Resolves a colour resource to its ARGB value through the application context.
     */
    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }
}
