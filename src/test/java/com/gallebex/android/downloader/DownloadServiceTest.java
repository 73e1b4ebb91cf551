/*
 * Starts the app's download service for a movie, as Android would, and checks the outcome. The
 * movie is served as a two-segment HLS stream from a loopback server. The checks are that the
 * stored record reaches DOWNLOADED, and that destroying the service mid-download frees the shared
 * static downloader. A third test checks that a dropped and restored connection during another
 * download leaves the queued movie in the queue. The test instance subscribes to the default
 * EventBus to collect download events. startMovie102 sets the server and service fields. stop()
 * runs after each test: it unregisters, resets the static downloader state, destroys the service
 * and stops the server.
 */
package com.gallebex.android.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.gallebex.android.StartDriver;
import com.gallebex.android.model.DownloadEvent;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.LocalMovieQueue;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.DownloadUtils;
import com.gallebex.stubs.server.StubServers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** A movie sent to the download service as the download button sends it is downloaded and recorded. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Created by startMovie102; it stays null in the reconnect test, which fetches no stream.
     */
    private HlsServer server;
    /**
     * stop() destroys the service unless a test has already done so and set this field to null, so
     * the service is never destroyed twice.
     */
    private ServiceController<DownloadService> service;
    /**
     * Synchronized because events arrive on whichever thread posts them, which can be the
     * downloader's, while the test thread reads the list.
     */
    private final List<DownloadEvent> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * Uses the default thread mode, so the handler runs on the posting thread.
     */
    @Subscribe
    public void onDownloadEvent(DownloadEvent event) {
        events.add(event);
    }

    @After
    public void stop() {
        // Registration on the default bus is global, so without this the finished test instance
        // would keep receiving events.
        EventBus.getDefault().unregister(this);
        // The downloader's state is static and outlives the test.
        MovieDownloader.currentState = MovieDownloader.DownloaderState.AVAILABLE.ordinal();
        // Android ends the service with the test's app; its downloader thread and the follow-up it
        // posted for the next queued movie go with it.
        if (service != null) {
            service.destroy();
        }
        if (server != null) {
            // HlsServer.stop counts down any hold latch before shutting down, so a handler blocked
            // on the second segment is released.
            server.stop();
        }
    }

    /** Movie 102 sent to the service as the download button sends it; Android starts the service. */
    private Movie startMovie102(boolean holdSecondSegment) throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        // The device's shared storage is mounted, where downloads go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setMsisdnAlias("alias-9876543210");
        AppPreferences.setRegisteredUser(true);
        AppPreferences.setWifiState(false);
        // Reset before the start so the service finds the downloader free even if an earlier test
        // left it busy.
        MovieDownloader.currentState = MovieDownloader.DownloaderState.AVAILABLE.ordinal();
        // Registered before the start is sent, so the earliest download events are not missed.
        EventBus.getDefault().register(this);

        // What MovieDownloadController.startDownload does for a movie whose URL it has fetched.
        Movie movie = new Movie();
        movie.setId("102");
        movie.title = "Monsoon Circuit";
        // Serves the playlist at /vod/102/index.m3u8 on a free loopback port.
        server = new HlsServer("/vod/102");
        if (holdSecondSegment) {
            // With the latch set, the second segment is held back, so the download cannot finish
            // and stays DOWNLOADING until the latch is released.
            server.holdSecondSegment = new CountDownLatch(1);
        }
        movie.setPlaybackUrl(server.url);
        // The returned movie carries its download folder; the first test checks that the final
        // playback path lies under it.
        movie = new DownloadUtils().setDownloadFolder(movie, app);
        // An INITIALIZING record at 0 percent exists before the service runs, so localMovieRecord
        // finds a record from the first poll.
        FirebaseManager.getInstance().saveLocalMovie(Constants.USER_ID,
                new LocalMovie(movie, DownloadState.INITIALIZING.ordinal(), 0, 0)).subscribe();
        DownloadService.sendStart(app, movie, 0, false);

        // Android starts the service with the intent that sendStart sent (the ad-id lookups of
        // the analytics SDKs are started before it).
        Intent start = shadowOf(app).getNextStartedService();
        // Skips start requests without a component; if the queue runs empty first, start becomes
        // null and getComponent throws.
        while (start.getComponent() == null) {
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // Builds the service from the intent that was sent and delivers it through onStartCommand
        // with flags 0 and start id 1.
        service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        return movie;
    }

    @Test
    public void aStartedMovieIsDownloadedAndMarkedDownloaded() throws Exception {
        Movie movie = startMovie102(false);
        LocalMovie saved = StartDriver.localMovieRecord("102");
        // Polls up to 400 times with a 20 ms settle each, at least 8 seconds, re-reading the
        // record until it reports DOWNLOADED.
        for (int i = 0; i < 400 && saved.getDownloadStatus() != DownloadState.DOWNLOADED.ordinal(); i++) {
            StartDriver.settle(20);
            saved = StartDriver.localMovieRecord("102");
        }

        assertEquals(DownloadState.DOWNLOADED.ordinal(), saved.getDownloadStatus());
        assertEquals(100, saved.getDownloadPercent());
        // The stored playback URL is a local path, and the downloaded playlist must exist there as
        // a file.
        assertTrue(new File(saved.getPlaybackURL()).isFile());
        assertTrue(saved.getPlaybackURL().startsWith(movie.getDownloadFolder()));
        boolean downloadedEvent = false;
        // Iterates a copy so that threads still posting events cannot change the list during the
        // loop.
        for (DownloadEvent event : new ArrayList<>(events)) {
            // |= keeps the flag true once any event for movie 102 has reported DOWNLOADED.
            downloadedEvent |= "102".equals(event.getMovieId())
                    && event.getCurrentStatus() == DownloadState.DOWNLOADED.ordinal();
        }
        assertTrue(downloadedEvent);
    }

    @Test
    public void destroyingTheServiceMidDownloadReleasesTheDownloader() throws Exception {
        startMovie102(true);
        // Waits up to 200 × 20 ms = 4 s for the downloader to start; because the second segment is
        // held, the download cannot finish in the meantime.
        for (int i = 0; i < 200 && MovieDownloader.currentState != MovieDownloader.DownloaderState.DOWNLOADING.ordinal(); i++) {
            StartDriver.settle(20);
        }
        assertEquals(MovieDownloader.DownloaderState.DOWNLOADING.ordinal(), MovieDownloader.currentState);

        // Destroys the service while the server still holds the second segment; setting the field
        // to null keeps stop() from destroying it again.
        service.destroy();
        service = null;
        // Gives the downloader up to 100 × 20 ms = 2 s to return to AVAILABLE after the service is
        // gone.
        for (int i = 0; i < 100 && MovieDownloader.currentState != MovieDownloader.DownloaderState.AVAILABLE.ordinal(); i++) {
            StartDriver.settle(20);
        }
        assertEquals(MovieDownloader.DownloaderState.AVAILABLE.ordinal(), MovieDownloader.currentState);
    }

    @Test
    public void aReconnectDuringAnotherDownloadKeepsTheQueuedMovie() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        Application app = RuntimeEnvironment.getApplication();
        StartDriver.registeredUser();
        // Points the static user id at the alias just stored, so the records saved below belong to
        // the registered user.
        Constants.USER_ID = AppPreferences.getMsisdnAlias();
        // The loop ends at the first pop that returns null.
        while (LocalMovieQueue.popFirstQueuedMovie(app) != null) {
            // what earlier tests queued is taken off
        }
        // Movie 101 is downloading, and 104 waits in the queue behind it.
        Movie movie = new Movie();
        movie.setId("101");
        movie.title = "The Lantern Road";
        FirebaseManager.getInstance().saveLocalMovie(Constants.USER_ID,
                new LocalMovie(movie, DownloadState.DOWNLOADING.ordinal(), 40, 0)).subscribe();
        Movie queued = new Movie();
        queued.setId("104");
        queued.title = "Harbour of Echoes";
        LocalMovieQueue.queueMovie(new LocalMovie(queued, DownloadState.QUEUED.ordinal(), 0, 0));
        // Marks the shared downloader busy, as it would be while movie 101 downloads.
        MovieDownloader.currentState = MovieDownloader.DownloaderState.DOWNLOADING.ordinal();
        // The pause for 101 goes through the same start-service route as a start, so the service
        // is built from the intent that was sent.
        DownloadService.sendPause(app, movie, false);
        Intent pause = shadowOf(app).getNextStartedService();
        while (pause.getComponent() == null) {
            pause = shadowOf(app).getNextStartedService();
        }
        service = Robolectric.buildService(DownloadService.class, pause).create().startCommand(0, 1);
        StartDriver.settle(100);

        // The connection drops and comes back.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION lets registered
        // receivers see a disconnected device; the saved Wi-Fi info is then restored and broadcast
        // again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartDriver.settle(100);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Allows 300 ms for the reconnect handling to run before the queue is read.
        StartDriver.settle(300);

        LocalMovie next = LocalMovieQueue.popFirstQueuedMovie(app);
        // A null pop is compared as null, so the failure message shows it instead of the test
        // throwing a NullPointerException.
        assertEquals("104", next == null ? null : next.getMovieId());
    }
}
