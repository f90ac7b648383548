/*
 * Lists the CRE paper 1 years as buttons and, on a tap, opens that year's questions in
 * KCSEQuestionDisplayActivity. Each click handler calls loadQuestionsFromJson with a year string.
 * That method reads the whole kcse_cre raw resource into a string, parses it, and finds the first
 * "KCSE" entry whose year matches and whose paper is "1". It turns that entry's questions and
 * parts into KCSEData objects and starts the display activity with them. No state is kept between
 * clicks, so every tap re-reads and re-parses the file.
 */
package com.example.masomobora.KCSE.CRE;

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

public class KCSE_CRE_PP1 extends AppCompatActivity {

    private static final String TAG = "CRE PP1";  // Tag for logging

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all nine button ids below; findViewById returns null for a
        // missing id, and the setOnClickListener call on it would then throw.
        setContentView(R.layout.kcse_cre_pp1);

        Button btn2023 = findViewById(R.id.btn_kcse_cre_pp1_2023);
        // The year is passed as text and compared exactly with the JSON "year" value, so "2023"
        // matches only an entry whose year reads "2023".
        btn2023.setOnClickListener(v -> loadQuestionsFromJson("2023", "KCSE 2023 - CRE PP1"));

        Button btn2022 = findViewById(R.id.btn_kcse_cre_pp1_2022);
        btn2022.setOnClickListener(v -> loadQuestionsFromJson("2022", "KCSE 2022 - CRE PP1"));

        Button btn2021 = findViewById(R.id.btn_kcse_cre_pp1_2021);
        btn2021.setOnClickListener(v -> loadQuestionsFromJson("2021", "KCSE 2021 - CRE PP1"));

        Button btn2020 = findViewById(R.id.btn_kcse_cre_pp1_2020);
        btn2020.setOnClickListener(v -> loadQuestionsFromJson("2020", "KCSE 2020 - CRE PP1"));

        Button btn2019 = findViewById(R.id.btn_kcse_cre_pp1_2019);
        btn2019.setOnClickListener(v -> loadQuestionsFromJson("2019", "KCSE 2019 - CRE PP1"));

        Button btn2018 = findViewById(R.id.btn_kcse_cre_pp1_2018);
        btn2018.setOnClickListener(v -> loadQuestionsFromJson("2018", "KCSE 2018 - CRE PP1"));

        Button btn2017 = findViewById(R.id.btn_kcse_cre_pp1_2017);
        btn2017.setOnClickListener(v -> loadQuestionsFromJson("2017", "KCSE 2017 - CRE PP1"));

        Button btn2016 = findViewById(R.id.btn_kcse_cre_pp1_2016);
        btn2016.setOnClickListener(v -> loadQuestionsFromJson("2016", "KCSE 2016 - CRE PP1"));

        Button btn2015 = findViewById(R.id.btn_kcse_cre_pp1_2015);
        btn2015.setOnClickListener(v -> loadQuestionsFromJson("2015", "KCSE 2015 - CRE PP1"));
    }

    /**
     * A call ends in one of four ways: the display screen starts, an error is logged and the
     * method returns early, an exception is caught and logged, or no entry matches and nothing at
     * all happens.
     */
    private void loadQuestionsFromJson(String year, String tag) {
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_cre);
             Reader reader = new InputStreamReader(inputStream)) {
            StringBuilder jsonString = new StringBuilder();
            int data;
            // read() returns -1 at end of stream and otherwise a value from 0 to 65535, so the
            // cast to char loses nothing.
            while ((data = reader.read()) != -1) {
                jsonString.append((char) data);
            }

            // Log the raw JSON string
            String jsonData = jsonString.toString();
            // The full file is written to the debug log on every tap, not once.
            Log.d(TAG, "JSON Data: " + jsonData);

            // Parse the JSON data
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray kcseArray = jsonObject.optJSONArray("KCSE");  // Use optJSONArray to avoid crashes

            // optJSONArray gives null both when "KCSE" is absent and when it is not an array, so
            // either case stops here with no screen opened.
            if (kcseArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return;
            }

            for (int i = 0; i < kcseArray.length(); i++) {
                JSONObject yearObject = kcseArray.getJSONObject(i);
                String jsonYear = yearObject.optString("year"); // Use optString to safely get string
                String paper = yearObject.optString("paper"); // Use optString to safely get string

                // optString returns "" for a missing key, so an entry with no year or paper never
                // matches. Only the first matching entry is used, because of the break below.
                if (jsonYear.equals(year) && paper.equals("1")) {
                    // Safely handle missing "questions" key
                    JSONArray questionsArray = yearObject.optJSONArray("questions");
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        // This returns rather than continuing the scan, so a later entry with the
                        // same year and paper is never tried.
                        return;
                    }

                    // Extract questions
                    List<KCSEData.Question> questions = new ArrayList<>();
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // getString throws when "question" is missing. The catch at the end then
                        // abandons the whole paper, so one bad question stops every question for
                        // that year from showing.
                        String questionText = questionObject.getString("question");

                        List<KCSEData.Part> parts = new ArrayList<>();
                        JSONArray partsArray = questionObject.optJSONArray("parts"); // Safely get "parts" array
                        // A question without a "parts" array keeps an empty list rather than null.
                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);
                                String partIdentifier = partObject.getString("part");
                                String partText = partObject.getString("question_part");
                                // For example, a part with no "marks" key gets 0.
                                int marks = partObject.optInt("marks", 0); // Use optInt to safely get integer

                                // The null default means an absent answer arrives as null, not as
                                // an empty string.
                                String correctAnswer = partObject.optString("correct_answer", null); // Retrieve correct answer if it exists

                                // Safely add image file names if they exist
                                String partQuestionImage = partObject.optString("questionImage", null);
                                String partAnswerQuestionImage = partObject.optString("imageAnswerFileName", null);


                                parts.add(new KCSEData.Part(partIdentifier, partText, partQuestionImage, partAnswerQuestionImage, marks, correctAnswer)); // Pass the correct answer
                            }
                        }

                        // Question-level correct answer, if it exists
                        String mainCorrectAnswer = questionObject.optString("correct_answer", null);

                        // Safely add image file names at question level
                        String mainQuestionQuestionImage = questionObject.optString("questionImage", null);
                        String mainAnswerQuestionImage = questionObject.optString("imageAnswerFileName", null);

                        KCSEData.Question question = new KCSEData.Question(questionText, mainQuestionQuestionImage, mainAnswerQuestionImage, parts, null, null,mainCorrectAnswer);
                        questions.add(question);
                    }

                    // Set the banner format dynamically
                    String yearBannerTag = "Nov " + year;

                    // Pass questions and yearBanner to the next activity
                    Intent intent = new Intent(this, KCSEQuestionDisplayActivity.class);
                    // The declared type List has no putExtra overload, so the ArrayList copy is
                    // what selects the Serializable one.
                    intent.putExtra("questions", new ArrayList<>(questions));
                    intent.putExtra("tag", "CRE PP1");
                    intent.putExtra("yearBanner", yearBannerTag); // Pass the dynamic year tag
                    startActivity(intent);
                    break;
                }
            }
        } catch (Exception e) {
            // This catches read failures from the resource and JSON errors from parsing or
            // required keys; the user sees no message, only the log entry.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
