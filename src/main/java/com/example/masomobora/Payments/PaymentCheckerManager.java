package com.example.masomobora.Payments;

import android.content.Context;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class PaymentCheckerManager {

    /**
     * The request has no unique name, so each call adds another periodic request alongside any
     * already scheduled.
     */
    public static void schedulePaymentCheck(Context context) {
        // Create a periodic work request for the worker
        PeriodicWorkRequest paymentCheckRequest =
                new PeriodicWorkRequest.Builder(PaymentCheckWorker.class, 60, TimeUnit.SECONDS)
                        .build();

        // Enqueue the request with WorkManager
        WorkManager.getInstance(context).enqueue(paymentCheckRequest);
    }

}
