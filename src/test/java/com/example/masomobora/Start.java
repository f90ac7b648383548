package com.example.masomobora;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.example.masomobora.User_Data.SignUp_Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standins.StandIns;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: brings up the stand-ins of its outside services (stubs/), then the launcher
 * activity under Robolectric, printing the texts of its visible views. README's start command
 * runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        StandIns.start();
        startProviders();
        System.out.println("Stand-ins up: school backend, billing and Wikipedia on 127.0.0.1:443");
        Activity launcher = Robolectric.buildActivity(SignUp_Options.class).setup().get();
        System.out.println("Screen " + launcher.getClass().getSimpleName() + ":");
        for (String text : visibleTexts(launcher.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    /**
     * Creates the manifest's androidx.startup provider, which initialises WorkManager, as the
     * platform does at the app's start; Robolectric does not create manifest providers itself.
     * WorkManager stays initialised for the rest of the JVM.
     */
    public static void startProviders() {
        // WorkManager stays initialised for the rest of the JVM, so a later caller in the same run
        // skips the provider.
        if (!WorkManager.isInitialized()) {
            // The authority must be the one the manifest gives the androidx.startup provider: the
            // application id followed by ".androidx-startup".
            Robolectric.setupContentProvider(InitializationProvider.class, "com.example.masomobora.androidx-startup");
        }
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is INVISIBLE or GONE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are dropped; Buttons and EditTexts are TextViews, so their text is listed
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
