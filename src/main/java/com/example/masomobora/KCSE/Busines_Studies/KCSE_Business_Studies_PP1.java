/*
 * Activity with six year buttons, 2018 to 2023, for Business Studies paper 1. Each button calls
 * loadQuestionsFromJson with its year. That method reads the whole raw JSON resource and finds the
 * first "KCSE" entry whose year matches and whose paper is "1". It converts that entry's questions
 * and parts into KCSEData objects and starts KCSEQuestionDisplayActivity with them. On any failure
 * it only logs, so the user stays on this screen.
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

public class KCSE_Business_Studies_PP1 extends AppCompatActivity {
    /**
     * Used both as the log tag and as the "tag" extra sent to the display activity.
     */
    private static final String TAG = "BUSINESS STUDIES PP1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_business_studies_pp1);

        Button btn2023 = findViewById(R.id.btn_kcse_business_pp1_studies_2023);
        btn2023.setOnClickListener(v -> loadQuestionsFromJson("2023", "KCSE 2023 - Business_Studies PP1"));

        Button btn2022 = findViewById(R.id.btn_kcse_business_pp1_studies_2022);
        btn2022.setOnClickListener(v -> loadQuestionsFromJson("2022", "KCSE 2022 - Business_Studies PP1"));

        Button btn2021 = findViewById(R.id.btn_kcse_business_pp1_studies_2021);
        btn2021.setOnClickListener(v -> loadQuestionsFromJson("2021", "KCSE 2021 - Business_Studies PP1"));

        Button btn2020 = findViewById(R.id.btn_kcse_business_pp1_studies_2020);
        btn2020.setOnClickListener(v -> loadQuestionsFromJson("2020", "KCSE 2020 - Business_Studies PP1"));

        Button btn2019 = findViewById(R.id.btn_kcse_business_pp1_studies_2019);
        btn2019.setOnClickListener(v -> loadQuestionsFromJson("2019", "KCSE 2019 - Business_Studies PP1"));

        Button btn2018 = findViewById(R.id.btn_kcse_business_pp1_studies_2018);
        btn2018.setOnClickListener(v -> loadQuestionsFromJson("2018", "KCSE 2018 - Business_Studies PP1"));
    }

    /**
     * The year must equal the entry's "year" text exactly, for example "2023". The resource holds
     * several years and papers, so the method filters.
     */
    private void loadQuestionsFromJson(String year, String tag) {
        // try-with-resources closes the reader and stream even when parsing throws.
        try (InputStream is = getResources().openRawResource(R.raw.kcse_business_studies);
             Reader reader = new InputStreamReader(is)) {

            StringBuilder jsonString = new StringBuilder();
            int ch;
            // Reads one char at a time until read returns -1 at end of stream.
            while ((ch = reader.read()) != -1) {
                jsonString.append((char) ch);
            }

            String jsonData = jsonString.toString();
            Log.d(TAG, "JSON Data: " + jsonData);

            JSONObject jsonObject = new JSONObject(jsonData);
            // optJSONArray returns null instead of throwing when the key is missing or not an
            // array, which the check below relies on.
            JSONArray kcseArray = jsonObject.optJSONArray("KCSE");

            if (kcseArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return;
            }

            for (int i = 0; i < kcseArray.length(); i++) {
                JSONObject kcseObject = kcseArray.getJSONObject(i);
                String kcseYear = kcseObject.optString("year");
                String paperTag = kcseObject.optString("paper");

                // optString turns a numeric value into text, so a paper stored as the number 1
                // also compares equal to "1".
                if (kcseYear.equals(year) && paperTag.equals("1")) { // Ensure paperTag matches "1"
                    JSONArray questionsArray = kcseObject.optJSONArray("questions");

                    // A matching entry without questions ends the whole search, and later entries
                    // are not checked.
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        return;
                    }

                    List<KCSEData.Question> questions = new ArrayList<>();
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // getString throws when "question" is missing, which aborts the whole load
                        // into the catch, so no screen opens.
                        String questionText = questionObject.getString("question");
                        List<KCSEData.Part> parts = new ArrayList<>();

                        JSONArray partsArray = questionObject.optJSONArray("parts");

                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);
                                String partIdentifier = partObject.getString("part");
                                String partText = partObject.getString("question_part");
                                // Parts without "marks" count as 0.
                                int marks = partObject.optInt("marks", 0);
                                // The null fallbacks leave absent answers and image names as null
                                // rather than empty text.
                                String partCorrectAnswer = partObject.optString("correct_answer", null);
                                String partQuestionImage = partObject.optString("questionImage", null);
                                String partAnswerQuestionImage = partObject.optString("imageAnswerFileName", null);

                                parts.add(new KCSEData.Part(partIdentifier, partText, partQuestionImage, partAnswerQuestionImage, marks, partCorrectAnswer));
                            }
                        }

                        String correctAnswer = questionObject.optString("correct_answer", null);
                        String questionQuestionImage = questionObject.optString("questionImage", null);
                        String questionAnswerQuestionImage = questionObject.optString("imageAnswerFileName", null);
                        KCSEData.Question question = new KCSEData.Question(questionText, questionQuestionImage, questionAnswerQuestionImage, parts, null, null, correctAnswer);
                        questions.add(question);
                    }

                    // For example, year "2021" gives the banner "Nov 2021".
                    String yearBanner = "Nov " + year; // Set the year banner tag here

                    Intent intent = new Intent(this, KCSEQuestionDisplayActivity.class);
                    // The list is passed as an ArrayList through the Serializable putExtra
                    // overload, so Question and Part must be serializable for the extra to be
                    // delivered.
                    intent.putExtra("questions", new ArrayList<>(questions));
                    intent.putExtra("tag", TAG);
                    intent.putExtra("yearBanner", yearBanner); // Pass the year banner tag
                    startActivity(intent);

                    // Only the first matching entry is used, and any duplicate year and paper
                    // entries later in the array are ignored.
                    return; // Exit the method once the correct year and paper number is found and processed
                }
            }

            // Reached only when no entry matched both the year and paper "1".
            Log.e(TAG, "No questions found for year " + year + " with paper 1"); // Log a message if no matching questions are found
        } catch (Exception e) {
            // Catches read, parse and launch errors alike, and the user sees no message.
            Log.e(TAG, "Error loading questions from JSON", e);
        }}}
