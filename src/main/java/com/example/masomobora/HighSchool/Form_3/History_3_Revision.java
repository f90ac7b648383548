/*
 * Shows a menu of Form 3 history topics and turns a tapped topic into a shuffled quiz. Each button
 * hands a fixed form label and topic title to loadQuestionsFromJson. That method reads a bundled
 * raw JSON resource, gathers the questions under that form and topic into Question2 objects,
 * shuffles them and starts QuestionsDisplayActivity with the list, the topic and TAG as extras.
 * The resource is read again on every click, and no state is kept between clicks.
 */
package com.example.masomobora.HighSchool.Form_3;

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

public class History_3_Revision extends AppCompatActivity {

    /**
     * Logged with every message here and also sent to the display activity as the "tag" extra.
     */
    private static final String TAG = "HISTORY REVISION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highschool_history_3_revision);

        // Button1
        Button btnA = findViewById(R.id.btn_EuropeanInvasionofAfrica);
        btnA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title must equal a "topic" value in the JSON exactly, case included, or no
                // questions are found and nothing opens.
                loadQuestionsFromJson("Form 3", "EUROPEAN INVASION OF AFRICA AND THE PROCESS OF COLONIZATION");
            }
        });

        // Button2
        Button btnB = findViewById(R.id.btn_EstablishmentofColonialRuleinKenya);
        btnB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "ESTABLISHMENT OF COLONIAL RULE in Kenya");
            }
        });

        // Button3
        Button btnC = findViewById(R.id.btn_ColonialAdministration);
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Colonial Administration");
            }
        });

        // Button4
        Button btnD = findViewById(R.id.btn_SocialandEconomicDevelopmentsduringtheColonialPeriodinKenya);
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Social and Economic Developments during the Colonial period in Kenya");
            }
        });

        // Button5
        Button btnE = findViewById(R.id.btn_PoliticalDevelopmentsandtheStruggleforIndependenceinKenya);
        btnE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Political Developments and The Struggle for Independence in Kenya (1919-1963)");
            }
        });

        // Button7
        Button btnG = findViewById(R.id.btn_RiseofAfricanNationalism);
        btnG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Rise of Nationalism in Africa");
            }
        });

        // Button8
        Button btnH = findViewById(R.id.btn_LivesandContributionsofKenyanLeaders);
        btnH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Lives and Contributions of Kenyan Leaders");
            }
        });

        // Button9
        Button btnI = findViewById(R.id.btn_TheFormationStructureandFunctionsofGovernmentofKenya);
        btnI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQuestionsFromJson("Form 3", "Formation, Structure, and Functions of the Government of Kenya");
            }
        });
    }

    /**
     * Expects the resource to be an object keyed by form label, each holding an array of {topic,
     * questions} entries; builds the list first and only starts the next screen if it is
     * non-empty.
     */
    private void loadQuestionsFromJson(String form, String topic) {
        List<Question2> questions = new ArrayList<>();
        // "\\A" makes the scanner read the whole resource as a single token
        try (InputStream is = getResources().openRawResource(R.raw.test_history_questions);
             Scanner scanner = new Scanner(is).useDelimiter("\\A")) {
            // An empty resource yields "", which makes the JSONObject constructor throw; the catch
            // below then leaves the list empty.
            String jsonString = scanner.hasNext() ? scanner.next() : "";
            Log.d(TAG, "JSON String: " + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing form returns early, so the "No questions loaded" log below is skipped for
            // that case.
            if (jsonObject.has(form)) {
                JSONArray formArray = jsonObject.getJSONArray(form);
                for (int i = 0; i < formArray.length(); i++) {
                    JSONObject topicObj = formArray.getJSONObject(i);
                    String topicName = topicObj.getString("topic");
                    // Every entry whose topic name matches adds its questions, so two entries with
                    // the same title are merged into one list.
                    if (topicName.equals(topic)) {
                        JSONArray questionsArray = topicObj.getJSONArray("questions");
                        for (int j = 0; j < questionsArray.length(); j++) {
                            JSONObject questionObj = questionsArray.getJSONObject(j);
                            String questionText = questionObj.optString("question", "");
                            // A question without "choices" throws here; questions already added
                            // are kept, because the catch falls through to the launch step with a
                            // partial list.
                            JSONArray choicesArray = questionObj.getJSONArray("choices");
                            // Defaults to 0, so a question without an index treats its first
                            // choice as correct.
                            int correctAnswerIndex = questionObj.optInt("correctAnswerIndex", 0);
                            // The null fallback lets a question carry no image.
                            String questionImage = questionObj.optString("questionImage", null);

                            List<String> choices = new ArrayList<>();
                            for (int k = 0; k < choicesArray.length(); k++) {
                                choices.add(choicesArray.getString(k));
                            }

                            Question2 question = new Question2(questionText, choices, correctAnswerIndex, form, topicName, questionImage);
                            questions.add(question);
                        }
                    }
                }
            } else {
                Log.e(TAG, "Form " + form + " not found in JSON.");
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading questions from JSON", e);
        }

        if (!questions.isEmpty()) {
            // Order changes on every launch, so the same topic shows its questions in a new
            // sequence each time.
            Collections.shuffle(questions);
            Intent getQuestions = new Intent(this, QuestionsDisplayActivity.class);
            // The list is an ArrayList, which implements Serializable, so the cast holds for this
            // extra.
            getQuestions.putExtra("questions", (Serializable) questions);
            getQuestions.putExtra("topic", topic);
            getQuestions.putExtra("tag", TAG);
            startActivity(getQuestions);
        } else {
            Log.e(TAG, "No questions loaded.");
        }
    }
}
