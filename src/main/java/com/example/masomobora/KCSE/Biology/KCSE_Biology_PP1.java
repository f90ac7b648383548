/*
 * Shows year buttons for Biology paper 1 and, when one is tapped, builds that year's question list
 * from a bundled JSON resource and opens the question display screen with it. Each tap reads and
 * parses the whole resource again; nothing is cached between taps. The JSON needs a top-level
 * "KCSE" array whose entries carry "year", "paper" and "questions"; only the first entry with the
 * tapped year and paper "1" is used. Missing or malformed data is logged and the tap then does
 * nothing, instead of crashing the screen.
 */
package com.example.masomobora.KCSE.Biology;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.Domain.KCSE.KCSEData;
import com.example.masomobora.Domain.KCSE.KCSEQuestionDisplayActivity;
import com.example.masomobora.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KCSE_Biology_PP1 extends AppCompatActivity {

    /**
     * Log tag; it matches the literal sent as the "tag" extra to the display screen.
     */
    private static final String TAG = "BIOLOGY PP1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all six button ids looked up below, since each result is used
        // without a null check.
        setContentView(R.layout.kcse_biology_pp1);

        Button btn2023 = findViewById(R.id.btn_kcse_biology_pp1_2023);
        // Years are passed as strings because the loader compares them with the JSON "year" read
        // as text.
        btn2023.setOnClickListener(v -> loadQuestionsFromJson("2023"));
        Button btn2022 = findViewById(R.id.btn_kcse_biology_pp1_2022);
        btn2022.setOnClickListener(v -> loadQuestionsFromJson("2022"));
        Button btn2021 = findViewById(R.id.btn_kcse_biology_pp1_2021);
        btn2021.setOnClickListener(v -> loadQuestionsFromJson("2021"));
        Button btn2020 = findViewById(R.id.btn_kcse_biology_pp1_2020);
        btn2020.setOnClickListener(v -> loadQuestionsFromJson("2020"));
        Button btn2019 = findViewById(R.id.btn_kcse_biology_pp1_2019);
        btn2019.setOnClickListener(v -> loadQuestionsFromJson("2019"));
        Button btn2018 = findViewById(R.id.btn_kcse_biology_pp1_2018);
        btn2018.setOnClickListener(v -> loadQuestionsFromJson("2018"));
    }

    /**
     * Reads the raw resource into one string, finds the entry for this year and paper 1, turns
     * each question and its parts into KCSEData objects, then packs them into an Intent for the
     * display screen; any failure is logged and returns without navigating.
     */
    private void loadQuestionsFromJson(String year) {
        // try-with-resources closes both reader and stream even when parsing throws.
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_biology);
             InputStreamReader reader = new InputStreamReader(inputStream)) {
            StringBuilder jsonBuilder = new StringBuilder();
            int data;
            // read() yields one UTF-16 char at a time and -1 at end of stream; with no charset
            // given, the reader decodes with the platform default.
            while ((data = reader.read()) != -1) {
                jsonBuilder.append((char) data);
            }

            String jsonData = jsonBuilder.toString();
            // Writes the entire file content to the debug log on every tap.
            Log.d(TAG, "JSON Data: " + jsonData);

            // Throws if the text is not a JSON object; the catch at the end turns that into a log
            // line.
            JSONObject jsonObject = new JSONObject(jsonData);
            // optJSONArray gives null instead of throwing when the key is absent or not an array.
            JSONArray kcseArray = jsonObject.optJSONArray("KCSE");

            if (kcseArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return;
            }

            // Find the questions array for the specified year with paper "1"
            JSONArray questionsArray = null;
            // The break means that, with duplicate entries for one year and paper, the first wins;
            // tapping 2021 skips year "2021" with paper "2" and stops at year "2021" with paper
            // "1".
            for (int i = 0; i < kcseArray.length(); i++) {
                JSONObject kcseObject = kcseArray.getJSONObject(i);

                // Extract year and paper safely
                String jsonYear = kcseObject.optString("year", null);
                // A null fallback lets a missing key be told apart from an empty string.
                String paper = kcseObject.optString("paper", null);  // Extract paper value

                // Check year and paper
                if (jsonYear != null && jsonYear.equals(year) && paper != null && paper.equals("1")) {
                    // A matching entry without a "questions" array ends the load at once; later
                    // entries are not searched.
                    questionsArray = kcseObject.optJSONArray("questions");
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        return;
                    }
                    break;
                }
            }

            // Reached when no entry had this year with paper "1".
            if (questionsArray == null) {
                Log.e(TAG, "No questions found for year " + year + " with paper 1");
                return;
            }

            // Questions keep JSON order; those without text are dropped, so the list may be
            // shorter than the array, or empty, and the display screen is still opened.
            List<KCSEData.Question> questions = new ArrayList<>();
            for (int j = 0; j < questionsArray.length(); j++) {
                JSONObject questionObject = questionsArray.getJSONObject(j);

                // Safely extract question
                String questionText = questionObject.optString("question", null);

                // Skips the whole question, its parts included.
                if (questionText == null) {
                    Log.e(TAG, "Missing 'question' key in JSON object: " + questionObject.toString());
                    continue;
                }

                List<KCSEData.Part> parts = new ArrayList<>();
                JSONArray partsArray = questionObject.optJSONArray("parts");

                // A question with no "parts" array gets an empty list, not null.
                if (partsArray != null) {
                    for (int k = 0; k < partsArray.length(); k++) {
                        JSONObject partObject = partsArray.getJSONObject(k);

                        // Extract part details safely
                        String partIdentifier = partObject.optString("part", null);
                        String partText = partObject.optString("question_part", null);
                        // Missing or non-numeric marks become 0.
                        int marks = partObject.optInt("marks", 0);
                        String correctAnswer = partObject.optString("correct_answer", null);
                        String partQuestionImage = partObject.optString("questionImage", null);
                        String partAnswerQuestionImage = partObject.optString("imageAnswerFileName", null);

                        // Only identifier and text are required; answer and image names may stay
                        // null, and an incomplete part is logged and dropped while the rest of the
                        // question is kept.
                        if (partIdentifier != null && partText != null) {
                            parts.add(new KCSEData.Part(partIdentifier, partText, partQuestionImage, partAnswerQuestionImage, marks, correctAnswer));
                        } else {
                            Log.e(TAG, "Missing 'part' or 'question_part' in parts object: " + partObject.toString());
                        }
                    }
                }

                // Fetch correct answer from the main question object
                String mainCorrectAnswer = questionObject.optString("correct_answer", null);
                String mainQuestionQuestionImage = questionObject.optString("questionImage", null);
                String mainAnswerQuestionImage = questionObject.optString("imageAnswerFileName", null);

                // The two nulls fill constructor slots this loader never reads from JSON.
                KCSEData.Question question = new KCSEData.Question(questionText,mainQuestionQuestionImage,mainAnswerQuestionImage,parts, null, null, mainCorrectAnswer); // Pass main correct answer here
                questions.add(question);
            }

            // Pass the questions to the display activity
            String yearBanner = "Nov " + year;
            // The banner is "Nov " plus the year, e.g. "Nov 2019" for the 2019 button.
            Intent intent = new Intent(this, KCSEQuestionDisplayActivity.class);
            // A concrete ArrayList copy goes under "questions"; with "tag" and "yearBanner" these
            // are the three extras this screen sends.
            intent.putExtra("questions", new ArrayList<>(questions));
            intent.putExtra("tag", "BIOLOGY PP1");
            intent.putExtra("yearBanner",yearBanner);
            // No finish() follows, so going back from the display returns to the year buttons.
            startActivity(intent);
        } catch (Exception e) {
            // I/O, JSON and runtime errors are all caught here, leaving the user on this screen.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
