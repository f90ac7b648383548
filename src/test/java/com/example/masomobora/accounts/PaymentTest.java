package com.example.masomobora.accounts;

import static com.example.masomobora.accounts.Screens.next;
import static com.example.masomobora.accounts.Screens.prefs;
import static com.example.masomobora.accounts.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.example.masomobora.Payments.Checks_And_Balances;
import com.example.masomobora.Payments.PaymentCheckWorker;
import com.example.masomobora.Payments.Payment_Checker;
import com.example.masomobora.Payments.Sole_Payment;
import com.example.masomobora.Payments.WB_Sole;
import com.example.masomobora.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    static String dayFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    @Test
    public void checkerSendsUnpaidAndExpiredToPayment() {
        String[][] cases = {
                // stored status, stored expiry, message
                {null, null, "Your payment has expired. Please renew your subscription."},
                {"Unpaid", dayFromToday(3), "Kindly pay the Ksh 50/= subscription fee"},
                {"Paid", dayFromToday(-1), "Your payment has expired. Please renew your subscription."},
        };
        for (String[] c : cases) {
            prefs().edit().putString("payment_status", c[0]).putString("payment_expiry", c[1]).commit();
            Payment_Checker checker = Robolectric.buildActivity(Payment_Checker.class).setup().get();
            assertEquals(Sole_Payment.class.getName(), next(checker));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(checker.isFinishing());
        }
    }

    @Test
    public void waitingBaySendsAnUnpaidUserBackAfterItsTimeout() {
        prefs().edit().putString("phone_number", "0722000111").commit();
        WB_Sole bay = Robolectric.buildActivity(WB_Sole.class).setup().get();
        ShadowLooper.idleMainLooper(599, TimeUnit.SECONDS);
        assertNull(next(bay));
        assertFalse(bay.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Sole_Payment.class.getName(), next(bay));
        assertEquals("Kindly complete the payment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksAndBalancesOpensTheChecker() {
        Checks_And_Balances screen = Robolectric.buildActivity(Checks_And_Balances.class).setup().get();
        assertEquals(Payment_Checker.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paymentGreetsAndRefusesABadMpesaNumber() throws Exception {
        Screens.startProviders();
        prefs().edit().putString("firstname", "Amina").putString("lastname", "Otieno").commit();
        Sole_Payment screen = Robolectric.buildActivity(Sole_Payment.class).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.greeting_label)).getText().toString().endsWith(" Amina Otieno."));

        for (String number : new String[] {"", "071234567", "1712345678", "07123456789"}) {
            type(screen, R.id.payment_phonenumber, number);
            screen.findViewById(R.id.weekly_pay_button).performClick();
            assertEquals("Your M-PESA phone number should start with '0' and must be 10 digits long",
                    ShadowToast.getTextOfLatestToast());
            assertNull(next(screen));
        }
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(PaymentCheckWorker.class.getName()).get();
        assertFalse(work.isEmpty());
    }
}
