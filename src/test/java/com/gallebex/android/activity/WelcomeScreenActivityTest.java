/*
 * Runs the app from its launcher under Robolectric as a registered user and checks the background
 * work that follows once the welcome screen hands over to Home. The first test builds each service
 * the app asks Android to start with a Robolectric service controller. It then polls the
 * notification manager until the two expected notifications are posted. The second test plants a
 * movie folder on mounted storage and runs the movie scanner. It polls for the stored local-movie
 * record before opening the downloads tab. Both tests go through StartDriver for booting, idling
 * and waiting for the next screen.
 */
package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.JobStatePrefs;
import com.gallebex.android.prefs.PreferenceManager;
import com.gallebex.android.services.GalleBexJobService;
import com.gallebex.android.services.MovieScannerService;
import com.gallebex.android.services.TutorialJobService;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The background jobs that the welcome screen schedules for a registered user. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenActivityTest {

    /**
     * Turns each posted notification into "title: text", the form the expected strings below are
     * written in; a missing title or text appears as "null" because string concatenation renders a
     * null that way.
     */
    private static List<String> notificationTexts() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(notification.extras.getString(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getString(Notification.EXTRA_TEXT));
        }
        return texts;
    }

    @Test
    public void scheduledJobsRunTheirServicesAndTheUserDataWaitsForTheLicenceLogin() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        Application app = RuntimeEnvironment.getApplication();
        StartDriver.registeredUser();
        AppPreferences.setAppStopTime(System.currentTimeMillis());
        // A movie finished downloading two days ago and has not been watched since.
        PreferenceManager.saveString("DOWNLOAD_COMPLETED_MOVIES", null);
        // The completion time is 2 × 86,400,000 ms = 172,800,000 ms, two days before now.
        AppPreferences.addDownloadCompletedMovie("101", System.currentTimeMillis() - 2 * 86400000L);
        // The job state lives in preferences, so it is reset here: the tutorial count starts at
        // zero and its flag starts unset, and the later check that the flag is set can only pass
        // if this run set it.
        JobStatePrefs.setTutorialJobCount(0);
        JobStatePrefs.setJobStarted(false);
        JobStatePrefs.setFlag("Pick your language-1-0", false);
        // Baseline of posts the user-data server has already received, so the final comparison
        // ignores earlier traffic.
        int postsBefore = StubServers.userData().received().size();

        StartDriver.start(StartDriver.launcherIntent());
        // The launcher screen must start the welcome screen within one second; if it does not,
        // nextScreen returns null and getComponent throws.
        Intent toWelcome = StartDriver.nextScreen(1000);
        assertEquals(WelcomeScreenActivity.class.getName(), toWelcome.getComponent().getClassName());
        StartDriver.start(toWelcome);
        assertEquals(HomeActivity.class.getName(), StartDriver.nextScreen(10000).getComponent().getClassName());

        // The dispatcher starts each job's service; Android then creates it and hands it the intent.
        Set<String> ran = new HashSet<>();
        Service tutorialJob = null;
        // Polls in 20 ms steps for up to 3000 ms (150 rounds) and stops as soon as two distinct
        // service classes have run.
        for (int waited = 0; waited < 3000 && ran.size() < 2; waited += 20) {
            StartDriver.settle(20);
            Intent started;
            // Drains every start request queued since the last round; requests without a component
            // cannot be turned into a class, so they are skipped.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.getComponent() == null) {
                    continue;
                }
                @SuppressWarnings("unchecked")
                Class<? extends Service> service =
                        (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                // Robolectric only records a started service, so the controller creates it and
                // delivers the intent through onStartCommand with flags 0 and start id 1.
                Service running = Robolectric.buildService(service, started).create().startCommand(0, 1).get();
                ran.add(service.getSimpleName());
                // Kept so that the test can check, after the notifications appear, that the job
                // stopped itself.
                if (running instanceof TutorialJobService) {
                    // The job runs on while its fetch is out.
                    assertFalse(shadowOf(running).isStoppedBySelf());
                    tutorialJob = running;
                }
            }
        }
        // Both strings must match the "title: text" form built by notificationTexts exactly.
        String downloaded = "Your downloaded movie is waiting!!: Start watching The Lantern Road";
        String tutorial = "StreamBox: Choose a language to see films made for you.";
        List<String> shown = notificationTexts();
        // Keeps settling for up to 3000 ms until both notifications are present; shown is
        // refreshed each round, so the assertions below see the latest list and print it on
        // failure.
        for (int waited = 0; waited < 3000 && !(shown.contains(downloaded) && shown.contains(tutorial)); waited += 20) {
            StartDriver.settle(20);
            shown = notificationTexts();
        }

        assertTrue(ran.contains(GalleBexJobService.class.getSimpleName()));
        assertTrue(ran.contains(TutorialJobService.class.getSimpleName()));
        assertTrue(shown.toString(), shown.contains(downloaded));
        assertTrue(shown.toString(), shown.contains(tutorial));
        assertTrue(JobStatePrefs.isFlagSet("Pick your language-1-0"));
        // If TutorialJobService never ran, tutorialJob is still null, but the assertion on ran
        // fails before this line is reached.
        assertTrue(shadowOf(tutorialJob).isStoppedBySelf());
        // The licence server refuses the DRM login, so the user data is not posted.
        assertEquals(postsBefore, StubServers.userData().received().size());
    }

    @Test
    public void aMovieFolderAlreadyOnTheDeviceIsListedOnTheDownloadsTab() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        Application app = RuntimeEnvironment.getApplication();
        StartDriver.mountStorage();
        StartDriver.registeredUser();
        // The scanner is expected to find this layout: a movie.json, a key.drmdata file and a
        // master playlist named after the movie id.
        File folder = new File(Environment.getExternalStorageDirectory(), "GalleBex/Movies/105");
        // mkdirs returns false when the folder already exists, and the && then skips
        // createNewFile, so the test needs storage without this folder.
        assertTrue(folder.mkdirs() && new File(folder, "key.drmdata").createNewFile());
        try (FileWriter json = new FileWriter(new File(folder, "movie.json"));
             FileWriter playlist = new FileWriter(new File(folder, "105_Master.m3u8"))) {
            json.write("{\"movieId\":\"105\",\"title\":\"Iron Meadow\",\"runningTime\":5400}");
            playlist.write("#EXTM3U\n");
        }

        HomeActivity home = StartDriver.walkToHome();
        Intent scan;
        // Skips started services until it finds the scanner's, comparing whole component names; if
        // the scanner was never started, scan ends as null and assertNotNull fails.
        do {
            scan = shadowOf(app).getNextStartedService();
        } while (scan != null && !new ComponentName(app, MovieScannerService.class).equals(scan.getComponent()));
        assertNotNull(scan);
        Robolectric.buildService(MovieScannerService.class, scan).create().startCommand(0, 1);
        // Settles in 20 ms steps for up to 3000 ms until the database holds a record for movie
        // 105, which shows the scanner has recorded the folder.
        for (int waited = 0; waited < 3000 && StartDriver.localMovieRecord("105") == null; waited += 20) {
            StartDriver.settle(20);
        }

        StartDriver.click(home, R.id.download_layout);
        StartDriver.settle(300);
        // Advances the main looper's clock by one second, so tasks posted with a delay of up to a
        // second also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // laidOut sizes the list to 720×4000, so rows beyond a phone-sized screen exist before
        // their titles are read.
        assertTrue(StartDriver.texts(StartDriver.laidOut(home.findViewById(R.id.download_movies_list_view)),
                R.id.movie_title).contains("Iron Meadow"));
    }
}
