/*
 * Builds the SignUp_Options launcher and checks that its visible texts include the sign-up and
 * log-in choices. It then checks that the individual sign-up button starts Sole_SignUp and that
 * the log-in text starts Login_Options.
 */
package com.example.masomobora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.masomobora.User_Data.Login_Options;
import com.example.masomobora.User_Data.SignUp_Options;
import com.example.masomobora.User_Data.Sole_SignUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsSignUpAndLogInChoices() {
        SignUp_Options launcher = Robolectric.buildActivity(SignUp_Options.class).setup().get();
        // Start.visibleTexts collects texts under the decor view. The list is also the failure
        // message, so a missing label shows what was there instead.
        List<String> texts = Start.visibleTexts(launcher.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Individual sign-up"));
        assertTrue(texts.toString(), texts.contains("Already have an account? Log in"));

        launcher.findViewById(R.id.Individual_signup).performClick();
        assertEquals(Sole_SignUp.class.getName(),
                org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        ((TextView) launcher.findViewById(R.id.textViewLogin)).performClick();
        assertEquals(Login_Options.class.getName(),
                org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
