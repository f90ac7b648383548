/*
 * Lists the CRE paper 2 years as buttons and shows the chosen year's questions in
 * KCSEQuestionDisplayActivity. It reads the same kcse_cre raw resource as paper 1, and the only
 * difference in selection is that an entry's paper must equal "2". A tap reads and parses the
 * whole file, then takes the first "KCSE" entry with the matching year. Its questions, with their
 * optional parts, images and answers, become KCSEData objects that are passed to the display
 * activity as intent extras. Nothing is cached, so each tap repeats the full read and parse.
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

public class KCSE_CRE_PP2 extends AppCompatActivity {

    private static final String TAG = "CRE PP2";  // Tag for logging

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every button id used below must exist in this layout, or findViewById yields null and
        // the listener call fails.
        setContentView(R.layout.kcse_cre_pp2);

        Button btn2023 = findViewById(R.id.btn_kcse_cre_pp2_2023);
        // The year string must equal the JSON "year" text exactly for a match.
        btn2023.setOnClickListener(v -> loadQuestionsFromJson("2023", "KCSE 2023 - CRE PP2"));

        Button btn2022 = findViewById(R.id.btn_kcse_cre_pp2_2022);
        btn2022.setOnClickListener(v -> loadQuestionsFromJson("2022", "KCSE 2022 - CRE PP2"));

        Button btn2021 = findViewById(R.id.btn_kcse_cre_pp2_2021);
        btn2021.setOnClickListener(v -> loadQuestionsFromJson("2021", "KCSE 2021 - CRE PP2"));

        Button btn2020 = findViewById(R.id.btn_kcse_cre_pp2_2020);
        btn2020.setOnClickListener(v -> loadQuestionsFromJson("2020", "KCSE 2020 - CRE PP2"));

        Button btn2019 = findViewById(R.id.btn_kcse_cre_pp2_2019);
        btn2019.setOnClickListener(v -> loadQuestionsFromJson("2019", "KCSE 2019 - CRE PP2"));

        Button btn2018 = findViewById(R.id.btn_kcse_cre_pp2_2018);
        btn2018.setOnClickListener(v -> loadQuestionsFromJson("2018", "KCSE 2018 - CRE PP2"));

        Button btn2017 = findViewById(R.id.btn_kcse_cre_pp2_2017);
        btn2017.setOnClickListener(v -> loadQuestionsFromJson("2017", "KCSE 2017 - CRE PP2"));

        Button btn2016 = findViewById(R.id.btn_kcse_cre_pp2_2016);
        btn2016.setOnClickListener(v -> loadQuestionsFromJson("2016", "KCSE 2016 - CRE PP2"));

        Button btn2015 = findViewById(R.id.btn_kcse_cre_pp2_2015);
        btn2015.setOnClickListener(v -> loadQuestionsFromJson("2015", "KCSE 2015 - CRE PP2"));
    }

    /**
     * A successful run ends in startActivity. A missing array, a thrown exception or the absence
     * of a match leaves the user on this screen.
     */
    private void loadQuestionsFromJson(String year, String tag) {
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_cre);
             Reader reader = new InputStreamReader(inputStream)) {
            StringBuilder jsonString = new StringBuilder();
            int data;
            // The loop appends one UTF-16 character per read until -1 marks the end.
            while ((data = reader.read()) != -1) {
                jsonString.append((char) data);
            }

            // Log the raw JSON string
            String jsonData = jsonString.toString();
            // The entire resource is logged at debug level on each call.
            Log.d(TAG, "JSON Data: " + jsonData);

            // Parse the JSON data
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray kcseArray = jsonObject.optJSONArray("KCSE");  // Use optJSONArray to avoid crashes

            // A missing or non-array "KCSE" value comes back as null here, and the method gives up
            // without opening anything.
            if (kcseArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return;
            }

            for (int i = 0; i < kcseArray.length(); i++) {
                JSONObject yearObject = kcseArray.getJSONObject(i);
                String jsonYear = yearObject.optString("year"); // Use optString to safely get string
                String paper = yearObject.optString("paper"); // Use optString to safely get string


                // Entries lacking "year" or "paper" read as "" and are skipped. A matching entry
                // with paper "1" belongs to the other activity and is not taken here.
                if (jsonYear.equals(year) && paper.equals("2")) {
                    // Safely handle missing "questions" key
                    JSONArray questionsArray = yearObject.optJSONArray("questions");
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        // Returning here ends the search, so a second entry with the same year and
                        // paper 2 is not looked at.
                        return;
                    }

                    // Extract questions
                    List<KCSEData.Question> questions = new ArrayList<>();
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // A question without a "question" key throws here, and the catch below
                        // drops the whole paper rather than only that question.
                        String questionText = questionObject.getString("question");

                        List<KCSEData.Part> parts = new ArrayList<>();
                        JSONArray partsArray = questionObject.optJSONArray("parts"); // Safely get "parts" array
                        // Without a "parts" array the question keeps an empty list of parts.
                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);
                                String partIdentifier = partObject.getString("part");
                                String partText = partObject.getString("question_part");
                                // A part that has no "marks" key is given 0 marks.
                                int marks = partObject.optInt("marks", 0); // Use optInt to safely get integer


                                // Safely add correct answer if available
                                String correctAnswer = partObject.optString("correct_answer", null);

                                // Safely add image file names if they exist
                                String partQuestionImage = partObject.optString("questionImage", null);
                                String partAnswerQuestionImage = partObject.optString("imageAnswerFileName", null);


                                parts.add(new KCSEData.Part(partIdentifier, partText, partQuestionImage, partAnswerQuestionImage, marks, correctAnswer));
                            }
                        }

                        // Question-level correct answer, if it exists
                        String mainCorrectAnswer = questionObject.optString("correct_answer", null);

                        // Safely add image file names at question level
                        String mainQuestionQuestionImage = questionObject.optString("questionImage", null);
                        String mainAnswerQuestionImage = questionObject.optString("imageAnswerFileName", null);

                        KCSEData.Question question = new KCSEData.Question(questionText, mainQuestionQuestionImage, mainAnswerQuestionImage, parts, null, null, mainCorrectAnswer);
                        questions.add(question);
                    }

                    // Set the banner format dynamically
                    String yearBannerTag = "Nov " + year;

                    // Pass questions and yearBanner to the next activity
                    Intent intent = new Intent(this, KCSEQuestionDisplayActivity.class);
                    // Copying into an ArrayList gives putExtra a Serializable type, which the
                    // declared List type is not.
                    intent.putExtra("questions", new ArrayList<>(questions));
                    intent.putExtra("tag", "CRE PP2");
                    intent.putExtra("yearBanner", yearBannerTag); // Pass the dynamic year tag
                    startActivity(intent);
                    // This stops the scan once the first match has been sent.
                    break;
                }
            }
        } catch (Exception e) {
            // Resource and JSON failures end here with a log entry, and no message is shown to the
            // user.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
