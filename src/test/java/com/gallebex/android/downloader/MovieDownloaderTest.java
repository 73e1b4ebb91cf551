/*
 * Serves a two-segment HLS playlist on loopback from an HlsServer and downloads it with
 * MovieDownloader, using a DownloadService as its context. A RecordingCallback counts failures and
 * keeps the arguments of the completion call. The test polls the main looper until one of them is
 * set or 400 rounds pass, then checks the completed id, progress 100, the local playlist file and
 * the bytes of both segment files. The server is stopped after each test.
 */
package com.gallebex.android.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallebex.android.model.firebase.Movie;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A movie is downloaded from an HLS playlist served on loopback through MovieDownloader. */
@RunWith(RobolectricTestRunner.class)
public class MovieDownloaderTest {
    /**
     * Held in a field so the after-step can stop it once the test ends, whether or not an
     * assertion failed.
     */
    private HlsServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void downloadsThePlaylistAndItsSegmentsToCompletion() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
        Movie movie = new Movie();
        movie.setId("101");
        server = new HlsServer("/movie");
        movie.setPlaybackUrl(server.url);
        movie.setDownloadFolder(folder.getPath());
        RecordingCallback callback = new RecordingCallback();

        // The download service is the downloader's context, as in the app.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        new MovieDownloader(callback, service).startDownload(movie, 0, 0);
        // Each round runs the main looper's pending work so posted callbacks can run, then sleeps
        // 25 ms for the download threads; 400 rounds bound the wait to about 10 seconds of sleep.
        for (int i = 0; i < 400 && callback.completedPath == null && callback.failures == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // Failures are checked first, so a failed or disk-full download is reported as such rather
        // than as a null path passed to new File.
        assertEquals(0, callback.failures);
        assertEquals("101", callback.completedId);
        assertEquals(100, callback.completedProgress);
        File local = new File(callback.completedPath);
        assertTrue(local.exists());
        // Only files whose names start with "seg" are counted, leaving out the playlist beside
        // them; sorting puts them in name order to match SEGMENT_0 then SEGMENT_1.
        File[] files = local.getParentFile().listFiles((dir, name) -> name.startsWith("seg"));
        assertEquals(2, files.length);
        java.util.Arrays.sort(files);
        assertArrayEquals(HlsServer.SEGMENT_0, Files.readAllBytes(files[0].toPath()));
        assertArrayEquals(HlsServer.SEGMENT_1, Files.readAllBytes(files[1].toPath()));
    }

    /**
     * Records only what the test asserts; queued, started, paused, progress, cancelled and
     * manifest events are ignored.
     */
    private static class RecordingCallback implements DownloadCallback {
        String completedId;
        String completedPath;
        int completedProgress;
        int failures;

        @Override public void onDownloadQueued(String movieId, int progress) { }
        @Override public void onDownloadStarted(String movieId, int quality, int progress) { }
        @Override public void onDownloadPaused(String movieId, int progress, boolean isConnectionLost) { }
        @Override public void onDownloadProgress(String movieId, String localPath, int progress) { }
        @Override public void onDownloadCancelled(String movieId, int progress) { }
        @Override public void onManifestReady(String movieId, String localPath, int videoIndex, int progress) { }
        /**
         * A full disk counts as a failure too, so the polling loop stops on it.
         */
        @Override public void onDiskFull(String movieId, int progress) { failures++; }

        @Override
        public void onDownloadFailed(String movieId, int videoQuality, int progress) {
            failures++;
        }

        @Override
        public void onDownloadCompleted(String movieId, String localPath, int videoIndex, int progress) {
            completedId = movieId;
            completedPath = localPath;
            completedProgress = progress;
        }
    }
}
