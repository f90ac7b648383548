/*
 * Walks the log-in screens end to end. Login_Options routes to the individual or the school
 * log-in, and each log-in checks the entered details with the backend StandIns runs, stores the
 * account in the shared preferences, and opens either the payment screen or home. Robolectric does
 * not launch started screens, so each test asserts the started class with next and then builds
 * that screen itself. Answers come back off the main thread, so the tests wait for a toast or a
 * started activity before asserting.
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

import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.masomobora.MainActivity;
import com.example.masomobora.Payments.Sole_Payment;
import com.example.masomobora.R;
import com.example.masomobora.User_Data.Login_Activity;
import com.example.masomobora.User_Data.Login_Options;
import com.example.masomobora.User_Data.School_Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Opens the individual log-in the way a user would, checking the option's target before
     * building a fresh Login_Activity.
     */
    private static Login_Activity openIndividualLogin() {
        Login_Options options = Robolectric.buildActivity(Login_Options.class).setup().get();
        options.findViewById(R.id.Individual_login).performClick();
        assertEquals(Login_Activity.class.getName(), next(options));
        return Robolectric.buildActivity(Login_Activity.class).setup().get();
    }

    private static Login_Activity logIn(String firstname, String lastname, String phoneNumber, String password)
            throws InterruptedException {
        Login_Activity login = openIndividualLogin();
        type(login, R.id.editTextFirstname, firstname);
        type(login, R.id.editTextLastname, lastname);
        type(login, R.id.editTextPhoneNumber, phoneNumber);
        type(login, R.id.editTextPassword, password);
        // Recorded before the click so the wait below can tell the log-in's own toast from any
        // earlier one.
        String before = ShadowToast.getTextOfLatestToast();
        login.findViewById(R.id.buttonSignUp).performClick();
        // Waits until the latest toast differs from the one recorded before the click.
        Screens.waitUntil("the log-in answer", () -> ShadowToast.getTextOfLatestToast() != before);
        return login;
    }

    @Test
    public void knownAccountLogsInToPaymentUntilPaidThenHome() throws Exception {
        StandIns.start();
        // reset clears what earlier tests left with the backend, so the account used here is
        // created here.
        StandIns.reset();
        // Signing up leads to the payment screen. The preferences are then cleared, so the log-in
        // has to get the account back from the backend.
        assertEquals(Sole_Payment.class.getName(), next(Screens.signUp("Baraka", "Mwangi", "0722000001")));
        prefs().edit().clear().commit();

        Login_Activity wrong = logIn("Baraka", "Mwangi", "0722000001", "nope");
        assertEquals("Invalid first name, last name, phone number or password", ShadowToast.getTextOfLatestToast());
        // A refused log-in stays on the same screen.
        assertNull(next(wrong));

        Login_Activity unpaid = logIn("Baraka", "Mwangi", "0722000001", "pass1234");
        assertEquals("Payment not yet paid", ShadowToast.getTextOfLatestToast());
        // Correct details for an unpaid account still log in, but they lead to payment and store
        // the status as Unpaid.
        assertEquals(Sole_Payment.class.getName(), next(unpaid));
        assertEquals("Unpaid", prefs().getString("payment_status", null));
        assertTrue(prefs().getBoolean("isLoggedIn", false));

        StandIns.billing().markPaid("0722000001");
        // Cleared again so that the paid state and the class come from this log-in's answer, not
        // from the earlier one.
        prefs().edit().clear().commit();
        Login_Activity paid = logIn("Baraka", "Mwangi", "0722000001", "pass1234");
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(paid));
        assertTrue(prefs().getBoolean("payment_received", false));
        assertEquals("Paid", prefs().getString("payment_status", null));
        // The class comes back with the account, because the preferences were emptied before this
        // log-in.
        assertEquals("Grade 4", prefs().getString("student_class", null));
    }

    @Test
    public void schoolStudentLogsInHomeAndAWrongPasswordIsRefused() throws Exception {
        StandIns.start();
        Login_Options options = Robolectric.buildActivity(Login_Options.class).setup().get();
        options.findViewById(R.id.School_Package_login).performClick();
        assertEquals(School_Login.class.getName(), next(options));
        School_Login login = Robolectric.buildActivity(School_Login.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkboxHighSchool2)).performClick();
        ShadowLooper.idleMainLooper();
        ((Spinner) login.findViewById(R.id.editTextSchool)).setSelection(1);
        type(login, R.id.editTextAdmissionNumber, "SP2002");

        // The wrong password comes first: the same digits, swapped.
        type(login, R.id.editTextPassword, "baobab71");
        login.findViewById(R.id.buttonLogin).performClick();
        Screens.waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid admission number, password, program or class", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("isLoggedIn", false));

        type(login, R.id.editTextPassword, "baobab17");
        login.findViewById(R.id.buttonLogin).performClick();
        // Home is started only after the backend answers, so the test waits for a started
        // activity.
        Screens.waitUntil("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(login));
        assertTrue(prefs().getBoolean("isLoggedIn", false));
        assertTrue(prefs().getBoolean("student_package", false));
        assertEquals("SP2002", prefs().getString("admissionnumber", null));
        assertEquals("Form 2", prefs().getString("student_class", null));
    }

    @Test
    public void demoAccountOpensHomeAndEmptyFieldsAreRefused() {
        // StandIns is not started here. The demo log-in and both refusals come back at once, with
        // no wait.
        Login_Activity login = openIndividualLogin();
        login.findViewById(R.id.buttonSignUp).performClick();
        assertEquals("Please enter both firstname and password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editTextFirstname, "Demos");
        login.findViewById(R.id.buttonSignUp).performClick();
        // A first name alone is refused with the same message.
        assertEquals("Please enter both firstname and password", ShadowToast.getTextOfLatestToast());
        assertNull(next(login));

        type(login, R.id.editTextPassword, "Demos");
        login.findViewById(R.id.buttonSignUp).performClick();
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(login));
    }

    @Test
    public void schoolLoginFillsClassesFromTheTickedProgrammeAndRefusesNone() {
        Login_Options options = Robolectric.buildActivity(Login_Options.class).setup().get();
        // i_School_Package_login is a second button that leads to the same school log-in.
        options.findViewById(R.id.i_School_Package_login).performClick();
        assertEquals(School_Login.class.getName(), next(options));
        School_Login login = Robolectric.buildActivity(School_Login.class).setup().get();
        Spinner classes = login.findViewById(R.id.editTextSchool);
        TextView label = login.findViewById(R.id.textViewStudentClassLabel);

        type(login, R.id.editTextAdmissionNumber, "ADM-1");
        type(login, R.id.editTextPassword, "pass1");
        // With no programme ticked, the log-in is refused and no screen is started.
        login.findViewById(R.id.buttonLogin).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please select an option", ShadowToast.getTextOfLatestToast());
        assertNull(next(login));

        ((CheckBox) login.findViewById(R.id.checkboxHighSchool2)).performClick();
        assertEquals("Please Choose Your Form", label.getText().toString());
        // High school offers four forms.
        assertEquals(4, classes.getAdapter().getCount());
        // Idling lets the spinner apply its first selection.
        ShadowLooper.idleMainLooper();
        assertEquals("Form 1", classes.getSelectedItem());
        ((CheckBox) login.findViewById(R.id.checkboxCBC2)).performClick();
        // The two checkboxes exclude each other. Ticking CBC unticks high school and swaps in the
        // grade list, which starts at PP1.
        assertEquals(false, ((CheckBox) login.findViewById(R.id.checkboxHighSchool2)).isChecked());
        assertEquals("Please Choose Your Grade", label.getText().toString());
        assertEquals("PP1", classes.getAdapter().getItem(0));
        ((CheckBox) login.findViewById(R.id.checkboxCBC2)).performClick();
        // Unticking the last ticked box restores the prompt label and the placeholder entry.
        assertEquals("Tick 1 CheckBox", label.getText().toString());
        assertEquals("Choose your class", classes.getAdapter().getItem(0));
    }
}
