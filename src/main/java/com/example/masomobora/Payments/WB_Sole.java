/*
 * A waiting screen for the single-user payment started in Sole_Payment. It asks the paid-users
 * endpoint every second, sending the stored phone number and names, until the server answers
 * "Paid". The paymentReceived field links the poll loop, the ten-minute timeout and the network
 * callback: once it is set, polling stops and the timeout does nothing. On success it stores the
 * payment, its date and a 30-day expiry in "MyPrefs", welcomes the user and opens MainActivity.
 * Without a payment, the timeout sends the user back to Sole_Payment.
 */
package com.example.masomobora.Payments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.MainActivity;
import com.example.masomobora.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WB_Sole extends AppCompatActivity {

    private static final String PAID_USERS_URL = "https://portal.example/education/test/get_paid_users.php";
    /**
     * 600000 ms is ten minutes, ten times the school-package wait.
     */
    private static final int TIMEOUT_INTERVAL = 600000;
    private static final int POLLING_INTERVAL = 1000;
    private static final String TAG = "WB_SoleActivity";

    private String userPhoneNumber;
    private String firstName;
    private String lastName;
    private boolean paymentReceived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_bay);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userPhoneNumber = sharedPreferences.getString("phone_number", "");
        firstName = sharedPreferences.getString("firstname", "");
        lastName = sharedPreferences.getString("lastname", "");

        pollPaymentStatus();

        // A main-thread Handler; once the timeout passes, the user goes back to Sole_Payment to
        // choose a plan again, unless a Paid reply has already set the flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!paymentReceived) {
                    Toast.makeText(WB_Sole.this, "Kindly complete the payment", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(WB_Sole.this, Sole_Payment.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, TIMEOUT_INTERVAL);
    }

    private void pollPaymentStatus() {
        final Handler handler = new Handler();
        // Runs at once, then every POLLING_INTERVAL ms while the flag is false; each run starts a
        // new background request without waiting for the previous one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!paymentReceived) {
                    checkPaymentStatus();
                    handler.postDelayed(this, POLLING_INTERVAL);
                }
            }
        });
    }

    private void checkPaymentStatus() {
        OkHttpClient client = new OkHttpClient();
        // Query values are encoded so names cannot alter the request
        HttpUrl url = HttpUrl.get(PAID_USERS_URL).newBuilder()
                .addQueryParameter("userPhoneNumber", userPhoneNumber)
                .addQueryParameter("firstName", firstName)
                .addQueryParameter("lastName", lastName)
                .build();
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to execute request: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx replies, network failures and JSON with neither key are dropped without
                // changing state; the next poll retries.
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        if (jsonObject.has("payment_status")) {
                            String paymentStatus = jsonObject.getString("payment_status");
                            if ("Paid".equals(paymentStatus)) {
                                // Payment status is "Paid"
                                if (!paymentReceived) {
                                    // Setting the flag before posting to the UI thread stops later
                                    // replies from navigating again, and the next poll run stops
                                    // the loop.
                                    paymentReceived = true;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Retrieve shared preferences inside the Runnable
                                            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                            // These overwrite the fields read in onCreate with the
                                            // current stored values, which the welcome toast then
                                            // uses.
                                            userPhoneNumber = sharedPreferences.getString("phone_number", "");
                                            firstName = sharedPreferences.getString("firstname", "");
                                            lastName = sharedPreferences.getString("lastname", "");

                                            // Display Toast with success message
                                            Toast.makeText(WB_Sole.this, "Payment received. Welcome " + firstName + " " + lastName + " to Study Hub", Toast.LENGTH_LONG).show();
                                            // Stored before navigating, so a later Sole_Payment
                                            // launch finds payment_received already true and skips
                                            // the plan screen.
                                            setPaymentReceived(true);
                                            Intent intent = new Intent(WB_Sole.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                }
                            }
                        } else if (jsonObject.has("error")) {
                            String error = jsonObject.getString("error");
                            Log.e(TAG, "Error: " + error);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Failed to parse JSON response: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Only a true argument writes anything; false leaves every stored value unchanged. The date
     * and expiry use the same yyyy-MM-dd pattern, so getExpiryDateFrom can parse what
     * getCurrentDate produced.
     */
    private void setPaymentReceived(boolean received) {
        if (received) {
            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("payment_received", true);

            String date = getCurrentDate();
            editor.putString("payment_status", "Paid");
            editor.putString("payment_date", date);

            // Calendar rolls the thirty days over month and year ends: day 20 of a 31-day month
            // becomes day 19 of the next month.
            String expiryDate = getExpiryDateFrom(date, 30);
            editor.putString("payment_expiry", expiryDate);

            editor.apply();
        }
    }

    private String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Parses startDate to midnight of that day, adds daysToAdd and formats the result with the
     * same pattern; a string that does not parse returns an empty string instead of throwing.
     */
    private String getExpiryDateFrom(String startDate, int daysToAdd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(startDate));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        calendar.add(Calendar.DAY_OF_MONTH, daysToAdd);
        return sdf.format(calendar.getTime());
    }
}
