/*
 * Gives the exam test each question's text mapped to the text of its correct choice, so it can
 * click right answers and check which form's questions were asked.
 */
package com.example.masomobora.HighSchool;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/** Reads a shipped raw/test_*_questions file: each question's text and its correct choice, from the given forms or all. */
final class RawQuestions {

    private RawQuestions() {
    }

    static Map<String, String> correctChoices(Context context, String rawName, String... onlyForms) throws Exception {
        int id = context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONObject forms = new JSONObject(scanner.next());
            Map<String, String> answers = new HashMap<>();
            for (Iterator<String> it = forms.keys(); it.hasNext(); ) {
                String form = it.next();
                // Passing no form names reads every form.
                if (onlyForms.length > 0 && !Arrays.asList(onlyForms).contains(form)) {
                    continue;
                }
                JSONArray topics = forms.getJSONArray(form);
                for (int t = 0; t < topics.length(); t++) {
                    JSONArray questions = topics.getJSONObject(t).getJSONArray("questions");
                    for (int q = 0; q < questions.length(); q++) {
                        JSONObject question = questions.getJSONObject(q);
                        // A missing correctAnswerIndex picks the first choice. A question text
                        // repeated across topics or forms keeps whichever entry is read last.
                        answers.put(question.getString("question"),
                                question.getJSONArray("choices").getString(question.optInt("correctAnswerIndex", 0)));
                    }
                }
            }
            return answers;
        }
    }
}
