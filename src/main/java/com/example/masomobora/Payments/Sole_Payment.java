/*
 * Lets a user pick one of three payment plans and starts a payment request for it. onCreate sends
 * the user straight to MainActivity when the "MyPrefs" flag payment_received is already set.
 * Otherwise it greets the user and wires the daily, weekly and monthly buttons to the amounts 10,
 * 50 and 100. A click checks the entered phone number, opens the WB_Sole waiting screen and then
 * posts the payment details as JSON to the payment endpoint in the background. The waiting screen,
 * not this activity, sets payment_received once the server reports the payment.
 */
package com.example.masomobora.Payments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.MainActivity;
import com.example.masomobora.R;

import java.io.IOException;
import java.time.LocalTime;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Sole_Payment extends AppCompatActivity {

    /**
     * Endpoint that receives the JSON payment request; only the HTTP success status of its reply
     * is checked, and the body is never read.
     */
    private static final String PAYMENT_URL = "https://portal.example/edu2/test/stk.php";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private EditText phoneNumberEditText;
    private TextView greetingLabel;
    private Button dailyPayButton, weeklyPayButton, monthlyPayButton;
    private TextView paymentLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_payment_plans);

        phoneNumberEditText = findViewById(R.id.payment_phonenumber);
        greetingLabel = findViewById(R.id.greeting_label);
        dailyPayButton = findViewById(R.id.daily_pay_button);
        weeklyPayButton = findViewById(R.id.weekly_pay_button);
        monthlyPayButton = findViewById(R.id.monthly_pay_button);
        paymentLabel = findViewById(R.id.payment_label);

        updatePaymentText();

        // Runs before the payment_received check, so it is called on every launch, including
        // launches that go straight on to MainActivity.
        PaymentCheckerManager.schedulePaymentCheck(this);

        // payment_received is written as true by the waiting-bay activities once the server
        // reports "Paid"; when it is set, the return skips the greeting and the button wiring.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        boolean isPaymentReceived = sharedPreferences.getBoolean("payment_received", false);

        if (isPaymentReceived) {
            redirectToMainActivity();
            return;
        }

        // Missing names default to empty strings, so the result always holds at least the joining
        // space; getGreetingText therefore always appends it.
        String fullName = sharedPreferences.getString("firstname", "") + " " + sharedPreferences.getString("lastname", "");
        String greetingText = getGreetingText(fullName);

        greetingLabel.setText(greetingText);

        // Each plan button passes a fixed amount: 10 for daily, 50 for weekly, 100 for monthly;
        // the amount reaches initiatePayment unchanged.
        dailyPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePaymentButtonClick(10);
            }
        });

        weeklyPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePaymentButtonClick(50);
            }
        });

        monthlyPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePaymentButtonClick(100);
            }
        });

    }

    /**
     * A bad number keeps the user on this screen with a long toast. On success the waiting screen
     * opens first and the request is sent afterwards; finish() inside redirectToWaitingBay does
     * not stop this method, so initiatePayment still runs and can still read the EditText.
     */
    private void handlePaymentButtonClick(int amount) {
        String payPhoneNumber = phoneNumberEditText.getText().toString().trim();

        // The pattern needs exactly ten digits with a leading zero: 0712345678 passes, while
        // 712345678 (nine digits) and 07123456789 (eleven) fail.
        if (payPhoneNumber.isEmpty() || !payPhoneNumber.matches("^0\\d{9}$")) {
            Toast.makeText(this, "Your M-PESA phone number should start with '0' and must be 10 digits long", Toast.LENGTH_LONG).show();
            return;
        }
        redirectToWaitingBay();
        initiatePayment(amount);
    }

    private void updatePaymentText() {
        getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Picks a greeting from the local hour: 5-11 gives morning, 12-15 afternoon and 18-21 evening,
     * and every other hour, including 16 and 17, gives Hello. For example, hour 20 gives "Good
     * Evening " followed by the name and a full stop.
     */
    private String getGreetingText(String firstName) {
        int currentHour;

        // java.time is only available from API 26; older devices use hour 0, which falls into the
        // Hello branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currentHour = LocalTime.now().getHour();
        } else {
            currentHour = 0;
        }

        String greetingText;

        if (currentHour >= 5 && currentHour < 12) {
            greetingText = "Good Morning";
        } else if (currentHour >= 12 && currentHour < 16) {
            greetingText = "Good Afternoon";
        } else if (currentHour >= 18 && currentHour < 22) {
            greetingText = "Good Evening";
        } else {
            greetingText = "Hello";
        }

        if (!firstName.isEmpty()) {
            greetingText += " " + firstName  + ".";
        }

        return greetingText;
    }

    /**
     * Reads and checks the phone number again itself, then sends it together with the stored
     * profile fields. The number entered here is the one charged, while phone_number comes from
     * the stored profile.
     */
    private void initiatePayment(int amount) {
        String payPhoneNumber = phoneNumberEditText.getText().toString().trim();

        if (payPhoneNumber.isEmpty() || !payPhoneNumber.matches("^0\\d{9}$")) {
            Toast.makeText(this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
            return;
        }

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String firstName = sharedPreferences.getString("firstname", "");
        String lastName = sharedPreferences.getString("lastname", "");
        String userSchoolProgram = sharedPreferences.getString("school_program", "");
        String userPhoneNumber = sharedPreferences.getString("phone_number", "");

        // Prepare payment details JSON object
        JSONObject paymentDetails = new JSONObject();
        try {
            paymentDetails.put("firstName", firstName);
            paymentDetails.put("lastName", lastName);
            paymentDetails.put("school_level", userSchoolProgram);
            paymentDetails.put("user_phonenumber", userPhoneNumber);
            paymentDetails.put("pay_phonenumber", payPhoneNumber);
            // The amount goes out as a JSON string, so 50 becomes "50", not a number.
            paymentDetails.put("amount", String.valueOf(amount));
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to create payment details", Toast.LENGTH_SHORT).show();
            return;
        }

        // Make the server call to initiate payment
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(paymentDetails.toString(), JSON);
        Request request = new Request.Builder().url(PAYMENT_URL).post(requestBody).build();

        // enqueue runs the call on OkHttp's worker threads, so both callbacks go back to the UI
        // thread with runOnUiThread before showing a toast; the activity serves only as the
        // toast's Context.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> Toast.makeText(Sole_Payment.this, "Payment initiation failed", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the HTTP status is checked here. Confirmation that the payment went through
                // comes from WB_Sole's polling, not from this reply.
                if (!response.isSuccessful()) {
                    runOnUiThread(() -> Toast.makeText(Sole_Payment.this, "Payment initiation failed", Toast.LENGTH_SHORT).show());
                    return;
                }

                runOnUiThread(() -> Toast.makeText(Sole_Payment.this, "Kindly enter M-Pesa pin number to pay", Toast.LENGTH_LONG).show());
            }

        });
    }

    /**
     * finish() takes this screen off the back stack, so Back does not return to it;
     * redirectToWaitingBay does the same.
     */
    private void redirectToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void redirectToWaitingBay() {
        Intent intent = new Intent(this, WB_Sole.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
