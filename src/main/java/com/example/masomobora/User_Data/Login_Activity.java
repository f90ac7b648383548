/*
 * Signs a user in and routes them by payment state. On start it reads the MyPrefs store, and if
 * isLoggedIn is already true it goes straight to the payment screen without showing the form.
 * Otherwise a tap on the button reads the fields: the fixed demo pair opens the main screen with
 * no network call, and any other pair is posted to the login endpoint by a background AsyncTask.
 * The JSON reply is handled on the UI thread. On success the user details are saved to the same
 * preferences, and the user goes to the main screen when payment_status is Paid and to the payment
 * screen otherwise.
 */
package com.example.masomobora.User_Data;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.MainActivity;
import com.example.masomobora.Payments.Sole_Payment;
import com.example.masomobora.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends AppCompatActivity {

    private EditText editTextFirstname;
    private EditText editTextLastname;
    private EditText editTextPassword;
    private EditText editTextPhoneNumber;
    private Button buttonSignUp;
    /**
     * Opened in onCreate before anything else reads it. All reads and writes of isLoggedIn,
     * payment_received and the saved user details in this class go through it.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        editTextFirstname = findViewById(R.id.editTextFirstname);
        editTextLastname = findViewById(R.id.editTextLastname);
        editTextPassword = findViewById(R.id.editTextPassword);
        editTextPhoneNumber = findViewById(R.id.editTextPhoneNumber);
        buttonSignUp = findViewById(R.id.buttonSignUp);
        TextView textViewSignUp = findViewById(R.id.textViewSignUp);

        // Initialize SharedPreferences
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Check if the user is already logged in
        boolean isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false);
        // A missing key reads as false, so a first launch shows the form. The return skips wiring
        // the click listeners, because redirectToPayment has already finished this screen.
        if (isLoggedIn) {
            redirectToPayment();
            return;
        }

        buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginUser();
            }
        });

        textViewSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToSignUp();
            }
        });
    }

    /**
     * Only firstname and password must be non-empty. An empty last name or phone number still
     * passes and is sent as an empty form value.
     */
    private void loginUser() {
        String firstname = editTextFirstname.getText().toString().trim();
        String lastname = editTextLastname.getText().toString().trim();
        String phonenumber = editTextPhoneNumber.getText().toString().trim();
        String password = editTextPassword.getText().toString().trim();

        if (!TextUtils.isEmpty(firstname) && !TextUtils.isEmpty(password)) {
            // The fixed demo pair must match exactly, case included. It opens the main screen
            // without any server call and writes nothing to preferences, so isLoggedIn stays false
            // for it.
            if ("Demos".equals(firstname) && "Demos".equals(password)) {
                handleDemoAccount();
            } else {
                LoginAsyncTask task = new LoginAsyncTask();
                // Order matters: doInBackground reads the values by index as firstname, lastname,
                // phone number, then password.
                task.execute(firstname, lastname, phonenumber, password);
            }
        } else {
            showErrorMessage("Please enter both firstname and password");
        }
    }

    private void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * finish removes this screen, so Back from sign-up does not return to the login form.
     */
    private void navigateToSignUp() {
        Intent intent = new Intent(Login_Activity.this, Sole_SignUp.class);
        startActivity(intent);
        finish();
    }

    private void handleDemoAccount() {
        showSuccessMessage();
        navigateToMainScreen();
    }

    private void showSuccessMessage() {
        Toast.makeText(this, "Login successful", Toast.LENGTH_SHORT).show();
    }

    private void showUnpaidMessage() {
        Toast.makeText(this, "Payment not yet paid", Toast.LENGTH_LONG).show();
    }

    /**
     * Reached both for the demo pair and for a paid server login. finish keeps Back from reopening
     * the login form.
     */
    private void navigateToMainScreen() {
        Intent intent = new Intent(Login_Activity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reached on launch when isLoggedIn is already stored, and after a successful server login
     * whose status is not Paid.
     */
    private void redirectToPayment() {
        Log.d("Login_Activity", "Redirecting to payment screen");

        // Check payment status in SharedPreferences
        boolean isPaymentReceived = sharedPreferences.getBoolean("payment_received", false);

        // Writing false when the flag is absent or false leaves its value unchanged but makes sure
        // the key is stored. A stored true is left alone.
        if (!isPaymentReceived) {
            // Mark payment_received as false if not already set
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("payment_received", false);
            editor.apply();
        }

        Intent intent = new Intent(Login_Activity.this, Sole_Payment.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sets isLoggedIn, so the next onCreate skips the form, and stores the server's user details
     * as strings. apply returns before the disk write completes.
     */
    private void saveLoginStatus(String firstname, String lastname, String phoneNumber, String schoolProgram, String studentClass, String paymentStatus, String paymentDate, String paymentExpiry) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isLoggedIn", true);
        editor.putString("firstname", firstname);
        editor.putString("lastname", lastname);
        editor.putString("phone_number", phoneNumber);
        editor.putString("school_program", schoolProgram);
        editor.putString("student_class", studentClass);
        editor.putString("payment_status", paymentStatus);
        editor.putString("payment_date", paymentDate);
        editor.putString("payment_expiry", paymentExpiry);
        editor.apply();
    }

    /**
     * Runs the HTTP login off the UI thread and hands the raw response body to onPostExecute on
     * the UI thread. The literal string error marks any failure: a null argument, a non-200 status
     * or an IOException.
     */
    private class LoginAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String firstname = params[0];
            String lastname = params[1];
            String phonenumber = params[2];
            String password = params[3];

            try {
                URL url;
                // A null argument ends the task before any connection is opened.
                if (firstname != null && lastname != null && phonenumber != null && password != null) {
                    url = new URL("https://school-portal.example/education/api/login.php");
                } else {
                    Log.e("LoginAsyncTask", "One or more parameters are null");
                    return "error";
                }

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);

                OutputStream os = connection.getOutputStream();
                // Each value is URL-encoded as UTF-8, so a password such as a&b is sent as a%26b
                // and cannot split the form into extra fields.
                String postData = "firstname=" + URLEncoder.encode(firstname, StandardCharsets.UTF_8.name()) +
                        "&lastname=" + URLEncoder.encode(lastname, StandardCharsets.UTF_8.name()) +
                        "&phonenumber=" + URLEncoder.encode(phonenumber, StandardCharsets.UTF_8.name()) +
                        "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8.name());
                os.write(postData.getBytes(StandardCharsets.UTF_8));
                os.flush();
                os.close();

                // getResponseCode sends the request and waits for the reply. Only a 200 response
                // has its body read; any other status returns error without reading the error
                // stream.
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String inputLine;
                    // readLine drops line breaks, so a multi-line JSON reply is joined into one
                    // line, which the JSON parser still accepts.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    return response.toString();
                } else {
                    return "error";
                }
            } catch (IOException e) {
                Log.e("LoginAsyncTask", "IOException", e);
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("LoginAsyncTask", "Result: " + result);

            try {
                // For the error marker this constructor throws JSONException, as getString does
                // for any missing key below. Both cases end in the generic toast in the catch
                // block.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                // Any status other than the exact string success shows the server's own message.
                // On success, every field read from user_details must be present.
                if ("success".equals(status)) {
                    JSONObject userDetails = jsonObject.getJSONObject("user_details");
                    String paymentStatus = userDetails.getString("payment_status");
                    String firstname = userDetails.getString("firstname");
                    String lastname = userDetails.getString("lastname");
                    String phonenumber = userDetails.getString("user_phonenumber");
                    String schoolProgram = userDetails.getString("school_program");
                    String studentClass = userDetails.getString("student_class");
                    String paymentDate = userDetails.getString("payment_date");
                    String paymentExpiry = userDetails.getString("payment_expiry");

                    // Only the exact string Paid counts as paid. Any other value, including paid
                    // in lower case, takes the unpaid branch.
                    if ("Paid".equals(paymentStatus)) {
                        showSuccessMessage();

                        // Mark payment as received
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("payment_received", true);
                        editor.apply();

                        // finish inside navigateToMainScreen only marks the activity to close, so
                        // saveLoginStatus on the next line still runs and the details are stored.
                        navigateToMainScreen();
                        saveLoginStatus(firstname, lastname, phonenumber, schoolProgram, studentClass, paymentStatus, paymentDate, paymentExpiry);
                    } else {
                        // Because isLoggedIn becomes true, the next launch opens the payment
                        // screen directly. payment_received is not changed here unless it was
                        // absent.
                        saveLoginStatus(firstname, lastname, phonenumber, schoolProgram, studentClass, paymentStatus, paymentDate, paymentExpiry);

                        showUnpaidMessage();
                        redirectToPayment();
                    }
                } else {
                    showErrorMessage(message);
                }
            } catch (JSONException e) {
                Log.e("LoginAsyncTask", "JSONException", e);
                showErrorMessage("An error occurred");
            }
        }
    }
}
