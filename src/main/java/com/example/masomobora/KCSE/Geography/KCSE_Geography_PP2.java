/*
 * Presents year buttons for Geography paper 2 and, on a tap, loads that year's paper from the
 * shared kcse_geography JSON resource and hands it to the question display screen. onCreate binds
 * each button to loadQuestionsFromJson with a year string. The loader re-reads and parses the
 * entire resource each time and selects the first KCSE entry with that year and paper "2". It
 * converts the entry's questions and their optional parts into KCSEData objects and starts
 * KCSEQuestionDisplayActivity. Failures are logged and no screen is opened.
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

public class KCSE_Geography_PP2 extends AppCompatActivity {

    /**
     * Tag for this screen's log output, matching the "tag" extra sent below.
     */
    private static final String TAG = "GEOGRAPHY PP2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every button id looked up below has to exist in this layout, or findViewById returns
        // null and the listener call throws while the activity is created.
        setContentView(R.layout.kcse_geography_pp2);

        // Set up button for KCSE 2023
        Button btnKCSE2023 = findViewById(R.id.btn_kcse_geography_pp2_2023);
        // The year string must match the JSON year text exactly, because the loader compares them
        // with equals.
        btnKCSE2023.setOnClickListener(v -> loadQuestionsFromJson("2023","KCSE 2023 - Geography PP1"));

        // Add other years similarly
        Button btnKCSE2022 = findViewById(R.id.btn_kcse_geography_pp2_2022);
        btnKCSE2022.setOnClickListener(v -> loadQuestionsFromJson("2022","KCSE 2022 - Geography PP1"));

        Button btnKCSE2021 = findViewById(R.id.btn_kcse_geography_pp2_2021);
        btnKCSE2021.setOnClickListener(v -> loadQuestionsFromJson("2021","KCSE 2021 - Geography PP1"));

        Button btnKCSE2020 = findViewById(R.id.btn_kcse_geography_pp2_2020);
        btnKCSE2020.setOnClickListener(v -> loadQuestionsFromJson("2020","KCSE 2020 - Geography PP1"));

        Button btnKCSE2019 = findViewById(R.id.btn_kcse_geography_pp2_2019);
        btnKCSE2019.setOnClickListener(v -> loadQuestionsFromJson("2019","KCSE 2019 - Geography PP1"));

        Button btnKCSE2018 = findViewById(R.id.btn_kcse_geography_pp2_2018);
        btnKCSE2018.setOnClickListener(v -> loadQuestionsFromJson("2018","KCSE 2018 - Geography PP1"));

    }

    /**
     * Turns one year of paper 2 into a question list and starts the display screen, returning
     * quietly when the KCSE array, a matching entry or its questions are missing. Example: "2019"
     * selects the first entry with year "2019" and paper "2" and sends the banner "Nov 2019".
     */
    private void loadQuestionsFromJson(String year,String tag) {
        // Both streams are closed by try-with-resources on return, exception or normal completion.
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_geography);
             InputStreamReader reader = new InputStreamReader(inputStream)) {

            // Read the raw JSON data
            StringBuilder jsonString = new StringBuilder();
            int data;
            // Characters are appended one by one until read reports -1, so parsing starts only
            // after the whole resource is in memory.
            while ((data = reader.read()) != -1) {
                jsonString.append((char) data);
            }

            // Log the raw JSON data for debugging
            String jsonData = jsonString.toString();
            Log.d(TAG, "JSON Data: " + jsonData);

            // Parse the JSON into JSONObject
            JSONObject rootObject = new JSONObject(jsonData);
            // A missing or non-array "KCSE" value comes back as null here instead of throwing.
            JSONArray kcseArray = rootObject.optJSONArray("KCSE");

            // Validate if KCSE key exists
            if (kcseArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return; // Exit if KCSE key is missing
            }

            // Loop through each year object in the 'KCSE' array
            for (int i = 0; i < kcseArray.length(); i++) {
                JSONObject yearObject = kcseArray.getJSONObject(i);
                // Absent year or paper values read as empty strings and so can never match.
                String fileYear = yearObject.optString("year");
                String paper = yearObject.optString("paper");

                // Match the year and paper
                if (fileYear.equals(year) && paper.equals("2")) {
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
                        // A question lacking "question" throws here, and the outer catch abandons
                        // the whole paper.
                        String questionText = questionObject.getString("question");

                        List<KCSEData.Part> parts = new ArrayList<>();

                        // Check and parse nested parts if they exist
                        JSONArray partsArray = questionObject.optJSONArray("parts");
                        // Without a parts array the question keeps an empty parts list.
                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);
                                // "part" and "question_part" are mandatory; marks default to 0,
                                // and answer and image names default to null.
                                String partLabel = partObject.getString("part");
                                String partQuestion = partObject.getString("question_part");
                                int marks = partObject.optInt("marks", 0);  // Default marks to 0 if missing
                                String partCorrectAnswer = partObject.optString("correct_answer",null);
                                String partQuestionImage = partObject.optString("questionImage",null);
                                String partAnswerQuestionImage = partObject.optString("imageAnswerFileName",null);
                                parts.add(new KCSEData.Part(partLabel, partQuestion, partQuestionImage, partAnswerQuestionImage, marks,partCorrectAnswer));
                            }
                        }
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
                    Intent intent = new Intent(KCSE_Geography_PP2.this, KCSEQuestionDisplayActivity.class);
                    // The ArrayList copy is what lets the list go through the Serializable
                    // putExtra overload; its elements must also be serializable.
                    intent.putExtra("questions", new ArrayList<>(questions));
                    intent.putExtra("tag", "GEOGRAPHY PP2");
                    intent.putExtra("yearBanner", yearBanner);
                    startActivity(intent);
                    // Only the first matching entry is used; with no match the method ends without
                    // starting anything or logging.
                    return;  // Exit after processing the found year data
                }
            }

        } catch (Exception e) {
            // Both reading and JSON errors land here and are only logged.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
