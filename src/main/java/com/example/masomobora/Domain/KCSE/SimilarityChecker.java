package com.example.masomobora.Domain.KCSE;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Marks a typed answer against its correct answers. A correct answer may be plain text or a JSON
 * array of accepted answers (["a","b"]). The typed answer matches one when, after case and
 * punctuation are dropped, it holds more than half of that answer's words.
 */
public class SimilarityChecker {

    /**
     * The test is strictly greater than. For 4 words, 2 shared (200 > 200) fails and 3 shared
     * passes.
     */
    private static final int MATCH_PERCENT = 50;

    public static boolean isSimilar(String userAnswer, String[] correctAnswers) {
        if (userAnswer == null || correctAnswers == null) {
            return false;
        }
        Set<String> userWords = words(userAnswer);
        // An answer made only of punctuation or spaces never matches.
        if (userWords.isEmpty()) {
            return false;
        }
        for (String correctAnswer : correctAnswers) {
            for (String accepted : acceptedAnswers(correctAnswer)) {
                Set<String> correctWords = words(accepted);
                // An accepted answer with no words can never match, so it is passed over.
                if (correctWords.isEmpty()) {
                    continue;
                }
                int shared = 0;
                for (String word : correctWords) {
                    if (userWords.contains(word)) {
                        shared++;
                    }
                }
                if (shared * 100 > correctWords.size() * MATCH_PERCENT) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One mark for an answer that matches, none otherwise.
     */
    public static int calculateMarks(String userAnswer, String[] correctAnswers) {
        return isSimilar(userAnswer, correctAnswers) ? 1 : 0;
    }

    private static List<String> acceptedAnswers(String correctAnswer) {
        List<String> accepted = new ArrayList<>();
        if (correctAnswer == null) {
            return accepted;
        }
        // Leading spaces are ignored when telling an array from plain text.
        if (correctAnswer.trim().startsWith("[")) {
            try {
                JSONArray array = new JSONArray(correctAnswer);
                for (int i = 0; i < array.length(); i++) {
                    accepted.add(array.optString(i));
                }
                return accepted;
            } catch (JSONException e) {
                // Not an array after all: marked as plain text.
            }
        }
        accepted.add(correctAnswer);
        return accepted;
    }

    private static Set<String> words(String text) {
        // Runs of anything but letters and digits become one space. For example,
        // "Photo-Synthesis!" gives "photo synthesis".
        String plain = text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
        // A set, so a word repeated in either answer counts once.
        return plain.isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(plain.split(" ")));
    }
}
