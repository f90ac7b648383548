package com.example.masomobora.accounts;

import static com.example.masomobora.accounts.Screens.next;
import static com.example.masomobora.accounts.Screens.prefs;
import static com.example.masomobora.accounts.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.masomobora.Payments.Sole_Payment;
import com.example.masomobora.R;
import com.example.masomobora.User_Data.Sole_SignUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Reads the spinner's adapter item by item as text, keeping the order, so the list can be
     * compared with a string-array resource through assertArrayEquals.
     */
    private static String[] spinnerItems(Spinner spinner) {
        String[] items = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = spinner.getAdapter().getItem(i).toString();
        }
        return items;
    }

    @Test
    public void signUpKeepsTheAccountSavesTheLoginAndOpensPayment() throws Exception {
        // Reset right after start clears accounts left by earlier tests, which the get(0) below
        // relies on: this sign-up must be the only account.
        StandIns.start();
        StandIns.reset();
        // The helper ticks CBC and selects spinner position 5, which the account and the saved
        // login record as "Grade 4".
        Sole_SignUp screen = Screens.signUp("Amina", "Otieno", "0711000001");
        assertEquals(Sole_Payment.class.getName(), next(screen));
        assertEquals("Sign up successful", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        Map<String, String> account = StandIns.backend().accounts().get(0);
        assertEquals("Amina", account.get("firstname"));
        assertEquals("Otieno", account.get("lastname"));
        assertEquals("amina@example.com", account.get("email"));
        assertEquals("0711000001", account.get("user_phonenumber"));
        assertEquals("cbc", account.get("school_program"));
        assertEquals("Grade 4", account.get("student_class"));

        // The saved login uses its own key for the number, phone_number, where the posted account
        // uses user_phonenumber.
        SharedPreferences login = prefs();
        assertTrue(login.getBoolean("isLoggedIn", false));
        assertEquals("Amina", login.getString("firstname", null));
        assertEquals("Otieno", login.getString("lastname", null));
        assertEquals("amina@example.com", login.getString("email", null));
        assertEquals("0711000001", login.getString("phone_number", null));
        assertEquals("cbc", login.getString("school_program", null));
        assertEquals("Grade 4", login.getString("student_class", null));
    }

    @Test
    public void programmeBoxesActAsOneChoiceAndFillTheClassList() {
        Sole_SignUp screen = Robolectric.buildActivity(Sole_SignUp.class).setup().get();
        Spinner classes = screen.findViewById(R.id.spinnerStudentClass);
        TextView label = screen.findViewById(R.id.textViewStudentClassLabel);
        int[] boxes = {R.id.checkboxCBC, R.id.checkboxHighSchool, R.id.checkboxUniversity,
                R.id.checkboxBritishSystem, R.id.checkboxElders};
        int[] arrays = {R.array.cbc_class_options, R.array.high_school_class_options,
                R.array.university_class_options, R.array.british_system_options, R.array.other_options};
        String[] labels = {"Please Choose Your Grade", "Please Choose Your Form", "Please Choose Your Year",
                "Please Choose Your Year", "Please Choose Your Status"};

        // Before any box is ticked, the spinner shows the choose_your_class list and the label
        // asks for one tick.
        assertArrayEquals(screen.getResources().getStringArray(R.array.choose_your_class), spinnerItems(classes));
        assertEquals("Tick 1 CheckBox", label.getText().toString());
        // Ticking each box in turn must leave only that box checked, unticking the previous one,
        // and load arrays[i] with labels[i]; University and British share the same label.
        for (int i = 0; i < boxes.length; i++) {
            ((CheckBox) screen.findViewById(boxes[i])).performClick();
            assertArrayEquals(screen.getResources().getStringArray(arrays[i]), spinnerItems(classes));
            assertEquals(labels[i], label.getText().toString());
            for (int other : boxes) {
                assertEquals(other == boxes[i], ((CheckBox) screen.findViewById(other)).isChecked());
            }
        }
        ((CheckBox) screen.findViewById(R.id.checkboxElders)).performClick();
        assertArrayEquals(screen.getResources().getStringArray(R.array.choose_your_class), spinnerItems(classes));
        assertEquals("Tick 1 CheckBox", label.getText().toString());
    }

    @Test
    public void signUpRefusesEmptyFieldsBadEmailShortPhoneAndNoProgramme() {
        Sole_SignUp screen = Robolectric.buildActivity(Sole_SignUp.class).setup().get();
        type(screen, R.id.editTextFirstname, "Amina");
        type(screen, R.id.editTextLastname, "Otieno");
        type(screen, R.id.editTextPassword, "secret1");
        type(screen, R.id.editTextPhoneNumber, "0712345678");

        // Each case changes only the email and phone, with the other fields still filled. Each
        // case fails one rule while passing the earlier ones: an empty email, an email with no @,
        // 9 and then 11 digits, and finally valid input with no programme ticked.
        String[][] cases = {
                // e-mail, phone, message
                {"", "0712345678", "All fields are required."},
                {"amina.example.com", "0712345678", "Invalid email address."},
                {"amina@example.com", "071234567", "Phone number must be 10 digits long"},
                {"amina@example.com", "07123456789", "Phone number must be 10 digits long"},
                {"amina@example.com", "0712345678", "Please select an option above"},
        };
        for (String[] c : cases) {
            type(screen, R.id.editTextEmail, c[0]);
            type(screen, R.id.editTextPhoneNumber, c[1]);
            screen.findViewById(R.id.buttonSignUp).performClick();
            // The email and phone form the assertion message, so a failure names its case.
            assertEquals(c[0] + " " + c[1], c[2], ShadowToast.getTextOfLatestToast());
            assertNull(next(screen));
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        Sole_SignUp screen = Robolectric.buildActivity(Sole_SignUp.class).setup().get();
        // A full back press needs the down event and then the up event.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());

        // The negative button must close the dialog and keep the screen; idling the looper lets
        // the dismissal run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The second press shows a fresh dialog, and its positive button finishes the screen.
        Dialog again = ShadowDialog.getLatestDialog();
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
