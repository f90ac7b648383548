/*
 * Shows six year buttons for Business Studies paper 2. Each click reads the whole raw JSON
 * resource kcse_business_studies and finds the first "KCSE" entry whose "year" matches and whose
 * "paper" is "2". It turns that entry's questions and their parts into KCSEData.Question and
 * KCSEData.Part lists, then starts KCSEQuestionDisplayActivity with them. Nothing is cached, so
 * the file is reread and reparsed on every click. Any failure is only logged, and the user stays
 * on this screen.
 */
package com.example.masomobora.KCSE.Busines_Studies;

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
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KCSE_Business_Studies_PP2 extends AppCompatActivity {

    /**
     * Used as the log tag and also sent to the display activity as the "tag" extra.
     */
    private static final String TAG = "BUSINESS STUDIES PP2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_business_studies_pp2);

        // Button for 2023
        Button btn2023 = findViewById(R.id.btn_kcse_business_pp2_studies_2023);
        // The year string must match the JSON "year" value exactly as text, so "2023" here finds
        // an entry with year 2023 or "2023".
        btn2023.setOnClickListener(v -> loadQuestionsFromJson("2023", "KCSE 2023 - Business_Studies PP1"));

        // Button for 2022
        Button btn2022 = findViewById(R.id.btn_kcse_business_pp2_studies_2022);
        btn2022.setOnClickListener(v -> loadQuestionsFromJson("2022", "KCSE 2022 - Business_Studies PP1"));

        // Button for 2021
        Button btn2021 = findViewById(R.id.btn_kcse_business_pp2_studies_2021);
        btn2021.setOnClickListener(v -> loadQuestionsFromJson("2021", "KCSE 2021 - Business_Studies PP1"));

        // Button for 2020
        Button btn2020 = findViewById(R.id.btn_kcse_business_pp2_studies_2020);
        btn2020.setOnClickListener(v -> loadQuestionsFromJson("2020", "KCSE 2020 - Business_Studies PP1"));

        // Button for 2019
        Button btn2019 = findViewById(R.id.btn_kcse_business_pp2_studies_2019);
        btn2019.setOnClickListener(v -> loadQuestionsFromJson("2019", "KCSE 2019 - Business_Studies PP1"));

        // Button for 2018
        Button btn2018 = findViewById(R.id.btn_kcse_business_pp2_studies_2018);
        btn2018.setOnClickListener(v -> loadQuestionsFromJson("2018", "KCSE 2018 - Business_Studies PP1"));
    }

    /**
     * Runs synchronously inside the click handler, so reading and parsing the resource happen on
     * the main thread.
     */
    private void loadQuestionsFromJson(String year, String tag) {
        // Try-with-resources closes the reader and the stream on the early returns and on
        // exceptions as well.
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_business_studies)) {
            // With no charset given, InputStreamReader uses the platform default, which is UTF-8
            // on Android.
            try (Reader reader = new InputStreamReader(inputStream)) {
                // Read JSON data
                StringBuilder jsonString = new StringBuilder();
                int data;
                // Reads one char at a time until read() returns -1 at end of stream.
                while ((data = reader.read()) != -1) {
                    jsonString.append((char) data);
                }
                String jsonData = jsonString.toString();
                // Logs the entire file content at debug level on every click.
                Log.d(TAG, "JSON Data: " + jsonData);

                // Parse JSON
                JSONObject jsonObject = new JSONObject(jsonData);
                // optJSONArray returns null instead of throwing when the key is absent or not an
                // array, so that case is handled here.
                JSONArray kcseArray = jsonObject.optJSONArray("KCSE");
                if (kcseArray == null) {
                    Log.e(TAG, "No 'KCSE' key found in JSON data.");
                    return;
                }

                // Navigate to the correct year and paper
                for (int i = 0; i < kcseArray.length(); i++) {
                    JSONObject yearObject = kcseArray.getJSONObject(i);
                    // optString gives "" for a missing key, so entries without year or paper never
                    // match and equals() never sees null. Numbers are converted to text, so paper
                    // 2 and paper "2" both match.
                    String jsonYear = yearObject.optString("year");
                    String paper = yearObject.optString("paper");

                    if (jsonYear.equals(year) && paper.equals("2")) {
                        JSONArray questionsArray = yearObject.optJSONArray("questions");
                        // If the matching entry lacks questions, the method returns without
                        // checking later entries.
                        if (questionsArray == null) {
                            Log.e(TAG, "No 'questions' key found for year " + year);
                            return;
                        }

                        List<KCSEData.Question> questions = new ArrayList<>();
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObject = questionsArray.getJSONObject(j);
                            // getString throws when "question" is missing. The outer catch then
                            // aborts the whole load, so no partial list is shown.
                            String questionText = questionObject.getString("question");

                            List<KCSEData.Part> parts = new ArrayList<>();
                            // Parts are optional, and a question without them gets an empty list
                            // rather than null.
                            JSONArray partsArray = questionObject.optJSONArray("parts");
                            if (partsArray != null) {
                                for (int k = 0; k < partsArray.length(); k++) {
                                    JSONObject partObject = partsArray.getJSONObject(k);
                                    // "part" and "question_part" are required and throw when
                                    // absent, whereas the remaining fields fall back to defaults.
                                    String partIdentifier = partObject.getString("part");
                                    String partText = partObject.getString("question_part");
                                    // Marks default to 0 when the key is missing.
                                    int marks = partObject.optInt("marks", 0);
                                    // Absent answer and image keys become null rather than "".
                                    String correctAnswer = partObject.optString("correct_answer", null);
                                    String partQuestionImage = partObject.optString("questionImage", null);
                                    String partAnswerQuestionImage = partObject.optString("imageAnswerFileName", null);

                                    // Create Part object including correctAnswer and questionImage
                                    KCSEData.Part part = new KCSEData.Part(partIdentifier,
                                            partText,
                                            partQuestionImage,
                                            partAnswerQuestionImage,
                                            marks,
                                            correctAnswer);
                                    parts.add(part);
                                }
                            }

                            // Extract correct_answer and questionImage from questionObject
                            String correctAnswer = questionObject.optString("correct_answer", null);
                            String questionQuestionImage = questionObject.optString("questionImage", null);
                            String answerQuestionImage = questionObject.optString("imageAnswerFileName", null);

                            // Create Question object including correct_answer and questionImage
                            KCSEData.Question question = new KCSEData.Question(
                                    questionText,
                                    questionQuestionImage,
                                    answerQuestionImage,
                                    parts,
                                    null, // Main questions don't have corrections
                                    null, // Main questions don't have judgment
                                    correctAnswer
                            );
                            questions.add(question);
                        }

                        // Prepare year banner
                        String yearBannerTag = "Nov " + year;

                        // Navigate to the KCSEQuestionDisplayActivity
                        Intent intent = new Intent(this, KCSEQuestionDisplayActivity.class);
                        // Because ArrayList implements Serializable, this call resolves to the
                        // Serializable overload of putExtra.
                        intent.putExtra("questions", new ArrayList<>(questions)); // Ensure 'questions' is Serializable
                        intent.putExtra("tag", TAG);
                        intent.putExtra("yearBanner", yearBannerTag);
                        startActivity(intent);
                        // Returning here stops the scan and skips the not-found log below.
                        return;
                    }
                }

                // Reached only when no entry matched both the year and paper "2".
                Log.e(TAG, "No questions found for year " + year + " with paper 1");
            }
        } catch (Exception e) {
            // Catches IO, JSON parsing and runtime errors alike, and only logs them, with no
            // message to the user.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
