package com.gallebex.android.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.gallebex.android.StartDriver;
import com.gallebex.android.model.DownloadEvent;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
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

/** A movie sent to the download service as the download button sends it is downloaded and recorded. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private HlsServer server;
    private ServiceController<DownloadService> service;
    /**
     * Events can be added from another thread while the test thread reads the list, so the list is
     * synchronized and the check copies it first.
     */
    private final List<DownloadEvent> events = Collections.synchronizedList(new ArrayList<>());

    @Subscribe
    public void onDownloadEvent(DownloadEvent event) {
        events.add(event);
    }

    @After
    public void stop() {
        // The bus keeps no reference to this test instance after the test.
        EventBus.getDefault().unregister(this);
        // Android ends the service with the test's app; its downloader thread and the follow-up it
        // posted for the next queued movie go with it.
        if (service != null) {
            service.destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aStartedMovieIsDownloadedAndMarkedDownloaded() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        // The device's shared storage is mounted, where downloads go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setMsisdnAlias("alias-9876543210");
        AppPreferences.setRegisteredUser(true);
        AppPreferences.setWifiState(false);
        // The downloader state is a static field shared across tests, so it is set here and no
        // earlier test's state carries over.
        MovieDownloader.currentState = MovieDownloader.DownloaderState.AVAILABLE.ordinal();
        // Registered before sendStart, so no event from the download is missed.
        EventBus.getDefault().register(this);

        // What MovieDownloadController.startDownload does for a movie whose URL it has fetched.
        Movie movie = new Movie();
        movie.setId("102");
        movie.title = "Monsoon Circuit";
        server = new HlsServer("/vod/102");
        movie.setPlaybackUrl(server.url);
        movie = new DownloadUtils().setDownloadFolder(movie, app);
        // The record must exist before the polling loop reads it, because that loop calls
        // getDownloadStatus on it.
        FirebaseManager.getInstance().saveLocalMovie(Constants.USER_ID,
                new LocalMovie(movie, DownloadState.INITIALIZING.ordinal(), 0, 0)).subscribe();
        DownloadService.sendStart(app, movie, 0, false);

        // Android starts the service with the intent that sendStart sent (the ad-id lookups of
        // the analytics SDKs are started before it).
        Intent start = shadowOf(app).getNextStartedService();
        while (start.getComponent() == null) {
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        LocalMovie saved = StartDriver.localMovieRecord("102");
        // Polls up to 400 times, with settle(20) each time, until the record says DOWNLOADED.
        for (int i = 0; i < 400 && saved.getDownloadStatus() != DownloadState.DOWNLOADED.ordinal(); i++) {
            StartDriver.settle(20);
            saved = StartDriver.localMovieRecord("102");
        }

        assertEquals(DownloadState.DOWNLOADED.ordinal(), saved.getDownloadStatus());
        assertEquals(100, saved.getDownloadPercent());
        // The stored playback URL is now a local file inside the movie's download folder.
        assertTrue(new File(saved.getPlaybackURL()).isFile());
        assertTrue(saved.getPlaybackURL().startsWith(movie.getDownloadFolder()));
        boolean downloadedEvent = false;
        // Iterates over a copy, since events may still be arriving.
        for (DownloadEvent event : new ArrayList<>(events)) {
            downloadedEvent |= "102".equals(event.getMovieId())
                    && event.getCurrentStatus() == DownloadState.DOWNLOADED.ordinal();
        }
        assertTrue(downloadedEvent);
    }
}
