/*
 * A WorkManager job that refreshes the cached subscription state. doWork reads the stored names
 * and phone number from "MyPrefs", checks for a network, POSTs the details as a form body and
 * parses the JSON reply. On a "success" reply it writes the status, date and expiry back into the
 * same preferences, which Payment_Checker and School_Package read. Missing details, a non-success
 * status or malformed JSON end the run as failure. No network or a failed HTTP exchange asks
 * WorkManager to retry.
 */
package com.example.masomobora.Payments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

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

public class PaymentCheckWorker extends Worker {

    public static final String TAG = "PaymentCheckWorker";
    public static final String CHECK_PAYMENT_URL = "https://edu-portal.example/education/api/check_payment_status.php";

    public PaymentCheckWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Runs on a WorkManager background thread, so the blocking HTTP call below is allowed here.
     */
    @Override
    public Result doWork() {
        Context context = getApplicationContext();

        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Each key defaults to an empty string, so details that were never stored reach the
        // failure branch instead of a null.
        String firstName = sharedPreferences.getString("firstname", "");
        String lastName = sharedPreferences.getString("lastname", "");
        String phoneNumber = sharedPreferences.getString("phone_number", "");

        if (firstName.isEmpty() || lastName.isEmpty() || phoneNumber.isEmpty()) {
            Log.e(TAG, "Incomplete user details."); // Log when details are empty
            return Result.failure();
        }

        // retry() lets WorkManager reschedule this run under its backoff policy.
        if (!isNetworkAvailable(context)) {
            Log.e(TAG, "No network available."); // Log when no network is available
            return Result.retry(); // Retry if there is no network
        }

        String response = sendPaymentStatusRequest(firstName, lastName, phoneNumber);
        // null covers both a non-200 code and an IOException, so either one is treated as
        // transient and retried.
        if (response == null) {
            return Result.retry();
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws JSONException when a key is missing, so a reply without "status" or
            // "message" ends in the catch as failure; "message" must be present even on success.
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            if ("success".equals(status)) {
                // All three user_details fields must be present; if one is missing the exception
                // is thrown before updateSharedPreferences, so nothing is written.
                JSONObject userDetails = jsonObject.getJSONObject("user_details");

                String paymentStatus = userDetails.getString("payment_status");
                String paymentDate = userDetails.getString("payment_date");
                String paymentExpiry = userDetails.getString("payment_expiry");


                updateSharedPreferences(context, paymentStatus, paymentDate, paymentExpiry);
                return Result.success();
            } else {
                Log.e(TAG, "Error message: " + message);
                return Result.failure();
            }

        } catch (JSONException e) {
            Log.e(TAG, "JSONException: " + e.getMessage());
            return Result.failure();
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            // On API 23 and above, a missing active network gives null capabilities and so false.
            // Only the transport type is checked, not whether internet access works.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // For Android 6.0 (Marshmallow) and above
                NetworkCapabilities networkCapabilities =
                        connectivityManager.getNetworkCapabilities(
                                connectivityManager.getActiveNetwork());

                return networkCapabilities != null &&
                        (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
            } else { // For Android below 6.0
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Blocking POST that returns the whole reply body as one string, or null on any non-200 code
     * or IOException.
     */
    public String sendPaymentStatusRequest(String firstName, String lastName, String phoneNumber) {
        try {
            URL url = new URL(CHECK_PAYMENT_URL);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            OutputStream os = connection.getOutputStream();
            // Each value is URL-encoded as UTF-8 so that spaces and symbols survive the form body;
            // for example "a b" is sent as "a+b".
            String postData = "firstname=" + URLEncoder.encode(firstName, StandardCharsets.UTF_8.name()) +
                    "&lastname=" + URLEncoder.encode(lastName, StandardCharsets.UTF_8.name()) +
                    "&phonenumber=" + URLEncoder.encode(phoneNumber, StandardCharsets.UTF_8.name());

            os.write(postData.getBytes(StandardCharsets.UTF_8));
            os.flush();
            os.close();

            // getResponseCode sends the request and waits for the reply; only exactly 200 is
            // accepted, so any other code, including other 2xx codes, returns null.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();


                return response.toString();
            } else {
                Log.e(TAG, "HTTP error code: " + responseCode);
                return null;
            }

        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            return null;
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes them to disk asynchronously, so
     * readers in this process see the new values immediately.
     */
    public void updateSharedPreferences(Context context, String paymentStatus, String paymentDate, String paymentExpiry) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Update shared preferences with the latest data
        editor.putString("payment_date", paymentDate);
        editor.putString("payment_expiry", paymentExpiry);

        // Directly check if paymentStatus equals "Paid" and set payment received accordingly
        boolean isPaymentReceived = "Paid".equals(paymentStatus);
        editor.putBoolean("payment_received", isPaymentReceived);
        editor.putString("payment_status", paymentStatus);

        editor.apply();

        // Log the updated SharedPreferences values
        Log.d(TAG, "Updated SharedPreferences:");
        Log.d(TAG, "Payment Status: " + paymentStatus);
        Log.d(TAG, "Payment Date: " + paymentDate);
        Log.d(TAG, "Payment Expiry: " + paymentExpiry);
        Log.d(TAG, "Payment Received: " + isPaymentReceived);
    }

}
