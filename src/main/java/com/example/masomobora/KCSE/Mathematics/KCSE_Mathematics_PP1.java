/*
 * An Activity whose six year buttons each load one year's Mathematics paper 1 questions from a
 * bundled JSON resource and open them in KCSEQuestionDisplayActivity. On each click the whole
 * resource is read into a string and parsed. The code then finds the first "KCSE" entry whose
 * "year" and "paper" match, and converts its questions and their optional parts into KCSEData
 * objects. Those objects are passed as an Intent extra together with a label and a banner. Any
 * failure is only logged, so the user stays on this screen with no message.
 */
package com.example.masomobora.KCSE.Mathematics;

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

public class KCSE_Mathematics_PP1 extends AppCompatActivity {
    private static final String TAG = "MATHEMATICS PP1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all six year buttons, because a missing id gives null and the
        // next setOnClickListener call throws.
        setContentView(R.layout.kcse_mathematics);

        Button btn2023 = findViewById(R.id.btn_kcse_mathematics_2023);
        // The year is passed as a string and must match the JSON "year" text exactly, so "2023"
        // matches only an entry whose year reads 2023.
        btn2023.setOnClickListener(v -> loadQuestionsFromJson("2023", "KCSE 2023 - Mathematics PP1"));

        Button btn2022 = findViewById(R.id.btn_kcse_mathematics_2022);
        btn2022.setOnClickListener(v -> loadQuestionsFromJson("2022", "KCSE 2022 - Mathematics PP1"));

        Button btn2021 = findViewById(R.id.btn_kcse_mathematics_2021);
        btn2021.setOnClickListener(v -> loadQuestionsFromJson("2021", "KCSE 2021 - Mathematics PP1"));

        Button btn2020 = findViewById(R.id.btn_kcse_mathematics_2020);
        btn2020.setOnClickListener(v -> loadQuestionsFromJson("2020", "KCSE 2020 - Mathematics PP1"));

        Button btn2019 = findViewById(R.id.btn_kcse_mathematics_2019);
        btn2019.setOnClickListener(v -> loadQuestionsFromJson("2019", "KCSE 2019 - Mathematics PP1"));

        Button btn2018 = findViewById(R.id.btn_kcse_mathematics_2018);
        btn2018.setOnClickListener(v -> loadQuestionsFromJson("2018", "KCSE 2018 - Mathematics PP1"));
    }

    /**
     * Nothing is cached, so every click re-reads and re-parses the entire resource on the calling
     * thread.
     */
    private void loadQuestionsFromJson(String year, String tag) {
        try (InputStream is = getResources().openRawResource(R.raw.kcse_mathematics);
             Reader reader = new InputStreamReader(is)) {
            StringBuilder jsonString = new StringBuilder();
            int data;
            // Reads one char at a time until read() returns -1 at end of stream, decoding with the
            // platform default charset.
            while ((data = reader.read()) != -1) {
                jsonString.append((char) data);
            }
            String jsonData = jsonString.toString();
            Log.d(TAG, "JSON Data: " + jsonData);

            // Malformed JSON throws a JSONException, which is handled by the catch at the end.
            JSONObject mainObject = new JSONObject(jsonData);
            // optJSONArray returns null when the key is absent or is not an array, which is
            // handled here instead of throwing.
            JSONArray kcseArray = mainObject.optJSONArray("KCSE");
            if (kcseArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return;
            }

            for (int i = 0; i < kcseArray.length(); i++) {
                JSONObject yearObject = kcseArray.getJSONObject(i);
                // optString returns "" for a missing key, so equals never hits null and an entry
                // without a year simply never matches.
                String jsonYear = yearObject.optString("year");
                String paper = yearObject.optString("paper");

                // Only the first matching entry is used, because the return below ends the scan;
                // later duplicates are ignored.
                if (jsonYear.equals(year) && paper.equals("1")) {
                    JSONArray questionsArray = yearObject.optJSONArray("questions");
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        return;
                    }

                    List<KCSEData.Question> questions = new ArrayList<>();
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // getString throws when "question" is missing, which aborts the whole
                        // load, not just that question.
                        String questionText = questionObject.getString("question");

                        List<KCSEData.Part> parts = new ArrayList<>();
                        JSONArray partsArray = questionObject.optJSONArray("parts");
                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);
                                String partIdentifier = partObject.getString("part");
                                String partText = partObject.getString("question_part");
                                // Marks default to 0 when absent; a missing answer or image key
                                // yields null.
                                int marks = partObject.optInt("marks", 0);
                                String correctAnswer = partObject.optString("correct_answer", null);
                                String partQuestionImage = partObject.optString("questionImage", null);
                                String partAnswerQuestionImage = partObject.optString("imageAnswerFileName", null);
                                // The constructor order differs from the reading order:
                                // identifier, text, question image, answer image, marks, answer.
                                parts.add(new KCSEData.Part(partIdentifier, partText, partQuestionImage, partAnswerQuestionImage, marks, correctAnswer));
                            }
                        }

                        String mainCorrectAnswer = questionObject.optString("correct_answer", null);
                        String mainQuestionQuestionImage = questionObject.optString("questionImage", null);
                        String mainAnswerQuestionImage = questionObject.optString("imageAnswerFileName", null);
                        KCSEData.Question question = new KCSEData.Question(questionText, mainQuestionQuestionImage, mainAnswerQuestionImage, parts, null, null, mainCorrectAnswer);
                        questions.add(question);
                    }

                    // For example, year "2021" gives the banner "Nov 2021".
                    String yearBannerTag = "Nov " + year;
                    Intent intent = new Intent(this, KCSEQuestionDisplayActivity.class);
                    // Copying into an ArrayList sends the list through the Serializable overload,
                    // so each Question must be serializable for the extra to be written.
                    intent.putExtra("questions", new ArrayList<>(questions));
                    intent.putExtra("tag", "MATHEMATICS PP1");
                    intent.putExtra("yearBanner", yearBannerTag);
                    startActivity(intent);
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception, such as bad JSON, a missing required field or an unreadable resource,
            // ends up here and is only logged.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
