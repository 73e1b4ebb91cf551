/*
 * Checks where the launcher activity sends a user, judged by the stored alias and registered flag.
 * An alias with the flag set leads to the welcome screen, and an alias without the flag or no
 * alias at all leads to the intro screen. launch finds the launcher through the package manager,
 * starts it with the given extras, runs the main looper and returns the screen it started.
 */
package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.gallebex.android.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Compared with the class name of the started intent's component.
     */
    private static final String INTRO = "com.gallebex.android.activity.IntroScreenActivity";
    private static final String WELCOME = "com.gallebex.android.activity.WelcomeScreenActivity";

    /** Starts the activity that the manifest names as launcher and returns the screen it opens. */
    // The preference stores are static, as in the app, so each test sets both values it relies on.
    @SuppressWarnings("unchecked")
    private static Intent launch(Intent extras) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity the manifest marks as launcher;
        // putExtras adds the test's extras so the launcher receives them.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.putExtras(extras);
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // idle runs the work posted to the main looper, after which the launcher must have
        // finished itself and recorded the next started activity.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newUserGoesToIntro() throws Exception {
        AppPreferences.setMsisdnAlias("");
        AppPreferences.setRegisteredUser(false);
        Intent next = launch(new Intent());
        assertEquals(INTRO, next.getComponent().getClassName());
    }

    @Test
    public void registeredUserGoesToWelcomeWithNotificationExtras() throws Exception {
        AppPreferences.setMsisdnAlias("alias-9876543210");
        AppPreferences.setRegisteredUser(true);
        // The notification flag must be passed on by the launcher to the welcome screen's intent.
        Intent next = launch(new Intent().putExtra("isFromNotification", true));
        assertEquals(WELCOME, next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromNotification", false));
    }

    @Test
    public void aliasWithoutRegisteredFlagIsStillNew() throws Exception {
        // An alias alone is not enough; without the registered flag the user is still sent to
        // intro.
        AppPreferences.setMsisdnAlias("alias-9876543210");
        AppPreferences.setRegisteredUser(false);
        Intent next = launch(new Intent());
        assertEquals(INTRO, next.getComponent().getClassName());
    }

}
