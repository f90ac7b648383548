/*
 * Shows a CBC learner's stored name and fourteen subject scores from the "MyPrefs"
 * SharedPreferences, then totals them and colours a status view by the average. All the work
 * happens once in onCreate. Each score is read by its exact key and shown as stored, then clamped
 * at zero for the total. The total goes to setGradeAndImprovement, which picks a colour resource
 * from the truncated average per subject. Nothing is written back; a missing score key reads as 0
 * and a missing name part as an empty string.
 */
package com.example.masomobora.Accounts;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.masomobora.R;

public class CBC_Student_Account extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before any findViewById below, otherwise every lookup returns
        // null.
        setContentView(R.layout.activity_cbc_student_account);

        // Find the TextView for displaying the user's first and last name
        TextView accountTextView = findViewById(R.id.account_username_textview);
        // Retrieve the first and last name from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing name keys fall back to "", so fullName can end up as a single space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        // Combine the first and last name
        String fullName = enteredFirstname + " " + enteredLastname;
        // Set the text of the TextView
        accountTextView.setText(fullName);
        // Retrieve and display scores from SharedPreferences
        TextView mathScoreView = findViewById(R.id.math_scoreview);
        // Each key must match, character for character, the key the score was saved under; any
        // mismatch silently shows 0.
        int mathScore = sharedPreferences.getInt("math_activiies_Score", 0);
        mathScoreView.setText(String.valueOf(mathScore));

        TextView englishScoreView = findViewById(R.id.english_scoreview);
        int englishScore = sharedPreferences.getInt("english_Score", 0);
        englishScoreView.setText(String.valueOf(englishScore));

        TextView kiswahiliScoreView = findViewById(R.id.kiswahili_scoreview);
        int kiswahiliScore = sharedPreferences.getInt("kiswahili_activiies_Score", 0);
        kiswahiliScoreView.setText(String.valueOf(kiswahiliScore));

        TextView frenchScoreView = findViewById(R.id.french_scoreview);
        int frenchScore = sharedPreferences.getInt("frenchScore", 0);
        frenchScoreView.setText(String.valueOf(frenchScore));

        TextView agriNutritionScoreView = findViewById(R.id.AgriNutrition_scoreview);
        int agriNutritionScore = sharedPreferences.getInt("agri_nutrition_Score", 0);
        agriNutritionScoreView.setText(String.valueOf(agriNutritionScore));

        TextView musicScoreView = findViewById(R.id.Music_scoreview);
        int musicScore = sharedPreferences.getInt("music_Score", 0);
        musicScoreView.setText(String.valueOf(musicScore));

        TextView physicalEducationScoreView = findViewById(R.id.Physical_Education_scoreview);
        int physicalEducationScore = sharedPreferences.getInt("physical_education_Score", 0);
        physicalEducationScoreView.setText(String.valueOf(physicalEducationScore));

        TextView environmentActivitiesScoreView = findViewById(R.id.Environment_scoreview);
        int environmentActivitiesScore = sharedPreferences.getInt("environment_Score", 0);
        environmentActivitiesScoreView.setText(String.valueOf(environmentActivitiesScore));

        TextView integratedScienceScoreView = findViewById(R.id.Integrated_Science_scoreview);
        int integratedScienceScore = sharedPreferences.getInt("integrated_science_Score", 0);
        integratedScienceScoreView.setText(String.valueOf(integratedScienceScore));

        TextView sportsScoreView = findViewById(R.id.Sports_scoreview);
        int sportsScore = sharedPreferences.getInt("sportsScore", 0);
        sportsScoreView.setText(String.valueOf(sportsScore));

        TextView socialStudiesScoreView = findViewById(R.id.Social_Studies_scoreview);
        int socialStudiesScore = sharedPreferences.getInt("social_studies_Score", 0);
        socialStudiesScoreView.setText(String.valueOf(socialStudiesScore));

        TextView creScoreView = findViewById(R.id.cre_scoreview);
        int creScore = sharedPreferences.getInt("cre_Score", 0);
        creScoreView.setText(String.valueOf(creScore));

        TextView ictActivitiesScoreView = findViewById(R.id.ICT_scoreview);
        int ictActivitiesScore = sharedPreferences.getInt("ictActivitiesScore", 0);
        ictActivitiesScoreView.setText(String.valueOf(ictActivitiesScore));

        TextView chineseScoreView = findViewById(R.id.Chinese_scoreview);
        int chineseScore = sharedPreferences.getInt("chineseScore", 0);
        chineseScoreView.setText(String.valueOf(chineseScore));

        // Calculate and set total score
        int totalMarks = 0;
        // Each subject passes through getValueIfAboveZero, so a negative stored score adds nothing
        // instead of lowering the total; the per-subject views above still show the raw value.
        totalMarks += getValueIfAboveZero(mathScore);
        totalMarks += getValueIfAboveZero(englishScore);
        totalMarks += getValueIfAboveZero(kiswahiliScore);
        totalMarks += getValueIfAboveZero(frenchScore);
        totalMarks += getValueIfAboveZero(agriNutritionScore);
        totalMarks += getValueIfAboveZero(musicScore);
        totalMarks += getValueIfAboveZero(physicalEducationScore);
        totalMarks += getValueIfAboveZero(environmentActivitiesScore);
        totalMarks += getValueIfAboveZero(integratedScienceScore);
        totalMarks += getValueIfAboveZero(sportsScore);
        totalMarks += getValueIfAboveZero(socialStudiesScore);
        totalMarks += getValueIfAboveZero(creScore);
        totalMarks += getValueIfAboveZero(ictActivitiesScore);
        totalMarks += getValueIfAboveZero(chineseScore);

        // Display the total score
        TextView scoreScoreView = findViewById(R.id.score_scoreview);
        scoreScoreView.setText(String.valueOf(totalMarks));

        // Retrieve the TextView whose text color reflects the grade
        TextView last_seen_View = findViewById(R.id.last_seen_view);
        // Only the text colour of last_seen_view changes here; its text stays as the layout set
        // it.
        setGradeAndImprovement(totalMarks,last_seen_View);


        }


    // Helper method to return the value if it's above zero, otherwise return zero
    private int getValueIfAboveZero(int value) {
        // Zero and negatives both map to 0, e.g. -5 gives 0 and 73 gives 73.
        return value > 0 ? value : 0;
    }

    private void setGradeAndImprovement(int totalMarks, TextView gradeTextView) {
        // Calculate the grade based on the total score
        // A total of 14 subjects is summed in onCreate
        int totalSubjects = 14;
        // Integer division makes this the truncated average per subject: a total of 1190 gives
        // 119000 / 1400 = 85.
        int percentage = (totalMarks * 100) / (totalSubjects * 100); // Total possible score is 100 per subject

        int textColorResId;
        // Branches are checked top-down and the first match wins, which collapses to four colours:
        // 85 and up gradeAColor, 70–84 gradeBColor, 55–69 gradeCColor, below 55 gradeDColor. For
        // example, a total of 800 gives 57, so gradeCColor.
        if (percentage >= 90) {
            textColorResId = R.color.gradeAColor;
        } else if (percentage >= 85) {
            textColorResId = R.color.gradeAColor;
        } else if (percentage >= 80) {
            textColorResId = R.color.gradeBColor;
        } else if (percentage >= 75) {
            textColorResId = R.color.gradeBColor;
        } else if (percentage >= 70) {
            textColorResId = R.color.gradeBColor;
        } else if (percentage >= 65) {
            textColorResId = R.color.gradeCColor;
        } else if (percentage >= 60) {
            textColorResId = R.color.gradeCColor;
        } else if (percentage >= 55) {
            textColorResId = R.color.gradeCColor;
        } else if (percentage >= 50) {
            textColorResId = R.color.gradeDColor;
        } else {
            textColorResId = R.color.gradeDColor;
        }

        // Set the text color for the gradeTextView
        int textColor = ContextCompat.getColor(this, textColorResId);
        // ContextCompat.getColor turns the colour resource id into the actual colour int that
        // setTextColor expects.
        gradeTextView.setTextColor(textColor);
    }


}
