/*
 * Lets a school pay for a package that covers a number of students. onCreate finds the views and
 * then checks the cached payment_received flag; if it is set, the user goes straight to
 * MainActivity. Typing a student count recalculates the cost, discount and final amount. Pressing
 * Pay validates the fields, recomputes the amount, builds a JSON body and POSTs it asynchronously
 * with OkHttp. A successful HTTP reply opens WB_SchoolPackage, while any failure only shows a
 * toast.
 */
package com.example.masomobora.Payments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.MainActivity;
import com.example.masomobora.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class School_Package extends AppCompatActivity {

    private static final String PAYMENT_URL = "https://edu-portal.example/education/bread/a_school_package_payments.php";
    /**
     * Pricing is Ksh 50 per student, minus 5% for every full 500 students, capped at 25%; the cap
     * is reached at 2,500 students.
     */
    private static final int COST_PER_STUDENT = 50;
    private static final int DISCOUNT_INTERVAL = 500;
    private static final double DISCOUNT_RATE = 0.05;
    private static final double MAX_DISCOUNT = 0.25;

    private EditText schoolNameEditText;
    private EditText schoolEmailEditText;
    private EditText numberOfStudentsEditText;
    private EditText phoneNumberEditText;
    private TextView finalCostTextView;
    private TextView discountTextView;
    private TextView costBeforeDiscountTextView;
    private Button payButton;
    /**
     * Content type of the JSON request body built in sendPaymentRequest.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * initializeUIComponents must run first, because the next two steps use payButton and
     * numberOfStudentsEditText, which are null until findViewById has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_package_payments);

        // Initialize UI components
        initializeUIComponents();

        // Check payment status and update button text if necessary
        setupInitialPaymentStatus();

        // Setup listeners for UI components
        setupListeners();
    }

    private void initializeUIComponents() {
        schoolNameEditText = findViewById(R.id.editTextName_Of_School);
        schoolEmailEditText = findViewById(R.id.editTextSchoolEmail);
        numberOfStudentsEditText = findViewById(R.id.number_of_students);
        phoneNumberEditText = findViewById(R.id.payment_phonenumber);
        finalCostTextView = findViewById(R.id.final_cost);
        discountTextView = findViewById(R.id.discount);
        costBeforeDiscountTextView = findViewById(R.id.cost_before_discount);
        payButton = findViewById(R.id.pay_button);
    }

    /**
     * PaymentCheckWorker stores payment_received as true only for a server status of exactly
     * "Paid". When the flag is false, the button reads "Paid" only for a stored status of exactly
     * "Payment received"; any other status, or none, gives "Pay Now".
     */
    private void setupInitialPaymentStatus() {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        boolean isPaymentReceived = prefs.getBoolean("payment_received", false);

        if (isPaymentReceived) {
            // If payment has been received, redirect to MainActivity
            redirectToMainActivity();
        } else {
            // Otherwise, set button text based on saved payment status
            String paymentStatus = prefs.getString("payment_status", "Payment not received");
            payButton.setText(paymentStatus.equals("Payment received") ? "Paid" : "Pay Now");
        }
    }


    private void setupListeners() {
        payButton.setOnClickListener(v -> handlePaymentButtonClick());

        // Recomputes on every keystroke. Digits update the three cost views, other text shows a
        // toast and clears them, and an empty field clears them with no toast.
        numberOfStudentsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed before text changes
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validate and update cost as text changes
                if (!TextUtils.isEmpty(s)) {
                    String input = s.toString().trim();
                    // isDigitsOnly rejects signs and decimal points, so "-5" or "12.5" takes the
                    // error branch.
                    if (TextUtils.isDigitsOnly(input)) {
                        int numberOfStudents = Integer.parseInt(input);
                        calculateFinalCost(numberOfStudents);
                    } else {
                        Toast.makeText(School_Package.this, "Please enter a valid number", Toast.LENGTH_LONG).show();
                        costBeforeDiscountTextView.setText("");
                        discountTextView.setText("");
                        finalCostTextView.setText("");
                    }
                } else {
                    // Clear all text views if input is empty
                    costBeforeDiscountTextView.setText("");
                    discountTextView.setText("");
                    finalCostTextView.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No action needed after text changes
            }
        });
    }

    /**
     * The amount is recomputed from the field at click time, which also refreshes the cost views,
     * so the amount sent matches the count entered now.
     */
    private void handlePaymentButtonClick() {
        String payPhoneNumber = phoneNumberEditText.getText().toString().trim();
        String schoolName = schoolNameEditText.getText().toString().trim();
        String schoolEmail = schoolEmailEditText.getText().toString().trim();
        String numberOfStudentsStr = numberOfStudentsEditText.getText().toString().trim();

        if (validateInputs(payPhoneNumber, schoolName, schoolEmail, numberOfStudentsStr)) {
            int numberOfStudents = Integer.parseInt(numberOfStudentsStr);
            int finalCost = calculateFinalCost(numberOfStudents);

            // Create JSON object with payment details
            JSONObject paymentDetails = createPaymentDetailsJSON(schoolName, schoolEmail, payPhoneNumber, numberOfStudents, finalCost);
            // null means building the JSON failed after a toast was shown, so no request is sent.
            if (paymentDetails != null) {
                sendPaymentRequest(paymentDetails);
            }
        }
    }

    /**
     * Checks run in order (all fields present, then email, then phone) and stop at the first
     * failure, so one message shows at a time.
     */
    private boolean validateInputs(String payPhoneNumber, String schoolName, String schoolEmail, String numberOfStudents) {
        // Check if any field is empty
        if (TextUtils.isEmpty(payPhoneNumber) || TextUtils.isEmpty(schoolName) || TextUtils.isEmpty(schoolEmail) || TextUtils.isEmpty(numberOfStudents)) {
            Toast.makeText(this, "Please enter all required details", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Check if email is valid
        if (!isValidEmail(schoolEmail)) {
            Toast.makeText(this, "Please enter a valid email address", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Check if phone number is valid
        if (!isValidPhoneNumber(payPhoneNumber)) {
            Toast.makeText(this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isValidPhoneNumber(String phoneNumber) {
        // Needs both the platform phone pattern and exactly 10 characters: a 10-digit local number
        // passes, while the same number with a +254 prefix is 13 characters and is rejected.
        return Patterns.PHONE.matcher(phoneNumber).matches() && phoneNumber.length() == 10;
    }

    /**
     * Returns the discounted total and also writes all three cost views. For example, 1,200
     * students give 60,000 before discount; 2 full steps give a 10% rate, a 6,000 discount and a
     * final cost of 54,000. The int cast truncates any fractional discount toward zero.
     */
    private int calculateFinalCost(int numberOfStudents) {
        int costBeforeDiscount = numberOfStudents * COST_PER_STUDENT;
        try {
            // Determine discount
            double discountRate = calculateDiscountRate(numberOfStudents);
            int discountAmount = (int) (costBeforeDiscount * discountRate);
            int finalCost = costBeforeDiscount - discountAmount;

            // Update UI
            costBeforeDiscountTextView.setText(String.format("Ksh %d", costBeforeDiscount));
            discountTextView.setText(String.format("-Ksh %d", discountAmount));
            finalCostTextView.setText(String.format("Ksh %d", finalCost));
            return finalCost;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this, "Kindly use numbers", Toast.LENGTH_SHORT).show();
            costBeforeDiscountTextView.setText("");
            discountTextView.setText("");
            finalCostTextView.setText("");
        }
        return 0; // Return 0 in case of an error
    }

    /**
     * Integer division counts only complete intervals, so 499 students get 0% and 500 get 5%;
     * 3,000 students give 6 steps, or 30%, which Math.min caps at 25%.
     */
    private double calculateDiscountRate(int numberOfStudents) {
        // Calculate the number of discount steps
        int discountSteps = numberOfStudents / DISCOUNT_INTERVAL;
        return Math.min(discountSteps * DISCOUNT_RATE, MAX_DISCOUNT);
    }

    /**
     * Reads the count from the field and passes it to the int overload, clearing the cost views
     * when the field is empty.
     */
    private void calculateFinalCost() {
        String numberOfStudentsStr = numberOfStudentsEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(numberOfStudentsStr)) {
            int numberOfStudents = Integer.parseInt(numberOfStudentsStr);
            calculateFinalCost(numberOfStudents);
        } else {
            // Clear all text views if input is empty
            costBeforeDiscountTextView.setText("");
            discountTextView.setText("");
            finalCostTextView.setText("");
        }
    }

    /**
     * These keys are what the payment endpoint receives; "amount" is the discounted final cost.
     * Returns null after a toast if a put fails.
     */
    private JSONObject createPaymentDetailsJSON(String schoolName, String schoolEmail, String payPhoneNumber, int numberOfStudents, int finalCost) {
        JSONObject paymentDetails = new JSONObject();
        try {
            paymentDetails.put("school", schoolName);
            paymentDetails.put("email", schoolEmail);
            paymentDetails.put("pay_phonenumber", payPhoneNumber);
            paymentDetails.put("number_of_students", numberOfStudents);
            paymentDetails.put("amount", finalCost);
            return paymentDetails;
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to create payment details", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * enqueue runs the call on an OkHttp background thread, so both callbacks switch back with
     * runOnUiThread before toasting or navigating. Any 2xx status counts as initiated; the reply
     * body plays no part in that decision.
     */
    private void sendPaymentRequest(JSONObject paymentDetails) {
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(paymentDetails.toString(), JSON);
        Request request = new Request.Builder()
                .url(PAYMENT_URL)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> Toast.makeText(School_Package.this, "Payment initiation failed", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    runOnUiThread(() -> Toast.makeText(School_Package.this, "Payment initiation failed", Toast.LENGTH_SHORT).show());
                } else {
                    runOnUiThread(() -> handleSuccessfulPayment());
                }
            }
        });
    }

    private void handleSuccessfulPayment() {
        Toast.makeText(School_Package.this, "Payment initiated successfully", Toast.LENGTH_SHORT).show();
        // Redirect to the school package payment screen
        redirectToSchoolPayment();
    }

    /**
     * Finishing keeps Back from returning to the payment form.
     */
    private void redirectToMainActivity() {
        Intent intent = new Intent(School_Package.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reached only after a successful HTTP status; finishing takes this form off the back stack.
     */
    private void redirectToSchoolPayment() {
        Intent intent = new Intent(School_Package.this, WB_SchoolPackage.class);
        startActivity(intent);
        finish();
    }
}
