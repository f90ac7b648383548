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

public class KCSE_Chemistry_PP2 extends AppCompatActivity {

    private static final String TAG = "CHEMISTRY PP2";
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.kcse_chemistry_pp2);

    // Initialize and set up button view BTN 2023
    Button buttonKcseChemistryPp22023 = findViewById(R.id.btn_kcse_chemistry_pp2_2023);
    buttonKcseChemistryPp22023.setOnClickListener(v -> loadQuestionsFromJson("2023", "KCSE 2023 - Chemistry PP1"));

    // BTN 2022
        Button buttonKcseChemistryPp22022 = findViewById(R.id.btn_kcse_chemistry_pp2_2022);
    buttonKcseChemistryPp22022.setOnClickListener(v -> loadQuestionsFromJson("2022", "KCSE 2022 - Chemistry PP1"));

    // BTN 2021
        Button buttonKcseChemistryPp22021 = findViewById(R.id.btn_kcse_chemistry_pp2_2021);
    buttonKcseChemistryPp22021.setOnClickListener(v -> loadQuestionsFromJson("2021", "KCSE 2021 - Chemistry PP1"));

    // BTN 2020
        Button buttonKcseChemistryPp22020 = findViewById(R.id.btn_kcse_chemistry_pp2_2020);
    buttonKcseChemistryPp22020.setOnClickListener(v -> loadQuestionsFromJson("2020", "KCSE 2020 - Chemistry PP1"));

    // BTN 2019
        Button buttonKcseChemistryPp22019 = findViewById(R.id.btn_kcse_chemistry_pp2_2019);
    buttonKcseChemistryPp22019.setOnClickListener(v -> loadQuestionsFromJson("2019", "KCSE 2019 - Chemistry PP1"));

    // BTN 2018
        Button buttonKcseChemistryPp22018 = findViewById(R.id.btn_kcse_chemistry_pp2_2018);
    buttonKcseChemistryPp22018.setOnClickListener(v -> loadQuestionsFromJson("2018", "KCSE 2018 - Chemistry PP1"));

}

    /**
     * Rereads and reparses the whole raw file on every tap; each tap builds its list fresh and
     * nothing is cached between taps.
     */
    private void loadQuestionsFromJson(String year, String tag) {
        // Read JSON data from raw resource file
        try (InputStream is = getResources().openRawResource(R.raw.kcse_chemistry);
             Reader reader = new InputStreamReader(is)) {
            // Initialize StringBuilder to store JSON data
            StringBuilder jsonString = new StringBuilder();

            // Read characters until end of file is reached
            int data;
            // Reads one char at a time until read() returns -1; the reader decodes with the
            // platform default charset.
            while ((data = reader.read()) != -1) {
                jsonString.append((char) data);
            }

            // Log JSON data for debugging
            String jsonData = jsonString.toString();
            // Logs the entire file contents at debug level on every tap, so log size grows with
            // the resource.
            Log.d(TAG, "JSON Data: " + jsonData);

            // Parse JSON data into JSONObject
            JSONObject rootObject = new JSONObject(jsonData);

            // Parse the JSON array under the "KCSE" key
            JSONArray kcseArray = rootObject.optJSONArray("KCSE");
            // optJSONArray returns null when the key is absent or not an array, so either case
            // ends here without opening anything.
            if (kcseArray == null) {
                Log.e(TAG, "No 'KCSE' key found in JSON data.");
                return;
            }

            // Iterate through the array to find the desired year
            for (int i = 0; i < kcseArray.length(); i++) {
                JSONObject yearObject = kcseArray.getJSONObject(i);
                String jsonYear = yearObject.optString("year");
                String paper = yearObject.optString("paper");

                // Only the entry whose "year" matches and whose "paper" is "2" is used, so the
                // first match wins and later duplicates of the same year and paper are never read.
                if (jsonYear.equals(year) && paper.equals("2")) {
                    // Parse the questions array
                    JSONArray questionsArray = yearObject.optJSONArray("questions");
                    // A matching entry without a questions array stops the search outright instead
                    // of trying later entries.
                    if (questionsArray == null) {
                        Log.e(TAG, "No 'questions' key found for year " + year);
                        return;
                    }

                    List<KCSEData.Question> questions = new ArrayList<>();

                    // Iterate through array of questions
                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        // getString throws if "question" is missing, and the catch below abandons
                        // the whole year, not just this question.
                        String questionText = questionObject.getString("question");

                        // Parse parts array under each question if it exists
                        List<KCSEData.Part> parts = new ArrayList<>();
                        JSONArray partsArray = questionObject.optJSONArray("parts");
                        if (partsArray != null) {
                            for (int k = 0; k < partsArray.length(); k++) {
                                JSONObject partObject = partsArray.getJSONObject(k);
                                // "part" and "question_part" are required through getString; a
                                // part lacking either aborts the whole load.
                                String partIdentifier = partObject.getString("part");
                                String partText = partObject.getString("question_part");
                                // A missing or non-numeric marks value becomes 0.
                                int marks = partObject.optInt("marks", 0);
                                // Passing null as fallback lets the display tell "no answer" apart
                                // from an empty string when the key is absent.
                                String correctAnswer = partObject.optString("correct_answer", null);

                                // Parse optional question and answer images
                                String partQuestionImage = partObject.optString("questionImage", null);
                                String partAnswerQuestionImage = partObject.optString("imageAnswerFileName", null);

                                parts.add(new KCSEData.Part(partIdentifier, partText, partQuestionImage, partAnswerQuestionImage, marks, correctAnswer));
                            }
                        }

                        // Parse correct answer if it exists at the main question level
                        String mainCorrectAnswer = questionObject.optString("correct_answer", null);

                        // Parse optional question and answer images at the main question level
                        String mainQuestionQuestionImage = questionObject.optString("questionImage", null);
                        String mainAnswerQuestionImage = questionObject.optString("imageAnswerFileName", null);

                        // Create Question object
                        KCSEData.Question question = new KCSEData.Question(questionText, mainQuestionQuestionImage, mainAnswerQuestionImage, parts, null, null, mainCorrectAnswer);
                        questions.add(question);
                    }

                    // Create year banner string
                    String yearBanner = "Nov " + year;

                    // Start the question display activity with the parsed questions and year banner
                    Intent intent = new Intent(KCSE_Chemistry_PP2.this, KCSEQuestionDisplayActivity.class);
                    // Copied into an ArrayList because putExtra needs a concrete Serializable list
                    // type.
                    intent.putExtra("questions", new ArrayList<>(questions));
                    // This literal, not the tag argument, is what the display receives; the "PP1"
                    // titles passed by the buttons are never used.
                    intent.putExtra("tag", "CHEMISTRY PP2");
                    intent.putExtra("yearBanner", yearBanner); // Pass the year banner string here
                    startActivity(intent);
                    // Returning here means only one activity is started per tap even if later
                    // entries also match.
                    return; // Exit method after processing the desired year
                }
            }
        } catch (Exception e) {
            // Any parse or IO failure is only logged; the user sees nothing happen.
            Log.e(TAG, "Error loading questions from JSON", e);
        }
    }
}
