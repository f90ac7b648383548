/*
 * Covers the individual subscription path. The payment screen checks the paying number and sends
 * the chosen plan's amount to the billing backend run by StandIns. The waiting screen watches
 * until the account shows as paid and then opens home. Payment_Checker sends a returning user home
 * or back to payment, based on the stored status and expiry. The tests also run the background
 * payment check, which reads the name and phone from the shared preferences and stores the
 * backend's answer there. Each test starts from a reset backend and an initialised WorkManager.
 */
package com.example.masomobora.accounts;

import static com.example.masomobora.accounts.Screens.next;
import static com.example.masomobora.accounts.Screens.prefs;
import static com.example.masomobora.accounts.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.example.masomobora.MainActivity;
import com.example.masomobora.Payments.Checks_And_Balances;
import com.example.masomobora.Payments.PaymentCheckWorker;
import com.example.masomobora.Payments.Payment_Checker;
import com.example.masomobora.Payments.Sole_Payment;
import com.example.masomobora.Payments.WB_Sole;
import com.example.masomobora.R;
import com.example.masomobora.Start;
import com.example.masomobora.User_Data.SignUp_Options;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Before
    public void standIns() {
        // Runs before each test. reset drops accounts and requests left by earlier tests, and
        // startProviders initialises WorkManager once for the JVM, which the payment screen uses
        // to schedule its check.
        StandIns.start();
        StandIns.reset();
        Start.startProviders();
    }

    /**
     * Returns today plus the given number of days as yyyy-MM-dd. Calendar.add carries across month
     * and year ends, so 30 gives the date thirty days later.
     */
    static String dayFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    /** Runs the payment check as WorkManager would, with this test's context. */
    private static ListenableWorker.Result runPaymentCheck() {
        // Uses a random work id, empty input, no tags, run attempt 1 and generation 0. The
        // remaining executors, factory and updaters are left null.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), androidx.work.Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 1, 0, null, null, null, null, null);
        // doWork runs synchronously on the test thread, skipping WorkManager's queue.
        return new PaymentCheckWorker(RuntimeEnvironment.getApplication(), parameters).doWork();
    }

    @Test
    public void subscribingWaitsForThePaymentThenOpensHomeUntilExpiry() throws Exception {
        // Signing up a new account opens the payment screen.
        assertEquals(Sole_Payment.class.getName(), next(Screens.signUp("Amina", "Otieno", "0711000001")));
        Sole_Payment payment = Robolectric.buildActivity(Sole_Payment.class).setup().get();
        // The greeting ends with the stored first and last name.
        assertTrue(((TextView) payment.findViewById(R.id.greeting_label)).getText().toString().endsWith(" Amina Otieno."));
        // The paying number differs from the account's own, so the request's two phone fields can
        // be told apart.
        type(payment, R.id.payment_phonenumber, "0799888777");
        payment.findViewById(R.id.monthly_pay_button).performClick();
        assertEquals(WB_Sole.class.getName(), next(payment));
        // The request is sent off the main thread after WB_Sole is started, hence the wait.
        Screens.waitUntil("the payment request", () -> !StandIns.billing().requests().isEmpty());
        Map<String, String> request = StandIns.billing().requests().get(0);
        assertEquals("100", request.get("amount"));
        assertEquals("0799888777", request.get("pay_phonenumber"));
        assertEquals("0711000001", request.get("user_phonenumber"));

        // Robolectric does not launch started activities, so the waiting screen is built here.
        WB_Sole bay = Robolectric.buildActivity(WB_Sole.class).setup().get();
        Screens.waitsUnpaidThenPaid(bay, "0711000001");
        assertEquals(MainActivity.class.getName(), next(bay));
        assertEquals("Payment received. Welcome Amina Otieno to Study Hub", ShadowToast.getTextOfLatestToast());
        assertEquals("Paid", prefs().getString("payment_status", null));
        assertEquals(dayFromToday(0), prefs().getString("payment_date", null));
        // A paid subscription runs 30 days from the day of payment.
        assertEquals(dayFromToday(30), prefs().getString("payment_expiry", null));

        // Relaunching now routes through Payment_Checker, which finds a Paid status and a future
        // expiry and so opens home.
        SignUp_Options launcher = Robolectric.buildActivity(SignUp_Options.class).setup().get();
        assertEquals(Payment_Checker.class.getName(), next(launcher));
        Payment_Checker checker = Robolectric.buildActivity(Payment_Checker.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(checker));
        assertEquals("Welcome Back!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void planButtonsSendTheirAmountsAndABadMpesaNumberIsRefused() throws Exception {
        prefs().edit().putString("firstname", "Amina").putString("lastname", "Otieno")
                .putString("phone_number", "0711000001").commit();
        Sole_Payment payment = Robolectric.buildActivity(Sole_Payment.class).setup().get();
        // The numbers are empty, nine digits, ten digits not starting with 0, and eleven digits.
        // The rule is a leading 0 and exactly ten digits.
        for (String number : new String[] {"", "071234567", "1712345678", "07123456789"}) {
            type(payment, R.id.payment_phonenumber, number);
            payment.findViewById(R.id.weekly_pay_button).performClick();
            assertEquals("Your M-PESA phone number should start with '0' and must be 10 digits long",
                    ShadowToast.getTextOfLatestToast());
            assertNull(next(payment));
        }

        int[] buttons = {R.id.daily_pay_button, R.id.weekly_pay_button, R.id.monthly_pay_button};
        String[] amounts = {"10", "50", "100"};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh screen is built per plan, since each accepted click leaves for WB_Sole.
            payment = Robolectric.buildActivity(Sole_Payment.class).setup().get();
            type(payment, R.id.payment_phonenumber, "0799888777");
            payment.findViewById(buttons[i]).performClick();
            assertEquals(WB_Sole.class.getName(), next(payment));
            // A final copy of the count for the lambda. Waiting for exactly i + 1 requests keeps
            // request i matched to plan i.
            int sent = i + 1;
            Screens.waitUntil("request " + sent, () -> StandIns.billing().requests().size() == sent);
            // The amounts are daily 10, weekly 50 and monthly 100.
            assertEquals(amounts[i], StandIns.billing().requests().get(i).get("amount"));
        }
    }

    @Test
    public void paymentSchedulesTheBackgroundCheckWhichStoresTheBackendsStatus() throws Exception {
        assertEquals(Sole_Payment.class.getName(), next(Screens.signUp("Chebet", "Kiprono", "0733000001")));
        // Building the payment screen is enough to enqueue the background check, tagged with the
        // worker's class name.
        Robolectric.buildActivity(Sole_Payment.class).setup();
        // get blocks until the work info list is available.
        assertFalse(WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(PaymentCheckWorker.class.getName()).get().isEmpty());

        StandIns.billing().markPaid("0733000001");
        // With the account marked paid, the check succeeds and writes Paid, today's date and an
        // expiry 30 days later.
        assertEquals(ListenableWorker.Result.success(), runPaymentCheck());
        assertEquals("Paid", prefs().getString("payment_status", null));
        assertEquals(dayFromToday(0), prefs().getString("payment_date", null));
        assertEquals(dayFromToday(30), prefs().getString("payment_expiry", null));
        assertTrue(prefs().getBoolean("payment_received", false));
    }

    @Test
    public void backgroundCheckFailsWithIncompleteDetailsOrAnUnknownAccount() {
        // The cases are a missing last name, a missing phone, and full details for an account the
        // reset backend does not know.
        List<String[]> cases = List.of(
                // firstname, lastname, phone number
                new String[] {"Dalila", "", "0744000001"},
                new String[] {"Dalila", "Njeri", ""},
                new String[] {"Dalila", "Njeri", "0744000001"});
        for (String[] c : cases) {
            prefs().edit().putString("firstname", c[0]).putString("lastname", c[1]).putString("phone_number", c[2]).commit();
            // Each case fails and writes no status.
            assertEquals(ListenableWorker.Result.failure(), runPaymentCheck());
            assertNull(prefs().getString("payment_status", null));
        }
    }

    @Test
    public void checkerSendsUnpaidAndExpiredToPayment() {
        // A missing status counts as expired. Unpaid gets the pay prompt even with an expiry three
        // days ahead. Paid with yesterday's expiry counts as expired.
        String[][] cases = {
                // stored status, stored expiry, message
                {null, null, "Your payment has expired. Please renew your subscription."},
                {"Unpaid", dayFromToday(3), "Kindly pay the Ksh 50/= subscription fee"},
                {"Paid", dayFromToday(-1), "Your payment has expired. Please renew your subscription."},
        };
        for (String[] c : cases) {
            // putString with null removes the key, so the first case starts with neither value
            // stored.
            prefs().edit().putString("payment_status", c[0]).putString("payment_expiry", c[1]).commit();
            Payment_Checker checker = Robolectric.buildActivity(Payment_Checker.class).setup().get();
            assertEquals(Sole_Payment.class.getName(), next(checker));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // The checker finishes itself after routing to payment.
            assertTrue(checker.isFinishing());
        }
    }

    @Test
    public void waitingBaySendsAnUnpaidUserBackAfterItsTimeout() {
        prefs().edit().putString("phone_number", "0722000111").commit();
        WB_Sole bay = Robolectric.buildActivity(WB_Sole.class).setup().get();
        // At 599 seconds on the main looper's clock, the waiting screen neither moves on nor
        // finishes.
        ShadowLooper.idleMainLooper(599, TimeUnit.SECONDS);
        assertNull(next(bay));
        assertFalse(bay.isFinishing());
        // At 600 seconds, ten minutes, the unpaid user is sent back to payment, since the reset
        // backend holds no payment for this phone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Sole_Payment.class.getName(), next(bay));
        assertEquals("Kindly complete the payment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksAndBalancesOpensTheChecker() {
        Checks_And_Balances screen = Robolectric.buildActivity(Checks_And_Balances.class).setup().get();
        // Checks_And_Balances forwards to the checker and finishes.
        assertEquals(Payment_Checker.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }
}
