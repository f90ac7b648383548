/*
 * Shows a screen of year buttons for Geography paper 1 and, when one is tapped, turns the matching
 * exam from a bundled JSON resource into question objects for a display screen. onCreate attaches
 * each button to loadQuestionsFromJson with its year as a string. That method reads and parses the
 * whole kcse_geography raw resource on every tap and picks the first KCSE entry whose year matches
 * and whose paper is "1". It then builds Question and Part objects and starts
 * KCSEQuestionDisplayActivity with them. A read or parse failure is only logged, leaving the user
 * on this screen.
 */
package com.example.masomobora.KCSE.Geography;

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

public class KCSE_Geography_PP1 extends AppCompatActivity {

    /**
     * Log tag for every message this screen writes; the same text is sent as the "tag" extra.
     */
    private static final String TAG = "GEOGRAPHY PP1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold all six button ids looked up below, since findViewById returns null
        // for a missing id and setOnClickListener would then throw during creation.
        setContentView(R.layout.kcse_geography_pp1);

        // Set up button for KCSE 2023
        Button btnKCSE2023 = findViewById(R.id.btn_kcse_geography_pp1_2023);
        // Years are passed as strings because they are compared with String.equals against the
        // optString value of each entry's year.
        btnKCSE2023.setOnClickListener(v -> loadQuestionsFromJson("2023","KCSE 2023 - Geography PP1"));

        // Add other years similarly
        Button btnKCSE2022 = findViewById(R.id.btn_kcse_geography_pp1_2022);
        btnKCSE2022.setOnClickListener(v -> loadQuestionsFromJson("2022","KCSE 2022 - Geography PP1"));

        Button btnKCSE2021 = findViewById(R.id.btn_kcse_geography_pp1_2021);
        btnKCSE2021.setOnClickListener(v -> loadQuestionsFromJson("2021","KCSE 2021 - Geography PP1"));

        Button btnKCSE2020 = findViewById(R.id.btn_kcse_geography_pp1_2020);
        btnKCSE2020.setOnClickListener(v -> loadQuestionsFromJson("2020","KCSE 2020 - Geography PP1"));

        Button btnKCSE2019 = findViewById(R.id.btn_kcse_geography_pp1_2019);
        btnKCSE2019.setOnClickListener(v -> loadQuestionsFromJson("2019","KCSE 2019 - Geography PP1"));

        Button btnKCSE2018 = findViewById(R.id.btn_kcse_geography_pp1_2018);
        btnKCSE2018.setOnClickListener(v -> loadQuestionsFromJson("2018","KCSE 2018 - Geography PP1"));

    }

    /**
     * Builds the question list for one year of paper 1 and opens the display screen, or returns
     * without starting anything when the KCSE array, a matching entry or its questions are absent.
     * Example: "2021" scans entries in order, stops at the first with year "2021" and paper "1",
     * and sends the banner "Nov 2021".
     */
    private void loadQuestionsFromJson(String year,String tag) {
        // try-with-resources closes the reader and stream on every exit, including the early
        // returns and exceptions below.
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_geography);
             InputStreamReader reader = new InputStreamReader(inputStream)) {

            // Read the raw JSON data
            StringBuilder jsonString = new StringBuilder();
            int data;
            // read yields one char at a time and -1 at end of stream, so the full text is
            // collected before JSONObject parses it.
            while ((data = reader.read()) != -1) {
                jsonString.append((char) data);
            }

            // Log the raw JSON data for debugging
            String jsonData = jsonString.toString();
            Log.d(TAG, "JSON Data: " + jsonData);

            // Parse the JSON into JSONObject
            JSONObject rootObject = new JSONObject(jsonData);
            // optJSONArray gives null rather than throwing when the key is absent or not an array,
            // which the check below relies on.
            JSONArray kcseArray = rootObject.optJSONArray("KCSE");

            // Validate if KCSE key exists
            if (kcseArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return; // Exit if KCSE key is missing
            }

            // Loop through each year object in the 'KCSE' array
            for (int i = 0; i < kcseArray.length(); i++) {
                JSONObject yearObject = kcseArray.getJSONObject(i);
                // optString returns an empty string for a missing key, so an entry without year or
                // paper never matches the non-empty values compared below.
                String fileYear = yearObject.optString("year");
                String paper = yearObject.optString("paper");

                // Match the year and paper
                if (fileYear.equals(year) && paper.equals("1")) {
                    JSONArray questionsArray = yearObject.optJSONArray("questions");

                    // Validate if questions are present
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        return;
                    }

                    List<KCSEData.Question> questions = new ArrayList<>();

                    // Loop through each question
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // getString throws JSONException when "question" is missing; the outer
                        // catch logs it, so one malformed question stops the whole paper from
                        // opening.
                        String questionText = questionObject.getString("question");

                        List<KCSEData.Part> parts = new ArrayList<>();

                        // Check and parse nested parts if they exist
                        JSONArray partsArray = questionObject.optJSONArray("parts");
                        // A question with no parts array keeps an empty, non-null parts list.
                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);
                                // Label and part text are required and throw like the question
                                // text; marks fall back to 0, and the answer and image fields fall
                                // back to null.
                                String partLabel = partObject.getString("part");
                                String partQuestion = partObject.getString("question_part");
                                int marks = partObject.optInt("marks", 0);  // Default marks to 0 if missing
                                String partCorrectAnswer = partObject.optString("correct_answer",null);
                                String partQuestionImage = partObject.optString("questionImage",null);
                                String partAnswerQuestionImage = partObject.optString("imageAnswerFileName",null);
                                parts.add(new KCSEData.Part(partLabel, partQuestion, partQuestionImage, partAnswerQuestionImage, marks,partCorrectAnswer));
                            }
                        }
                        // The null fallback makes absent top-level fields null rather than empty
                        // strings.
                        String correctAnswer = questionObject.optString("correct_answer", null);
                        String qImage = questionObject.optString("questionImage", null);
                        String aImageFileName = questionObject.optString("imageAnswerFileName", null);
                        // Create a Question object
                        KCSEData.Question question = new KCSEData.Question(questionText, qImage, aImageFileName, parts, null, null, correctAnswer);
                        questions.add(question);
                    }

                    // Set the year banner text
                    String yearBanner = "Nov " + year;

                    // Start the KCSEQuestionDisplayActivity
                    Intent intent = new Intent(KCSE_Geography_PP1.this, KCSEQuestionDisplayActivity.class);
                    // Copying into an ArrayList selects the putExtra overload taking a
                    // Serializable, which List is not; the Question and Part objects must then be
                    // serializable too for the intent to be delivered.
                    intent.putExtra("questions", new ArrayList<>(questions));
                    intent.putExtra("tag", "GEOGRAPHY PP1");
                    intent.putExtra("yearBanner", yearBanner);
                    startActivity(intent);
                    // Returning here ignores later entries with the same year and paper; if
                    // nothing matches, the loop just ends and nothing is started or logged.
                    return;  // Exit after processing the found year data
                }
            }

        } catch (Exception e) {
            // Catching Exception covers IOException from reading and JSONException from parsing;
            // the user gets no message, only this log entry.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
