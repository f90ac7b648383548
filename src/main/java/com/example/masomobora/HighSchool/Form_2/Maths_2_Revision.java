/*
 * Shows a Form 2 maths revision menu where each topic button loads that topic's multiple-choice
 * questions from a bundled raw JSON resource and opens QuestionsDisplayActivity with them.
 * onCreate wires each button to loadQuestionsFromJson with the fixed form key "Form 2" and a topic
 * string. That method reads and parses the whole file on every click, collects the questions of
 * each entry whose topic matches, shuffles them and passes them on through Intent extras. If
 * nothing is collected, only a log line is written and the menu stays on screen.
 */
package com.example.masomobora.HighSchool.Form_2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.Domain.Highschool.Question2;
import com.example.masomobora.Domain.Highschool.QuestionsDisplayActivity;
import com.example.masomobora.R;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class Maths_2_Revision extends AppCompatActivity {

    /**
     * Besides logging, the same value is sent to the next screen under the "tag" extra.
     */
    private static final String TAG = "MATHS REVISION"; // Log tag for debugging

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define every button id looked up below, because a missing id makes
        // findViewById return null and the following setOnClickListener call fails.
        setContentView(R.layout.highschool_maths_2_revision);

        // Set up click listeners for buttons
        Button btnA = findViewById(R.id.btn_CubesandCubeRoots);
        // Each listener follows one pattern: the first argument is the top-level JSON key, and the
        // second must equal a "topic" value in the file character for character, since matching
        // uses case-sensitive equals. For example, tapping this button reads the array under "Form
        // 2" and keeps only entries whose topic is exactly "Cubes and Cube Roots".
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Cubes and Cube Roots");
            }
        });

        Button btnB = findViewById(R.id.btn_Reciprocals);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Reciprocals");
            }
        });

        Button btnC = findViewById(R.id.btn_IndicesandLogarithms);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Indices and Logarithm");
            }
        });

        Button btnD = findViewById(R.id.btn_GradientandEquationsofStraightLines);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Gradient and Equations of Straight Lines");
            }
        });

        Button btnE = findViewById(R.id.btn_ReflectionandCongruence);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Reflection and Congruence");
            }
        });

        Button btnF = findViewById(R.id.btn_Rotation);
        btnF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Rotation");
            }
        });

        Button btnG = findViewById(R.id.btn_SimilarityandEnlargement);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Similarity and Enlargement");
            }
        });

        Button btnH = findViewById(R.id.btn_Pythagorasheorem);
        btnH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Pythagoras' Theorem");
            }
        });

        Button btnI = findViewById(R.id.btn_TRIGONOMETRICRATIOS);
        btnI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "TRIGONOMETRIC RATIOS");
            }
        });

        Button btnJ = findViewById(R.id.btn_AREAOFATRIANGLE);
        btnJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "AREA OF A TRIANGLE");
            }
        });

        Button btnK = findViewById(R.id.btn_AREAOFQUADRILATERALS);
        btnK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "AREA OF QUADRILATERALS");
            }
        });

        Button btnL = findViewById(R.id.btn_AREAPARTOFACIRCLE);
        btnL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "AREA PART OF A CIRCLE");
            }
        });

        Button btnM = findViewById(R.id.btn_SURFACEAREAOFSOLIDS);
        btnM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "SURFACE AREA OF SOLIDS");
            }
        });

        Button btnN = findViewById(R.id.btn_VOLUMEOFSOLIDS);
        btnN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "VOLUME OF SOLIDS");
            }
        });

        Button btnO = findViewById(R.id.btn_QuadraticEquationsandExpressions);
        btnO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Quadratic Equations and Expressions");
            }
        });

        Button btnP = findViewById(R.id.btn_LinearInequalities);
        btnP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string is passed as it stands, so the JSON topic must be spelled the same
                // way for this button to load anything.
                loadQuestionsFromJson("Form 2", "Linear Inequalitiesrs");
            }
        });

        Button btnQ = findViewById(R.id.btn_LinearMotion);
        btnQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "LinearMotion");
            }
        });

        Button btnR = findViewById(R.id.btn_StatisticsI);
        btnR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Statistics I");
            }
        });

        Button btnS = findViewById(R.id.btn_AngularPropertiesofaCircle);
        btnS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Angular Properties of a Circle");
            }
        });

        Button btnT = findViewById(R.id.btn_Vectors);
        btnT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQuestionsFromJson("Form 2", "Vectors");
            }
        });
    }

    /**
     * Builds the question list for one form and topic, then launches the display screen. It is
     * called from click listeners on the main thread and re-reads the resource on each call, with
     * no caching.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();

        // Try-with-resources closes both the stream and the scanner, including on the early return
        // when the form is missing. The \\A delimiter matches only at the start of input, so
        // next() returns the whole file as one token. An empty file yields "" instead, which
        // JSONObject rejects with an exception.
        try (InputStream is = getResources().openRawResource(R.raw.test_mathematics_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {
            // Read the JSON file into a string
            String jsonString = scanner.hasNext() ? scanner.next() : "";

            // Log the content of the JSON string
            Log.d(TAG, "JSON String: " + jsonString);

            // A parse failure jumps to the catch block below with the list still empty, so no
            // screen opens.
            JSONObject jsonObject = new JSONObject(jsonString);

            // Returning here skips the launch and also skips the empty-list log further down.
            if (!jsonObject.has(form)) {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

            JSONArray formArray = jsonObject.getJSONArray(form);

            // Every entry is scanned, so if two entries share a topic, their questions are merged
            // into one list.
            for (int i = 0; i < formArray.length(); i++) {
                JSONObject formObject = formArray.getJSONObject(i);
                // getString throws when an entry has no topic. Loading then stops, but questions
                // already gathered from earlier entries are kept and still shown.
                String currentTopic = formObject.getString("topic");

                // Load questions for the selected topic
                if (currentTopic.equals(topic)) {
                    JSONArray questionsArray = formObject.getJSONArray("questions");

                    for (int j = 0; j < questionsArray.length(); j++) {
                        JSONObject questionObject = questionsArray.getJSONObject(j);
                        String questionText = questionObject.optString("question", "");
                        // A missing choices array throws and ends loading the same way.
                        JSONArray choicesArray = questionObject.getJSONArray("choices");
                        // With the default of 0, a question lacking this field treats its first
                        // choice as correct. The index is not checked against the number of
                        // choices.
                        int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                        // With null as the fallback, a missing image stays null instead of
                        // becoming text.
                        String questionImage = questionObject.optString("questionImage", null);

                        List<String> choices = new ArrayList<>();
                        for (int k = 0; k < choicesArray.length(); k++) {
                            choices.add(choicesArray.getString(k));
                        }

                        Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, currentTopic, questionImage);
                        questions.add(question);
                    }
                }
            }
        } catch (Exception e) {
            // Catching Exception covers both JSON errors and resource I/O. Neither is reported to
            // the user; they are only logged.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Reached after both success and failure. An empty list, whether from an unmatched topic
        // or an early error, ends here with no navigation.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        // Shuffle questions before passing them to the next activity
        Collections.shuffle(questions);

        // The list is rebuilt and reshuffled on every click, so question order differs between
        // visits.
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The list travels as a Serializable extra, which relies on Question2 elements being
        // serializable too. The receiving activity must read the same "questions", "topic" and
        // "tag" keys.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
