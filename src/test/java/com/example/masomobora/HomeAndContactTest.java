/*
 * Checks that each of MainActivity's home buttons starts its hub or Sensei. It also checks that
 * Contact_Us's two icons start ACTION_VIEW intents, each limited to one app's package and pointing
 * at that service's host.
 */
package com.example.masomobora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.masomobora.Artificial_Intelligence.Sensei;
import com.example.masomobora.BritishSystem.BritishSystem;
import com.example.masomobora.CBC.CBC;
import com.example.masomobora.HighSchool.HighSchool_Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeAndContactTest {

    @Test
    public void homeButtonsOpenTheHubsAndSensei() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each hub has a text button and an image button (the i_ ids), and both must open it.
        // buttons[i] pairs with screens[i].
        int[] buttons = {R.id.cbc_button, R.id.i_cbc_button, R.id.highschool_button, R.id.i_highschool_button,
                R.id.britishsystem_button, R.id.i_britishsystem_button, R.id.sensei_button};
        Class<?>[] screens = {CBC.class, CBC.class, HighSchool_Options.class, HighSchool_Options.class,
                BritishSystem.class, BritishSystem.class, Sensei.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Each pop returns only this click's intent. A button that starts nothing gives null
            // and fails here instead of reading an older intent.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void contactUsOpensWhatsAppAndInstagram() {
        Activity contact = Robolectric.buildActivity(Contact_Us.class).setup().get();

        contact.findViewById(R.id.whatsappView).performClick();
        Intent whatsapp = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        // The package and the data host are checked separately: the package fixes which app opens
        // the link, and the host fixes where the link points.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("wa.me", whatsapp.getData().getHost());

        contact.findViewById(R.id.instagramView).performClick();
        Intent instagram = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("instagram.com", instagram.getData().getHost());
    }
}
