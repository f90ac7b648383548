/*
 * Offers one button per exam year from 2018 to 2023 for Chemistry paper 1. A press reads the whole
 * bundled JSON resource and finds the entry whose year matches and whose paper is "1". It turns
 * that entry's questions and their parts into KCSEData objects and starts
 * KCSEQuestionDisplayActivity with them. The resource is read and parsed again on every press, and
 * nothing is kept in fields.
 */
package com.example.masomobora.KCSE.Chemistry;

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

public class KCSE_Chemistry_PP1 extends AppCompatActivity {
    private static final String TAG = "CHEMISTRY PP1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_chemistry_pp1);

        Button btn2023 = findViewById(R.id.btn_kcse_chemistry_pp1_2023);
        btn2023.setOnClickListener(v -> loadQuestionsFromJson("2023", "KCSE 2023 - Chemistry PP1"));

        Button btn2022 = findViewById(R.id.btn_kcse_chemistry_pp1_2022);
        btn2022.setOnClickListener(v -> loadQuestionsFromJson("2022", "KCSE 2022 - Chemistry PP1"));

        Button btn2021 = findViewById(R.id.btn_kcse_chemistry_pp1_2021);
        btn2021.setOnClickListener(v -> loadQuestionsFromJson("2021", "KCSE 2021 - Chemistry PP1"));

        Button btn2020 = findViewById(R.id.btn_kcse_chemistry_pp1_2020);
        btn2020.setOnClickListener(v -> loadQuestionsFromJson("2020", "KCSE 2020 - Chemistry PP1"));

        Button btn2019 = findViewById(R.id.btn_kcse_chemistry_pp1_2019);
        btn2019.setOnClickListener(v -> loadQuestionsFromJson("2019", "KCSE 2019 - Chemistry PP1"));

        Button btn2018 = findViewById(R.id.btn_kcse_chemistry_pp1_2018);
        btn2018.setOnClickListener(v -> loadQuestionsFromJson("2018", "KCSE 2018 - Chemistry PP1"));
    }

    private void loadQuestionsFromJson(String year, String tag) {
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_chemistry);
             Reader reader = new InputStreamReader(inputStream)) {
            StringBuilder jsonString = new StringBuilder();
            int data;
            // read() returns one char per call and -1 at end of stream, so the loop copies the
            // resource into the builder character by character.
            while ((data = reader.read()) != -1) {
                jsonString.append((char) data);
            }

            String jsonData = jsonString.toString();
            Log.d(TAG, "JSON Data: " + jsonData);

            JSONObject jsonObject = new JSONObject(jsonData);
            // optJSONArray returns null instead of throwing when the key is absent or not an
            // array; that case is logged and ends the load without opening a screen.
            JSONArray kcseArray = jsonObject.optJSONArray("KCSE");
            if (kcseArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return;
            }

            for (int i = 0; i < kcseArray.length(); i++) {
                JSONObject yearObject = kcseArray.getJSONObject(i);
                // optString turns any present value into text, so a year stored as the number 2023
                // or as the string "2023" both equal "2023"; a missing key gives "" and never
                // matches.
                String jsonYear = yearObject.optString("year");
                String paper = yearObject.optString("paper");

                // The first matching entry wins, and the method returns after starting the
                // activity, so later duplicates are ignored; if nothing matches, the loop ends and
                // nothing happens.
                if (jsonYear.equals(year) && paper.equals("1")) {
                    JSONArray questionsArray = yearObject.optJSONArray("questions");
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        return;
                    }

                    List<KCSEData.Question> questions = new ArrayList<>();
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);

                        // getString throws when "question" is missing, which aborts the whole load
                        // into the catch below, while parts, images and answers are optional.
                        String questionText = questionObject.getString("question");
                        List<KCSEData.Part> parts = new ArrayList<>();

                        JSONArray partsArray = questionObject.optJSONArray("parts");
                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);

                                // "part" and "question_part" are required in the same way; marks
                                // defaults to 0, and the three optional strings become null when
                                // absent.
                                String partIdentifier = partObject.getString("part");
                                String partText = partObject.getString("question_part");
                                int marks = partObject.optInt("marks", 0);
                                String correctAnswer = partObject.optString("correct_answer", null);
                                String partQuestionImage = partObject.optString("questionImage", null);
                                String partAnswerQuestionImage = partObject.optString("imageAnswerFileName", null);

                                parts.add(new KCSEData.Part(
                                        partIdentifier,
                                        partText,
                                        partQuestionImage,
                                        partAnswerQuestionImage,
                                        marks,
                                        correctAnswer
                                ));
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

                    // For year "2023" the banner reads "Nov 2023".
                    String yearBannerTag =  "Nov "+year;
                    Intent intent = new Intent(this, KCSEQuestionDisplayActivity.class);
                    // putExtra has no overload for the declared List type, so an ArrayList, which
                    // is Serializable, is passed; its elements must also be serializable for
                    // delivery to succeed.
                    intent.putExtra("questions", new ArrayList<>(questions));
                    // Sends the class's fixed TAG, "CHEMISTRY PP1", as the tag extra.
                    intent.putExtra("tag", TAG);
                    intent.putExtra("yearBanner", yearBannerTag);
                    startActivity(intent);
                    return;
                }
            }
        } catch (Exception e) {
            // Read errors, malformed JSON and missing required keys all end here: the error is
            // logged, and no screen opens.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
