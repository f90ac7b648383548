package com.example.masomobora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.masomobora.Accounts.User_Account;
import com.example.masomobora.CBC.CBC;
import com.example.masomobora.Mark_Lists.MarkList;
import com.example.masomobora.Payments.School_Package;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The shared side drawer, on a screen of this family (MarkList) and on CBC. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void markListDrawer() {
        Activity markList = drawerWorks(MarkList.class);
        markList.findViewById(R.id.whatsapp_icon).performClick();
        Intent whatsapp = shadowOf(markList).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
    }

    @Test
    public void cbcDrawer() {
        drawerWorks(CBC.class);
    }

    private static Activity drawerWorks(Class<? extends Activity> screen) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("firstname", "Amina").putString("lastname", "Otieno").commit();
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View navigation = activity.findViewById(R.id.navigation_view);
        assertEquals("Amina Otieno", ((TextView) navigation.findViewById(R.id.header_text)).getText().toString());

        View account = activity.findViewById(R.id.account_button);
        account.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerVisible(GravityCompat.END));
        account.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.END));

        String[] items = {"My account", "Mark lists", "Schools", "Contact us"};
        Class<?>[] screens = {User_Account.class, MarkList.class, School_Package.class, Contact_Us.class};
        for (int i = 0; i < items.length; i++) {
            account.performClick();
            settle(drawer);
            clickable(navigation, items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            settle(drawer);
            assertFalse(items[i], drawer.isDrawerVisible(GravityCompat.END));
        }
        account.performClick();
        settle(drawer);
        clickable(navigation, "My Settings").performClick();
        assertEquals("My Settings clicked", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        navigation.findViewById(R.id.instagram_icon).performClick();
        Intent instagram = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals("com.instagram.android", instagram.getPackage());
        return activity;
    }

    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** The clickable view that shows the given text, as a finger would find it. */
    private static View clickable(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            while (!target.hasOnClickListeners()) {
                target = (View) target.getParent();
            }
            return target;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
