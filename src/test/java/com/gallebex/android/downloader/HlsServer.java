/*
 * Serves a fixed two-segment HLS playlist and its segments from an HttpServer bound to a free port
 * on the loopback address. A test may set holdSecondSegment to a latch before the download starts.
 * The second segment's handler then blocks until the latch is counted down. stop() releases any
 * such latch before shutting the server down.
 */
package com.gallebex.android.downloader;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

/** A movie of two HLS segments served on loopback, the stream the download tests fetch. */
final class HlsServer {
    /**
     * serve compares against these arrays by identity, so only the handler created with SEGMENT_1
     * can be held.
     */
    static final byte[] SEGMENT_0 = "first segment".getBytes(StandardCharsets.UTF_8);
    static final byte[] SEGMENT_1 = "second segment".getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;
    /** The playlist's URL. */
    final String url;
    /** While set, the second segment goes out only once it is counted down. */
    volatile CountDownLatch holdSecondSegment;

    HlsServer(String folder) throws IOException {
        // Port 0 lets the system choose a free port, which the constructor reads back to build
        // url; a backlog of 0 selects the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(folder + "/index.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\nseg0.ts\n"
                + "#EXTINF:2.0,\nseg1.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        serve(folder + "/seg0.ts", SEGMENT_0);
        serve(folder + "/seg1.ts", SEGMENT_1);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + folder + "/index.m3u8";
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            // The volatile field is read once per request, so setting or clearing it between
            // requests takes effect cleanly.
            CountDownLatch hold = holdSecondSegment;
            if (hold != null && body == SEGMENT_1) {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // The content length is the body's exact byte count, e.g. 13 for "first segment".
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    void stop() {
        // Frees a handler blocked on the latch, so stopping the server does not leave a thread
        // waiting forever.
        if (holdSecondSegment != null) {
            holdSecondSegment.countDown();
        }
        server.stop(0);
    }
}
