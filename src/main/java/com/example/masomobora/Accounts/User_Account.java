/*
 * Shows the stored account profile, prices a subscription as the user types a number of days, and
 * posts a payment request for it. onCreate must bind the views before setupListeners, because the
 * listeners and cost methods write to those fields. Every change in the days field recomputes the
 * base cost, discount and final cost. The pay button validates the inputs, recomputes the cost and
 * sends a JSON body asynchronously with OkHttp. On an HTTP success it extends the stored
 * "payment_expiry" by the days entered; all account data comes from, and the new expiry goes to,
 * the "MyPrefs" SharedPreferences.
 */
package com.example.masomobora.Accounts;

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

import com.example.masomobora.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class User_Account extends AppCompatActivity {

    /**
     * These view references are filled by initializeUIComponents and stay null until then.
     */
    private EditText numberOfDaysEditText;
    private EditText phoneNumberEditText;
    private TextView finalCostTextView;
    private TextView discountTextView;
    private TextView costBeforeDiscountTextView;
    private Button payButton;

    /**
     * Price in Ksh for each day entered; multiplied by the day count to give the base cost.
     */
    private static final int COST_PER_STUDENT = 50;
    /**
     * Each full block of this many days earns one DISCOUNT_RATE step, capped at MAX_DISCOUNT.
     */
    private static final int DISCOUNT_INTERVAL = 500;
    private static final double DISCOUNT_RATE = 0.05;
    private static final double MAX_DISCOUNT = 0.25;
    private static final String PAYMENT_URL = "https://payments.example/education/bread/a_school_package_payments.php";
    /**
     * Content type sent with the POSTed payment JSON.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);

        initializeUIComponents();
        retrieveUserData();
        setupListeners();
    }

    private void initializeUIComponents() {
        numberOfDaysEditText = findViewById(R.id.number_of_days);
        phoneNumberEditText = findViewById(R.id.payment_phonenumber);
        finalCostTextView = findViewById(R.id.final_cost);
        discountTextView = findViewById(R.id.discount);
        costBeforeDiscountTextView = findViewById(R.id.cost_before_discount);
        payButton = findViewById(R.id.pay_button);
    }

    /**
     * Values are shown exactly as stored; missing keys display as empty text, and a missing name
     * as a single space.
     */
    private void retrieveUserData() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String fullName = sharedPreferences.getString("firstname", "") + " " + sharedPreferences.getString("lastname", "");
        String email = sharedPreferences.getString("email", "");
        String phoneNumber = sharedPreferences.getString("phone_number", "");
        String paymentDate = sharedPreferences.getString("payment_date", "");
        String paymentExpiry = sharedPreferences.getString("payment_expiry", "");

        TextView nameTextView = findViewById(R.id.full_name_textview);
        TextView emailTextView = findViewById(R.id.email_textview);
        TextView phoneNumberTextView = findViewById(R.id.phone_textview);
        TextView paymentDateTextView = findViewById(R.id.payment_date_textview);
        TextView paymentExpiryTextView = findViewById(R.id.payment_expiry_textview);

        nameTextView.setText(fullName);
        emailTextView.setText(email);
        phoneNumberTextView.setText(phoneNumber);
        paymentDateTextView.setText(paymentDate);
        paymentExpiryTextView.setText(paymentExpiry);
    }

    private void setupListeners() {
        payButton.setOnClickListener(view -> handlePaymentButtonClick());

        numberOfDaysEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so the cost views follow the current text as it
                // changes.
                validateAndCalculateFinalCost(s);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void validateAndCalculateFinalCost(CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            String input = s.toString().trim();
            // isDigitsOnly rejects signs and decimal points, so only whole, non-negative day
            // counts reach the calculation; anything else shows a toast and blanks the cost views.
            if (TextUtils.isDigitsOnly(input)) {
                int numberOfDays = Integer.parseInt(input);
                calculateFinalCost(numberOfDays);
            } else {
                showToast("Please enter a valid number");
                clearCostFields();
            }
        } else {
            clearCostFields();
        }
    }

    private void handlePaymentButtonClick() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String enteredFirstname = sharedPreferences.getString("firstname", "");
        String enteredLastname = sharedPreferences.getString("lastname", "");
        String userPhoneNumber = sharedPreferences.getString("phone_number", "");
        String payPhoneNumber = phoneNumberEditText.getText().toString().trim();
        String numberOfDaysStr = numberOfDaysEditText.getText().toString().trim();

        // The cost is recomputed from the current field rather than read from the displayed text,
        // and this also refreshes the three cost views.
        if (validateInputs(enteredFirstname, enteredLastname, payPhoneNumber, numberOfDaysStr)) {
            int numberOfDays = Integer.parseInt(numberOfDaysStr);
            int finalCost = calculateFinalCost(numberOfDays);

            JSONObject paymentDetails = createPaymentDetailsJSON(enteredFirstname, enteredLastname, userPhoneNumber, payPhoneNumber, numberOfDays, finalCost);
            // A null result means the JSON could not be built and a toast was already shown, so no
            // request is sent.
            if (paymentDetails != null) {
                sendPaymentRequest(paymentDetails);
            }
        }
    }

    private boolean validateInputs(String firstname, String lastname, String payPhoneNumber, String numberOfDays) {
        // The pay phone number, first name and day count are the fields that must be present.
        if (TextUtils.isEmpty(payPhoneNumber) || TextUtils.isEmpty(firstname) || TextUtils.isEmpty(numberOfDays)) {
            showToast("Please enter all required details");
            return false;
        }
        if (!isValidPhoneNumber(payPhoneNumber)) {
            showToast("Please enter a valid phone number");
            return false;
        }
        return true;
    }

    private boolean isValidPhoneNumber(String phoneNumber) {
        // Both conditions must hold: Android's PHONE pattern and exactly 10 characters, so a
        // longer or formatted number fails even if the pattern accepts it.
        return Patterns.PHONE.matcher(phoneNumber).matches() && phoneNumber.length() == 10;
    }

    private int calculateFinalCost(int numberOfDays) {
        // Example: 1200 days gives a base of 60000, two full 500-day steps give a 0.10 rate, a
        // discount of 6000 and a final cost of 54000. The int cast truncates the discount to whole
        // shillings.
        int baseCost = numberOfDays * COST_PER_STUDENT;
        double discountRate = calculateDiscountRate(numberOfDays);
        int discount = (int) (baseCost * discountRate);
        int finalCost = baseCost - discount;

        costBeforeDiscountTextView.setText(String.format("Ksh %d", baseCost));
        discountTextView.setText(String.format("-Ksh %d", discount));
        finalCostTextView.setText(String.format("Ksh %d", finalCost));

        return finalCost;
    }

    private double calculateDiscountRate(int numberOfDays) {
        int discountSteps = numberOfDays / DISCOUNT_INTERVAL;
        // Integer division counts only full intervals: 499 days gives 0 steps and no discount, and
        // from 2500 days on the rate stays at the 0.25 cap.
        return Math.min(discountSteps * DISCOUNT_RATE, MAX_DISCOUNT);
    }

    private JSONObject createPaymentDetailsJSON(String firstname, String lastname, String userPhoneNumber, String payPhoneNumber, int numberOfDays, int finalCost) {
        JSONObject paymentDetails = new JSONObject();
        try {
            paymentDetails.put("firstname", firstname);
            paymentDetails.put("lastname", lastname);
            paymentDetails.put("user_phonenumber", userPhoneNumber);
            paymentDetails.put("pay_phonenumber", payPhoneNumber);
            // Only these five fields go into the body, and the amount is the discounted final
            // cost.
            paymentDetails.put("amount", finalCost);
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("Failed to create payment details");
            return null;
        }
        return paymentDetails;
    }

    private void sendPaymentRequest(JSONObject paymentDetails) {
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(paymentDetails.toString(), JSON);
        Request request = new Request.Builder().url(PAYMENT_URL).post(requestBody).build();

        // enqueue runs the call off the main thread and invokes the callbacks on a background
        // thread, so every UI step below is wrapped in runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> showToast("Payment initiation failed"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any non-2xx status is treated like a network failure; the response body is not
                // inspected.
                if (!response.isSuccessful()) {
                    runOnUiThread(() -> showToast("Payment initiation failed"));
                } else {
                    runOnUiThread(() -> handleSuccessfulPayment());
                }
            }
        });
    }

    private void handleSuccessfulPayment() {
        showToast("Payment initiated successfully");

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String currentExpiryDateStr = sharedPreferences.getString("payment_expiry", null);
        // The day count is read from the field when the response arrives, not when the button was
        // pressed, so an edit in between changes how much the expiry is extended.
        int numberOfDaysPaidFor = Integer.parseInt(numberOfDaysEditText.getText().toString().trim());

        String newExpiryDateStr = calculateNewExpiryDate(currentExpiryDateStr, numberOfDaysPaidFor);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("payment_expiry", newExpiryDateStr);
        // apply() writes in the background; only the stored value changes, and the expiry view on
        // screen is not refreshed here.
        editor.apply();

    }

    private String calculateNewExpiryDate(String currentExpiryDateStr, int daysToAdd) {
        // The stored expiry must be in yyyy-MM-dd form, or parsing fails.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();

        try {
            Date currentExpiryDate = dateFormat.parse(currentExpiryDateStr);
            calendar.setTime(currentExpiryDate);
            // Adding to DAY_OF_YEAR lets Calendar roll over month and year ends.
            calendar.add(Calendar.DAY_OF_YEAR, daysToAdd);
            return dateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            // On unparseable input the old string is returned, so the stored expiry stays as it
            // was.
            return currentExpiryDateStr;
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Used whenever the days input is empty or invalid, so no stale cost stays on screen.
     */
    private void clearCostFields() {
        costBeforeDiscountTextView.setText("");
        discountTextView.setText("");
        finalCostTextView.setText("");
    }
}
