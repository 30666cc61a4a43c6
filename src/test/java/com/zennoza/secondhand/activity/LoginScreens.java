package com.zennoza.secondhand.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennoza.secondhand.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen as the splash leaves it, and what the login and registration tests wait for. */
public final class LoginScreens {

    private LoginScreens() {
    }

    /** The home screen with its city data loaded: the splash starts the loader service first. */
    public static ActivityController<MainActivity> home() {
        // The loader service is started before the home screen, in the same order the splash uses.
        Host.startCityDataService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Gives the loading dialog time to appear first, since the wait below is also met when no
        // dialog exists.
        Host.idleFor(100);
        Host.waitUntil("the city data", () -> ShadowDialog.getLatestDialog() == null
                || !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    public static void waitForToast(String text) {
        Host.waitUntil("toast " + text, () -> text.equals(Host.toast()));
    }

    /** The intent of the next activity the app started and no one has built, or null. */
    public static Intent nextStarted() {
        // Taking the intent removes it, so a second call returns the next one, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
