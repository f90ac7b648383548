package com.example.masomobora.accounts;

import static com.example.masomobora.accounts.Screens.next;
import static com.example.masomobora.accounts.Screens.prefs;
import static com.example.masomobora.accounts.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.masomobora.Accounts.User_Account;
import com.example.masomobora.CBC.CBC;
import com.example.masomobora.Payments.School_Package;
import com.example.masomobora.Payments.WB_SchoolPackage;
import com.example.masomobora.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SchoolAndAccountTest {

    /** Opens a hub's drawer with its account button and taps the item; returns the screen it opened. */
    static String fromDrawer(int item) {
        CBC hub = Robolectric.buildActivity(CBC.class).setup().get();
        DrawerLayout drawer = hub.findViewById(R.id.drawer_layout);
        hub.findViewById(R.id.account_button).performClick();
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertTrue(drawer.isDrawerVisible(GravityCompat.END));
        NavigationView navigation = hub.findViewById(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        return next(hub);
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void schoolPackageCostsStepDownWithTheNumberOfStudents() {
        assertEquals(School_Package.class.getName(), fromDrawer(R.id.nav_schools));
        School_Package screen = Robolectric.buildActivity(School_Package.class).setup().get();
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
            type(screen, R.id.number_of_students, c[0]);
            assertEquals(c[0], c[1], shown(screen, R.id.cost_before_discount));
            assertEquals(c[0], c[2], shown(screen, R.id.discount));
            assertEquals(c[0], c[3], shown(screen, R.id.final_cost));
        }
    }

    @Test
    public void schoolPackageRefusesMissingOrBadFields() {
        School_Package screen = Robolectric.buildActivity(School_Package.class).setup().get();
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
            assertNull(next(screen));
        }
    }

    @Test
    public void schoolWaitingBaySendsBackAfterAMinuteUnpaid() {
        prefs().edit().putString("phone_number", "0722000222").commit();
        WB_SchoolPackage bay = Robolectric.buildActivity(WB_SchoolPackage.class).setup().get();
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertNull(next(bay));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(School_Package.class.getName(), next(bay));
        assertEquals("Kindly pay within 1 minutes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myAccountShowsTheStoredAccountAndRefusesBadRequests() {
        prefs().edit().putString("firstname", "Baraka").putString("lastname", "Mwangi")
                .putString("email", "baraka@example.com").putString("phone_number", "0733444555")
                .putString("payment_date", "2025-01-01").putString("payment_expiry", "2025-01-31").commit();
        assertEquals(User_Account.class.getName(), fromDrawer(R.id.nav_my_account));
        User_Account screen = Robolectric.buildActivity(User_Account.class).setup().get();
        assertEquals("Baraka Mwangi", shown(screen, R.id.full_name_textview));
        assertEquals("baraka@example.com", shown(screen, R.id.email_textview));
        assertEquals("0733444555", shown(screen, R.id.phone_textview));
        assertEquals("2025-01-01", shown(screen, R.id.payment_date_textview));
        assertEquals("2025-01-31", shown(screen, R.id.payment_expiry_textview));

        type(screen, R.id.number_of_days, "30");
        assertEquals("Ksh 1500", shown(screen, R.id.cost_before_discount));
        assertEquals("-Ksh 0", shown(screen, R.id.discount));
        assertEquals("Ksh 1500", shown(screen, R.id.final_cost));

        screen.findViewById(R.id.pay_button).performClick();
        assertEquals("Please enter all required details", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.payment_phonenumber, "07334445556");
        screen.findViewById(R.id.pay_button).performClick();
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        assertEquals("2025-01-31", prefs().getString("payment_expiry", null));
    }
}
