/*
 * Three tests bring a registered user with no days to the home screen after a chosen number of
 * earlier starts, then check which prompt appears: the rating prompt on the third start, the
 * Facebook link on the second, and none after a launch from a notification. reachHome resets every
 * payback and prompt preference, and the recorded dialogs, before launching. The outcome therefore
 * depends only on the start count and the launch intent. A payback show time still at 0 afterwards
 * shows that no payback offer was made.
 */
package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.AppStartAction;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * On the home screen a user with no days asks the billing server for payback points; with none
 * there is no payback offer, and the rating prompt follows its own rule.
 */
@RunWith(RobolectricTestRunner.class)
public class PaybackManagerTest {

    /** A registered user with no days, on the given start of the app; returns the home screen. */
    private static HomeActivity reachHome(int earlierStarts, Intent launch) throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        StartDriver.registeredUser();
        AppPreferences.setRemainingSubscriptionDays(0);
        AppPreferences.setPaybackPopupShowTime(0);
        AppPreferences.setDismissPaybackBanner(false);
        // The number of earlier starts; a launcher start adds one, so 2 becomes the 3 checked in
        // the first test.
        AppPreferences.setSpNumOfAccess(earlierStarts);
        Context app = RuntimeEnvironment.getApplication();
        // Two flags are removed straight from the preferences file named after the package; commit
        // writes them at once, so the launch below sees them gone.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().remove("disabled").remove("disabledFB").commit();
        AppPreferences.setFbDialog(false);
        AppPreferences.setFacebookLogin(false);
        // Clears dialogs recorded by earlier tests, so getLatestAlertDialog sees only dialogs from
        // this run.
        ShadowDialog.reset();

        StartDriver.start(launch);
        StartDriver.start(StartDriver.nextScreen(1000));
        return (HomeActivity) StartDriver.start(StartDriver.nextScreen(10000));
    }

    @Test
    public void noPointsMeansNoPaybackOfferAndTheRatingPromptOnAnOddStart() throws Exception {
        // The third start: odd starts from the third on ask for a rating.
        reachHome(2, StartDriver.launcherIntent());
        // Polls for up to 5000 ms in 50 ms steps until some alert dialog has been shown.
        for (int waited = 0; waited < 5000 && ShadowAlertDialog.getLatestAlertDialog() == null; waited += 50) {
            StartDriver.settle(50);
        }

        // Both values still equal what reachHome set, so no payback offer was shown and no banner
        // was dismissed.
        assertEquals(0, AppPreferences.getPaybackPopupShowTime());
        assertFalse(AppPreferences.isDismissPaybackBanner());
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        assertEquals("How much do you love Gallebex?", ((TextView) rating.findViewById(R.id.heading)).getText().toString());
        assertEquals(3, AppPreferences.getSpNumOfAccess());
    }

    @Test
    public void anEvenStartOffersTheFacebookLinkWhichOpensTheFacebookLogin() throws Exception {
        // The second start: even starts from the second on offer the Facebook link.
        reachHome(1, StartDriver.launcherIntent());
        for (int waited = 0; waited < 5000 && ShadowAlertDialog.getLatestAlertDialog() == null; waited += 50) {
            StartDriver.settle(50);
        }

        // Clicking the link inside the dialog must open the Facebook library's login screen within
        // 500 ms.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fb_login_dialog).performClick();

        assertEquals(FacebookActivity.class.getName(), StartDriver.nextScreen(500).getComponent().getClassName());
    }

    @Test
    public void noRatingPromptWhenOpenedFromANotification() throws Exception {
        Intent launch = StartDriver.launcherIntent()
                .putExtra("isFromNotification", true)
                .putExtra("INTENT_APP_START_ACTION_OBJ", new AppStartAction("ACTION_HOME"));
        reachHome(2, launch);
        // Nothing is expected to appear, so a fixed one-second wait stands in for polling.
        StartDriver.settle(1000);

        assertEquals(0, AppPreferences.getPaybackPopupShowTime());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The count stays at 2: a start from a notification is not counted, which is also why no
        // prompt follows.
        assertEquals(2, AppPreferences.getSpNumOfAccess());
    }
}
