/*
 * Shows one button per exam year from 2018 to 2023. Each click re-reads the bundled raw JSON
 * resource and finds the entry whose year matches and whose paper is "1". It turns that entry's
 * questions and their parts into KCSEData objects and passes them to KCSEQuestionDisplayActivity
 * with a banner label. Nothing is cached between clicks. When a load fails, the error is only
 * logged and the current screen stays open.
 */
package com.example.masomobora.KCSE.English;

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

public class KCSE_English_PP1 extends AppCompatActivity {

    /**
     * Serves as the log tag and is also sent as the "tag" extra to the display activity.
     */
    private static final String TAG = "ENGLISH PP1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_english);
        Button btn2023 = findViewById(R.id.btn_kcse_english_2023);
        // The year string must equal the JSON "year" value as text, for example "2023".
        btn2023.setOnClickListener(v -> loadQuestionsFromJson("2023", "KCSE 2023 - English PP1"));
        Button btn2022 = findViewById(R.id.btn_kcse_english_2022);
        btn2022.setOnClickListener(v -> loadQuestionsFromJson("2022", "KCSE 2022 - English PP1"));
        Button btn2021 = findViewById(R.id.btn_kcse_english_2021);
        btn2021.setOnClickListener(v -> loadQuestionsFromJson("2021", "KCSE 2021 - English PP1"));
        Button btn2020 = findViewById(R.id.btn_kcse_english_2020);
        btn2020.setOnClickListener(v -> loadQuestionsFromJson("2020", "KCSE 2020 - English PP1"));
        Button btn2019 = findViewById(R.id.btn_kcse_english_2019);
        btn2019.setOnClickListener(v -> loadQuestionsFromJson("2019", "KCSE 2019 - English PP1"));
        Button btn2018 = findViewById(R.id.btn_kcse_english_2018);
        btn2018.setOnClickListener(v -> loadQuestionsFromJson("2018", "KCSE 2018 - English PP1"));
    }

    private void loadQuestionsFromJson(String year, String tag) {
        // Try-with-resources closes the reader and the stream on every exit, including the early
        // returns and exceptions.
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_english);
             Reader reader = new InputStreamReader(inputStream)) {
            StringBuilder jsonString = new StringBuilder();
            int ch;
            // Reads one char at a time until read() returns -1 at end of stream; the reader uses
            // the platform default charset.
            while ((ch = reader.read()) != -1) {
                jsonString.append((char) ch);
            }

            String jsonData = jsonString.toString();
            Log.d(TAG, "JSON Data: " + jsonData);

            JSONObject jsonObject = new JSONObject(jsonData);
            // optJSONArray returns null instead of throwing when the key is absent or not an
            // array.
            JSONArray kcseArray = jsonObject.optJSONArray("KCSE");
            if (kcseArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return;
            }

            // Scans in order and acts on the first entry matching both year and paper; later
            // duplicates are ignored. If nothing matches, the loop ends and no screen opens, with
            // no log line.
            for (int i = 0; i < kcseArray.length(); i++) {
                JSONObject yearObject = kcseArray.getJSONObject(i);
                // optString yields "" for a missing key, so the equals checks below cannot hit
                // null.
                String jsonYear = yearObject.optString("year");
                String paper = yearObject.optString("paper");
                if (jsonYear.equals(year) && paper.equals("1")) {
                    JSONArray questionsArray = yearObject.optJSONArray("questions");
                    // A matching entry without a questions array ends the whole load, and no other
                    // entry is tried.
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        return;
                    }

                    List<KCSEData.Question> questions = new ArrayList<>();
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // getString throws when "question" is missing, which jumps to the catch
                        // and abandons every question, not just this one.
                        String questionText = questionObject.getString("question");
                        List<KCSEData.Part> parts = new ArrayList<>();
                        JSONArray partsArray = questionObject.optJSONArray("parts");
                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);
                                String partIdentifier = partObject.getString("part");
                                String partText = partObject.getString("question_part");
                                // A missing marks value becomes 0.
                                int marks = partObject.optInt("marks", 0);
                                // The optional text and image fields are null when their keys are
                                // absent.
                                String correctAnswer = partObject.optString("correct_answer", null);
                                String partQuestionImage = partObject.optString("questionImage", null);
                                String partAnswerQuestionImage = partObject.optString("imageAnswerFileName", null);

                                parts.add(new KCSEData.Part(partIdentifier, partText, partQuestionImage, partAnswerQuestionImage, marks, correctAnswer));
                            }
                        }
                        String mainCorrectAnswer = questionObject.optString("correct_answer", null);

                        String mainQuestionQuestionImage = questionObject.optString("questionImage", null);
                        String mainAnswerQuestionImage = questionObject.optString("imageAnswerFileName", null);

                        // Arguments are positional in the KCSEData.Question constructor; the two
                        // null slots get no value from this JSON.
                        KCSEData.Question mainQuestion = new KCSEData.Question(
                                questionText, // main questionText
                                mainQuestionQuestionImage, // main questionImage
                                mainAnswerQuestionImage, // main imageAnswerFileName
                                parts, // parts list
                                null,
                                null,
                                mainCorrectAnswer // main correct_answer
                        );
                        questions.add(mainQuestion);
                    }

                    // For example, year "2021" gives the banner "Nov 2021".
                    String yearBannerTag = "Nov " + year;

                    Intent intent = new Intent(this, KCSEQuestionDisplayActivity.class);
                    // Passing an ArrayList selects the Serializable putExtra overload, so every
                    // element must be serializable for the extra to be written.
                    intent.putExtra("questions", new ArrayList<>(questions)); // Pass the list of questions
                    intent.putExtra("tag", TAG); // Pass the tag
                    intent.putExtra("yearBanner", yearBannerTag);
                    startActivity(intent);
                    // Returning here stops the scan once the display screen has been launched.
                    return;
                }
            }
        } catch (Exception e) {
            // I/O, JSON and runtime errors all end up here and are logged only; the user gets no
            // message.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
