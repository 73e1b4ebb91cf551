package com.gallebex.android.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallebex.android.model.firebase.Movie;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A movie is downloaded from an HLS playlist served on loopback through MovieDownloader. */
@RunWith(RobolectricTestRunner.class)
public class MovieDownloaderTest {
    private static final byte[] SEGMENT_0 = "first segment".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SEGMENT_1 = "second segment".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;

    private String serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String playlist = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\nseg0.ts\n#EXTINF:2.0,\nseg1.ts\n#EXT-X-ENDLIST\n";
        serveBytes("/movie/index.m3u8", playlist.getBytes(StandardCharsets.UTF_8));
        serveBytes("/movie/seg0.ts", SEGMENT_0);
        serveBytes("/movie/seg1.ts", SEGMENT_1);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/movie/index.m3u8";
    }

    private void serveBytes(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void downloadsThePlaylistAndItsSegmentsToCompletion() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
        Movie movie = new Movie();
        movie.setId("101");
        movie.setPlaybackUrl(serve());
        movie.setDownloadFolder(folder.getPath());
        RecordingCallback callback = new RecordingCallback();

        // The download service is the downloader's context, as in the app.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        new MovieDownloader(callback, service).startDownload(movie, 0, 0);
        for (int i = 0; i < 400 && callback.completedPath == null && callback.failures == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals(0, callback.failures);
        assertEquals("101", callback.completedId);
        assertEquals(100, callback.completedProgress);
        File local = new File(callback.completedPath);
        assertTrue(local.exists());
        File[] files = local.getParentFile().listFiles((dir, name) -> name.startsWith("seg"));
        assertEquals(2, files.length);
        java.util.Arrays.sort(files);
        assertArrayEquals(SEGMENT_0, Files.readAllBytes(files[0].toPath()));
        assertArrayEquals(SEGMENT_1, Files.readAllBytes(files[1].toPath()));
    }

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
