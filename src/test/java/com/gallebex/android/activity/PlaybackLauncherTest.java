/*
 * Checks the playback gate by opening a movie's page and tapping Play, then seeing whether the
 * next started screen is the player or a refusal dialog is shown instead. A before-step starts
 * StubServers, boots the device as a registered user and resets the dial code and operator, so
 * each test starts from dial code 91 with no operator. plays sets the pack and remaining days
 * before each tap and dismisses any refusal. refuseAndConfirm forces a refusal and presses Ok,
 * returning whatever recharge screen the dial code and operator lead to.
 */
package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.stubs.server.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The subscription gate of playback (PlaybackLauncher.isPlaybackAllowed) and the recharge route it
 * offers, driven by the Play button of the movie page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackLauncherTest {

    /**
     * Runs before every test. The dial code 91 and empty operator set here are the baseline that
     * the recharge test overrides step by step.
     */
    @Before
    public void registeredUser() {
        StubServers.start();
        StartDriver.bootDevice();
        StartDriver.registeredUser();
        AppPreferences.setCountryDialCode("91");
        AppPreferences.setOperatorName("");
        AppPreferences.setOperatorCode("");
    }

    /** Movies: 102 premium tamil, 103 tamil, 104 telugu. */
    @Test
    public void playIsAllowedOnlyByThePackAndTheDaysLeft() throws Exception {
        // Each row is one case of the gate. Movie 102 on TRIAL is refused. Zero days refuse even
        // with pack ALL. A language pack admits only its own language, so 104 passes with Telugu
        // and fails with Tamil.
        assertEquals("premium on trial", false, plays("102", "TRIAL", 30));
        assertEquals("no days left", false, plays("103", "ALL", 0));
        assertEquals("trial, not premium", true, plays("103", "TRIAL", 30));
        assertEquals("pack of the movie's language", true, plays("104", "Telugu", 30));
        assertEquals("pack of another language", false, plays("104", "Tamil", 30));
    }

    @Test
    public void theRechargeRouteFollowsDialCodeAndOperator() throws Exception {
        // With dial code 94, Ok on the refusal starts no screen, so nextScreen returns null and
        // only the toast is left to check.
        AppPreferences.setCountryDialCode("94");
        assertNull(refuseAndConfirm());
        assertEquals("Please go to Nearest SpeedPay Shop .", ShadowToast.getTextOfLatestToast());

        // With dial code 91 and an operator code stored, Ok starts the payment web view, whose url
        // carries the alias, the number and the stored operator code as query parameters.
        AppPreferences.setCountryDialCode("91");
        AppPreferences.setOperatorName("Skyline Mobile");
        AppPreferences.setOperatorCode("SKYIN");
        Intent web = refuseAndConfirm();
        assertEquals(SubscriptionWebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the path and query are checked, and the url itself is the failure message so a
        // mismatch shows what was built.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith(
                "/payments/v2/index.html?hSubscriberId=alias-9876543210&hMsisdn=9876543210&hOperator=SKYIN"));
    }

    /** Taps Play on the movie's page with the given pack and days; true when the player opens. */
    private static boolean plays(String movieId, String pack, int days) throws Exception {
        // Both values are stored before the page is opened and Play tapped, so the gate judges
        // this case and not the previous one.
        AppPreferences.setPresentPack(pack);
        AppPreferences.setRemainingSubscriptionDays(days);
        Activity details = MovieDetailsActivityTest.openDetails(movieId);
        StartDriver.click(details, R.id.playButton);
        Intent next = StartDriver.nextScreen(1000);
        // A started intent means the gate allowed playback; it must target PlaybackActivity and
        // carry the same movie in its "movie" extra.
        if (next != null) {
            assertEquals(PlaybackActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(movieId, ((Movie) next.getSerializableExtra("movie")).getId());
            return true;
        }
        // Otherwise the refusal must be a SweetAlertDialog that is showing; it is dismissed so the
        // next case starts without it on screen.
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal instanceof SweetAlertDialog && refusal.isShowing());
        refusal.dismiss();
        return false;
    }

    /** Play with no days left, then Ok on the refusal; returns the screen that opens, if any. */
    private static Intent refuseAndConfirm() throws Exception {
        // Zero remaining days makes the gate refuse, so a refusal dialog is there to confirm.
        AppPreferences.setPresentPack("TRIAL");
        AppPreferences.setRemainingSubscriptionDays(0);
        Activity details = MovieDetailsActivityTest.openDetails("103");
        StartDriver.click(details, R.id.playButton);
        // Settling lets the refusal dialog appear before it is read as the latest dialog.
        StartDriver.settle(300);
        MovieDetailsActivityTest.confirm(ShadowDialog.getLatestDialog());
        // Waits up to 300 ms for a started screen; null when Ok only shows a toast.
        return StartDriver.nextScreen(300);
    }
}
