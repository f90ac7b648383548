/*
 * A sign-up screen that either skips straight to the payment screen when a stored login flag is
 * set, or collects a new user's details and registers them with a remote service. Five programme
 * checkboxes are kept mutually exclusive by a shared listener, and the ticked one decides which
 * class list the spinner shows. Tapping sign-up validates the fields and posts them as a form
 * through an asynchronous OkHttp call. On an HTTP success status, the details and the login flag
 * are saved to SharedPreferences and the payment screen opens. Every toast raised from a network
 * callback is posted back to the UI thread.
 */
package com.example.masomobora.User_Data;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.Payments.Sole_Payment;
import com.example.masomobora.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Sole_SignUp extends AppCompatActivity {

    private EditText editTextFirstname, editTextLastname, editTextEmail, editTextPassword, editTextPhoneNumber;
    private CheckBox checkboxCBC, checkboxHighSchool, checkboxUniversity, checkboxBritishSystem, checkboxElder;
    private Spinner spinnerStudentClass;
    private TextView editTextStudentClassLabel;
    private TextView textViewLogin;
    /**
     * Created only in the not-logged-in branch of onCreate and null otherwise, so
     * updateSpinnerBasedOnCheckBoxState must not run until that branch has set it.
     */
    private ArrayAdapter<CharSequence> adapter;
    /**
     * Opens the "MyPrefs" file. onCreate reads the isLoggedIn flag from it and saveLoginStatus
     * writes it.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Holds the most recent exit dialog so onDestroy can dismiss it if it is still open.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // Initialize views
        editTextFirstname = findViewById(R.id.editTextFirstname);
        editTextLastname = findViewById(R.id.editTextLastname);
        editTextEmail = findViewById(R.id.editTextEmail);
        editTextPassword = findViewById(R.id.editTextPassword);
        checkboxCBC = findViewById(R.id.checkboxCBC);
        checkboxHighSchool = findViewById(R.id.checkboxHighSchool);

        checkboxUniversity = findViewById(R.id.checkboxUniversity);
        checkboxBritishSystem = findViewById(R.id.checkboxBritishSystem);
        checkboxElder = findViewById(R.id.checkboxElders);
        editTextPhoneNumber = findViewById(R.id.editTextPhoneNumber);
        editTextStudentClassLabel = findViewById(R.id.textViewStudentClassLabel);
        Button buttonSignUp = findViewById(R.id.buttonSignUp);
        spinnerStudentClass = findViewById(R.id.spinnerStudentClass);
        textViewLogin = findViewById(R.id.textViewLogin);
        // The login link is wired before the login check, so it is set up in both branches.
        textViewLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToLogin();
            }
        });

        // Get SharedPreferences
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Check if user is already logged in
        boolean isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false);

        // The activity finishes here, so the adapter, the sign-up button and the checkbox
        // listeners are never set up on this path.
        if (isLoggedIn) {
            // Redirect to Sole_Payment directly
            redirectToPayment();
        } else {
            Toast.makeText(this, "Kindly ensure your Internet Connection is available.", Toast.LENGTH_SHORT).show();
            // If not logged in, continue with the sign-up process
            adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The adapter starts empty and is filled by the update call below.
            spinnerStudentClass.setAdapter(adapter);

            // Set click listener for the sign-up button
            buttonSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signUpUser();
                }
            });

            // Update spinner based on checkbox state
            updateSpinnerBasedOnCheckBoxState();

            // Set checkbox state change listener
            checkboxCBC.setOnCheckedChangeListener(new CheckBoxChangeListener());
            checkboxHighSchool.setOnCheckedChangeListener(new CheckBoxChangeListener());
            checkboxUniversity.setOnCheckedChangeListener(new CheckBoxChangeListener());
            checkboxBritishSystem.setOnCheckedChangeListener(new CheckBoxChangeListener());
            checkboxElder.setOnCheckedChangeListener(new CheckBoxChangeListener());
        }
    }

    @Override
    public void onBackPressed() {
        // Show an alert dialog as an exit popup
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Choosing "Yes" runs the default back action through super, so this override is not
        // re-entered. "No" only closes the dialog.
        builder.setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Sole_SignUp.super.onBackPressed();
                    }
                })
                .setNegativeButton("No", null);

        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismiss the alert dialog if it is still showing
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    // Function to update the spinner based on the checkbox state
    private void updateSpinnerBasedOnCheckBoxState() {
        adapter.clear();
        if (checkboxCBC.isChecked()) {
            adapter.addAll(getResources().getStringArray(R.array.cbc_class_options));
            editTextStudentClassLabel.setText("Please Choose Your Grade");
        } else if (checkboxHighSchool.isChecked()) {
            adapter.addAll(getResources().getStringArray(R.array.high_school_class_options));
            editTextStudentClassLabel.setText("Please Choose Your Form");
        } else if (checkboxUniversity.isChecked()) {
            adapter.addAll(getResources().getStringArray(R.array.university_class_options));
            editTextStudentClassLabel.setText("Please Choose Your Year");
        } else if (checkboxBritishSystem.isChecked()) {
            adapter.addAll(getResources().getStringArray(R.array.british_system_options));
            editTextStudentClassLabel.setText("Please Choose Your Year");
        } else if (checkboxElder.isChecked()) {
            adapter.addAll(getResources().getStringArray(R.array.other_options));
            editTextStudentClassLabel.setText("Please Choose Your Status");
        } else {
            // If no checkbox is checked, show default options
            adapter.addAll(getResources().getStringArray(R.array.choose_your_class));
            editTextStudentClassLabel.setText("Tick 1 CheckBox");
        }
    }

    private void signUpUser() {
        String enteredFirstname = editTextFirstname.getText().toString().trim();
        String enteredLastname = editTextLastname.getText().toString().trim();
        String enteredEmail = editTextEmail.getText().toString().trim();
        String enteredPassword = editTextPassword.getText().toString().trim();
        String phoneNumber = editTextPhoneNumber.getText().toString().trim();
        // With no box ticked this is still an entry from choose_your_class rather than an empty
        // string, so the later checkbox test is what rejects that case.
        String chosenClass = spinnerStudentClass.getSelectedItem().toString().trim();
        // A one-element array lets the anonymous Callback read the value set below, because locals
        // captured by an inner class must be effectively final.
        final String[] selectedOption = new String[1];

        // Check if required fields are not empty
        if (!enteredFirstname.isEmpty() && !enteredLastname.isEmpty() && !enteredEmail.isEmpty() && !enteredPassword.isEmpty() && !phoneNumber.isEmpty() && !chosenClass.isEmpty()) {
            // Validate email address
            if (!isValidEmail(enteredEmail)) {
                showErrorMessage("Invalid email address.");
                return;
            }

            // Validate phone number length
            if (phoneNumber.length() != 10) {
                showErrorMessage("Phone number must be 10 digits long");
                return;
            }

            // Get selected checkbox
            if (checkboxCBC.isChecked()) {
                selectedOption[0] = "cbc";
            } else if (checkboxHighSchool.isChecked()) {
                selectedOption[0] = "highschool";
            } else if (checkboxUniversity.isChecked()) {
                selectedOption[0] = "university";
            } else if (checkboxBritishSystem.isChecked()) {
                selectedOption[0] = "britishsystem";
            } else if (checkboxElder.isChecked()) {
                selectedOption[0] = "elder";
            } else {
                showErrorMessage("Please select an option above");
                return;
            }

            OkHttpClient client = new OkHttpClient();

            // Build request body
            RequestBody requestBody = new FormBody.Builder()
                    .add("firstname", enteredFirstname)
                    .add("lastname", enteredLastname)
                    .add("email", enteredEmail)
                    .add("password", enteredPassword)
                    .add("school_program", selectedOption[0]) // Use the selected option
                    .add("user_phonenumber", phoneNumber)
                    .add("student_class", chosenClass)
                    .build();

            // Build request
            Request request = new Request.Builder()
                    .url("https://signup-service.example/education/api/sign_up.php")
                    .post(requestBody)
                    .build();

            // Send request
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Reached for transport-level problems such as no connection or a timeout, not
                    // for HTTP error statuses.
                    Log.e("Sole_SignUp", "Failed to sign up.", e);
                    // Provide more informative error message to the user
                    String errorMessage = e.getMessage() != null ? e.getMessage() : "Unknown error";
                    showErrorMessage("Failed to sign up. Error: " + errorMessage);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any 2xx status counts as success whatever the body says, and the raw body
                    // text is what the success toast shows.
                    if (response.isSuccessful()) {
                        // string() reads the whole body, and it can be read only once.
                        String responseData = response.body().string();
                        Log.d("Sole_SignUp", "Response: " + responseData);
                        showSuccessMessage(responseData);

                        // Save login status and credentials
                        saveLoginStatus(enteredFirstname, enteredLastname, enteredEmail, phoneNumber, selectedOption[0], chosenClass);

                        // Redirect to Sole_Payment
                        redirectToPayment();
                    } else {
                        String errorBody = response.body().string();
                        Log.e("Sole_SignUp", "Failed to sign up. Error: " + errorBody);
                        showErrorMessage("Failed to sign up. Please try again.");
                    }
                }
            });
        } else {
            showErrorMessage("All fields are required.");
        }
    }

    /**
     * Matches against Android's built-in EMAIL_ADDRESS pattern. A null input returns false instead
     * of reaching the matcher.
     */
    private boolean isValidEmail(CharSequence email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * runOnUiThread runs the task at once when already on the UI thread and otherwise posts it, so
     * this is safe to call from both onClick and the network callbacks.
     */
    private void showErrorMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Sole_SignUp.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showSuccessMessage(final String message) {
        // Update the UI to display the success message to the user
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Sole_SignUp.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * finish removes the sign-up screen from the back stack, so pressing back on the payment
     * screen does not return here.
     */
    private void redirectToPayment() {
        Intent intent = new Intent(Sole_SignUp.this, Sole_Payment.class);
        startActivity(intent);
        finish();
    }

    /**
     * No finish here, so pressing back from the login options comes back to this screen.
     */
    private void navigateToLogin() {
        Intent intent = new Intent(Sole_SignUp.this, Login_Options.class);
        startActivity(intent);
    }

    /**
     * apply writes to disk asynchronously. The isLoggedIn key is the one onCreate checks.
     */
    private void saveLoginStatus(String firstname, String lastname, String email, String phoneNumber, String schoolProgram, String studentClass) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isLoggedIn", true);
        editor.putString("firstname", firstname);
        editor.putString("lastname", lastname);
        editor.putString("email", email);
        editor.putString("phone_number", phoneNumber);
        editor.putString("school_program", schoolProgram);
        editor.putString("student_class", studentClass);
        editor.apply();
    }

    /**
     * Keeps at most one programme checkbox ticked and refreshes the spinner after every change.
     */
    private class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck all other checkboxes
            if (isChecked) {
                uncheckAllExcept((CheckBox) buttonView);
            }
            // Update spinner based on checkbox state
            updateSpinnerBasedOnCheckBoxState();
        }

        /**
         * Each other box's listener is detached before it is unticked and then reattached. Without
         * that, setChecked(false) would fire onCheckedChanged for every box and refresh the
         * spinner several times. For example, ticking High school while CBC is ticked clears CBC
         * silently, and the spinner is then refreshed once, with the high school options.
         */
        private void uncheckAllExcept(CheckBox selectedCheckbox) {
            CheckBox[] checkboxes = {checkboxCBC, checkboxHighSchool, checkboxUniversity, checkboxBritishSystem, checkboxElder};
            for (CheckBox checkbox : checkboxes) {
                if (checkbox != selectedCheckbox) {
                    checkbox.setOnCheckedChangeListener(null);
                    checkbox.setChecked(false);
                    checkbox.setOnCheckedChangeListener(this);
                }
            }
        }
    }
}
