/*
 * Signs a student in against a remote login endpoint, and skips the form when a stored flag shows
 * an earlier login succeeded. onCreate wires three mutually exclusive checkboxes to one shared
 * spinner adapter, so ticking a box refills the class list through updateSpinnerOptions. The login
 * button runs loginStudent, which posts the form fields asynchronously with OkHttp. On a matching
 * success reply, it writes the login state into the "MyPrefs" preferences that onCreate reads on
 * the next launch, then redirects. Error feedback goes through showErrorMessage, which posts to
 * the main looper because OkHttp's enqueue callbacks run on a worker thread.
 */
package com.example.masomobora.User_Data;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.MainActivity;
import com.example.masomobora.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class School_Login extends AppCompatActivity {
    protected CheckBox checkboxCBC, checkboxHighSchool, checkboxUniversity;
    protected TextView editTextStudentClassLabel, textViewLogin;
    protected EditText editTextPassword, editTextAdmissionNumber;
    private Spinner spinnerStudentClass;
    /**
     * Program code sent as school_program: "cbc", "highschool" or "university", chosen from
     * whichever checkbox is ticked at login time.
     */
    private String selectedOption;
    /**
     * Shared by all three checkbox listeners and updateSpinnerOptions, each of which clears and
     * refills it, so the spinner always shows the list for the current checkbox state.
     */
    private ArrayAdapter<CharSequence> adapter;
    /**
     * Read in onCreate to decide whether to skip the form, and written from the network callback
     * after a successful login.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_package_login);

        // Initialize UI elements
        editTextAdmissionNumber = findViewById(R.id.editTextAdmissionNumber);
        editTextPassword = findViewById(R.id.editTextPassword);
        checkboxCBC = findViewById(R.id.checkboxCBC2);
        checkboxHighSchool = findViewById(R.id.checkboxHighSchool2);
        checkboxUniversity = findViewById(R.id.checkboxUniversity2);
        editTextStudentClassLabel = findViewById(R.id.textViewStudentClassLabel);
        Button buttonLogin = findViewById(R.id.buttonLogin);
        spinnerStudentClass = findViewById(R.id.editTextSchool);

        // Initialize SharedPreferences
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Check if user is already logged in
        boolean isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false);
        // The early return leaves the adapter and all listeners unset, which is fine only because
        // redirectToMainActivity finishes this activity.
        if (isLoggedIn) {
            // User is already logged in, redirect them to the MainActivity
            redirectToMainActivity();
            return; // Exit the method to prevent further processing
        }

        // Initialize the adapter for the spinner
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStudentClass.setAdapter(adapter);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginStudent();
            }
        });

        // Listen for checkbox state changes and update spinner options accordingly
        checkboxCBC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking the other two boxes fires their listeners with isChecked false, but
                // their else-if sees CBC already checked and does nothing. Only the
                // updateSpinnerOptions call here refills the list.
                if (isChecked) {
                    editTextStudentClassLabel.setText("Please Choose Your Grade");
                    checkboxHighSchool.setChecked(false);
                    checkboxUniversity.setChecked(false);
                    updateSpinnerOptions();
                } else if (!checkboxHighSchool.isChecked() && !checkboxUniversity.isChecked()) {
                    adapter.clear();
                    adapter.addAll(getResources().getStringArray(R.array.choose_your_class));
                    editTextStudentClassLabel.setText("Tick 1 CheckBox");
                }
            }
        });

        // Same pattern as the CBC listener, with the high school list and the other two boxes
        // unticked.
        checkboxHighSchool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editTextStudentClassLabel.setText("Please Choose Your Form");
                    checkboxCBC.setChecked(false);
                    checkboxUniversity.setChecked(false);
                    updateSpinnerOptions();
                } else if (!checkboxCBC.isChecked() && !checkboxUniversity.isChecked()) {
                    adapter.clear();
                    adapter.addAll(getResources().getStringArray(R.array.choose_your_class));
                    editTextStudentClassLabel.setText("Tick 1 CheckBox");
                }
            }
        });

        // Same pattern again, for the university list.
        checkboxUniversity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editTextStudentClassLabel.setText("Please Choose Your Year");
                    checkboxCBC.setChecked(false);
                    checkboxHighSchool.setChecked(false);
                    updateSpinnerOptions();
                } else if (!checkboxCBC.isChecked() && !checkboxHighSchool.isChecked()) {
                    adapter.clear();
                    adapter.addAll(getResources().getStringArray(R.array.choose_your_class));
                    editTextStudentClassLabel.setText("Tick 1 CheckBox");
                }
            }
        });
    }

    /**
     * The listeners keep at most one box ticked, so the chain loads exactly one list. The order
     * CBC, high school, university decides which list wins.
     */
    private void updateSpinnerOptions() {
        adapter.clear();

        if (checkboxCBC.isChecked()) {
            adapter.addAll(getResources().getStringArray(R.array.cbc_class_options));
        } else if (checkboxHighSchool.isChecked()) {
            adapter.addAll(getResources().getStringArray(R.array.high_school_class_options));
        } else if (checkboxUniversity.isChecked()) {
            adapter.addAll(getResources().getStringArray(R.array.university_class_options));
        } else {
            if (!checkboxCBC.isChecked() && !checkboxHighSchool.isChecked() && !checkboxUniversity.isChecked()) {
                adapter.addAll(getResources().getStringArray(R.array.choose_your_class));
            }
        }
    }

    private void loginStudent() {
        // Trimmed input is both sent and later compared with the server's answer, so typing " 123
        // " behaves like "123".
        final String enteredAdmissionNumber = editTextAdmissionNumber.getText().toString().trim();
        final String enteredPassword = editTextPassword.getText().toString().trim();
        // The spinner is empty until a checkbox has been ticked
        Object selectedItem = spinnerStudentClass.getSelectedItem();
        // An empty string is sent as student_class when no class list has been loaded yet.
        final String chosenClass = selectedItem != null ? selectedItem.toString().trim() : "";

        // Reset on each attempt so an earlier choice never carries over. With no box ticked, the
        // method returns before any request is built.
        selectedOption = "";
        if (checkboxCBC.isChecked()) {
            selectedOption = "cbc";
        } else if (checkboxHighSchool.isChecked()) {
            selectedOption = "highschool";
        } else if (checkboxUniversity.isChecked()) {
            selectedOption = "university";
        } else {
            showErrorMessage("Please select an option");
            return;
        }

        // A new client is built for every login attempt.
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("admissionnumber", enteredAdmissionNumber)
                .add("password", enteredPassword)
                .add("school_program", selectedOption)
                .add("student_class", chosenClass)
                .build();

        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/loginstudent.php")
                .post(requestBody)
                .build();

        // enqueue returns at once; onFailure or onResponse later runs on an OkHttp worker thread,
        // not the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("School_Login", "Failed to log in. Error: " + e.getMessage());
                showErrorMessage("Failed to log in. Please try again.");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 2xx bodies are parsed; any other status shows the generic failure
                // toast.
                if (response.isSuccessful()) {
                    final String responseData = response.body().string();
                    try {
                        JSONObject jsonResponse = new JSONObject(responseData);
                        // getBoolean throws JSONException if "success" is missing or not a
                        // boolean, which lands in the catch below.
                        boolean success = jsonResponse.getBoolean("success");
                        if (success) {
                            // The server has checked the password; retrieve the admission number it logged in
                            String dbAdmissionNumber = jsonResponse.getString("admission_number");

                            // Compare the entered admission number with the one the server answered for
                            if (enteredAdmissionNumber.equals(dbAdmissionNumber)) {
                                // Store the login state, admission number and class in SharedPreferences for persistence
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // "isLoggedIn" is the key onCreate checks, so after this write
                                // later launches go straight to MainActivity.
                                editor.putBoolean("isLoggedIn", true);
                                editor.putString("admissionnumber", enteredAdmissionNumber);
                                // Stores the spinner text as chosen, which may be an entry from
                                // the placeholder list.
                                editor.putString("student_class", chosenClass);
                                editor.putBoolean("student_package", true);
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background.
                                editor.apply();

                                // Redirect directly to MainActivity
                                redirectToMainActivity();
                            } else {
                                // Reached when the server reports success for a different
                                // admission number. For example, entered "123" against a returned
                                // "0123" fails, because this is an exact string comparison.
                                showErrorMessage("Incorrect admission number or password");
                            }
                        } else {
                            // The server's own message is shown. If "message" is absent, getString
                            // throws and the generic failure toast is shown instead.
                            String errorMessage = jsonResponse.getString("message");
                            showErrorMessage(errorMessage);
                        }
                    } catch (JSONException e) {
                        Log.e("School_Login", "Failed to parse JSON response. Error: " + e.getMessage());
                        showErrorMessage("Failed to log in. Please try again.");
                    }
                } else {
                    showErrorMessage("Failed to log in. Please try again.");
                }
            }
        });
    }

    /**
     * finish closes this screen after starting MainActivity, so pressing back from MainActivity
     * does not return to the login form.
     */
    private void redirectToMainActivity() {
        Intent navigateToMainActivity = new Intent(School_Login.this, MainActivity.class);
        startActivity(navigateToMainActivity);
        finish();
    }

    /**
     * Posting a Runnable to a Handler bound to the main looper lets the Toast be shown from the
     * OkHttp callback threads. The toast appears asynchronously, after this method has returned.
     */
    private void showErrorMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(School_Login.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the toast to the main looper in the same way as showErrorMessage.
     */
    private void showSuccessMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(School_Login.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
