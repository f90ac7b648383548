/*
 * Shows a ranked list of students fetched from a Retrofit service. onCreate inflates layoutId(),
 * binds StudentAdapter over the students list, builds Retrofit and enqueues
 * studentInfoCall(retrofit); subclasses change only those two hooks. The activity and the adapter
 * share the same list object, so the response is appended to it and the adapter is told to redraw.
 */
package com.example.masomobora.Mark_Lists.Form_1_MarkList;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Form 1 mark list: the form's students with their total marks, as the backend ranks them. The
 * other forms' lists extend this one with their own layout and service.
 */
public class MarkList_Form_One extends AppCompatActivity {

    private static final String TAG = "MARKLIST";

    /**
     * Shared with the adapter by reference and only ever appended to, never replaced; a new list
     * object would leave the adapter showing the old one.
     */
    private final List<StudentInfo> students = new ArrayList<>();
    private StudentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called from onCreate, so an override's layout must contain a RecyclerView with id
        // recyclerView, which is looked up next.
        setContentView(layoutId());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudentAdapter(students);
        recyclerView.setAdapter(adapter);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://school-portal.example/education/api/")
                .addConverterFactory(GsonConverterFactory.create())
                // The list is updated on the main thread, on every JVM (Retrofit picks it on Android only).
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build();
        studentInfoCall(retrofit).enqueue(new Callback<List<StudentInfo>>() {
            @Override
            public void onResponse(@NonNull Call<List<StudentInfo>> call, @NonNull Response<List<StudentInfo>> response) {
                // A successful response with no body, or any non-success status, leaves the list
                // empty and is only logged; no toast is shown in that case.
                if (response.isSuccessful() && response.body() != null) {
                    // Rows keep the order the server sends, and that order is the ranking the
                    // position column shows.
                    students.addAll(response.body());
                    adapter.notifyDataSetChanged();
                } else {
                    Log.e(TAG, "Failed to load the mark list. Response code: " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<StudentInfo>> call, @NonNull Throwable t) {
                // Network and conversion errors land here; the toast tells the user, and the list
                // stays empty.
                Log.e(TAG, "Failed to load the mark list", t);
                Toast.makeText(MarkList_Form_One.this, "Failed to load the mark list", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hook for subclasses, giving the layout that onCreate inflates.
     */
    protected int layoutId() {
        return R.layout.form_1_marklist;
    }

    /**
     * Hook for subclasses: each builds the call from its own service interface on the shared
     * Retrofit, so all of them use its base URL and Gson converter.
     */
    protected Call<List<StudentInfo>> studentInfoCall(Retrofit retrofit) {
        return retrofit.create(StudentInfoApiService_Form_One.class).getStudentInfo();
    }

    static class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.ViewHolder> {
        private final List<StudentInfo> students;

        StudentAdapter(List<StudentInfo> students) {
            this.students = students;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            StudentInfo student = students.get(position);
            // The rank is the adapter position plus one, so the first row reads 1, and equal
            // totals still get different ranks.
            holder.tvPosition.setText(String.valueOf(position + 1));
            holder.tvName.setText(student.getName());
            holder.tvTotalMarks.setText(String.valueOf(student.getTotalMarks()));
        }

        @Override
        public int getItemCount() {
            return students.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView tvPosition, tvName, tvTotalMarks;

            ViewHolder(View itemView) {
                super(itemView);
                tvPosition = itemView.findViewById(R.id.tvPosition);
                tvName = itemView.findViewById(R.id.tvName);
                tvTotalMarks = itemView.findViewById(R.id.tvTotalMarks);
            }
        }
    }
}
