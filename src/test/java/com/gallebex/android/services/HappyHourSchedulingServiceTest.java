/*
 * Registers a user on the Airtel operator and schedules movie 103 for happy hours. It then fires
 * the happy-hour alarm broadcast by hand and runs the service the receiver starts. The receiver
 * must hand off with a wake lock held. The service must stop itself, release that lock and start
 * no DownloadService, leaving movie 103 in the scheduled list.
 */
package com.gallebex.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.gallebex.android.StartDriver;
import com.gallebex.android.downloader.DownloadService;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.ScheduledMovies;
import com.gallebex.android.receiver.HappyHourAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/** The happy-hour alarm: a scheduled movie waits for the off-peak window of a mobile-data user. */
@RunWith(RobolectricTestRunner.class)
public class HappyHourSchedulingServiceTest {

    @Test
    public void outsideTheWindowTheScheduledMovieStaysScheduled() throws Exception {
        StartDriver.bootDevice();
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setMsisdnAlias("alias-9876543210");
        AppPreferences.setRegisteredUser(true);
        AppPreferences.setOperatorName("Airtel");
        // What the download button does for a movie scheduled for happy hours.
        Movie movie = new Movie();
        movie.setId("103");
        movie.title = "Paper Kites";
        // Removed before adding, so the final check cannot pass on an entry left from an earlier
        // run.
        ScheduledMovies.removeScheduledMovie("103");
        // Status SCHEDULED is passed as its ordinal, as the scheduled list stores it.
        ScheduledMovies.addScheduledMovie(new LocalMovie(movie, DownloadState.SCHEDULED.ordinal(), 0, 0));

        // The alarm's broadcast (nothing in the app arms the alarm; the test fires it) on a device
        // on Wi-Fi, not on the operator's 3G/4G.
        app.sendBroadcast(new Intent(app, HappyHourAlarmReceiver.class).setAction("ACTION_HAPPY_HOUR_ALARM_RECEIVER"));
        StartDriver.idle();
        // Started-service intents come off a queue one at a time; entries without a component are
        // skipped until the service's own intent turns up.
        Intent wakeful = shadowOf(app).getNextStartedService();
        while (wakeful.getComponent() == null) {
            wakeful = shadowOf(app).getNextStartedService();
        }
        assertEquals(HappyHourSchedulingService.class.getName(), wakeful.getComponent().getClassName());
        // The receiver must be holding a wake lock at the moment it starts the service.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        ServiceController<HappyHourSchedulingService> service =
                Robolectric.buildService(HappyHourSchedulingService.class, wakeful).create().startCommand(0, 1);
        // Polls in 20 ms steps for up to about 3000 ms, leaving as soon as the service has stopped
        // itself.
        for (int waited = 0; waited < 3000 && !shadowOf(service.get()).isStoppedBySelf(); waited += 20) {
            StartDriver.settle(20);
        }

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Stopping must also release the lock the receiver took.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Intent started;
        // Drains the rest of the started-service queue; any start of DownloadService fails the
        // test, with the intent as the message.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            assertFalse(started.toString(), started.getComponent() != null
                    && DownloadService.class.getName().equals(started.getComponent().getClassName()));
        }
        boolean stillScheduled = false;
        for (LocalMovie scheduled : ScheduledMovies.getScheduledMovies()) {
            // Any entry with id 103 counts, and |= keeps the flag true once it is found.
            stillScheduled |= "103".equals(scheduled.getMovieId());
        }
        assertTrue(stillScheduled);
    }
}
