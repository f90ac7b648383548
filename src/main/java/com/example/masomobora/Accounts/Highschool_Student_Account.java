/*
 * Shows a high-school student's stored name and eleven subject scores from the "MyPrefs"
 * SharedPreferences, sums them and writes a letter grade in a matching colour. onCreate reads each
 * key once for display and then reads the same keys again for the total. setGradeAndImprovement
 * turns the total into a truncated average per subject, picks A, B or C, and writes the formatted
 * grade and its colour into grade_scoreview.
 */
package com.example.masomobora.Accounts;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.masomobora.R;

public class Highschool_Student_Account extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highschool_student_account);

        // Find the TextView for displaying the user's first and last name
        TextView accountTextView = findViewById(R.id.account_username_textview);
        // Retrieve the first and last name from SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Missing name keys fall back to "", so the displayed name can be just a space.
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        // Combine the first and last name
        String fullName = enteredFirstname + " " + enteredLastname;
        // Set the text of the TextView
        accountTextView.setText(fullName);
        // Retrieve and display scores from SharedPreferences
        TextView bioScoreView = findViewById(R.id.biology_scoreview);
        // These keys differ from the ones the CBC screen reads (e.g. "creScore" vs "cre_Score"),
        // so the two screens show separately stored values.
        int biologyScore = sharedPreferences.getInt("biologyScore", 0);
        bioScoreView.setText(String.valueOf(biologyScore));

        TextView historyScoreView = findViewById(R.id.history_scoreview);
        int historyScore = sharedPreferences.getInt("historyScore", 0);
        historyScoreView.setText(String.valueOf(historyScore));

        TextView chemistryScoreView = findViewById(R.id.chemistry_scoreview);
        int chemistryScore = sharedPreferences.getInt("chemistryScore", 0);
        chemistryScoreView.setText(String.valueOf(chemistryScore));

        TextView mathScoreView = findViewById(R.id.math_scoreview);
        int mathsScore = sharedPreferences.getInt("mathsScore", 0);
        mathScoreView.setText(String.valueOf(mathsScore));

        TextView physicsScoreView = findViewById(R.id.physics_scoreview);
        int physicsScore = sharedPreferences.getInt("physicsScore", 0);
        physicsScoreView.setText(String.valueOf(physicsScore));

        TextView geographyScoreView = findViewById(R.id.geography_scoreview);
        int geographyScore = sharedPreferences.getInt("geographyScore", 0);
        geographyScoreView.setText(String.valueOf(geographyScore));

        TextView creScoreView = findViewById(R.id.cre_scoreview);
        int creScore = sharedPreferences.getInt("creScore", 0);
        creScoreView.setText(String.valueOf(creScore));

        TextView computerScoreView = findViewById(R.id.computer_scoreview);
        int computerScore = sharedPreferences.getInt("computerScore", 0);
        computerScoreView.setText(String.valueOf(computerScore));

        TextView englishScoreView = findViewById(R.id.english_scoreview);
        int englishScore = sharedPreferences.getInt("englishScore", 0);
        englishScoreView.setText(String.valueOf(englishScore));

        TextView frenchScoreView = findViewById(R.id.french_scoreview);
        int frenchScore = sharedPreferences.getInt("frenchScore", 0);
        frenchScoreView.setText(String.valueOf(frenchScore));

        TextView kiswahiliScoreView = findViewById(R.id.kiswahili_scoreview);
        int kiswahiliScore = sharedPreferences.getInt("kiswahiliScore", 0);
        kiswahiliScoreView.setText(String.valueOf(kiswahiliScore));

        // Calculate and set total score
        int totalMarks = 0;
        // The total re-reads every key instead of reusing the locals above; negatives are clamped
        // to 0 so they cannot pull the total down.
        totalMarks += getValueIfAboveZero(sharedPreferences.getInt("biologyScore", 0));
        totalMarks += getValueIfAboveZero(sharedPreferences.getInt("historyScore", 0));
        totalMarks += getValueIfAboveZero(sharedPreferences.getInt("chemistryScore", 0));
        totalMarks += getValueIfAboveZero(sharedPreferences.getInt("mathsScore", 0));
        totalMarks += getValueIfAboveZero(sharedPreferences.getInt("physicsScore", 0));
        totalMarks += getValueIfAboveZero(sharedPreferences.getInt("geographyScore", 0));
        totalMarks += getValueIfAboveZero(sharedPreferences.getInt("creScore", 0));
        totalMarks += getValueIfAboveZero(sharedPreferences.getInt("computerScore", 0));
        totalMarks += getValueIfAboveZero(sharedPreferences.getInt("englishScore", 0));
        totalMarks += getValueIfAboveZero(sharedPreferences.getInt("frenchScore", 0));
        totalMarks += getValueIfAboveZero(sharedPreferences.getInt("kiswahiliScore", 0));

        // Display the total score
        TextView scoreScoreView = findViewById(R.id.score_scoreview);
        scoreScoreView.setText(String.valueOf(totalMarks));

        // Retrieve the TextView responsible for displaying the grade
        TextView gradeScoreView = findViewById(R.id.grade_scoreview);
       // This call sets both the text and the colour of the grade view.
       setGradeAndImprovement(totalMarks,gradeScoreView);


    }

    // Helper method to return the value if it's above zero, otherwise return zero
    private int getValueIfAboveZero(int value) {
        // Zero and negative values both return 0; positives pass through unchanged.
        return value > 0 ? value : 0;
    }
    private void setGradeAndImprovement(int totalMarks, TextView gradeTextView) {
        int totalSubjects = 11; // Assuming a total of 11 subjects
        // Truncated integer average per subject: a total of 400 gives 40000 / 1100 = 36.
        int percentage = (totalMarks * 100) / (totalSubjects * 100); // Total possible score is 100 per subject

        String grade;
        String improvement;
        int textColorResId;

        // Bands: 45 and up is A, 35–44 is B, below 35 is C, so the 400 total above (36) lands in
        // B. A and B share gradeAColor; C uses gradeDColor.
        if (percentage >= 45) {
            grade = "A";
            improvement = getString(R.string.excellent_message);
            textColorResId = R.color.gradeAColor;
        } else if (percentage >= 35) {
            grade = "B";
            improvement = getString(R.string.great_job_message);
            textColorResId = R.color.gradeAColor;
        } else {
            grade = "C";
            improvement = getString(R.string.room_for_improvement_message);
            textColorResId = R.color.gradeDColor;
        }

        // grade_message is a format string resource, and the letter is passed as its argument.
        gradeTextView.setText(getString(R.string.grade_message, grade));
        // Set the text color for the gradeTextView
        int textColor = ContextCompat.getColor(this, textColorResId);
        gradeTextView.setTextColor(textColor);
    }
}
