/*
 * Stand-in for the player SDK's HLS streaming downloader
 * (com.telvinex.VOOSMPStreamingDownloaderImpl.VOOSMPStreamingDownloaderImpl). It does the work for
 * real, over java.net connections on threads of its own:
 * - open(url, flag, folder, param) fetches the playlist at url (http, https, file: or a plain
 *   path); for a master playlist it keeps the variants (one video track each) and fetches the
 *   first variant's media playlist. Then OPEN_COMPLETE (arg1 = VO_OSMP_ERR_NONE), or
 *   DOWNLOAD_MANIFEST_FAIL when a playlist cannot be had.
 * - selectVideo/commitSelection choose the variant; start() fetches the chosen variant's playlist
 *   if it is not the one already read, writes into <folder>/<downloadDir>/ a local playlist whose
 *   segment, #EXT-X-KEY and #EXT-X-MAP URIs point at local files (MANIFEST_OK, arg3 = its path),
 *   then fetches each of those files unchanged (segments seg<n>.<ext>, key files key<n>.<ext>, init
 *   sections init<n>.<ext>), skipping the ones already there, and sends END at the end. A fetch
 *   failure sends DOWNLOAD_CHUNK_FAIL, a write failure WRITE_CHUNK_FAIL (DISK_FULL when the disk
 *   has no room), a folder that cannot be made CREATE_FOLDER_FAIL, a local playlist that cannot
 *   be written WRITE_MANIFEST_FAIL.
 * - getDuration() gives the downloaded and total durations in ms, summed from #EXTINF.
 * - pause/stop end the transfer (start() goes on where it stopped), close forgets the source,
 *   destroy also drops the listener, deleteContent(path) removes the content folder (for a path to
 *   a playlist, the folder that holds it).
 * Events go to the listener on the looper of the thread that called init (else the main looper).
 * Video properties of a variant: 0 = RESOLUTION, 1 = CODECS, 2 = "<BANDWIDTH> bps".
 * There is no DRM plug-in here: key files are copied as they are, nothing is decrypted or
 * checked, setDRMLibrary only keeps its values, and getDRMKeyExpiredStatus answers
 * VO_OSMP_DRM_KEY_EXPIRED_UNKNOWN (no key information).
 */
package com.telvinex.VOOSMPStreamingDownloaderImpl;

import android.os.Handler;
import android.os.Looper;

