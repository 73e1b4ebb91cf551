/*
 * Stand-in for the player SDK's player (com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl). The player
 * is a renderer, so this stand-in draws and decodes nothing. It opens the URL it is given (http,
 * https, file: or a plain path), reads it when it is an HLS playlist, and then behaves as a player
 * to its listener: on the looper of the thread that called init (else the main looper) it sends
 * VO_OSMP_SRC_CB_OPEN_FINISHED after an asynchronous open (arg1 = VO_OSMP_ERR_NONE, or
 * VO_OSMP_SRC_ERR_OPEN_SRC_FAIL when the URL cannot be read), VO_OSMP_CB_VIDEO_RENDER_START after
 * the first start, and VO_OSMP_CB_PLAY_COMPLETE when the position reaches the duration.
 *
 * Duration rule: the sum of the #EXTINF entries of the media playlist (for a master playlist, of
 * its first variant); a source that is not an HLS playlist, or one without #EXTINF entries, gets
 * a plain duration of 60 s. The position advances with SystemClock.uptimeMillis() while playing.
 *
 * Licence and DRM setters keep the values they are given and check nothing.
 */
package com.telvinex.OSMPPlayerImpl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.telvinex.OSMPPlayer.VOOSMPType.VO_OSMP_STATUS;
import com.telvinex.OSMPUtils.voLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class VOCommonPlayerImpl implements VOCommonPlayer {
    private static final String TAG = "VOCommonPlayerImpl";
    private static final long PLAIN_DURATION_MS = 60000L;
    private static final int TIMEOUT_MS = 15000;

    private Handler handler;
    private VOCommonPlayerListener listener;
    private VOOSMPInitParam initParam;
    private View view;
    private Surface surface;

    private String url;
    private int generation;
    private boolean opened;
    private boolean renderStarted;
    private VO_OSMP_STATUS status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
    private long duration;
    private long positionBase;
    private long startedAt;
    private int videoCount;
    private int subtitleCount;
    private int pendingVideo = -1;
    private int selectedVideo = -1;
    private boolean subtitleEnabled;

    private byte[] licenseContent;
    private String licenseFilePath;
    private String deviceCapabilityFile;
    private String drmAdapter;
    private String drmLibName;
    private String drmApiName;

    private final Runnable completionCheck = new Runnable() {
        @Override
        public void run() {
            checkCompletion();
        }
    };

    private synchronized Handler handler() {
        if (handler == null) {
            Looper looper = Looper.myLooper();
            handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    public VO_OSMP_RETURN_CODE init(VOOSMPType.VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam initParam) {
        this.initParam = initParam;
        handler();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
        this.listener = listener;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setView(View view) {
        this.view = view;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSurface(Surface surface) {
        this.surface = surface;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setViewSize(int width, int height) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSurfaceChangeFinished() {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /**
     * A synchronous open reads the source before it returns and sends no event; an asynchronous
     * one reads it on a thread of its own and reports through VO_OSMP_SRC_CB_OPEN_FINISHED.
     */
    @Override
    public VO_OSMP_RETURN_CODE open(final String url, VOOSMPType.VO_OSMP_SRC_FLAG flag,
                                    VOOSMPType.VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam openParam) {
        if (url == null || url.trim().isEmpty()) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        }
        final int gen;
        synchronized (this) {
            handler().removeCallbacks(completionCheck);
            this.url = url;
            gen = ++generation;
            opened = false;
            renderStarted = false;
            status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
            positionBase = 0;
            duration = 0;
            videoCount = 0;
            subtitleCount = 0;
            pendingVideo = selectedVideo = -1;
        }
        if (flag == VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_SYNC) {
            return readSource(gen, url) ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE
                    : VO_OSMP_RETURN_CODE.VO_OSMP_SRC_ERR_OPEN_SRC_FAIL;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                VO_OSMP_RETURN_CODE code = readSource(gen, url) ? VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE
                        : VO_OSMP_RETURN_CODE.VO_OSMP_SRC_ERR_OPEN_SRC_FAIL;
                send(gen, VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED, code.getValue(), 0, null);
            }
        }, "VOCommonPlayerImpl-open").start();
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE start() {
        if (!opened) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_SRC_ERR_OPEN_SRC_FAIL;
        }
        if (status != VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
            if (positionBase >= duration) {
                positionBase = 0;
            }
            status = VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
            if (!renderStarted) {
                renderStarted = true;
                send(generation, VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_RENDER_START, 0, 0, null);
            }
        }
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE pause() {
        if (status == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
            positionBase = getPosition();
            status = VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED;
            handler().removeCallbacks(completionCheck);
        }
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE resume(SurfaceView view) {
        this.view = view;
        if (status == VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED) {
            return start();
        }
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE stop() {
        status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
        positionBase = 0;
        handler().removeCallbacks(completionCheck);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE close() {
        stop();
        generation++;
        opened = false;
        renderStarted = false;
        url = null;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE destroy() {
        close();
        listener = null;
        handler().removeCallbacksAndMessages(null);
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_STATUS getPlayerStatus() {
        return status;
    }

    @Override
    public synchronized long getPosition() {
        if (status != VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
            return positionBase;
        }
        return Math.min(duration, positionBase + (SystemClock.uptimeMillis() - startedAt));
    }

    @Override
    public synchronized long setPosition(long position) {
        positionBase = Math.max(0, Math.min(position, duration));
        if (status == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        return positionBase;
    }

    @Override
    public synchronized long getDuration() {
        return duration;
    }

    @Override
    public synchronized Integer getVideoCount() {
        return videoCount;
    }

    /** -1 asks for automatic selection; otherwise the index of one of the playlist's variants. */
    @Override
    public synchronized VO_OSMP_RETURN_CODE selectVideo(int index) {
        if (index < -1 || index >= videoCount) {
            return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_ARGUMENT;
        }
        pendingVideo = index;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE commitSelection() {
        selectedVideo = pendingVideo;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public synchronized Integer getSubtitleCount() {
        return subtitleCount;
    }

    @Override
    public synchronized VO_OSMP_RETURN_CODE enableSubtitle(boolean enable) {
        subtitleEnabled = enable;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableSubtitleAutoAdjustment(boolean enable) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE resetSubtitleParameter() {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setSubtitleGravity(VOOSMPType.VO_OSMP_HORIZONTAL horizontal,
                                                  VOOSMPType.VO_OSMP_VERTICAL vertical) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setParameter(int id, Object value) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public String getVersion(VOOSMPType.VO_OSMP_MODULE_TYPE module) {
        return "stand-in";
    }

    @Override
    public VO_OSMP_RETURN_CODE setDeviceCapabilityByFile(String path) {
        deviceCapabilityFile = path;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setLicenseFilePath(String path) {
        licenseFilePath = path;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setLicenseContent(byte[] content) {
        licenseContent = content;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setDRMAdapter(String adapter, boolean isLibraryName) {
        drmAdapter = adapter;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setDRMLibrary(String libName, String apiName) {
        drmLibName = libName;
        drmApiName = apiName;
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableSEI(VOOSMPType.VO_OSMP_SEI_INFO_FLAG flag) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE startSEINotification(int interval) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableSEIPostProcessVideo(boolean enable) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setInitialBitrate(int bitrate) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setBitrateThreshold(int upper, int lower) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableCPUAdaptation(boolean enable) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableDeblock(boolean enable) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setRenderType(VOOSMPType.VO_OSMP_RENDER_TYPE type) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableAudioEffect(boolean enable) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setMaxBufferingTime(int time) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setInitialBufferingTime(int time) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setPlaybackBufferingTime(int time) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setRTSPConnectionType(VOOSMPType.VO_OSMP_RTSP_CONNECTION_TYPE type) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableLowLatencyVideo(boolean enable) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableRTSPOverHTTP(boolean enable) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE enableHTTPGzipRequest(boolean enable) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    @Override
    public VO_OSMP_RETURN_CODE setHDCPPolicy(VOOSMPType.VO_OSMP_HDCP_POLICY policy) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    /**
     * Sends the listener the event whose id has this value; ids that are not a listener event are
     * only logged.
     */
    public void onEvent(int id, int arg1, int arg2, Object obj) {
        for (VO_OSMP_CB_EVENT_ID eventId : VO_OSMP_CB_EVENT_ID.values()) {
            if (eventId.getValue() == id) {
                send(generation, eventId, arg1, arg2, obj);
                return;
            }
        }
        voLog.i(TAG, "event " + id + " is not a listener event");
    }

    /** The renderer keeps no ad playback info, so there is nothing to refresh. */
    public void updatePlaybackInfo() {
    }

    private void scheduleCompletion() {
        Handler h = handler();
        h.removeCallbacks(completionCheck);
        h.postDelayed(completionCheck, Math.max(0, duration - getPosition()));
    }

    private void checkCompletion() {
        int gen;
        synchronized (this) {
            if (status != VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
                return;
            }
            if (getPosition() < duration) {
                scheduleCompletion();
                return;
            }
            positionBase = duration;
            status = VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED;
            gen = generation;
        }
        send(gen, VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_PLAY_COMPLETE, 0, 0, null);
    }

    private void send(final int gen, final VO_OSMP_CB_EVENT_ID id, final int arg1, final int arg2, final Object obj) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                VOCommonPlayerListener l;
                synchronized (VOCommonPlayerImpl.this) {
                    if (gen != generation) {
                        return;
                    }
                    l = listener;
                }
                if (l != null) {
                    l.onVOEvent(id, arg1, arg2, obj);
                }
            }
        });
    }

    /** Reads the source; on success records what it found, unless another open came since. */
    private boolean readSource(int gen, String source) {
        long total;
        int variants = 1;
        int subtitles = 0;
        try {
            URL location = toUrl(source);
            List<String> lines = readPlaylist(location);
            if (lines == null) {
                total = PLAIN_DURATION_MS;
            } else {
                String firstVariant = null;
                int count = 0;
                for (int i = 0; i < lines.size(); i++) {
                    String line = lines.get(i);
                    if (line.startsWith("#EXT-X-STREAM-INF")) {
                        count++;
                        for (int j = i + 1; j < lines.size() && firstVariant == null; j++) {
                            String next = lines.get(j);
                            if (!next.isEmpty() && !next.startsWith("#")) {
                                firstVariant = next;
                            }
                        }
                    } else if (line.startsWith("#EXT-X-MEDIA:") && line.contains("TYPE=SUBTITLES")) {
                        subtitles++;
                    }
                }
                if (count > 0 && firstVariant != null) {
                    variants = count;
                    lines = readPlaylist(new URL(location, firstVariant));
                }
                total = lines == null ? 0 : sumExtinf(lines);
                if (total <= 0) {
                    total = PLAIN_DURATION_MS;
                }
            }
        } catch (IOException | RuntimeException e) {
            voLog.w(TAG, "cannot open " + source + ": " + e);
            return false;
        }
        synchronized (this) {
            if (gen != generation) {
                return false;
            }
            duration = total;
            videoCount = variants;
            subtitleCount = subtitles;
            opened = true;
        }
        voLog.i(TAG, "opened " + source + " duration " + total + " ms, " + variants + " video track(s)");
        return true;
    }

    private static URL toUrl(String source) throws IOException {
        if (source.contains("://") || source.startsWith("file:")) {
            return new URL(source);
        }
        return new File(source).toURI().toURL();
    }

    /** Returns the playlist's lines, or null when the source is not an HLS playlist. */
    private static List<String> readPlaylist(URL location) throws IOException {
        URLConnection connection = location.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code >= 400) {
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("HTTP " + code + " for " + location);
            }
        }
        InputStream in = new BufferedInputStream(connection.getInputStream());
        try {
            in.mark(16);
            byte[] head = new byte[10];
            int n = 0;
            int r;
            while (n < head.length && (r = in.read(head, n, head.length - n)) > 0) {
                n += r;
            }
            String start = new String(head, 0, n, "UTF-8");
            if (!start.replace("\uFEFF", "").startsWith("#EXTM3U")) {
                return null;
            }
            in.reset();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            List<String> lines = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
            return lines;
        } finally {
            in.close();
        }
    }

    private static long sumExtinf(List<String> lines) {
        long total = 0;
        for (String line : lines) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                if (comma >= 0) {
                    value = value.substring(0, comma);
                }
                try {
                    total += Math.round(Double.parseDouble(value.trim()) * 1000);
                } catch (NumberFormatException ignored) {
                    // an entry without a readable duration adds nothing
                }
            }
        }
        return total;
    }
}
