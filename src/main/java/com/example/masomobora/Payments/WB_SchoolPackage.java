/*
 * A waiting screen that asks the server once a second whether the stored phone number has paid,
 * and moves on to MainActivity when the reply says "Paid". onCreate reads the phone number from
 * "MyPrefs", starts the polling loop and sets a 60-second timeout that sends the user back to
 * School_Package if no payment has arrived. The poll loop, the timeout and the network callback
 * share the paymentReceived field: once it is set, polling stops and the timeout does nothing. On
 * success the payment_received preference is written, which Sole_Payment reads on launch.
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WB_SchoolPackage extends AppCompatActivity {

    private static final String PAID_USERS_URL = "https://portal.example/education/test/get_paid_users.php";
    /**
     * In milliseconds: 60000 ms is the one minute quoted in the timeout toast.
     */
    private static final int TIMEOUT_INTERVAL = 60000;
    /**
     * Delay between polls, in milliseconds.
     */
    private static final int POLLING_INTERVAL = 1000;
    private static final String TAG = "WaitingBayActivity"; // Tag for logging

    private String userPhoneNumber;
    private boolean paymentReceived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_bay);

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        userPhoneNumber = sharedPreferences.getString("phone_number", "");

        pollPaymentStatus();

        // The Handler is created on the main thread in onCreate, so this runnable runs there 60 s
        // later; it does nothing if a Paid reply has already set the flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!paymentReceived) {
                    Toast.makeText(WB_SchoolPackage.this, "Kindly pay within 1 minutes", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(WB_SchoolPackage.this, School_Package.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, TIMEOUT_INTERVAL);
    }

    private void pollPaymentStatus() {
        final Handler handler = new Handler();
        // Runs at once, then reposts itself every POLLING_INTERVAL ms. Once paymentReceived is
        // true, the next run neither sends a request nor reposts, which ends the loop. Requests
        // are not awaited, so a slow reply can overlap the next poll.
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
        String url = PAID_USERS_URL + "?userPhoneNumber=" + userPhoneNumber;
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Failed to execute request: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Failed calls are only logged and non-2xx replies are ignored; the next scheduled
                // poll simply tries again.
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        if (jsonObject.has("payment_status")) {
                            String paymentStatus = jsonObject.getString("payment_status");
                            if ("Paid".equals(paymentStatus)) {
                                // Payment status is "Paid"
                                if (!paymentReceived) {
                                    paymentReceived = true;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(WB_SchoolPackage.this, "Payment received!", Toast.LENGTH_SHORT).show();
                                            setPaymentReceived(true);
                                            Intent intent = new Intent(WB_SchoolPackage.this, MainActivity.class);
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
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * later read of payment_received sees the new value straight away.
     */
    private void setPaymentReceived(boolean received) {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("payment_received", received);
        editor.apply();
    }
}
