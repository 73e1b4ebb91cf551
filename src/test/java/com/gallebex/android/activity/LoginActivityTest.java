/*
 * Tests of phone sign-up: the full path from launcher through intro, login, code entry, language
 * choice and welcome to home; a restart after quitting before the language choice; backspace
 * across the four code boxes; and a wrong code. Setup gives every test a new user by clearing the
 * alias and the registered flag. Code entry uses the code that StartDriver.requestCode returns for
 * the number, passed to enterCode. The alias acts as the mark of an accepted code: it is set after
 * a correct code and stays empty after a wrong one.
 */
package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.stubs.server.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A new user's sign-up by phone, from the launcher to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void newUser() {
        StubServers.start();
        StartDriver.bootDevice();
        // An empty alias together with the cleared registered flag is the state the launcher meets
        // for a first-time user.
        AppPreferences.setMsisdnAlias("");
        AppPreferences.setRegisteredUser(false);
    }

    @Test
    public void newUserSignsInFromTheLauncherToHome() throws Exception {
        Activity splash = StartDriver.start(StartDriver.launcherIntent());
        Activity intro = StartDriver.start(StartDriver.nextScreen(1000));
        Intent toLogin = StartDriver.leaveIntro(intro);
        Activity login = StartDriver.start(toLogin);
        // Both launch screens finish once login starts, so Back from login cannot return to them.
        assertTrue(splash.isFinishing() && intro.isFinishing());

        // requestCode returns the code issued for this number, so enterCode types exactly the
        // right digits.
        StartDriver.enterCode(login, StartDriver.requestCode(login, "9876543210"));
        StartDriver.chooseLanguage(login);
        // The welcome screen may take up to 5000 ms to appear after the language choice.
        Intent toWelcome = StartDriver.nextScreen(5000);
        assertEquals(WelcomeScreenActivity.class.getName(), toWelcome.getComponent().getClassName());
        Activity welcome = StartDriver.start(toWelcome);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.sucessfullyRegisteredLabel).getVisibility());
        // Welcome moves on to home by itself; nothing is clicked, so the test waits up to 10000
        // ms.
        Intent toHome = StartDriver.nextScreen(10000);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertTrue(StartDriver.start(toHome) instanceof HomeActivity);

        // The stored number is the one typed, digit for digit.
        assertEquals("9876543210", AppPreferences.getMsisdn());
        assertFalse(TextUtils.isEmpty(AppPreferences.getMsisdnAlias()));
    }

    @Test
    public void aUserWhoLeavesOnTheLanguageScreenStartsAgainAtTheIntro() throws Exception {
        StartDriver.start(StartDriver.launcherIntent());
        Activity login = StartDriver.start(StartDriver.leaveIntro(StartDriver.start(StartDriver.nextScreen(1000))));
        StartDriver.enterCode(login, StartDriver.requestCode(login, "9123456780"));
        StartDriver.settle(300);
        // The code was accepted, since the alias is set, but no language was chosen.
        assertFalse(TextUtils.isEmpty(AppPreferences.getMsisdnAlias()));

        // A second launch with the alias set still routes to the intro, because the language step
        // was left unfinished.
        StartDriver.start(StartDriver.launcherIntent());
        assertEquals(IntroScreenActivity.class.getName(), StartDriver.nextScreen(1000).getComponent().getClassName());
    }

    @Test
    public void oneBackspaceOnTheCallForCodeScreenClearsOnlyTheLastBox() throws Exception {
        // Started directly, not through the launcher, so only the login screen is under test.
        Activity login = StartDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        StartDriver.type(login, R.id.phoneNumber, "9876543210");
        // The call-for-code path is what shows the four boxes otp1 to otp4 typed into next.
        StartDriver.click(login, R.id.callForOTPButton);
        StartDriver.settle(300);
        int[] boxes = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4};
        for (int box : boxes) {
            StartDriver.type(login, box, "5");
        }

        // A full key press, down then up, sent to the activity; idle then runs the work the press
        // queued.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        StartDriver.idle();

        // Each box is wrapped in brackets so an empty box reads as [] and is told apart from a
        // missing one.
        String typed = "";
        for (int box : boxes) {
            typed += "[" + ((TextView) login.findViewById(box)).getText() + "]";
        }
        assertEquals("[5][5][5][]", typed);
    }

    @Test
    public void aWrongCodeStaysOnTheCodeScreenWithItsMessage() throws Exception {
        Activity login = StartDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        String issued = StartDriver.requestCode(login, "9876543210");
        // Only the first digit changes: a code starting with 1 gets a 2, any other gets a 1, for
        // example 5678 becomes 1678.
        String wrong = (issued.charAt(0) == '1' ? "2" : "1") + issued.substring(1);

        StartDriver.enterCode(login, wrong);
        StartDriver.settle(300);

        // No screen opens after the wrong code.
        assertNull(StartDriver.nextScreen(300));
        // fbOtp1 stays visible, which shows the code screen is still in place.
        assertEquals(View.VISIBLE, login.findViewById(R.id.fbOtp1).getVisibility());
        assertEquals("Please Enter valid OTP", ShadowToast.getTextOfLatestToast());
        // No alias is stored, so the user is not signed in.
        assertTrue(TextUtils.isEmpty(AppPreferences.getMsisdnAlias()));
    }
}
