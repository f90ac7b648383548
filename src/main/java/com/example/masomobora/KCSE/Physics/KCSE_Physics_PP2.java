/*
 * Lists Physics paper 2 years as buttons. A tap loads the same kcse_physics raw JSON that the
 * paper 1 screen uses, but keeps only the entry whose "paper" is "2". onCreate just attaches
 * listeners. loadQuestionsFromJson does all the work on each tap: it reads the resource into a
 * string, finds the first entry for the year, maps each question and its parts into KCSEData
 * objects, and hands the list to KCSEQuestionDisplayActivity together with the tag and a banner
 * such as "Nov 2020" for year "2020". No fields change after creation.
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

public class KCSE_Physics_PP2 extends AppCompatActivity {

    /**
     * This value is both the log tag and the "tag" extra passed to the display screen.
     */
    private static final String TAG = "PHYSICS PP2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_physics_pp2);

        // The year is passed as a string and matched textually against the stored "year" once
        // optString has converted that value to text.
        Button btn2023 = findViewById(R.id.btn_kcse_physics_pp2_2023);
        btn2023.setOnClickListener(view -> loadQuestionsFromJson("2023", "KCSE 2023 - Physics PP1"));

        Button btn2022 = findViewById(R.id.btn_kcse_physics_pp2_2022);
        btn2022.setOnClickListener(view -> loadQuestionsFromJson("2022", "KCSE 2022 - Physics PP1"));

        Button btn2021 = findViewById(R.id.btn_kcse_physics_pp2_2021);
        btn2021.setOnClickListener(view -> loadQuestionsFromJson("2021", "KCSE 2021 - Physics PP1"));

        Button btn2020 = findViewById(R.id.btn_kcse_physics_pp2_2020);
        btn2020.setOnClickListener(view -> loadQuestionsFromJson("2020", "KCSE 2020 - Physics PP1"));

        Button btn2019 = findViewById(R.id.btn_kcse_physics_pp2_2019);
        btn2019.setOnClickListener(view -> loadQuestionsFromJson("2019", "KCSE 2019 - Physics PP1"));

        Button btn2018 = findViewById(R.id.btn_kcse_physics_pp2_2018);
        btn2018.setOnClickListener(view -> loadQuestionsFromJson("2018", "KCSE 2018 - Physics PP1"));
    }

    /**
     * Does the full read, parse and search again on each tap; every exception raised in the body
     * falls to the single catch below.
     */
    private void loadQuestionsFromJson(String year, String tag) {
        // Both the stream and its reader are closed automatically when the block exits, including
        // through a return or an exception.
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_physics);
             Reader reader = new InputStreamReader(inputStream)) {

            StringBuilder jsonString = new StringBuilder();
            int data;
            // Appends one decoded char per read() call until -1 marks the end of the resource.
            while ((data = reader.read()) != -1) {
                jsonString.append((char) data);
            }

            String jsonData = jsonString.toString();
            // The complete JSON text is written to the debug log each time this runs.
            Log.d(TAG, "JSON Data: " + jsonData);
            JSONObject jsonObject = new JSONObject(jsonData);

            // A missing or non-array "KCSE" key yields null here rather than an exception.
            JSONArray kcseArray = jsonObject.optJSONArray("KCSE");
            if (kcseArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return;
            }

            // The search stops at the first entry matching both year and paper "2"; when nothing
            // matches, the method returns silently.
            for (int i = 0; i < kcseArray.length(); i++) {
                JSONObject yearObject = kcseArray.getJSONObject(i);
                // Missing "year" or "paper" keys read as empty strings, so such entries are
                // skipped by the comparison.
                String jsonYear = yearObject.optString("year");
                String paper = yearObject.optString("paper");
                if (jsonYear.equals(year) && paper.equals("2")) {
                    JSONArray questionsArray = yearObject.optJSONArray("questions");
                    // The early return stops the search for good, even if another entry with the
                    // same year and paper follows.
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        return;
                    }
                    List<KCSEData.Question> questions = new ArrayList<>();

                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // A question object lacking "question" throws here, and the outer catch
                        // then discards every question already built.
                        String questionText = questionObject.getString("question");
                        List<KCSEData.Part> parts = new ArrayList<>();
                        JSONArray partsArray = questionObject.optJSONArray("parts");

                        // Questions with no "parts" array still get a parts list, just an empty
                        // one.
                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);
                                String partIdentifier = partObject.getString("part");
                                String partText = partObject.getString("question_part");
                                // marks falls back to 0 when absent; correct_answer and both image
                                // names fall back to null.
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
                        // The question-level answer and images are read the same way as the
                        // part-level ones, and the fifth and sixth constructor arguments are
                        // always null.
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
                    Intent intent = new Intent(KCSE_Physics_PP2.this, KCSEQuestionDisplayActivity.class);
                    // Wrapping the list in an ArrayList gives the compiler a Serializable argument
                    // for putExtra, since the declared List type is not Serializable.
                    intent.putExtra("questions", new ArrayList<>(questions));
                    intent.putExtra("tag", TAG);
                    intent.putExtra("yearBanner", yearBannerTag);  // Pass the year banner text
                    startActivity(intent);
                    // Leaves the loop so that only one display screen starts per tap.
                    break;
                }
            }
        } catch (Exception e) {
            // All parsing and reading errors end here with a log entry and no feedback to the
            // user.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
