/*
 * Offers six year buttons, 2018 through 2023, for Kiswahili paper 1 and turns the chosen year into
 * a question list shown by KCSEQuestionDisplayActivity. Each click calls loadQuestionsFromJson.
 * That method reads the raw kcse_kiswahili JSON resource in full and finds the first KCSE entry
 * whose year matches and whose paper is "1". It converts that entry's questions and their parts
 * into KCSEData.Question and KCSEData.Part objects. The list travels as an intent extra with a
 * fixed tag and a banner built from the year. Any parse or read failure is logged, and no screen
 * opens.
 */
package com.example.masomobora.KCSE.Kiswahili;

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

public class KCSE_Kiswahili_PP1 extends AppCompatActivity {
    /**
     * Log tag for every message the loader writes.
     */
    private static final String TAG = "KISWAHILI PP1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_kiswahili);

        Button btn2023 = findViewById(R.id.btn_kcse_kiswahili_2023);
        // The year string is compared as text with each entry's "year" value, so it must match the
        // JSON spelling exactly.
        btn2023.setOnClickListener(v -> loadQuestionsFromJson("2023", "KCSE 2023 - Kiswahili PP1"));

        Button btn2022 = findViewById(R.id.btn_kcse_kiswahili_2022);
        btn2022.setOnClickListener(v -> loadQuestionsFromJson("2022", "KCSE 2022 - Kiswahili PP1"));

        Button btn2021 = findViewById(R.id.btn_kcse_kiswahili_2021);
        btn2021.setOnClickListener(v -> loadQuestionsFromJson("2021", "KCSE 2021 - Kiswahili PP1"));

        Button btn2020 = findViewById(R.id.btn_kcse_kiswahili_2020);
        btn2020.setOnClickListener(v -> loadQuestionsFromJson("2020", "KCSE 2020 - Kiswahili PP1"));

        Button btn2019 = findViewById(R.id.btn_kcse_kiswahili_2019);
        btn2019.setOnClickListener(v -> loadQuestionsFromJson("2019", "KCSE 2019 - Kiswahili PP1"));

        Button btn2018 = findViewById(R.id.btn_kcse_kiswahili_2018);
        btn2018.setOnClickListener(v -> loadQuestionsFromJson("2018", "KCSE 2018 - Kiswahili PP1"));
    }

    /**
     * Reading and parsing run again on every click, and nothing is cached between calls.
     */
    private void loadQuestionsFromJson(String year, String tag) {
        // try-with-resources closes the reader and the stream even when parsing throws.
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_kiswahili);
             Reader reader = new InputStreamReader(inputStream)) {

            StringBuilder jsonString = new StringBuilder();
            int data;
            // Reads one char at a time until read returns -1 at end of stream. No charset is
            // given, so the reader uses the platform default.
            while ((data = reader.read()) != -1) {
                jsonString.append((char) data);
            }

            String jsonData = jsonString.toString();
            // Writes the whole file to the debug log on each click.
            Log.d(TAG, "JSON Data: " + jsonData);

            JSONObject jsonObject = new JSONObject(jsonData);
            // optJSONArray returns null rather than throwing when the key is absent or not an
            // array, and the check below handles that case.
            JSONArray KCSEArray = jsonObject.optJSONArray("KCSE");

            if (KCSEArray != null) {
                // If no entry matches, the loop ends silently: nothing is logged and no activity
                // starts.
                for (int i = 0; i < KCSEArray.length(); i++) {
                    JSONObject yearObject = KCSEArray.getJSONObject(i);
                    // optString turns a number such as 2023 into "2023" and gives an empty string
                    // for a missing key, so entries without a year or paper never match.
                    String jsonYear = yearObject.optString("year");
                    String paper = yearObject.optString("paper");

                    // Only the first matching entry is used, and later duplicates for the same
                    // year and paper are never read.
                    if (jsonYear.equals(year) && paper.equals("1")) {
                        JSONArray questionsArray = yearObject.optJSONArray("questions");
                        if (questionsArray != null) {
                            List<KCSEData.Question> questions = new ArrayList<>();
                            for (int j = 0; j < questionsArray.length(); j++) {
                                JSONObject questionObject = questionsArray.getJSONObject(j);
                                // Parse KCSEData.Question object from questionObject
                                String questionText = questionObject.getString("question");

                                List<KCSEData.Part> parts = new ArrayList<>();

                                JSONArray partsArray = questionObject.optJSONArray("parts");
                                if (partsArray != null) {
                                    for (int k = 0; k < partsArray.length(); k++) {
                                        JSONObject partObject = partsArray.getJSONObject(k);
                                        // Parse KCSEData.Part object from partObject
                                        String partIdentifier = partObject.getString("part");
                                        String partText = partObject.getString("question_part");
                                        // Marks default to 0 when absent, while missing answer and
                                        // image fields become null rather than an empty string.
                                        int marks = partObject.optInt("marks", 0);
                                        String correctAnswer = partObject.optString("correct_answer", null);
                                        String partQuestionImage = partObject.optString("questionImage", null);
                                        String partAnswerQuestionImage = partObject.optString("imageAnswerFileName", null);
                                        KCSEData.Part part = new KCSEData.Part(partIdentifier, partText, partQuestionImage, partAnswerQuestionImage, marks, correctAnswer);
                                        parts.add(part);
                                    }
                                }
                                String mainCorrectAnswer = questionObject.optString("correct_answer", null);
                                String mainQuestionQuestionImage = questionObject.optString("questionImage", null);
                                String mainAnswerQuestionImage = questionObject.optString("imageAnswerFileName", null);
                                KCSEData.Question question = new KCSEData.Question(questionText, mainQuestionQuestionImage, mainAnswerQuestionImage, parts,null,null, mainCorrectAnswer);
                                questions.add(question);
                            }

                            // Pass questions and tag to KCSEQuestionDisplayActivity
                            String yearBannerTag = "Nov " + year;
                            Intent intent = new Intent(this, KCSEQuestionDisplayActivity.class);
                            // putExtra has no List overload, so the list is copied into an
                            // ArrayList to use the Serializable overload. Every Question and Part
                            // inside must then be serializable, or the extra cannot be written.
                            intent.putExtra("questions", new ArrayList<>(questions));
                            intent.putExtra("tag", "KISWAHILI PP1");
                            // For year "2023" the banner reads "Nov 2023".
                            intent.putExtra("yearBanner", yearBannerTag);
                            startActivity(intent);
                            return; // Stop after the matching year and paper
                        } else {
                            // A matching entry without questions ends the search here instead of
                            // trying later entries.
                            Log.e(TAG, "No 'questions' key found for year " + year);
                            return;
                        }
                    }
                }
            } else {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
            }
        } catch (Exception e) {
            // Catches JSON errors from the get calls and read errors alike, and the user stays on
            // this screen.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
