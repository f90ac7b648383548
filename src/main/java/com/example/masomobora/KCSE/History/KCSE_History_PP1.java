/*
 * Lists six exam years for History paper 1 and opens the questions for the year tapped. Each tap
 * reads the whole raw kcse_history JSON resource and scans its "KCSE" array for the first entry
 * whose year matches and whose paper is "1". It turns that entry's questions and their optional
 * parts into KCSEData objects. It then starts KCSEQuestionDisplayActivity with the question list,
 * this screen's TAG and a "Nov <year>" banner. Nothing is cached, so the file is re-read and
 * re-parsed on every tap, and any failure is only logged.
 */
package com.example.masomobora.KCSE.History;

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

public class KCSE_History_PP1 extends AppCompatActivity {

    /**
     * Besides tagging log lines, this value is sent to the display screen as its "tag" extra, so
     * changing it changes what that screen receives.
     */
    private static final String TAG = "HISTORY PP1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_history_pp1);

        // Initialize buttons
        Button btn2023 = findViewById(R.id.btn_kcse_history_pp1_2023);
        // The year string is compared as text with the JSON "year" field, so it must match
        // exactly, for example "2023".
        btn2023.setOnClickListener(v -> loadQuestionsFromJson("2023", "KCSE 2023 - History PP1"));

        Button btn2022 = findViewById(R.id.btn_kcse_history_pp1_2022);
        btn2022.setOnClickListener(v -> loadQuestionsFromJson("2022", "KCSE 2022 - History PP1"));

        Button btn2021 = findViewById(R.id.btn_kcse_history_pp1_2021);
        btn2021.setOnClickListener(v -> loadQuestionsFromJson("2021", "KCSE 2021 - History PP1"));

        Button btn2020 = findViewById(R.id.btn_kcse_history_pp1_2020);
        btn2020.setOnClickListener(v -> loadQuestionsFromJson("2020", "KCSE 2020 - History PP1"));

        Button btn2019 = findViewById(R.id.btn_kcse_history_pp1_2019);
        btn2019.setOnClickListener(v -> loadQuestionsFromJson("2019", "KCSE 2019 - History PP1"));

        Button btn2018 = findViewById(R.id.btn_kcse_history_pp1_2018);
        btn2018.setOnClickListener(v -> loadQuestionsFromJson("2018", "KCSE 2018 - History PP1"));
    }

    /**
     * Runs on the main thread when a button is tapped. It either starts the display screen once or
     * returns without opening anything.
     */
    private void loadQuestionsFromJson(String year, String tag) {
        // try-with-resources closes the reader and the stream on every exit path, including the
        // early returns and exceptions. The reader decodes with the platform default charset,
        // which is UTF-8 on Android.
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_history);
             Reader reader = new InputStreamReader(inputStream)) {

            StringBuilder jsonString = new StringBuilder();
            int data;
            // read() returns -1 only at end of stream; any other value is one UTF-16 char, so the
            // cast cannot lose data.
            while ((data = reader.read()) != -1) {
                jsonString.append((char) data);
            }

            String jsonData = jsonString.toString();
            // Logs the entire file at debug level on every tap.
            Log.d(TAG, "JSON Data: " + jsonData);

            JSONObject rootObject = new JSONObject(jsonData);
            // optJSONArray gives null when "KCSE" is missing or is not an array, which the check
            // below handles.
            JSONArray yearsArray = rootObject.optJSONArray("KCSE");

            if (yearsArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return;
            }

            for (int i = 0; i < yearsArray.length(); i++) {
                JSONObject yearObject = yearsArray.getJSONObject(i);
                // optString turns a numeric year such as 2019 into "2019", so numbers and strings
                // both match. A missing field becomes "" and never matches.
                String jsonYear = yearObject.optString("year");
                String paper = yearObject.optString("paper");

                // The method returns after the first match, so a later entry with the same year
                // and paper "1" is never shown.
                if (jsonYear.equals(year) && paper.equals("1")) {
                    JSONArray questionsArray = yearObject.optJSONArray("questions");
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        return;
                    }
                    List<KCSEData.Question> questions = new ArrayList<>();
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // getString throws when "question" or a part's "part" or "question_part"
                        // is missing. That jumps to the catch and aborts the whole year, not just
                        // that one question.
                        String questionText = questionObject.getString("question");
                        List<KCSEData.Part> parts = new ArrayList<>();
                        JSONArray partsArray = questionObject.optJSONArray("parts");

                        // Parts are optional; a question without them gets an empty list.
                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);
                                String partIdentifier = partObject.getString("part");
                                String questionPart = partObject.getString("question_part");
                                // A part with no "marks" counts 0. The optString calls with a null
                                // fallback yield null rather than "" when a key is absent.
                                int marks = partObject.optInt("marks", 0);
                                String correctAnswer = partObject.optString("correct_answer", null); // Handle correct answers per part



                                // Extract questionImage and imageAnswerFileName for the part
                                String partQuestionImage = partObject.optString("questionImage", null);
                                String imageAnswerFileName = partObject.optString("imageAnswerFileName", null);

                                parts.add(new KCSEData.Part(partIdentifier, questionPart, partQuestionImage, imageAnswerFileName, marks, correctAnswer));
                            }
                        }

                        // Extract correctAnswer for the main question
                        String mainCorrectAnswer = questionObject.optString("correct_answer", null);

                        // Extract questionImage and imageAnswerFileName for the main question
                        String mainQuestionImage = questionObject.optString("questionImage", null);
                        String answerQuestionImage = questionObject.optString("imageAnswerFileName", null); // Main answer image

                        KCSEData.Question question = new KCSEData.Question(
                                questionText,
                                mainQuestionImage,  // Main question image
                                answerQuestionImage, // Main answer image
                                parts,               // The list of parts
                                null,
                                null,
                                mainCorrectAnswer    // Main question's correct answer
                        );

                        questions.add(question);
                    }

                    // For example, year "2021" gives the banner "Nov 2021".
                    String yearBanner = "Nov " + year;
                    Intent intent = new Intent(this, KCSEQuestionDisplayActivity.class);
                    // Wrapping the list in an ArrayList gives putExtra a Serializable type, since
                    // no overload accepts a plain List.
                    intent.putExtra("questions", new ArrayList<>(questions));
                    intent.putExtra("tag", TAG);
                    intent.putExtra("yearBanner", yearBanner);
                    startActivity(intent);

                    // Exit loop once the correct year is found
                    return;
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


}
