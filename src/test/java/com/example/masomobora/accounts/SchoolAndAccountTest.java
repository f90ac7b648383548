/*
 * Exercises the school package screen and the My account screen against the billing backend run by
 * StandIns, which reset empties before each test. Both screens price the order live as numbers are
 * typed, check their fields on Pay, and send a request carrying the amount after discount. The
 * results are read from the shown views, the latest toast, the next started screen, the recorded
 * billing requests and the stored preferences. The school waiting screen watches the account's own
 * phone number.
 */
package com.example.masomobora.accounts;

import static com.example.masomobora.accounts.Screens.next;
import static com.example.masomobora.accounts.Screens.prefs;
import static com.example.masomobora.accounts.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.example.masomobora.Accounts.User_Account;
import com.example.masomobora.MainActivity;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.Payments.WB_SchoolPackage;
import com.example.masomobora.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import standins.StandIns;

/** School_Package and User_Account, which every drawer's "Schools" and "My account" open (DrawerTest). */
@RunWith(RobolectricTestRunner.class)
public class SchoolAndAccountTest {

    @Before
    public void standIns() {
        StandIns.start();
        StandIns.reset();
    }

    /**
     * Returns the text of the view with this id, which must be a TextView.
     */
    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void schoolPackageRequestsPaymentAndWaitsForIt() throws Exception {
        // The account's own phone, which the waiting screen checks later. The paying number typed
        // below is separate.
        prefs().edit().putString("phone_number", "0755000001").commit();
        School_Package screen = Robolectric.buildActivity(School_Package.class).setup().get();
        assertEquals("Pay Now", shown(screen, R.id.pay_button));
        type(screen, R.id.editTextName_Of_School, "Hill School");
        type(screen, R.id.editTextSchoolEmail, "office@hill.example");
        type(screen, R.id.number_of_students, "1200");
        type(screen, R.id.payment_phonenumber, "0711222333");
        // 1200 students at Ksh 50 each cost 60000. 1200 / 500 = 2 steps of 5%, which is 10%, so
        // 6000 comes off, leaving 54000.
        assertEquals("Ksh 60000", shown(screen, R.id.cost_before_discount));
        assertEquals("-Ksh 6000", shown(screen, R.id.discount));
        assertEquals("Ksh 54000", shown(screen, R.id.final_cost));

        screen.findViewById(R.id.pay_button).performClick();
        // Paying answers asynchronously, so the test waits for the next screen before reading the
        // toast.
        Screens.waitUntil("the waiting bay", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(WB_SchoolPackage.class.getName(), next(screen));
        assertEquals("Payment initiated successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> request = StandIns.billing().requests().get(0);
        assertEquals("Hill School", request.get("school"));
        assertEquals("office@hill.example", request.get("email"));
        assertEquals("0711222333", request.get("pay_phonenumber"));
        assertEquals("1200", request.get("number_of_students"));
        // The amount sent is the price after discount.
        assertEquals("54000", request.get("amount"));

        WB_SchoolPackage bay = Robolectric.buildActivity(WB_SchoolPackage.class).setup().get();
        // The school waiting screen is checked against the account phone stored above, not the
        // paying number.
        Screens.waitsUnpaidThenPaid(bay, "0755000001");
        assertEquals(MainActivity.class.getName(), next(bay));
        assertEquals("Payment received!", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("payment_received", false));
    }

    @Test
    public void schoolWaitingBaySendsBackAfterAMinuteUnpaid() {
        prefs().edit().putString("phone_number", "0755000002").commit();
        WB_SchoolPackage bay = Robolectric.buildActivity(WB_SchoolPackage.class).setup().get();
        // After 59 seconds the unpaid waiting screen stays in place. One more second, a full
        // minute, sends it back to the package screen.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertNull(next(bay));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(School_Package.class.getName(), next(bay));
        assertEquals("Kindly pay within 1 minutes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schoolPackageDiscountGrowsFivePercentEveryFiveHundredStudentsUpToAQuarter() {
        School_Package screen = Robolectric.buildActivity(School_Package.class).setup().get();
        // The price is Ksh 50 per student, with 5% off per full 500 students, capped at 25%. 499
        // students get nothing off. 1999 students make three steps: 15% of 99950 is 14992.5, shown
        // as 14992 and taken off as that, giving 84958. 4000 students would earn 40% but stop at
        // 25%. An empty count blanks all three views.
        String[][] cases = {
                // students, before discount, discount, final
                {"499", "Ksh 24950", "-Ksh 0", "Ksh 24950"},
                {"500", "Ksh 25000", "-Ksh 1250", "Ksh 23750"},
                {"1999", "Ksh 99950", "-Ksh 14992", "Ksh 84958"},
                {"2500", "Ksh 125000", "-Ksh 31250", "Ksh 93750"},
                {"4000", "Ksh 200000", "-Ksh 50000", "Ksh 150000"},
                {"", "", "", ""},
        };
        for (String[] c : cases) {
            // The same screen is reused. Each type replaces the count, and the views update
            // without a click.
            type(screen, R.id.number_of_students, c[0]);
            assertEquals(c[0], c[1], shown(screen, R.id.cost_before_discount));
            assertEquals(c[0], c[2], shown(screen, R.id.discount));
            assertEquals(c[0], c[3], shown(screen, R.id.final_cost));
        }
    }

    @Test
    public void schoolPackageRefusesMissingOrBadFields() {
        School_Package screen = Robolectric.buildActivity(School_Package.class).setup().get();
        // The cases are a missing school, a missing count, an e-mail with no @, and a nine-digit
        // phone.
        String[][] cases = {
                // school, e-mail, students, phone, message
                {"", "office@hill.example", "40", "0711222333", "Please enter all required details"},
                {"Hill School", "office@hill.example", "", "0711222333", "Please enter all required details"},
                {"Hill School", "office.hill", "40", "0711222333", "Please enter a valid email address"},
                {"Hill School", "office@hill.example", "40", "071122233", "Please enter a valid phone number"},
        };
        for (String[] c : cases) {
            type(screen, R.id.editTextName_Of_School, c[0]);
            type(screen, R.id.editTextSchoolEmail, c[1]);
            type(screen, R.id.number_of_students, c[2]);
            type(screen, R.id.payment_phonenumber, c[3]);
            screen.findViewById(R.id.pay_button).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            // Every refusal stays on the screen.
            assertNull(next(screen));
        }
        // None of the refused cases reached the backend.
        assertTrue(StandIns.billing().requests().isEmpty());
    }

    @Test
    public void myAccountShowsTheAccountAndAPaymentExtendsTheExpiry() throws Exception {
        // The stored account, which the screen shows back field by field.
        prefs().edit().putString("firstname", "Baraka").putString("lastname", "Mwangi")
                .putString("email", "baraka@example.com").putString("phone_number", "0733444555")
                .putString("payment_date", "2024-01-28").putString("payment_expiry", "2024-02-27").commit();
        User_Account screen = Robolectric.buildActivity(User_Account.class).setup().get();
        assertEquals("Baraka Mwangi", shown(screen, R.id.full_name_textview));
        assertEquals("baraka@example.com", shown(screen, R.id.email_textview));
        assertEquals("0733444555", shown(screen, R.id.phone_textview));
        assertEquals("2024-01-28", shown(screen, R.id.payment_date_textview));
        assertEquals("2024-02-27", shown(screen, R.id.payment_expiry_textview));

        // Three days at Ksh 50 a day is 150, and so few days earn no discount.
        type(screen, R.id.number_of_days, "3");
        assertEquals("Ksh 150", shown(screen, R.id.cost_before_discount));
        assertEquals("-Ksh 0", shown(screen, R.id.discount));
        assertEquals("Ksh 150", shown(screen, R.id.final_cost));
        type(screen, R.id.payment_phonenumber, "0799000111");
        screen.findViewById(R.id.pay_button).performClick();
        // The paid days are added to the stored expiry, not to today. Three days past the stored
        // expiry rolls into the next month.
        Screens.waitUntil("the new expiry", () -> "2024-03-01".equals(prefs().getString("payment_expiry", null)));
        assertEquals("Payment initiated successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> request = StandIns.billing().requests().get(0);
        assertEquals("150", request.get("amount"));
        assertEquals("0799000111", request.get("pay_phonenumber"));
        // The request carries both the paying number and the account's own number.
        assertEquals("0733444555", request.get("user_phonenumber"));
        assertEquals("Baraka", request.get("firstname"));
    }

    @Test
    public void myAccountRefusesAMissingOrBadNumber() {
        prefs().edit().putString("firstname", "Baraka").putString("payment_expiry", "2024-02-27").commit();
        User_Account screen = Robolectric.buildActivity(User_Account.class).setup().get();
        // A day count with no paying number is refused as incomplete.
        type(screen, R.id.number_of_days, "30");
        screen.findViewById(R.id.pay_button).performClick();
        assertEquals("Please enter all required details", ShadowToast.getTextOfLatestToast());
        // Eleven digits are refused as an invalid number.
        type(screen, R.id.payment_phonenumber, "07990001112");
        screen.findViewById(R.id.pay_button).performClick();
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIns.billing().requests().isEmpty());
        // Refusals leave the stored expiry as it was.
        assertEquals("2024-02-27", prefs().getString("payment_expiry", null));
    }
}
