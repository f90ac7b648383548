/*
 * A gate screen that chooses the next screen from cached subscription data only. onCreate loads
 * "MyPrefs", which PaymentCheckWorker fills, builds a time-of-day greeting and then calls
 * checkLocalPaymentStatus. That method opens either MainActivity or Sole_Payment. Every navigation
 * helper finishes this activity.
 */
package com.example.masomobora.Payments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.MainActivity;
import com.example.masomobora.R;
import com.example.masomobora.User_Data.Login_Activity;

import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Locale;

public class Payment_Checker extends AppCompatActivity {

    /**
     * Assigned in onCreate before checkLocalPaymentStatus reads it.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_checker);

        // Initialize SharedPreferences
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        // Fetch user details
        String userName = sharedPreferences.getString("firstname", "");

        // Build greeting text (result is not displayed)
        getGreetingText(userName);

        // Check local payment status
        checkLocalPaymentStatus();
    }

    /**
     * Hours 6-10 give "Good Morning", 11-15 "Good Afternoon", 16-19 "Good Evening" and any other
     * hour "Hello"; at 14:30 with a stored first name the result is "Good Afternoon " plus the
     * name and a full stop. Below API 26 the hour is fixed at 0, so the greeting is "Hello".
     */
    private String getGreetingText(String userName) {
        int currentHour;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currentHour = LocalTime.now().getHour();
        } else {
            currentHour = 0;
        }

        String greetingText;

        // Define greeting based on the time of the day
        if (currentHour >= 6 && currentHour < 11) {
            greetingText = "Good Morning";
        } else if (currentHour >= 11 && currentHour < 16) {
            greetingText = "Good Afternoon";
        } else if (currentHour >= 16 && currentHour < 20) {
            greetingText = "Good Evening";
        } else {
            greetingText = "Hello";
        }

        // Add the user's name if available
        if (!userName.isEmpty()) {
            greetingText += " " + userName + ".";
        }

        return greetingText;
    }

    /**
     * Expiry is tested before status, so a stored "Paid" with a missing, unparseable or past
     * expiry still shows the renewal message and opens the payment screen; a status that was never
     * stored defaults to "Unpaid".
     */
    private void checkLocalPaymentStatus() {
        // Fetch payment details from SharedPreferences
        String paymentStatus = sharedPreferences.getString("payment_status", "Unpaid");
        String paymentDate = sharedPreferences.getString("payment_date", "");
        String paymentExpiry = sharedPreferences.getString("payment_expiry", "");

        if (isPaymentValid(paymentExpiry)) {
            if ("Paid".equals(paymentStatus)) {
                Toast.makeText(this, "Welcome Back!", Toast.LENGTH_LONG).show();
                navigateToMainScreen();
            } else {
                Toast.makeText(this, "Kindly pay the Ksh 50/= subscription fee", Toast.LENGTH_LONG).show();
                redirectToPayment();
            }
        } else {
            Toast.makeText(this, "Your payment has expired. Please renew your subscription.", Toast.LENGTH_LONG).show();
            redirectToPayment();
        }
    }

    /**
     * An empty or malformed string makes parse throw, which counts as expired. The parsed value is
     * midnight at the start of that day in the default time zone, and it is compared with the
     * current instant including its time of day.
     */
    private boolean isPaymentValid(String expiryDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar currentDate = Calendar.getInstance();
        Calendar expiryCalendar = Calendar.getInstance();

        try {
            expiryCalendar.setTime(sdf.parse(expiryDate));
        } catch (Exception e) {
            return false; // Invalid date format
        }

        // Return true if the current date is before or equal to the expiry date
        return !currentDate.after(expiryCalendar);
    }

    private void redirectToPayment() {
        // Navigate to the payment activity
        Intent intent = new Intent(Payment_Checker.this, Sole_Payment.class);
        startActivity(intent);
        finish();
    }

    private void navigateToMainScreen() {
        // Navigate to the main activity
        Intent intent = new Intent(Payment_Checker.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void navigateToLogin() {
        Intent intent = new Intent(Payment_Checker.this, Login_Activity.class);
        startActivity(intent);
        finish();
    }
}
