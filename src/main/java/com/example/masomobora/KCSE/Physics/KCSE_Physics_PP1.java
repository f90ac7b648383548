/*
 * Shows a screen of year buttons for Physics paper 1. A tap turns the matching entry of the
 * bundled kcse_physics JSON resource into KCSEData.Question objects and opens
 * KCSEQuestionDisplayActivity with them. onCreate only wires six buttons, and each tap calls
 * loadQuestionsFromJson with a four-digit year string. That method rereads and reparses the whole
 * resource, searches the "KCSE" array for that year with paper "1", builds the questions and their
 * parts, and starts the display screen. Nothing is kept between taps.
 */
package com.example.masomobora.KCSE.Physics;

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

public class KCSE_Physics_PP1 extends AppCompatActivity {

    /**
     * Used as the log tag and also sent as the "tag" extra, so the display screen receives this
     * same value for every year.
     */
    private static final String TAG = "PHYSICS PP1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_physics_pp1);

        // Each button passes its year as text, because the lookup compares it with the JSON "year"
        // value through String.equals after optString has rendered that value as a string.
        Button btn2023 = findViewById(R.id.btn_kcse_physics_pp1_2023);
        btn2023.setOnClickListener(view -> loadQuestionsFromJson("2023", "KCSE 2023 - Physics PP1"));

        Button btn2022 = findViewById(R.id.btn_kcse_physics_pp1_2022);
        btn2022.setOnClickListener(view -> loadQuestionsFromJson("2022", "KCSE 2022 - Physics PP1"));

        Button btn2021 = findViewById(R.id.btn_kcse_physics_pp1_2021);
        btn2021.setOnClickListener(view -> loadQuestionsFromJson("2021", "KCSE 2021 - Physics PP1"));

        Button btn2020 = findViewById(R.id.btn_kcse_physics_pp1_2020);
        btn2020.setOnClickListener(view -> loadQuestionsFromJson("2020", "KCSE 2020 - Physics PP1"));

        Button btn2019 = findViewById(R.id.btn_kcse_physics_pp1_2019);
        btn2019.setOnClickListener(view -> loadQuestionsFromJson("2019", "KCSE 2019 - Physics PP1"));

        Button btn2018 = findViewById(R.id.btn_kcse_physics_pp1_2018);
        btn2018.setOnClickListener(view -> loadQuestionsFromJson("2018", "KCSE 2018 - Physics PP1"));
    }

    /**
     * Runs on every tap, so the resource is read and parsed again each time; any error thrown
     * inside is caught at the end, logged, and the tap then shows nothing.
     */
    private void loadQuestionsFromJson(String year, String tag) {
        // try-with-resources closes the reader and the stream whether parsing succeeds or throws;
        // the reader decodes with the platform default charset.
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_physics);
             Reader reader = new InputStreamReader(inputStream)) {

            StringBuilder jsonString = new StringBuilder();
            int data;
            // Reads one char at a time until read() returns -1 at end of stream; every other value
            // read fits in a char, so the cast loses nothing.
            while ((data = reader.read()) != -1) {
                jsonString.append((char) data);
            }

            String jsonData = jsonString.toString();
            Log.d(TAG, "JSON Data: " + jsonData);
            JSONObject jsonObject = new JSONObject(jsonData);

            // optJSONArray returns null instead of throwing when the key is missing or is not an
            // array, which the check below turns into a logged early return.
            JSONArray kcseArray = jsonObject.optJSONArray("KCSE");
            if (kcseArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return;
            }

            // Only the first entry whose year and paper both match is used; if none matches, the
            // loop ends with no log and no navigation.
            for (int i = 0; i < kcseArray.length(); i++) {
                JSONObject yearObject = kcseArray.getJSONObject(i);
                // optString gives an empty string for a missing key, so an entry without a year or
                // paper can never match.
                String jsonYear = yearObject.optString("year");
                String paper = yearObject.optString("paper");
                if (jsonYear.equals(year) && paper.equals("1")) {
                    JSONArray questionsArray = yearObject.optJSONArray("questions");
                    // Returning here ends the whole search, so a later entry with the same year
                    // and paper is never tried.
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        return;
                    }
                    List<KCSEData.Question> questions = new ArrayList<>();

                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // getString throws when "question" is absent, which aborts the whole paper
                        // through the outer catch rather than skipping one question.
                        String questionText = questionObject.getString("question");
                        List<KCSEData.Part> parts = new ArrayList<>();
                        JSONArray partsArray = questionObject.optJSONArray("parts");

                        // A question without a "parts" array keeps an empty parts list, never
                        // null.
                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);
                                String partIdentifier = partObject.getString("part");
                                String partText = partObject.getString("question_part");
                                // A missing marks value becomes 0, and missing optional strings
                                // become null rather than an empty string.
                                int marks = partObject.optInt("marks", 0);
                                String correctAnswer = partObject.optString("correct_answer", null);
                                String partQuestionImage = partObject.optString("questionImage", null);
                                String partAnswerQuestionImage = partObject.optString("imageAnswerFileName", null);

                                KCSEData.Part part = new KCSEData.Part(
                                        partIdentifier,
                                        partText,
                                        partQuestionImage,
                                        partAnswerQuestionImage,
                                        marks,
                                        correctAnswer
                                );
                                parts.add(part);
                            }
                        }

                        String mainCorrectAnswer = questionObject.optString("correct_answer", null);
                        String mainQuestionQuestionImage = questionObject.optString("questionImage", null);
                        String mainAnswerQuestionImage = questionObject.optString("imageAnswerFileName", null);
                        KCSEData.Question question = new KCSEData.Question(
                                questionText,
                                mainQuestionQuestionImage,
                                mainAnswerQuestionImage,
                                parts,
                                null,
                                null,
                                mainCorrectAnswer
                        );
                        questions.add(question);
                    }

                    // Construct year banner text
                    String yearBannerTag = "Nov " + year;

                    // Start KCSEQuestionDisplayActivity with questions and tag
                    Intent intent = new Intent(KCSE_Physics_PP1.this, KCSEQuestionDisplayActivity.class);
                    // The copy has type ArrayList, which is Serializable where the List interface
                    // is not, so this call resolves to the Serializable putExtra overload.
                    intent.putExtra("questions", new ArrayList<>(questions));
                    intent.putExtra("tag", TAG);
                    intent.putExtra("yearBanner", yearBannerTag);  // Pass the year banner text
                    startActivity(intent);
                    // Stops the scan once one screen has been launched for the first match.
                    break;
                }
            }
        } catch (Exception e) {
            // Read and parse failures land here alike; the user sees no message, only this log
            // entry.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
