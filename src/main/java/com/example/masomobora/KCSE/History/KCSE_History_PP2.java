/*
 * Lists six exam years for History paper 2; a tap on a year opens that year's questions in the
 * shared display screen. The raw kcse_history resource, the same one paper 1 reads, is loaded in
 * full and parsed on each tap. The "KCSE" array is then scanned for the first entry with the
 * chosen year and paper "2". That entry's questions and optional parts become KCSEData objects,
 * which go with TAG and a "Nov <year>" banner to KCSEQuestionDisplayActivity. A missing key or a
 * parse failure is logged and no screen opens.
 */
package com.example.masomobora.KCSE.History;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.Domain.KCSE.KCSEData;
import com.example.masomobora.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KCSE_History_PP2 extends AppCompatActivity {

    /**
     * Also sent as the "tag" extra, so it is how the display screen receives this paper's label.
     */
    private static final String TAG = "HISTORY PP2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_history_pp2);

        // Initialize buttons
        Button btn2023 = findViewById(R.id.btn_kcse_history_pp2_2023);
        // Years are passed as strings and must equal the JSON "year" value as text, for example
        // "2022".
        btn2023.setOnClickListener(v -> loadQuestionsFromJson("2023", "KCSE 2023 - History PP2"));

        Button btn2022 = findViewById(R.id.btn_kcse_history_pp2_2022);
        btn2022.setOnClickListener(v -> loadQuestionsFromJson("2022", "KCSE 2022 - History PP2"));

        Button btn2021 = findViewById(R.id.btn_kcse_history_pp2_2021);
        btn2021.setOnClickListener(v -> loadQuestionsFromJson("2021", "KCSE 2021 - History PP2"));

        Button btn2020 = findViewById(R.id.btn_kcse_history_pp2_2020);
        btn2020.setOnClickListener(v -> loadQuestionsFromJson("2020", "KCSE 2020 - History PP2"));

        Button btn2019 = findViewById(R.id.btn_kcse_history_pp2_2019);
        btn2019.setOnClickListener(v -> loadQuestionsFromJson("2019", "KCSE 2019 - History PP2"));

        Button btn2018 = findViewById(R.id.btn_kcse_history_pp2_2018);
        btn2018.setOnClickListener(v -> loadQuestionsFromJson("2018", "KCSE 2018 - History PP2"));
    }

    /**
     * Only paper "2" entries are considered, even though the resource also holds other papers. It
     * starts at most one activity per call.
     */
    private void loadQuestionsFromJson(String year, String tag) {
        // Both the stream and the reader are closed automatically, even when the method returns
        // early or throws.
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_history);
             Reader reader = new InputStreamReader(inputStream)) {

            StringBuilder jsonString = new StringBuilder();
            int data;
            // Builds the text one char at a time until read() signals end of stream with -1.
            while ((data = reader.read()) != -1) {
                jsonString.append((char) data);
            }

            String jsonData = jsonString.toString();
            // The full JSON text is written to the debug log each time a year is tapped.
            Log.d(TAG, "JSON Data: " + jsonData);

            JSONObject rootObject = new JSONObject(jsonData);
            JSONArray yearsArray = rootObject.optJSONArray("KCSE");

            // Without a "KCSE" array there is nothing to search, so the tap ends silently apart
            // from this log line.
            if (yearsArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return;
            }

            for (int i = 0; i < yearsArray.length(); i++) {
                JSONObject yearObject = yearsArray.getJSONObject(i);
                // Missing "year" or "paper" fields become empty strings, so such entries are
                // skipped instead of throwing.
                String jsonYear = yearObject.optString("year");
                String paper = yearObject.optString("paper");

                // Matching stops at the first entry for the year with paper "2"; later duplicates
                // are ignored.
                if (jsonYear.equals(year) && paper.equals("2")) {
                    JSONArray questionsArray = yearObject.optJSONArray("questions");
                    // A matched year with no "questions" array ends the search at once rather than
                    // looking for another entry.
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        return;
                    }
                    List<KCSEData.Question> questions = new ArrayList<>();
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // A question without "question" text makes getString throw, and the catch
                        // then drops the whole year.
                        String questionText = questionObject.getString("question");
                        List<KCSEData.Part> parts = new ArrayList<>();
                        JSONArray partsArray = questionObject.optJSONArray("parts");

                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);
                                String partIdentifier = partObject.getString("part");
                                String questionPart = partObject.getString("question_part");
                                // An absent "marks" becomes 0. Absent answer and image keys stay
                                // null because of the explicit null fallbacks.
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

                    // For example, year "2018" gives the banner "Nov 2018".
                    String yearBanner = "Nov " + year;
                    // The display activity is named by its full package path because this file
                    // does not import it.
                    Intent intent = new Intent(this, com.example.masomobora.Domain.KCSE.KCSEQuestionDisplayActivity.class);
                    // A new ArrayList is passed because putExtra needs a Serializable type and the
                    // local variable is typed as List.
                    intent.putExtra("questions", new ArrayList<>(questions));
                    intent.putExtra("tag", TAG);
                    intent.putExtra("yearBanner", yearBanner);
                    startActivity(intent);

                    // Exit loop once the correct year is found
                    return;
                }
            }

        } catch (Exception e) {
            // Any exception during reading or parsing is logged and nothing else happens on
            // screen.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }


}