import com.telvinex.OSMPPlayer.VOCommonPlayerAssetSelection;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPUtils.voLog;
import com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloader;
import com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderInitParam;
import com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener;
import com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderListener.VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID;
import com.telvinex.VOOSMPStreamingDownloader.VOOSMPStreamingDownloaderOpenParam;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VOOSMPStreamingDownloaderImpl implements VOOSMPStreamingDownloader {
    private static final String TAG = "VOOSMPStreamingDownloader";
    private static final int TIMEOUT_MS = 15000;
    private static final long MIN_FREE_BYTES = 1024 * 1024;
    private static final Pattern BANDWIDTH = Pattern.compile("(?:^|[:,])BANDWIDTH=(\\d+)");
    private static final Pattern RESOLUTION = Pattern.compile("(?:^|[:,])RESOLUTION=([^,]*)");
    private static final Pattern CODECS = Pattern.compile("(?:^|[:,])CODECS=\"([^\"]*)\"");
    private static final Pattern URI = Pattern.compile("(?:^|[:,])URI=\"([^\"]*)\"");
    private static final Pattern EXTENSION = Pattern.compile("\\.([A-Za-z0-9]{1,5})$");

    private static final class Variant {
        URL url;
        long bandwidth;
        String resolution = "";
        String codecs = "";
    }

    /** A file the local playlist points at: a segment (with its duration), a key or an init section. */
    private static final class Resource {
        URL url;
        String localName;
        int durationMs;
    }

    private static final class Media {
        final List<String> localLines = new ArrayList<>();
        final List<Resource> resources = new ArrayList<>();
        int totalMs;
    }

    private static final class Progress implements VOOSMPStreamingDownloaderListener.VOOSMPStreamingDownloaderProgressInfo {
        private final int downloaded;
        private final int total;

        Progress(int downloaded, int total) {
            this.downloaded = downloaded;
            this.total = total;
        }

        @Override
        public int getDownloadedStreamDuration() {
            return downloaded;
        }

        @Override
        public int getTotalStreamDuration() {
            return total;
        }
    }

    private static final class TrackProperty implements VOCommonPlayerAssetSelection.VOOSMPAssetProperty {
        private final Object[] values;

        TrackProperty(Object... values) {
            this.values = values;
        }

        @Override
        public int getPropertyCount() {
            return values.length;
        }

        @Override
        public Object getValue(int index) {
            return index >= 0 && index < values.length ? values[index] : null;
        }
    }

    private VOOSMPStreamingDownloaderListener listener;
    private Handler handler;
    private VOOSMPStreamingDownloaderInitParam initParam;
    private String drmLibName;
    private String drmApiName;

    private int generation;
    private File contentDir;
    private String playlistName;
    private List<Variant> variants = Collections.emptyList();
    private Media media;
    private int loadedVideo;
    private int pendingVideo;
    private int selectedVideo;
    private boolean manifestReported;
    private volatile int downloadedMs;

    private Thread worker;
    private volatile boolean cancel;
    private volatile HttpURLConnection current;

    private synchronized Handler handler() {
        if (handler == null) {
            Looper looper = Looper.myLooper();
            handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE init(VOOSMPStreamingDownloaderListener listener,
                                                 VOOSMPStreamingDownloaderInitParam initParam) {
        if (listener == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        }
        this.listener = listener;
        this.initParam = initParam;
        handler();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setDRMLibrary(String libName, String apiName) {
        drmLibName = libName;
        drmApiName = apiName;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE open(String url, int flag, String localDir, VOOSMPStreamingDownloaderOpenParam openParam) {
        if (url == null || url.trim().isEmpty() || localDir == null || localDir.trim().isEmpty()) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        }
        final URL source;
        try {
            source = toUrl(url.trim());
        } catch (IOException e) {
            voLog.w(TAG, "cannot open " + url + ": " + e);
            return VO_OSMP_RETURN_CODE.VO_OSMP_SRC_ERR_OPEN_SRC_FAIL;
        }
        stopWorker();
        final int gen;
        synchronized (this) {
            gen = ++generation;
            String dir = openParam != null ? openParam.getDownloadDir() : null;
            contentDir = dir == null || dir.isEmpty() ? new File(localDir) : new File(localDir, dir);
            String name = new File(source.getPath()).getName();
            playlistName = name.endsWith(".m3u8") || name.endsWith(".m3u") ? name : "index.m3u8";
            variants = Collections.emptyList();
            media = null;
            downloadedMs = 0;
            loadedVideo = pendingVideo = selectedVideo = 0;
            manifestReported = false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> lines = fetchPlaylist(source);
                    List<Variant> found = parseVariants(source, lines);
                    Media first = found.isEmpty() ? parseMedia(source, lines)
                            : parseMedia(found.get(0).url, fetchPlaylist(found.get(0).url));
                    synchronized (VOOSMPStreamingDownloaderImpl.this) {
                        if (gen != generation) {
                            return;
                        }
                        variants = found;
                        media = first;
                    }
                    post(gen, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_OPEN_COMPLETE,
                            VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue(), null);
                } catch (IOException | RuntimeException e) {
                    voLog.w(TAG, "cannot read the playlist " + source + ": " + e);
                    post(gen, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_MANIFEST_FAIL,
                            VO_OSMP_RETURN_CODE.VO_OSMP_SRC_ERR_OPEN_SRC_FAIL.getValue(), source.toString());
                }
            }
        }, "VOOSMPStreamingDownloader-open").start();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VOOSMPType.VO_OSMP_DRM_KEY_EXPIRED_STATUS getDRMKeyExpiredStatus() {
        return VOOSMPType.VO_OSMP_DRM_KEY_EXPIRED_STATUS.VO_OSMP_DRM_KEY_EXPIRED_UNKNOWN;
    }

    @Override
    public synchronized int getVideoCount() {
        if (media == null) {
            return 0;
        }
        return variants.isEmpty() ? 1 : variants.size();
    }

    @Override
    public synchronized VOCommonPlayerAssetSelection.VOOSMPAssetProperty getVideoProperty(int index) {
        if (index < 0 || index >= getVideoCount()) {
            return null;
        }
        if (variants.isEmpty()) {
            return new TrackProperty();
        }
        Variant variant = variants.get(index);
        return new TrackProperty(variant.resolution, variant.codecs, variant.bandwidth + " bps");
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE selectVideo(int index) {
        if (index < 0 || index >= getVideoCount()) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        }
        pendingVideo = index;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE commitSelection() {
        if (media == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_SRC_ERR_OPEN_SRC_FAIL;
        }
        selectedVideo = pendingVideo;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE start() {
        if (media == null) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_SRC_ERR_OPEN_SRC_FAIL;
        }
        if (worker != null && worker.isAlive()) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        }
        cancel = false;
        final int gen = generation;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(gen);
            }
        }, "VOOSMPStreamingDownloader-download");
        worker.start();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE pause() {
        stopWorker();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE stop() {
        stopWorker();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE close() {
        stopWorker();
        synchronized (this) {
            generation++;
            media = null;
            variants = Collections.emptyList();
            downloadedMs = 0;
        }
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE destroy() {
        close();
        synchronized (this) {
            listener = null;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE deleteContent(String path) {
        if (path == null || path.isEmpty()) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        }
        stopWorker();
        File target = new File(path);
        String name = target.getName();
        if (target.isFile() && (name.endsWith(".m3u8") || name.endsWith(".m3u"))) {
            target = target.getAbsoluteFile().getParentFile();
        }
        if (target == null || !target.exists()) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        }
        return deleteTree(target) ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE : VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
    }

    @Override
    public synchronized VOOSMPStreamingDownloaderListener.VOOSMPStreamingDownloaderProgressInfo getDuration() {
        if (media == null) {
            return null;
        }
        return new Progress(downloadedMs, media.totalMs);
    }

    /** Runs on the worker thread; ends at the first failure, or quietly once cancelled. */
    private void download(int gen) {
        Media m;
        URL chosenUrl = null;
        int want;
        File dir;
        synchronized (this) {
            m = media;
            want = selectedVideo;
            dir = contentDir;
            if (!variants.isEmpty() && want != loadedVideo) {
                chosenUrl = variants.get(want).url;
            }
        }
        if (chosenUrl != null) {
            try {
                URL url = chosenUrl;
                Media chosen = parseMedia(url, fetchPlaylist(url));
                synchronized (this) {
                    if (gen != generation) {
                        return;
                    }
                    media = chosen;
                    loadedVideo = want;
                    manifestReported = false;
                }
                m = chosen;
            } catch (IOException | RuntimeException e) {
                if (!cancel) {
                    post(gen, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_MANIFEST_FAIL,
                            0, e.toString());
                }
                return;
            }
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            post(gen, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_CREATE_FOLDER_FAIL,
                    0, dir.getPath());
            return;
        }
        File playlist = new File(dir, playlistName);
        try {
            writePlaylist(playlist, m.localLines);
        } catch (IOException e) {
            post(gen, isDiskFull(dir, e) ? VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DISK_FULL
                    : VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_MANIFEST_FAIL,
                    0, playlist.getPath());
            return;
        }
        boolean report;
        synchronized (this) {
            report = !manifestReported;
            manifestReported = true;
        }
        if (report) {
            post(gen, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_MANIFEST_OK,
                    VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue(), playlist.getAbsolutePath());
        }

        int done = 0;
        for (Resource resource : m.resources) {
            if (new File(dir, resource.localName).isFile()) {
                done += resource.durationMs;
            }
        }
        downloadedMs = done;

        for (Resource resource : m.resources) {
            if (cancel) {
                return;
            }
            File target = new File(dir, resource.localName);
            if (target.isFile()) {
                continue;
            }
            VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID failure = fetchFile(resource.url, target, dir);
            if (cancel) {
                return;
            }
            if (failure != null) {
                post(gen, failure, 0, resource.url.toString());
                return;
            }
            downloadedMs += resource.durationMs;
        }
        post(gen, VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_END,
                VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue(), playlist.getAbsolutePath());
    }

    /** Copies url into target through a .part file; returns the failure event, or null. */
    private VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID fetchFile(URL url, File target, File dir) {
        File part = new File(target.getPath() + ".part");
        InputStream in = null;
        OutputStream out = null;
        try {
            try {
                URLConnection connection = open(url);
                in = connection.getInputStream();
            } catch (IOException e) {
                voLog.w(TAG, "cannot fetch " + url + ": " + e);
                return VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_CHUNK_FAIL;
            }
            byte[] buffer = new byte[65536];
            try {
                out = new FileOutputStream(part);
            } catch (IOException e) {
                return writeFailure(dir, e);
            }
            while (!cancel) {
                int n;
                try {
                    n = in.read(buffer);
                } catch (IOException e) {
                    voLog.w(TAG, "cannot fetch " + url + ": " + e);
                    return VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DOWNLOAD_CHUNK_FAIL;
                }
                if (n < 0) {
                    break;
                }
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    return writeFailure(dir, e);
                }
            }
            if (cancel) {
                return null;
            }
            try {
                out.close();
            } catch (IOException e) {
                return writeFailure(dir, e);
            }
            if (!part.renameTo(target)) {
                return VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_CHUNK_FAIL;
            }
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            HttpURLConnection connection = current;
            current = null;
            if (connection != null) {
                connection.disconnect();
            }
            if (part.exists()) {
                part.delete();
            }
        }
    }

    private VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID writeFailure(File dir, IOException e) {
        voLog.w(TAG, "cannot write in " + dir + ": " + e);
        return isDiskFull(dir, e) ? VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_DISK_FULL
                : VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID.VO_OSMP_CB_STREAMING_DOWNLOADER_WRITE_CHUNK_FAIL;
    }

    private static boolean isDiskFull(File dir, IOException e) {
        String message = String.valueOf(e.getMessage());
        return message.contains("ENOSPC") || message.contains("No space left")
                || (dir.isDirectory() && dir.getUsableSpace() < MIN_FREE_BYTES);
    }

    /** Ends the transfer and waits (a bounded time) for the worker thread to finish. */
    private void stopWorker() {
        Thread running;
        synchronized (this) {
            running = worker;
            worker = null;
        }
        if (running == null || running == Thread.currentThread()) {
            return;
        }
        cancel = true;
        HttpURLConnection connection = current;
        if (connection != null) {
            connection.disconnect();
        }
        running.interrupt();
        try {
            running.join(TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void post(final int gen, final VO_OSMP_CB_STREAMING_DOWNLOADER_EVENT_ID id, final int arg1, final Object arg3) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                VOOSMPStreamingDownloaderListener l;
                synchronized (VOOSMPStreamingDownloaderImpl.this) {
                    if (gen != generation) {
                        return;
                    }
                    l = listener;
                }
                if (l != null) {
                    l.onVOStreamingDownloaderEvent(id, arg1, 0, arg3);
                }
            }
        });
    }

    private URLConnection open(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (connection instanceof HttpURLConnection) {
            HttpURLConnection http = (HttpURLConnection) connection;
            current = http;
            int code = http.getResponseCode();
            if (code >= 400) {
                http.disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
        }
        return connection;
    }

    private List<String> fetchPlaylist(URL url) throws IOException {
        URLConnection connection = open(url);
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
        } finally {
            reader.close();
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            current = null;
        }
        if (lines.isEmpty() || !lines.get(0).replace("\uFEFF", "").startsWith("#EXTM3U")) {
            throw new IOException("not an HLS playlist: " + url);
        }
        return lines;
    }

    private static List<Variant> parseVariants(URL base, List<String> lines) throws MalformedURLException {
        List<Variant> found = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!line.startsWith("#EXT-X-STREAM-INF:")) {
                continue;
            }
            Variant variant = new Variant();
            Matcher matcher = BANDWIDTH.matcher(line);
            if (matcher.find()) {
                variant.bandwidth = Long.parseLong(matcher.group(1));
            }
            matcher = RESOLUTION.matcher(line);
            if (matcher.find()) {
                variant.resolution = matcher.group(1);
            }
            matcher = CODECS.matcher(line);
            if (matcher.find()) {
                variant.codecs = matcher.group(1);
            }
            for (int j = i + 1; j < lines.size(); j++) {
                String next = lines.get(j);
                if (!next.isEmpty() && !next.startsWith("#")) {
                    variant.url = new URL(base, next);
                    break;
                }
            }
            if (variant.url != null) {
                found.add(variant);
            }
        }
        return found;
    }

    /** Reads a media playlist into the local playlist's lines and the files it points at. */
    private static Media parseMedia(URL base, List<String> lines) throws IOException {
        Media media = new Media();
        int segments = 0;
        int keys = 0;
        int inits = 0;
        int pendingMs = 0;
        boolean endList = false;
        for (String line : lines) {
            if (line.startsWith("#EXT-X-KEY:") || line.startsWith("#EXT-X-MAP:")) {
                Matcher matcher = URI.matcher(line);
                URL url = matcher.find() ? fetchable(base, matcher.group(1)) : null;
                if (url != null) {
                    boolean key = line.startsWith("#EXT-X-KEY:");
                    Resource resource = new Resource();
                    resource.url = url;
                    resource.localName = key ? "key" + (++keys) + "." + extension(url, "key")
                            : "init" + (++inits) + "." + extension(url, "mp4");
                    media.resources.add(resource);
                    line = line.substring(0, matcher.start(1)) + resource.localName + line.substring(matcher.end(1));
                }
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                try {
                    pendingMs = (int) Math.round(Double.parseDouble((comma >= 0 ? value.substring(0, comma) : value).trim()) * 1000);
                } catch (NumberFormatException e) {
                    pendingMs = 0;
                }
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                endList = true;
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                Resource resource = new Resource();
                resource.url = new URL(base, line);
                resource.localName = "seg" + (++segments) + "." + extension(resource.url, "ts");
                resource.durationMs = pendingMs;
                media.resources.add(resource);
                media.totalMs += pendingMs;
                pendingMs = 0;
                line = resource.localName;
            }
            media.localLines.add(line);
        }
        if (segments == 0) {
            throw new IOException("no segments in " + base);
        }
        if (!endList) {
            media.localLines.add("#EXT-X-ENDLIST");
        }
        return media;
    }

    /** Returns the URL of a key or init section that can be fetched, or null (it stays as it is). */
    private static URL fetchable(URL base, String uri) {
        try {
            URL url = new URL(base, uri);
            String protocol = url.getProtocol();
            return "http".equals(protocol) || "https".equals(protocol) || "file".equals(protocol) ? url : null;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    private static String extension(URL url, String fallback) {
        Matcher matcher = EXTENSION.matcher(new File(url.getPath()).getName());
        return matcher.find() ? matcher.group(1) : fallback;
    }

    private static void writePlaylist(File playlist, List<String> lines) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(playlist), "UTF-8");
        try {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } finally {
            writer.close();
        }
    }

    private static URL toUrl(String source) throws IOException {
        if (source.contains("://") || source.startsWith("file:")) {
            return new URL(source);
        }
        return new File(source).toURI().toURL();
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete() || !file.exists();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }
}
