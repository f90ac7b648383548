/*
 * Shows one KCSE paper's questions, received as a serialized list in the intent, and on submit
 * forwards that same list, now holding the user's typed answers, to KCSEResultActivity. The
 * subject and year banner strings are copied from the incoming extras to the outgoing ones so the
 * results screen can show them.
 */
package com.example.masomobora.Domain.KCSE;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.io.Serializable;
import java.util.List;

public class KCSEQuestionDisplayActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private Button submitBtn;
    private List<KCSEData.Question> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcse_questions_display);

        // Retrieve the intent data
        String TAG1 = getIntent().getStringExtra("tag");
        String TAG2 = getIntent().getStringExtra("yearBanner");
        TextView subjectBanner = findViewById(R.id.subjectBanner);
        subjectBanner.setText(TAG1);
        TextView yearBanner = findViewById(R.id.yearBanner);
        yearBanner.setText(TAG2);

        // Initialize views
        recyclerView = findViewById(R.id.recyclerView);
        submitBtn = findViewById(R.id.submitBtn);

        // Get questions from intent
        questions = (List<KCSEData.Question>) getIntent().getSerializableExtra("questions");

        // A null or empty list leaves the RecyclerView without an adapter and only shows a toast.
        if (questions != null && !questions.isEmpty()) {
            KCSEQuestionAdapter adapter = new KCSEQuestionAdapter(this, questions);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(this, R.string.no_answer_provided, Toast.LENGTH_SHORT).show();
        }

        // The adapter writes answers into these same objects, so serializing the list here carries
        // them to the results screen. An empty but non-null list still submits.
        submitBtn.setOnClickListener(v -> {
            if (questions != null) {
                Intent intent = new Intent(this, KCSEResultActivity.class);
                intent.putExtra("questions", (Serializable) questions);
                intent.putExtra("tag", TAG1);
                intent.putExtra("yearBanner", TAG2);
                startActivity(intent);
                // Finishing removes this screen, so back navigation from the results does not
                // return to the filled-in answers.
                finish();
            } else {
                Toast.makeText(this, R.string.no_answer_provided, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
