/*
 * Shows one button per Form 4 physics topic, and each click runs the same load-and-launch path for
 * its topic. That path reads the bundled physics question resource and keeps only the questions
 * under the matching topic in the "Form 4" array. It then shuffles them and opens
 * QuestionsDisplayActivity with the list, the topic and this screen's tag. No state is kept
 * between clicks: every click re-reads and re-parses the whole resource, and if nothing matches it
 * only logs, so the user stays on this screen.
 */
package com.example.masomobora.HighSchool.Form_4;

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

public class Physics_4_Revision extends AppCompatActivity {

    /**
     * Serves both as the log tag and as the "tag" extra handed to the display screen.
     */
    private static final String TAG = "PHYSICS REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_physics_4_revision);

        // Initialize buttons and set onClickListeners
        Button btnLenses = findViewById(R.id.btn_Lenses);
        // Each listener's topic string must equal the JSON "topic" value exactly, including case,
        // so "CATHODE RAYS" and "Lenses" follow whatever spelling the resource uses; a mismatch
        // yields an empty list and no navigation.
        btnLenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Lenses");
            }
        });

        Button btnUniformCircularMotion = findViewById(R.id.btn_UniformCircularMotion);
        btnUniformCircularMotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Uniform Circular Motion");
            }
        });

        Button btnFloatingandSinking = findViewById(R.id.btn_FloatingandSinking);
        btnFloatingandSinking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Floating and Sinking");
            }
        });

        Button btnElectromagneticSpectrum = findViewById(R.id.btn_ElectromagneticSpectrum);
        btnElectromagneticSpectrum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Electromagnetic Spectrum");
            }
        });

        Button btnElectromagneticInduction = findViewById(R.id.btn_ElectromagneticInduction);
        btnElectromagneticInduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Electromagnetic Induction");
            }
        });

        Button btnElectricity = findViewById(R.id.btn_Electricity);
        btnElectricity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Electricity");
            }
        });

        Button btnCathodeRays = findViewById(R.id.btn_CATHODERAYS);
        btnCathodeRays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "CATHODE RAYS");
            }
        });

        Button btnXRays = findViewById(R.id.btn_XRAYS);
        btnXRays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "X-RAYS");
            }
        });

        Button btnPhotoelectricEffect = findViewById(R.id.btn_PHOTOELECTRICEFFECT);
        btnPhotoelectricEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "PHOTOELECTRIC EFFECT");
            }
        });

        Button btnRadioactivity = findViewById(R.id.btn_RADIOACTIVITY);
        btnRadioactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "RADIOACTIVITY");
            }
        });

        Button btnElectronics = findViewById(R.id.btn_Electronics);
        btnElectronics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 4", "Electronics");
            }
        });
    }

    /**
     * Builds a fresh list per call, so questions from an earlier click never leak into this one.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();

        // The "\\A" delimiter matches only the start of input, so next() returns the whole stream
        // as one token; an empty resource gives "", which JSONObject rejects and sends to the
        // catch below.
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_physics_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {

            // Read the entire file as a string
            String json = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + json);

            JSONObject rootObject = new JSONObject(json);

            // Check if the form exists in the JSON
            if (!rootObject.has(form)) {
                // Returning here skips both the empty-list check and navigation, so the screen
                // simply stays as it is.
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }

            JSONArray formArray = rootObject.getJSONArray(form);

            for (int i = 0; i < formArray.length(); i++) {
                JSONObject topicObject = formArray.getJSONObject(i);
                // getString throws when an entry has no "topic", which ends the loop through the
                // catch; any questions already collected are still used afterwards.
                String currentTopic = topicObject.getString("topic");

                // The comparison is exact and case-sensitive; if several entries share the topic
                // name, all of their questions are gathered.
                if (!currentTopic.equals(topic)) {
                    continue;
                }

                JSONArray questionsArray = topicObject.getJSONArray("questions");

                for (int j = 0; j < questionsArray.length(); j++) {
                    JSONObject questionObject = questionsArray.getJSONObject(j);

                    String questionText = questionObject.optString("question", "");
                    // Only "choices" is mandatory here; a missing "question" becomes empty text
                    // and a missing correctAnswerIndex defaults to 0, which then marks the first
                    // choice as correct.
                    JSONArray choicesArray = questionObject.getJSONArray("choices");
                    int correctAnswerIndex = questionObject.optInt("correctAnswerIndex", 0);
                    String questionImage = questionObject.optString("questionImage", null); // Optional image

                    List<String> options = new ArrayList<>();
                    for (int k = 0; k < choicesArray.length(); k++) {
                        options.add(choicesArray.getString(k));
                    }

                    // The form label is recorded here, so every question in one launch carries
                    // "Form 4" and the clicked topic.
                    Question2 question = new Question2(
                            questionText,
                            options,
                            correctAnswerIndex,
                            form,
                            currentTopic,
                            questionImage // Pass optional image
                    );

                    questions.add(question);
                }
            }

        } catch (Exception e) {
            // Because the list lives outside the try, a parse error partway through still lets the
            // questions read before it be shown.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        // Guards against launching the display screen with nothing to show, for example for an
        // unknown topic or a failed parse.
        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            return;
        }

        Collections.shuffle(questions);

        // Navigate to QuestionsDisplayActivity and pass the topic along with the questions
        Intent intent = new Intent(this, QuestionsDisplayActivity.class);
        // The list is an ArrayList, which implements Serializable, so this cast holds and the
        // whole list travels as one extra.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic); // Pass the topic as an extra
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
