/*
 * Shows a Form 4 mathematics revision menu. Each topic button loads that topic's multiple-choice
 * questions from a bundled JSON resource and opens them in QuestionsDisplayActivity. onCreate only
 * wires the buttons: every listener passes the fixed form "Form 4" and its own topic label to
 * loadQuestionsFromJson. That method parses the resource afresh on each tap, builds Question2
 * objects, shuffles them and hands them over as Intent extras. Nothing is cached or shared between
 * taps except the TAG constant.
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

public class Maths_4_Revision extends AppCompatActivity {

    /**
     * Log tag for this screen, also sent to the display screen as the "tag" extra.
     */
    private static final String TAG = "MATHS REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_maths_4_revision);
    // Eleven buttons follow the same pattern. Each topic string must equal a category's "topic"
    // value in the JSON exactly, case included, so "Linear Programming" would not match a category
    // named "LINEAR PROGRAMMING".
    Button btnA = findViewById(R.id.btn_MATRIXANDTRANSFORMATION);
        btnA.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String form = "Form 4";
            String topic = "MATRIX AND TRANSFORMATION";
            loadQuestionsFromJson(form, topic);
        }
    });
        Button btnB = findViewById(R.id.btn_STATISTICSII);
        btnB.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        String form = "Form 4";
        String topic = "STATISTICS II";
        loadQuestionsFromJson(form, topic);
    }
});
        Button btnC = findViewById(R.id.btn_THREEDIMENSIONALGEOMETRY);
        btnC.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View v) {
        String form = "Form 4";
        String topic = "THREE DIMENSIONAL GEOMETRY";
        loadQuestionsFromJson(form, topic);
      }
    });

        Button btnD = findViewById(R.id.btn_TRIGONOMETRYIII);
        btnD.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View v) {
        String form = "Form 4";
        String topic = "TRIGONOMETRY III";
        loadQuestionsFromJson(form, topic);
    }
    });


        Button btnE = findViewById(R.id.btn_LONGITUDESANDLATITUDES);
        btnE.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        String form = "Form 4";
        String topic = "LONGITUDES AND LATITUDES";
        loadQuestionsFromJson(form, topic);
    }
    });


        Button btnF = findViewById(R.id.btn_LinearProgramming);
        btnF.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        String form = "Form 4";
        String topic = "Linear Programming";
        loadQuestionsFromJson(form, topic);
    }
    });

        Button btnG = findViewById(R.id.btn_Locus);
        btnG.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        String form = "Form 4";
        String topic = "Locus";
        loadQuestionsFromJson(form, topic);
    }
    });



        Button btnI = findViewById(R.id.btn_Differentiation);
        btnI.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        String form = "Form 4";
        String topic = "Differentiation";
        loadQuestionsFromJson(form, topic);
    }
    });
        Button btnJ = findViewById(R.id.btn_Integration);
        btnJ.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        String form = "Form 4";
        String topic = "Integration";
        loadQuestionsFromJson(form, topic);
    }
    });

        Button btnK = findViewById(R.id.btn_AREAOFQUADRILATERALS);
        btnK.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        String form = "Form 4";
        String topic = "AREA OF QUADRILATERALS";
        loadQuestionsFromJson(form, topic);
    }
    });

        Button btnL = findViewById(R.id.btn_AreaApproximation);
        btnL.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        String form = "Form 4";
        String topic = "Area Approximation";
        loadQuestionsFromJson(form, topic);
    }
    });



}

    /**
     * Finds the array under the form key and collects the questions of every category whose topic
     * equals the given one, so two categories with the same topic have their questions merged.
     * Nothing is started if the form is absent, if parsing fails before any question is collected,
     * or if the topic matches nothing.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        try (InputStream inputStream = getResources().openRawResource(R.raw.test_mathematics_questions);
             Scanner scanner = new Scanner(inputStream).useDelimiter("\\A")) {
                // The \\A delimiter matches only at the start of input, so a single next() returns
                // the entire stream. An empty resource yields "", which the JSONObject constructor
                // rejects, so the load ends in the catch with no questions.
                String jsonString = scanner.hasNext() ? scanner.next() : "";
                Log.d(TAG, "JSON String: " + jsonString);

                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has(form)) {
                    JSONArray categoriesArray = jsonObject.getJSONArray(form);
                    for (int i = 0; i < categoriesArray.length(); i++) {
                        JSONObject category = categoriesArray.getJSONObject(i);
                        String categoryId = category.getString("topic");

                        if (categoryId.equals(topic)) {
                            JSONArray questionsArray = category.getJSONArray("questions");
                            for (int j = 0; j < questionsArray.length(); j++) {
                                JSONObject questionObject = questionsArray.getJSONObject(j);
                                String questionText = questionObject.optString("question", "");
                                // choices is required: getJSONArray throws if it is missing, which
                                // jumps to the catch, but questions already added stay in the list
                                // and are still shown. The other fields fall back to defaults:
                                // empty text, answer index 0 and a null image.
                                JSONArray choicesArray = questionObject.getJSONArray("choices");
                                int correctAnswer = questionObject.optInt("correctAnswerIndex", 0);
                                String questionImage = questionObject.optString("questionImage", null);

                                List<String> choices = new ArrayList<>();
                                for (int k = 0; k < choicesArray.length(); k++) {
                                    choices.add(choicesArray.getString(k));
                                }

                                Question2 question = new Question2(questionText, choices, correctAnswer, form, categoryId, questionImage);
                                questions.add(question);
                            }
                        }
                    }
                } else {
                    Log.e(TAG, "Form " + form + " not found in JSON.");
                    // Returning inside the try still closes the stream and scanner, and the
                    // empty-list check below is not reached.
                    return;
                }
        } catch (Exception e) {
            // Any parse or read failure is only logged, and execution continues to the empty check
            // with whatever was collected.
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        if (questions.isEmpty()) {
            Log.e(TAG, "No questions loaded.");
            // Handle the case when no questions are loaded
            return;
        }

        // Shuffling changes the question order on every launch. The choice order inside each
        // question is kept, so correctAnswerIndex still points at the right choice.
        Collections.shuffle(questions);

        Intent intent = new Intent(Maths_4_Revision.this, QuestionsDisplayActivity.class);
        // ArrayList implements Serializable, which makes the cast valid; delivering the extra also
        // requires each Question2 to be serializable.
        intent.putExtra("questions", (Serializable) questions);
        intent.putExtra("topic", topic);
        intent.putExtra("tag", TAG);
        startActivity(intent);
    }
}
