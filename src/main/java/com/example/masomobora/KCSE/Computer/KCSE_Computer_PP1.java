/*
 * Shows one button per exam year and, when one is tapped, reads the bundled computer exam JSON
 * resource and finds the first entry whose "year" matches and whose "paper" is "1". It turns that
 * entry's questions and their parts into KCSEData objects and sends the list to
 * KCSEQuestionDisplayActivity in an Intent, together with a fixed tag and a "Nov <year>" banner.
 * Every tap reads and parses the whole resource again, because nothing is cached between taps.
 * Missing keys and parse errors are only logged, and a year with no matching entry does nothing,
 * so in those cases the user stays on this screen.
 */
package com.example.masomobora.KCSE.Computer;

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

public class KCSE_Computer_PP1 extends AppCompatActivity {

    private static final String TAG = "COMPUTER PP1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_computer);

        // Initialize buttons and set click listeners
        Button btn2023 = findViewById(R.id.btn_kcse_computer_2023);
        // The year string must equal the entry's "year" value as text, for example "2023"; each of
        // the six buttons differs only in the year it passes.
        btn2023.setOnClickListener(v -> loadQuestionsFromJson("2023", "KCSE 2023 - Computer PP1"));

        Button btn2022 = findViewById(R.id.btn_kcse_computer_2022);
        btn2022.setOnClickListener(v -> loadQuestionsFromJson("2022", "KCSE 2022 - Computer PP1"));

        Button btn2021 = findViewById(R.id.btn_kcse_computer_2021);
        btn2021.setOnClickListener(v -> loadQuestionsFromJson("2021", "KCSE 2021 - Computer PP1"));

        Button btn2020 = findViewById(R.id.btn_kcse_computer_2020);
        btn2020.setOnClickListener(v -> loadQuestionsFromJson("2020", "KCSE 2020 - Computer PP1"));

        Button btn2019 = findViewById(R.id.btn_kcse_computer_2019);
        btn2019.setOnClickListener(v -> loadQuestionsFromJson("2019", "KCSE 2019 - Computer PP1"));

        Button btn2018 = findViewById(R.id.btn_kcse_computer_2018);
        btn2018.setOnClickListener(v -> loadQuestionsFromJson("2018", "KCSE 2018 - Computer PP1"));
    }

    /**
     * Runs on the UI thread for each tap and either starts the display activity once or returns
     * without navigating.
     */
    private void loadQuestionsFromJson(String year, String tag) {
        // Try-with-resources closes both the reader and the stream even when parsing throws part
        // way through.
        try (InputStream inputStream = getResources().openRawResource(R.raw.kcse_computer);
             Reader reader = new InputStreamReader(inputStream)) {

            StringBuilder stringBuilder = new StringBuilder();
            int c;
            // Reads one char at a time until read() returns -1 at end of stream, decoding with the
            // platform default charset.
            while ((c = reader.read()) != -1) {
                stringBuilder.append((char) c);
            }

            String json = stringBuilder.toString();
            // Logs the entire file at debug level on every tap.
            Log.d(TAG, "JSON Data: " + json); // Log the JSON data
            JSONObject rootObject = new JSONObject(json);
            // optJSONArray gives null when "KCSE" is absent or is not an array, which is why the
            // null check follows.
            JSONArray jsonArray = rootObject.optJSONArray("KCSE");

            if (jsonArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString turns a missing key into "", so such entries never match, and it turns
                // a numeric value such as 2023 into "2023", so numeric years still match.
                String jsonYear = jsonObject.optString("year");
                String paper = jsonObject.optString("paper");

                if (jsonYear.equals(year) && paper.equals("1")) {
                    JSONArray questionsArray = jsonObject.optJSONArray("questions");
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        // This break leaves the outer loop, so the method ends without opening any
                        // screen.
                        break;
                    }

                    List<KCSEData.Question> questions = new ArrayList<>();
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // getString throws when "question" is missing, which aborts the whole load
                        // into the catch below, so no partial list is shown.
                        String questionText = questionObject.getString("question");
                        List<KCSEData.Part> parts = new ArrayList<>();

                        JSONArray partsArray = questionObject.optJSONArray("parts");
                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);
                                String partIdentifier = partObject.getString("part");
                                String partText = partObject.getString("question_part");
                                // A part without "marks" counts as 0 marks.
                                int marks = partObject.optInt("marks", 0);
                                // Get the correct answer for each part if available
                                String correctAnswer = partObject.optString("correct_answer", null);
                                // The image fields are optional and stay null when the key is
                                // absent, in the same way as the correct answer above.
                                String partQuestionImage = partObject.optString("questionImage", null);
                                String partAnswerQuestionImage = partObject.optString("imageAnswerFileName", null);
                                // Parts keep the order they have in the JSON array, and a question
                                // with no "parts" array gets an empty list.
                                parts.add(new KCSEData.Part(partIdentifier, partText, partQuestionImage, partAnswerQuestionImage, marks, correctAnswer));
                            }
                        }

                        // Retrieve the main question's correct answer
                        String mainCorrectAnswer = questionObject.optString("correct_answer", null);
                        String mainQuestionQuestionImage = questionObject.optString("questionImage", null);
                        String mainAnswerQuestionImage = questionObject.optString("imageAnswerFileName", null);

                        // The question-level images and answer are null when absent, just as for
                        // parts.
                        KCSEData.Question question = new KCSEData.Question(questionText, mainQuestionQuestionImage, mainAnswerQuestionImage, parts, null, null, mainCorrectAnswer);

                        questions.add(question);
                    }

                    // Determine the year banner text
                    String yearBannerTag = "Nov " + year; // Format year banner text

                    // Create an intent to start the KCSEQuestionDisplayActivity
                    Intent intent = new Intent(this, KCSEQuestionDisplayActivity.class);
                    // Copying into an ArrayList selects the Serializable putExtra overload, so the
                    // list travels under the key "questions".
                    intent.putExtra("questions", new ArrayList<>(questions));
                    // This tag is the same for every year; only the banner carries the year.
                    intent.putExtra("tag", "COMPUTER PP1");
                    // For example, year "2021" gives the banner "Nov 2021".
                    intent.putExtra("yearBanner", yearBannerTag);
                    startActivity(intent);
                    // Returns after the first match, so any later entry with the same year and
                    // paper is ignored.
                    return;
                }
            }
        } catch (Exception e) {
            // Catches read errors and JSON errors, including missing required fields, and only
            // logs them, with no message to the user.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
