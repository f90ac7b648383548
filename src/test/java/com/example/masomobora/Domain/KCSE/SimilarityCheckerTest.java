/*
 * Checks SimilarityChecker's matching of typed answers. A typed answer counts when, ignoring case
 * and punctuation, it shares more than half the words of some accepted answer. An accepted answer
 * may also be a JSON array of alternatives. Missing or wordless input never matches.
 */
package com.example.masomobora.Domain.KCSE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SimilarityCheckerTest {

    /**
     * Wraps the single accepted answer in the one-element array that isSimilar takes.
     */
    private static boolean similar(String typed, String correct) {
        return SimilarityChecker.isSimilar(typed, new String[]{correct});
    }

    @Test
    public void matchesOnMoreThanHalfTheWordsCaseAndPunctuationAside() {
        assertTrue(similar("The RIGHT ventricle!", "right ventricle"));
        // "central, unit" shares 2 of the 3 words of "central processing unit", which is over
        // half. "processing" shares 1 of 3 and "left ventricle" shares 1 of 2, exactly half, and
        // both fail.
        assertTrue(similar("central, unit", "central processing unit"));
        assertFalse(similar("left ventricle", "right ventricle"));
        assertFalse(similar("processing", "central processing unit"));
        assertFalse(similar("vein", "artery"));
        // calculateMarks gives 1 here, so the hyphen must split "right-ventricle" into both words.
        assertEquals(1, SimilarityChecker.calculateMarks("right-ventricle", new String[]{"right ventricle"}));
        assertEquals(0, SimilarityChecker.calculateMarks("left atrium", new String[]{"right ventricle"}));
    }

    @Test
    public void anyAnswerOfAJsonListIsAccepted() {
        assertTrue(similar("the aorta", "[\"artery\",\"aorta\"]"));
        assertTrue(similar("an artery", "[\"artery\",\"aorta\"]"));
        assertFalse(similar("vein", "[\"artery\",\"aorta\"]"));
        // The JSON escape "\/" must decode to a plain slash for "1/2" to match.
        assertTrue(similar("1/2", "[\"1\\/2\",\"one half\"]"));
        // Not an array after all: marked as plain text.
        assertTrue(similar("[a half", "[a half"));
        // Every accepted answer in the array is tried; here the second one matches.
        assertTrue(SimilarityChecker.isSimilar("osmosis", new String[]{"diffusion", "osmosis"}));
    }

    @Test
    public void missingOrEmptyAnswersNeverMatch() {
        assertFalse(similar(null, "cell"));
        assertFalse(similar("", "cell"));
        // Spaces and punctuation alone leave no words, so nothing can match.
        assertFalse(similar(" ?! ", "cell"));
        assertFalse(similar("cell", null));
        assertFalse(similar("cell", "..."));
        assertFalse(SimilarityChecker.isSimilar("cell", null));
        assertEquals(0, SimilarityChecker.calculateMarks(null, new String[]{"cell"}));
    }
}
