package com.example.masomobora.accounts;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.masomobora.R;
import com.example.masomobora.User_Data.Sole_SignUp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standins.StandIns;

/** What the account and payment tests share: typing, the stored login, the next screen, waiting. */
final class Screens {

    private Screens() {}

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static SharedPreferences prefs() {
        // Must name the same preferences file the app writes its login and payment state to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** The class name of the next screen the activity started, or null. */
    static String next(Activity activity) {
        // getNextStartedActivity consumes the intent, so a second call returns the one after it or
        // null. The waits peek instead so they do not use it up.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Signs up on the sign-up screen (CBC, Grade 4) and waits until it moves on; the backend
     * stand-in then holds the account and the login is stored.
     */
    static Sole_SignUp signUp(String firstname, String lastname, String phoneNumber) throws InterruptedException {
        Sole_SignUp screen = Robolectric.buildActivity(Sole_SignUp.class).setup().get();
        type(screen, R.id.editTextFirstname, firstname);
        type(screen, R.id.editTextLastname, lastname);
        type(screen, R.id.editTextEmail, firstname.toLowerCase() + "@example.com");
        type(screen, R.id.editTextPassword, "pass1234");
        type(screen, R.id.editTextPhoneNumber, phoneNumber);
        ((CheckBox) screen.findViewById(R.id.checkboxCBC)).performClick();
        // Lets the class list fill from the ticked box before position 5 is picked; SignUpTest
        // expects that entry to be stored as Grade 4.
        ShadowLooper.idleMainLooper();
        ((Spinner) screen.findViewById(R.id.spinnerStudentClass)).setSelection(5);
        screen.findViewById(R.id.buttonSignUp).performClick();
        waitUntil("the sign-up answer", () -> shadowOf(screen).peekNextStartedActivity() != null);
        ShadowLooper.idleMainLooper(); // the toast was posted before the screen moved on
        return screen;
    }

    /** Pumps the main looper until the condition holds; network callbacks come from other threads. */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall-clock time, not looper time, since the answers arrive on real
        // threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            // A real sleep so those threads can deliver before the next pump.
            Thread.sleep(50);
        }
    }

    /**
     * A waiting bay polls billing: unpaid for five seconds it stays; once the test marks the number
     * paid, this waits until the bay moves on.
     */
    static void waitsUnpaidThenPaid(Activity bay, String phoneNumber) throws InterruptedException {
        // Five polls at one looper second each, with real pauses so each unpaid answer comes back.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        // Still unpaid, so the bay must not have moved on.
        assertNull(next(bay));
        StandIns.billing().markPaid(phoneNumber);
        waitUntil("the next screen", () -> {
            // Each round advances one second, so the bay polls again and sees the paid status.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shadowOf(bay).peekNextStartedActivity() != null;
        });
    }
}
