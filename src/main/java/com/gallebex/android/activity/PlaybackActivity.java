/*
 * Plays a movie, scene or song full-screen through a native player SDK that draws onto a
 * SurfaceView, and adds on-screen controls, subtitle and quality menus, a firework "cracker"
 * animation, whistle sounds and casting to a Cast receiver. onCreate reads the launch extras and
 * wires the views. surfaceCreated then builds the player and opens the stream asynchronously. The
 * player listener starts playback, starts the one-second progress timer and schedules the controls
 * to auto-hide once video renders. Pause, resume, background, back and completion paths all update
 * shared timing fields that feed the analytics calls and the counter that grants crackers for time
 * watched. Cast session callbacks switch between local and remote mode: they pause the local
 * player and load the same title on the receiver after fetching a playback URL over HTTP.
 */
package com.gallebex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.adapter.holders.NextMovieViewHolder;
import com.gallebex.android.downloader.MovieDownloader;
import com.gallebex.android.expandedcontrols.ExpandedControlsActivity;
import com.gallebex.android.model.firebase.CastNCrew;
import com.gallebex.android.model.firebase.Casting;
import com.gallebex.android.model.firebase.CrackerCount;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.Scene;
import com.gallebex.android.model.firebase.Song;
import com.gallebex.android.network.ConnectionEvent;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.CommonFunc;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.JsonHashMap;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.gallebex.android.utils.PlayerState;
import com.gallebex.android.utils.VideoQuality;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.soldatec.android.drm.SoldatecDrm;
import com.telvinex.OSMPPlayer.VOCommonPlayer;
import com.telvinex.OSMPPlayer.VOCommonPlayerControl;
import com.telvinex.OSMPPlayer.VOCommonPlayerListener;
import com.telvinex.OSMPPlayer.VOCommonPlayerSubtitle;
import com.telvinex.OSMPPlayer.VOOSMPInitParam;
import com.telvinex.OSMPPlayer.VOOSMPOpenParam;
import com.telvinex.OSMPPlayer.VOOSMPType;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The SurfaceHolder callbacks decide when the player is created or re-attached. The audio focus
 * callback only logs, and onPause abandons focus.
 */
public class PlaybackActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener,SurfaceHolder.Callback {
    /**
     * Error dialog built by showPlayerError; onDestroy dismisses it if it exists.
     */
    private SweetAlertDialog dialog;
    /**
     * Taken from the launch extras and passed unchanged into the start and stop analytics events.
     */
    private String callToAction;
    // adapter for the recommended movies shown near the end
    public RecommendAdapter recommendAdapter;
    /**
     * Main-thread handler for the delayed hide, whistle and cracker tasks. Several paths replace
     * it with a new Handler, and others create it lazily when it is null.
     */
    private Handler handler;
    /**
     * hideRunnable holds the latest controls auto-hide task. mRunnable holds the pending
     * CrackerHideRunnable, which stopEffects runs at once and then drops.
     */
    private Runnable hideRunnable, mRunnable;
    /**
     * Replaced at video render start by a timer that calls updateProgressTimer every 1000 ms on
     * its own background thread; cancelled on play complete and in onDestroy.
     */
    private Timer progressTimer;
    private ImageView loadingImageView;
    private ImageButton playPauseButton, crackerButton;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private TextView currentDurationText;
    private TextView totalDurationText;
    private LinearLayout controlLayout, celebrationControlLayout, navigationControl;
    private ImageView crackerImageView;
    private SeekBar seekBar;
    /**
     * Chooses the time format in formatTime: HH:MM:SS when the total duration is at least one
     * hour, MM:SS otherwise. It is recomputed whenever the duration is read.
     */
    private boolean showHours = true;
    private TextView playPauseText, watchText, lastSceneText, nextSceneText;
    private Movie movie;
    private String launchUrl;
    private ImageButton subtitleButton;
    private ImageView qualityText;
    /**
     * Stream or file URL handed to player.open. surfaceCreated builds a player only when this is
     * non-null and not blank.
     */
    private String mediaUrl = "";
    /**
     * Wall-clock marks for analytics. playStartDate and playPauseStartDate bound play and pause
     * intervals; subtitleOnDate and subtitleOffDate bound intervals with subtitles on.
     */
    private Date playStartDate, playPauseStartDate, subtitleOnDate, subtitleOffDate;
    /**
     * watchStartDate marks the start of the current interval that counts toward the cracker
     * reward; watchNow is the latest sample taken against it.
     */
    private Date watchNow, watchStartDate;
    private ImageButton lockButton, lockButtonDisable, rotationButton, whistleButton, nextSceneButton, prevSceneButton;
    private Toolbar toolbar;
    private MediaRouteButton mediaRouteButton;
    private CastContext castContext;
    private SessionManager sessionManager;
    private SessionManagerListener<CastSession> sessionListener;
    private CastSession castSession;
    private RemoteMediaClient.Listener remoteListener;
    private RemoteMediaClient.ProgressListener remoteProgressListener;
    private PopupMenu qualityMenu;
    /**
     * Read from the launch extras; it only decides whether the in-layout cast button is shown.
     */
    private Boolean castingAllowed;
    private AudioManager audioManager;
    /**
     * Labels such as "AUTO" or "HD". A bandwidth-change event is sent only after a successful
     * commit where the new label differs from the previous one.
     */
    private String currentQuality, previousQuality;
    private MediaPlayer soundPlayer;

    private String subGenre = null;
    /**
     * True for offline playback. It hides the download layout, the recommendations and the cast
     * route button, and picks the offline analytics mode.
     */
    private Boolean localMovie = false;
    private Menu optionsMenu;

    /**
     * Set to the background or foreground constant by the app-state monitor in onCreate.
     */
    private String lifecycleState;
    private LinearLayout downloadMovieLayout;
    /**
     * Set by a user pause or by the app going to the background. The foreground handler resets the
     * session counters only while this is true.
     */
    private boolean paused;
    private RelativeLayout nextMovieLayout;
    private ImageView nextMovieImage, nextMoviePlay, deleteNextMovieButton;
    private TextView nextMovieTextView;
    private TextView movieNameText;
    private TextView nextMovieDescription;
    private ProgressBar crackerProgressBar;
    /**
     * Receiver position captured when a cast session is ending, then used to move the local player
     * to the same point.
     */
    private long remotePosition;
    private EventBus eventBus;

    /**
     * Horizontal list of recommended movies, filled by showRecommendations.
     */
    RecyclerView recommendRecycler;

    /**
     * seekTracking is true between the start and stop of a drag. seekStartPosition is the seek bar
     * value when the drag began and is used for the direction and percentage of the seek.
     */
    private boolean seekTracking = false;
    private int seekStartPosition;
    /**
     * Set by every stop-reporting path as play time divided by duration times 100. The exact
     * divisor depends on the path.
     */
    public double percentWatched;
    /**
     * Set in onPause so that the next surfaceCreated re-attaches the existing player instead of
     * building a new one.
     */
    private Boolean pausedByLifecycle = false;
    /**
     * Remembers an explicit pause so that onResume keeps the player paused instead of resuming it.
     */
    private boolean pausedByUser = false;
    private TextView crackerCountText;
    /**
     * Last visibility that showHideControls deferred while the controls were blocked; -1 means
     * nothing has been deferred yet.
     */
    private int controlsVisibility = -1;
    private SurfaceView surfaceView;
    private Boolean surfaceReady;
    /**
     * Set by the rotation button so that the next onConfigurationChanged knows the change was
     * user-requested and shows the rotation button.
     */
    private boolean orientationChanging = false;
    /**
     * Set at the first video render. From then on, a later start-buffer event closes the current
     * play interval.
     */
    private boolean playerStarted = false;
    /**
     * Quality menu item chosen last. The quality popup uses it to show which option is checked.
     */
    private MenuItem selectedQualityItem = null;
    /**
     * LOCAL while the phone renders video, REMOTE once playback has moved to a Cast receiver.
     */
    private PlaybackMode playbackMode = PlaybackMode.LOCAL;
    /**
     * Counts calls to fetchCastUrlAndLoad. The error path retries only while it is below 3, and
     * nothing shown resets it.
     */
    private int castRetryCount = 0;
    /**
     * True once the seek bar has passed 96% of a streamed title, so the shown recommendations are
     * reported only once per crossing.
     */
    public boolean nearEnd = false;

    /**
     * Whether video currently plays on this device or on a Cast receiver.
     */
    public enum PlaybackMode {
        LOCAL, REMOTE
    }

    // Player SDK
    private VOCommonPlayer player = null;
    private VOCommonPlayerControl playerControl = null;
    /**
     * Result of the latest SDK call. Failures are only logged and do not stop the calling method.
     */
    private VOOSMPType.VO_OSMP_RETURN_CODE lastReturnCode = VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    /**
     * Set from the video-size-changed event. While either dimension is 0, onConfigurationChanged
     * skips the resize work.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Passed to applyAspectRatio, which does not read it.
     */
    private VOOSMPType.VO_OSMP_ASPECT_RATIO aspectRatio = VOOSMPType.VO_OSMP_ASPECT_RATIO.VO_OSMP_RATIO_AUTO;
    /**
     * Lets only the first error raised through the player listener show a dialog. Later listener
     * errors are ignored.
     */
    private boolean errorShown = false;

    /**
     * Receives setState(1) when a cast session ends with a non-zero remote position.
     */
    private PlayerState playerState = new PlayerState();

    /**
     * Reads the player duration in milliseconds, so the seek bar range is in milliseconds too. For
     * example, 5,400,000 ms sets max 5,400,000 and a total text of "01:30:00".
     */
    private  void updateDurationUi() {
        long durationoflocalmovie = getTotalDuration();
        showHours = TimeUnit.MILLISECONDS.toHours(durationoflocalmovie) > 0;
        totalDurationText.setText(formatTime(durationoflocalmovie));
        Log.d("PlayerActivity", "Sam >>> videoDuration set on seekBar : " + durationoflocalmovie);
        seekBar.setMax((int) durationoflocalmovie);
    }

    /**
     * Runs once a second on the timer thread. While playing, it first updates the cracker counter,
     * then posts the time label and seek bar update to the UI thread. When the player is null it
     * does nothing.
     */
    private void updateProgressTimer() {
        if (player != null) {
        if ((player.getPlayerStatus() == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) && !seeking) {
            if (watchStartDate != null) {
                // watchedSeconds is the whole seconds since watchStartDate plus the carried base.
                // For example, a start 125 s ago with a base of 0 gives 125.
                watchNow = now();
                watchedSeconds = (watchNow.getTime() - watchStartDate.getTime()) / 1000 + watchedBaseSeconds;
                Log.d("PlayerActivity", "watchedContent in seconds" + watchedSeconds);
            }
            // Once the threshold is reached, one cracker is granted and the window restarts from
            // zero. With a threshold of 120, the 125 s above grants one cracker and resets the
            // count.
            if (watchedSeconds >= AppPreferences.getCrackerCountTime()) {
                useCracker();
                Log.d("PlayerActivity", "watched content in seconds: " + watchedSeconds + "cracker count : " + AppPreferences.getNewStartTime());
                resetWatchTimer();
            }
            // Mirrors the cracker window on the progress bar, whose max was set to the same
            // threshold in onCreate.
            crackerProgressBar.setProgress((int) watchedSeconds);
        }

        // The status is checked again because the UI update runs even while the cracker logic is
        // skipped.
        if (player.getPlayerStatus() == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, because view updates cannot be made from the timer
                    // thread.
                    long durationoflocalmovie = getTotalDuration();
                    long progress = getPlaybackPosition();
                    showHours = TimeUnit.MILLISECONDS.toHours(durationoflocalmovie) > 0;
                    currentDurationText.setText(formatTime(progress));
                    seekBar.setProgress((int) getPlaybackPosition());
                }
            });
        }
    }
    }

    private Boolean seeking = false;

    /**
     * Starts a new cracker window from the current moment with no carried time.
     */
    private void resetWatchTimer() {
        watchedSeconds = 0;
        watchedBaseSeconds = 0;
        watchedDuration = 0;
        watchStartDate = now();
    }

    /**
     * Whole seconds played. Without a player the position is -1, and -1 / 1000 truncates to 0.
     */
    private long getPlayedSeconds() {
        return getPlaybackPosition() / 1000;
    }

    private long getDuration() {
        return getTotalDuration();
    }

    /**
     * The number of crackers the user holds is stored under the new-start-time preference.
     * Granting one increments it, pushes it to the server and redraws the button.
     */
    private void useCracker() {
        AppPreferences.setNewStartTime(AppPreferences.getNewStartTime() + 1);

        syncCrackerCount();
        refreshCrackerUi();
    }

    /**
     * Sends the stored count to the network client. The result is only logged and errors are
     * ignored, so the local preference remains the source the UI reads.
     */
    private void syncCrackerCount() {
        Integer crackerCount = AppPreferences.getNewStartTime();
        networkClient.isDownloadAllowed(crackerCount).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean updated) {
                if (updated) {
                    Log.d("setCrackerCount", "Here for userCrackerCount: " + AppPreferences.getNewStartTime());
                }
            }
        });
    }

    /**
     * Formats the count with at least two digits, for example 7 becomes "07" and 123 stays "123".
     * A count of zero or less disables the button. UI changes are posted because the timer thread
     * can call this.
     */
    private void refreshCrackerUi() {
        int crackerCount = AppPreferences.getNewStartTime();
        final String countText = String.format("%02d", crackerCount);
        if (crackerCount <= 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    crackerButton.setEnabled(false);
                    crackerCountText.setVisibility(View.GONE);
                    crackerButton.setImageResource(R.drawable.cracker);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    crackerButton.setEnabled(true);
                    crackerButton.setImageResource(R.drawable.cracker_drawable_selector);
                    crackerCountText.setVisibility(View.VISIBLE);
                    crackerCountText.setText(countText);
                }
            });
        }
    }

    /**
     * Builds comma-prefixed lists from the adapter. For example, ids 12 and 34 give ",12,34".
     * Without an adapter or movies, both lists are empty strings and the event is still sent.
     */
    private void reportRecommendedMovies() {
        String movieIds = "";
        String movieTitles = "";
        if (recommendAdapter != null) {
            if (recommendAdapter.movies != null && recommendAdapter.movies.size() > 0) {
                for (int i = 0; i < recommendAdapter.movies.size(); i++) {
                    movieIds += "," + recommendAdapter.movies.get(i).getId();
                    movieTitles += "," + recommendAdapter.movies.get(i).title;
                }
            }
        }
        analyticsManager.trackRecommendationShown(movieIds, movieTitles, "movie", "", "", "", "PlayBcck");
    }

    /**
     * Milliseconds watched in the current session plus the base, updated while the user drags the
     * seek bar during playback.
     */
    public long watchedDuration = 0;

    public long sessionWatched = 0;
    public long lastWatched = 0;

    /**
     * Last seek bar position. It is loaded from preferences for resuming and saved back in onStop.
     */
    private long lastViewedPosition = 0;

    /**
     * watchedSeconds is the running total for the cracker window. watchedBaseSeconds is the amount
     * carried over when the window restarts after a pause or seek.
     */
    private long watchedSeconds = 0;
    private long watchedBaseSeconds = 0;

    private int pendingSeek = 0;
    private int newDuration = 0;

    /**
     * Posted 3000 ms after a cracker burst to restore the idle icon and bring the controls back
     * with animation.
     */
    final void resetCrackerButton() {
        if (crackerButton != null) {
            crackerButton.setImageResource(R.drawable.cracker);
        }
        showHideControls(View.VISIBLE, true);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 ms gives 1 h, 2
     * min and 5 s, shown as "01:02:05" with hours or "02:05" without; minutes and seconds are
     * taken modulo 60.
     */
    private String formatTime(long duration) {
        long hoursValue = TimeUnit.MILLISECONDS.toHours(duration);
        long minutesValue = TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1);
        long secondsValue = TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1);
        return showHours ?
                String.format("%02d:%02d:%02d", hoursValue, minutesValue, secondsValue) :
                String.format("%02d:%02d", minutesValue, secondsValue);
    }

    // step used by the rewind and forward buttons, in milliseconds
    private long seekStep = 30000L;

    /**
     * Initial button state for full movies. The seek bar listener flips these near either end, and
     * scenes and songs enable both from the start.
     */
    private Boolean seekForwardEnabled = true;
    private Boolean seekRewindEnabled = false;

    /**
     * Posts stopWhistleSound after the delay, creating the handler if needed. With forced true,
     * the whistle flag and icon are reset as well as the sound stopped.
     */
    private void scheduleHide(int delay, final Boolean forced) {
        if (handler != null) {
            handler.postDelayed(() -> stopWhistleSound(forced), delay);
        } else {
            handler = new Handler();
            handler.postDelayed(() -> stopWhistleSound(forced), delay);
        }
    }

    /**
     * Posts the pending cracker-hide task, if there is one, after the delay.
     */
    private void scheduleCrackerHide(int delay) {
        if (mRunnable != null) {
            if (handler != null) {
                handler.postDelayed(mRunnable, delay);
            } else {
                handler = new Handler();
                handler.postDelayed(mRunnable, delay);
            }
        }
    }

    /**
     * Sends a casting-start event only when a remote URL is known. It then adds the status
     * listener before load, so the first status update opens the expanded controls. Position is in
     * milliseconds.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        Log.d("PlayerActivity", "Sam >>> loadRemoteMedia ");

        Log.d("PlayerActivity", "loadRemoteMedia : " + remoteUrl);
        if (remoteUrl != null) {
            // Movie context applies when neither the scene nor the song flag is set. Otherwise the
            // scene branch applies and, failing that, the song branch.
            if (movie != null && !isScene && !isSong) {
                analyticsManager.trackCastingStart(movie.getId(), movie.title);
            } else if (scene != null && isScene) {
                analyticsManager.trackCastingStart(scene.getContentId(), scene.sceneDesc);
            } else {
                analyticsManager.trackCastingStart(song.getContentId(), song.songDescription);
            }
        }
        if (castSession != null) {
            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.addListener(remoteListener);
                remoteMediaClient.load(buildMediaInfo(), autoPlay, position);
            }
        }
    }

    /**
     * Maps a menu choice to a video track index. delta is 5 minus the track count. With 4 tracks,
     * delta is 1 and HD is removed from the menu, so LOW, MEDIUM and HIGH pick 2, 1 and 0. With
     * hdUnavailable set, they pick 3, 2 and 1 and HD picks 0.
     */
    private void selectQuality(MenuItem item, int delta) {

        switch (item.getItemId()) {
            case R.id.auto_quality_player:
                // Index -1 hands track choice back to the player's adaptive logic.
                lastReturnCode = player.selectVideo(-1);
                if (lastReturnCode != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    Log.d("PlayerActivity", "telviNexPlayerSubtitle: selectVideo->Auto playerErrorStatus:"
                            + lastReturnCode);
                }
                currentQuality = "AUTO";
                break;
            case R.id.low_quality_player:
                if(hdUnavailable){
                    lastReturnCode = player.selectVideo(3);
                }else{
                    lastReturnCode = player.selectVideo(3 - delta);
                }
                if (lastReturnCode != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    Log.d("PlayerActivity", "telviNexPlayerSubtitle: selectVideo->LOW playerErrorStatus:"
                            + lastReturnCode);
                }
                currentQuality = "LOW";
                break;
            case R.id.medium_quality_player:
                if(hdUnavailable){
                    lastReturnCode = player.selectVideo(2);
                }else{
                    lastReturnCode = player.selectVideo(2 - delta);
                }
                if (lastReturnCode != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    Log.d("PlayerActivity", "telviNexPlayerSubtitle: selectVideo->MEDIUM playerErrorStatus:"
                            + lastReturnCode);
                }
                currentQuality = "MEDIUM";
                break;

            case R.id.high_quality_player:
                if(hdUnavailable){
                    lastReturnCode = player.selectVideo(1);
                }else{
                    lastReturnCode = player.selectVideo(1 - delta);
                }
                if (lastReturnCode != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    Log.d("PlayerActivity", "telviNexPlayerSubtitle: selectVideo->HIGH playerErrorStatus:" + lastReturnCode);
                }
                currentQuality = "HIGH";
                break;

            case R.id.hd_quality_player:
                lastReturnCode = player.selectVideo(0);
                if (lastReturnCode != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    Log.d("PlayerActivity", "telviNexPlayerSubtitle: selectVideo->HD playerErrorStatus:" + lastReturnCode);
                }
                currentQuality = "HD";
                break;

            default:
                break;
        }

        // Selection takes effect only on commit. A failed commit is logged and no analytics are
        // sent.
        selectedQualityItem = item;
        lastReturnCode = player.commitSelection();
        if (lastReturnCode != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Log.d("PlayerActivity", "telviNexPlayerSubtitle: commitSelection playerErrorStatus:" + lastReturnCode);
        } else {
            Log.d("PlayerActivity", "OldBandwidth :" + previousQuality + " NewBandwidth : " + currentQuality);
            // On the first call, previousQuality is still null and equalsIgnoreCase returns false,
            // so the first committed choice counts as a change.
            if (!currentQuality.equalsIgnoreCase(previousQuality)) {
                if (isScene) {
                    analyticsManager.trackBandwidthChange(previousQuality, currentQuality, scene.getContentId(), scene.sceneId, scene.sceneDesc, scene.getContentTitle(), "", "");
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SCENE_QUALITY_CHANGE(" + scene.getContentId() + ")");
                } else if (isSong) {
                    analyticsManager.trackBandwidthChange(previousQuality, currentQuality, song.getContentId(), "", "", song.contentTitle, song.getSongID(), song.songDescription);
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SONG_QUALITY_CHANGE(" + song.getContentId() + ")");
                } else if (!isScene && !isSong) {
                    analyticsManager.trackBandwidthChange(previousQuality, currentQuality, movie.getId(), "", "", movie.title, "", "");
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/MOVIE_QUALITY_START( " + movie.getId() + ")");
                }
                previousQuality = currentQuality;
            }
        }
    }

    /**
     * stateShort and stateLong are the values tested by the switch in playWhistle.
     */
    private final int hideDelay = 5000;
    private final int stateIdle = 0;
    private final int stateShort = 1;
    private final int stateLong = 2;
    private Boolean playPauseTouch = false;

    /**
     * Runs only while no cracker animation and no whistle is active. The resource must be an
     * animation list, because its drawable is cast to AnimationDrawable. The sound and the 3 s
     * hide schedule start together.
     */
    private void playCrackerAnimation(ImageView imageView, @DrawableRes int resource) {
        if (!crackerAnimating && !whistlePlaying) {
            crackerAnimating = true;
            showHideControls(View.GONE, true);
            if (handler != null) {
                // Drops any earlier hide task before replacing it, so an old timer cannot hide the
                // new animation early.
                handler.removeCallbacks(mRunnable);
            }
            mRunnable = new CrackerHideRunnable(imageView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(resource);
            ((AnimationDrawable) imageView.getDrawable()).start();
            soundPlayer = MediaPlayer.create(PlaybackActivity.this, R.raw.crackers_sound);
            soundPlayer.setLooping(false);
            soundPlayer.start();
            scheduleControlsHide();
        }
    }

    /**
     * Only the LOCAL to REMOTE transition does work: it pauses the local player after 100 ms and
     * starts or resumes the receiver. REMOTE to LOCAL only records the new mode.
     */
    private void updatePlaybackMode(final PlaybackMode newMode) {
        if (playbackMode == PlaybackMode.LOCAL && newMode == PlaybackMode.REMOTE) {
            Log.d("PlayerActivity", "updatePlaybackMode inside if");

            if (player != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        player.pause();
                        playPauseButton.setImageResource(R.drawable.pause);
                    }
                }, 100);
            }

            resumeRemotePlayback();

        } else if (playbackMode == PlaybackMode.REMOTE && newMode == PlaybackMode.LOCAL) {
            Log.d("PlayerActivity", "updatePlaybackMode inside else if");
        }
        Log.d("PlayerActivity", "updatePlaybackMode before" + playbackMode);
        playbackMode = newMode;
        Log.d("PlayerActivity", "Sam >>> updatePlaybackMode latest 1. " + playbackMode);
    }

    /**
     * Asks the DRM helper for the stream URL of the movie's numeric id. A non-numeric id or a
     * lookup failure leaves the URL null. The current session is reported and closed before the
     * next title is launched.
     */
    private void playRecommendation(Movie movie2) {
        String url2;
        try {
            url2 = SoldatecDrm.getInst().getTopLevelVodM3u8Url(Integer.valueOf(movie2.getId()));
        }catch (Exception e){
            Log.d("PlayerActivity", "Error Fetching url : " + e);
            url2 = null;
        }
        analyticsManager.trackRecommendationOpened(movie2.getId(), movie2.title, Constants.MOVIE, "", "", "Recosense", "PlaybackActivity");
        saveAndExit();
        playMovieWhenDownloaded(this, url2, true, true, movie2.getId(), true, 0L, false, null, false, null, "Recommendations", null, movie2.premium);
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/MOVIE_RECOMMENDATION_CLICK");
    }

    /**
     * Sizes the player view to the current display in pixels, so a rotation swaps the width and
     * height passed in. The ratio argument is not read.
     */
    private void applyAspectRatio(VOOSMPType.VO_OSMP_ASPECT_RATIO ratio) {
        if (player != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            player.setViewSize(dm.widthPixels, dm.heightPixels);
        }
    }

    /**
     * Loads the Movie records for the given ids and installs a new adapter on the recycler. Errors
     * are ignored, which leaves the list as it was.
     */
    public void showRecommendations(ArrayList<String> contentIds) {
        Log.d("PlayerActivity", "contendIDs :" + contentIds);
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }
        networkClient.fetchMoviesByIds(contentIds).subscribe(new Subscriber<List<Movie>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Movie> movies) {
                recommendAdapter = new RecommendAdapter(PlaybackActivity.this, movies);
                recommendRecycler.setAdapter(recommendAdapter);

            }
        });
    }

    /**
     * Called from onPause. Mutes and stops a playing effect sound, runs any pending cracker hide
     * at once, and clears both effect flags so effects can start again after returning.
     */
    private void stopEffects() {
        if (soundPlayer != null && soundPlayer.isPlaying()) {
            soundPlayer.setVolume(0, 0);
            soundPlayer.stop();
        }
        if (mRunnable != null) {
            if (handler != null) {
                handler.post(mRunnable);
            } else {
                handler = new Handler();
                handler.post(mRunnable);
            }
            mRunnable = null;
        }
        crackerAnimating = false;

        whistlePlaying = false;
    }

    /**
     * Called from onStop to free the native resources of the effect MediaPlayer.
     */
    private void releaseSoundPlayer() {
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    /**
     * Ends the looping long-press whistle through an immediate forced stop.
     */
    private void endWhistlePress() {
        whistleLongPressed = false;
        scheduleHide(0, true);
    }

    /**
     * Returns false so the click and long-click listeners still receive the gesture.
     */
    boolean onWhistleTouch(final View v, MotionEvent ev) {
        return handleWhistleTouch(ev);
    }

    private boolean handleWhistleTouch(MotionEvent ev) {
        // Only a finger-up that follows a long press stops the sound. Short presses stop through
        // their own 4 s timer.
        if (ev.getAction() == MotionEvent.ACTION_UP && whistleLongPressed) {
            endWhistlePress();
        }
        return false;
    }

    /**
     * With pending false, only the sound stops. The whistle flag stays set until a forced call
     * clears it.
     */
    void stopWhistleSound(boolean pending) {
        if (soundPlayer != null && soundPlayer.isPlaying()) {
            soundPlayer.stop();
        }
        if (pending) {
            whistlePlaying = false;
            whistleButton.setImageResource(R.drawable.whistle);
        }
    }

    /**
     * Short presses play once and are stopped after 4000 ms. Long presses loop until finger-up.
     * whistlePlaying blocks a second whistle from overlapping the first.
     */
    private void playWhistle(int state) {
        if (!whistlePlaying) {
            whistlePlaying = true;
            switch (state) {
                case 1:
                    soundPlayer = MediaPlayer.create(PlaybackActivity.this, R.raw.whistle_short_press);
                    soundPlayer.setLooping(false);
                    soundPlayer.start();
                    scheduleHide(4000, true);
                    break;
                case 2:
                    whistleLongPressed = true;
                    soundPlayer = MediaPlayer.create(PlaybackActivity.this, R.raw.whistle_long_press);
                    soundPlayer.setLooping(true);
                    soundPlayer.start();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Returns true to consume the long press, so the click handler does not also fire.
     */
    boolean onWhistleLongPress(View view) {
        whistleButton.setImageResource(R.drawable.whistle_prsd);
        analyticsManager.trackWhistleBlow(movie.getId(), movie.title, getPlayedSeconds());
        playWhistle(stateLong);
        return true;
    }

    void onWhistleClick(View view) {
        whistleButton.setImageResource(R.drawable.whistle_prsd);
        analyticsManager.trackWhistleBlow(movie.getId(), movie.title, getPlayedSeconds());
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/WHISTLE(" + movie.getId() + ")");

        playWhistle(stateShort);
    }

    /**
     * Restarts the cracker window at the seek and carries the seconds counted so far. Positions at
     * or beyond the duration are ignored. While playing, the player is paused around setPosition
     * and then restarted.
     */
    private void seekTo(final int seekPosition) {
        int totalDuration = (int) getTotalDuration();
        watchStartDate = now();
        watchedBaseSeconds = watchedSeconds;
        if (seekPosition < totalDuration && player != null) {
            Log.v("PlayerActivity", "Seek To " + seekPosition);

            if (player.getPlayerStatus() == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
                player.pause();
                player.setPosition(seekPosition);
                player.start();
            } else {
                player.setPosition(seekPosition);
            }
        }
    }

    private Date now() {
        return new Date();
    }

    /**
     * Current position in milliseconds, or -1 when no player exists.
     */
    private long getPlaybackPosition() {
        return player != null ? player.getPosition() : -1;
    }

    /**
     * Duration in milliseconds, or 0 when no player exists. Callers treat 0 as "unknown".
     */
    private long getTotalDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * Re-reads the current session. An idle receiver gets a fresh URL and load, and a paused one
     * is told to play. Buffering or already playing receivers are left alone.
     */
    private void resumeRemotePlayback() {
        Log.d("PlayerActivity", "loadRMedia");
        castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        if (castSession != null && castSession.getRemoteMediaClient() != null) {
            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
            Log.d("PlayerActivity", "Sam >>> mRemoteMediaClient.getPlayerState() : " + remoteMediaClient.getPlayerState());

            switch (remoteMediaClient.getPlayerState()) {
                case MediaStatus.PLAYER_STATE_IDLE:
                    fetchCastUrlAndLoad();
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    remoteMediaClient.play();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Closes any open subtitle or pause interval, computes the watched percentage, sends the stop
     * event and finishes. It is used by back, completion, error dialogs and recommendation clicks.
     * With no player, it only finishes.
     */
    public void saveAndExit() {

        if (player != null) {
            Log.d("PlayerActivity", "onBackPressed m_sdkPlayer");
        }
        if (player != null) {
            Log.d("PlayerActivity", "onBackPressed Player not null onDestroy");
            VOOSMPType.VO_OSMP_STATUS playerStatus = player.getPlayerStatus();

            if (playerStatus == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
                // While playing, only the subtitle interval is closed here. The play interval is
                // expected to have been closed by the caller.
                if (subtitleEnabled && subtitleOnDate != null) {
                    subtitleOffDate = now();
                    if (subtitleOffDate.getTime() > subtitleOnDate.getTime()) {
                        subtitleOnDuration = subtitleOffDate.getTime() - subtitleOnDate.getTime() + subtitleOnDuration;
                    }
                }
            } else if (playerStatus == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED) {
                if (playPauseStartDate != null) {
                    playStartDate = now();
                    totalPauseDuration = playStartDate.getTime() - playPauseStartDate.getTime() + totalPauseDuration;
                }
                Log.d("PlayerActivity", "Player Resumed TotalPauseDuration ::" + totalPauseDuration / 1000);
            }
            if (!isScene && !isSong) {
                // For example, 3,000,000 over a duration of 6,000,000 gives 50, which lies
                // strictly between 10 and 90, so the movie is saved as partially watched with the
                // current time.
                percentWatched = (float) playDuration / movie.duration * 100.0F;
                long millis = System.currentTimeMillis();
                Log.d("PlayerActivity", "Percent of movie watched :-" + percentWatched + " movie duration :" + movie.duration);
                if (percentWatched < 90 && percentWatched > 10) {
                    AppPreferences.addPartialWatchedMovie(movie.getId(), millis);
                }
            }

            if (isScene) {
                percentWatched = (float) playDuration / getDuration() * 100.0F;
                analyticsManager.trackMoviePlaybackStop(scene.sceneId, scene.sceneDesc, scene.getContentId(), playDuration, totalPauseDuration, subtitleOnDuration, scene.getContentTitle(), subGenre != null ? subGenre : "", percentWatched);
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SCENE_VIEW_STOP(" + scene.getContentId() + ")");
            } else if (isSong) {
                percentWatched = (float) playDuration / getDuration() * 100.0F;
                analyticsManager.trackSongPlaybackStop(song.sceneId, song.songTitle, song.getContentId(), playDuration, totalPauseDuration, subtitleOnDuration, song.contentTitle, subGenre != null ? subGenre : "", percentWatched);
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SONG_VIEW_STOP(" + song.getContentId() + ")");
            } else if (!isScene && !isSong) {
                if (!localMovie) {
                    analyticsManager.trackMovieViewStop(movie.getId(), movie.title, playDuration, totalPauseDuration, Constants.STREAMING_MODE, percentWatched, subtitleOnDuration, callToAction);
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/MOVIE_VIEW_STOP(" + movie.getId() + ")");
                } else {
                    analyticsManager.trackMovieViewStop(movie.getId(), movie.title, playDuration, totalPauseDuration, Constants.OFFLINE_MODE, percentWatched, subtitleOnDuration, callToAction);
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/LOCAL_MOVIE_VIEW_STOP(" + movie.getId() + ")");
                }
            }

            if (watchedPercent >= 0.0 && watchedPercent < 80.0) {
                Log.d("PlayerActivity", "partial_play_stop with percent complete : " + watchedPercent);
            } else {
                Log.d("PlayerActivity", "complete_play_stp");
            }

        }
        finish();
    }

    private long subtitleOnDuration;
    private double watchedPercent = 0.0;
    /**
     * Track count that counts as "all qualities present"; a shortfall is the delta used in
     * selectQuality.
     */
    private int maxVideoCount = 5;
    private Boolean hdUnavailable = false;

    /**
     * Toggles the SDK subtitle output. Flags, timestamps, analytics and icon change only when the
     * SDK reports success. Turning subtitles off adds the elapsed on-time. With no player, it ends
     * the session instead.
     */
    private void setSubtitleEnabled(Boolean enable) {
        VOCommonPlayerSubtitle subtitlePlayer = player;
        if (player != null) {
            if (!enable) {
                lastReturnCode = player.enableSubtitle(false);
                if (lastReturnCode != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    Log.d("PlayerActivity", "telviNexPlayerSubtitle: enableSubtitle playerErrorStatus: " + lastReturnCode);
                } else {
                    subtitleEnabled = false;
                    subtitleOffDate = now();
                    if (isScene) {
                        analyticsManager.trackSubtitleChange("false", scene.getContentId(), scene.sceneId, scene.sceneDesc, scene.getContentTitle());
                    }
                    if (isSong) {
                        Log.d("PlayerActivity", "is song");
                    } else if (!isScene && !isSong) {
                        analyticsManager.trackSubtitleChange("false", movie.getId(), "", "", movie.title);
                    }
                    if (subtitleOnDate != null && subtitleOffDate != null) {
                        subtitleOnDuration = subtitleOffDate.getTime() - subtitleOnDate.getTime() + subtitleOnDuration;
                    }
                    subtitleButton.setImageResource(R.drawable.subtitle);
                }
            } else {
                lastReturnCode = subtitlePlayer.enableSubtitle(true);
                if (lastReturnCode != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                    Log.d("PlayerActivity", "telviNexPlayerSubtitle: enableSubtitle playerErrorStatus: " + lastReturnCode);
                } else {
                    subtitleEnabled = true;
                    subtitleOnDate = now();
                    if (isScene) {
                        analyticsManager.trackSubtitleChange("true", scene.getContentId(), scene.sceneId, scene.sceneDesc, scene.getContentTitle());
                    }
                    if (isSong) {
                        Log.d("PlayerActivity", "is song");
                    } else if (!isScene && !isSong) {
                        analyticsManager.trackSubtitleChange("true", movie.getId(), "", "", movie.title);
                    }
                    subtitleButton.setImageResource(R.drawable.subtitle_on);
                    // After enabling, the subtitle style is reset, allowed to auto-adjust, and
                    // pinned bottom-centre. Each step is only logged on failure.
                    lastReturnCode = subtitlePlayer.resetSubtitleParameter();
                    if (lastReturnCode != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                        Log.d("PlayerActivity", "telviNexPlayerSubtitle: resetSubtitleParameter playerErrorStatus:" + lastReturnCode);
                    }

                    lastReturnCode = subtitlePlayer.enableSubtitleAutoAdjustment(true);
                    if (lastReturnCode != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                        Log.d("PlayerActivity", "telviNexPlayerSubtitle: enableSubtitleAutoAdjustment playerErrorStatus:" + lastReturnCode);
                    }

                    lastReturnCode = subtitlePlayer.setSubtitleGravity(VOOSMPType.VO_OSMP_HORIZONTAL.VO_OSMP_CENTER, VOOSMPType.VO_OSMP_VERTICAL.VO_OSMP_BOTTOM);
                    if (lastReturnCode != VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                        Log.d("PlayerActivity", "telviNexPlayerSubtitle: setSubtitleGravity playerErrorStatus:" + lastReturnCode);
                    }

                }
            }
        } else {
            saveAndExit();
        }
    }

    /**
     * Requires a live player. True when the stream reports at least one subtitle track.
     */
    private Boolean hasSubtitleTracks() {
        Integer subCount = player.getSubtitleCount();
        Log.d("PlayerActivity", "telviNexPlayerSubtitle count " +subCount);
        return subCount.intValue() > 0;
    }

    private Boolean subtitleAvailable = false;
    private Boolean qualitySelectionAllowed = false;
    private Boolean subtitleEnabled = false;
    private long lastSeekTime = -1;
    private long lastBufferTime = -1;
    private long startTime = System.currentTimeMillis();

    /**
     * Toggled by the lock buttons. While true, surface touches are ignored.
     */
    private Boolean screenLocked = false;
    /**
     * Starts true, so touches and control toggles are held back until the first stop-buffer event.
     */
    private boolean buffering = true;
    /**
     * True after the controls were last hidden. onSurfaceTouched uses it to decide whether a tap
     * shows or hides them.
     */
    private Boolean viewsHidden = false;

    private boolean pausedFlag = false;
    private Boolean whistlePlaying = false;
    private Boolean whistleLongPressed = false;
    /**
     * Play time in milliseconds, in intervals. playDurationAtPause holds the total up to the last
     * pause, and totalPauseDuration sums the pause intervals.
     */
    private long playDuration = 0;
    private long playDurationAtPause = 0;
    private long totalPauseDuration = 0;
    private int skipCount = 0;
    /**
     * True while the firework animation runs. It blocks a new burst and holds back control
     * toggles.
     */
    private Boolean crackerAnimating = false;
    private boolean recommendationsEmpty = false;
    /**
     * Starts true, so the first start-buffer event loads the rollout animation through the image
     * library. A stop-buffer event clears it, so later buffering uses the compressed animation.
     */
    private boolean gifShown = true;
    /**
     * Default true for both, but onCreate overwrites them from the extras whenever extras exist.
     */
    private Boolean isSong = true;
    private Boolean isScene = true;
    private Scene scene;
    private Song song;
    private List<Scene> scenes;
    /**
     * Scene or song offset from the extras. When positive, it overrides the saved resume point on
     * open.
     */
    private Long startPosition = 0L;
    /**
     * Receiver playback URL from the cast config request. It is null until fetched or after a
     * failed fetch.
     */
    private String remoteUrl;
    private long sceneDuration = 0;
    private long songDuration = 0;
    /**
     * Holds the app-state subscription so onDestroy can unsubscribe it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Scene navigation flags, recomputed when controls are shown and when the seek bar moves.
     */
    private Boolean showNextScene = false;
    private Boolean showPrevScene = false;

    /**
     * Configuration captured in onCreate. The rotation button reads its orientation, and
     * onConfigurationChanged copies it into incoming configs.
     */
    Configuration lastConfiguration;

    /**
     * Only a non-zero count is decremented. The new value is synced and redrawn in the same way as
     * when a cracker is granted.
     */
    private void decrementCrackerCount() {
        int crackerCount = AppPreferences.getNewStartTime();
        if (crackerCount != 0) {
            crackerCount--;
            AppPreferences.setNewStartTime(crackerCount);
            syncCrackerCount();
            refreshCrackerUi();
        }
    }

    /**
     * After a cracker burst, schedules three tasks at 3000 ms: hide the animation, stop the sound
     * without clearing the whistle flag, and reset the button while showing the controls.
     */
    private void scheduleControlsHide() {
        scheduleCrackerHide(3000);
        scheduleHide(3000, false);
        if (handler != null) {
            handler.postDelayed(this::resetCrackerButton, 3000L);
        } else {
            handler = new Handler();
            handler.postDelayed(this::resetCrackerButton, 3000L);
        }
    }

    /**
     * Shows or hides the control bars. While buffering, a long whistle or a cracker animation is
     * active, the request is retried after 5000 ms instead. Each distinct deferred visibility is
     * retried only once per change.
     */
    void showHideControls(final int visibility, boolean withAnimation) {
        Log.d("PlayerActivity", "showHideControls visibility : " + visibility + " withAnimation : " + withAnimation);
        if (player != null) {
            // The forward and rewind buttons follow the flags kept by the seek bar listener, even
            // when the rest of the request is deferred.
            if (seekForwardEnabled) {
                ((ImageButton) findViewById(R.id.ffwd_btn)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ffwd_text)).setVisibility(View.VISIBLE);
            } else {
                ((ImageButton) findViewById(R.id.ffwd_btn)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.ffwd_text)).setVisibility(View.GONE);
            }
            if (seekRewindEnabled) {
                ((ImageButton) findViewById(R.id.rwnd_btn)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.rwnd_text)).setVisibility(View.VISIBLE);
            } else {
                ((ImageButton) findViewById(R.id.rwnd_btn)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.rwnd_text)).setVisibility(View.GONE);
            }
            // Syncs the play/pause icon and label with the SDK state before toggling, so a
            // reappearing bar shows the right action.
            if (!buffering && !whistleLongPressed && !crackerAnimating) {
                VOOSMPType.VO_OSMP_STATUS playerStatus = player.getPlayerStatus();
                if (playerStatus == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
                    playPauseButton.setImageResource(R.drawable.pause);
                    playPauseText.setText(R.string.pause);
                } else if (playerStatus == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED) {
                    playPauseButton.setImageResource(R.drawable.play);
                    playPauseText.setText(R.string.playText);
                }
                if (withAnimation) {
                    if (visibility == View.GONE) {
                        navigationControl.startAnimation(fadeOutAnimation);
                        controlLayout.startAnimation(fadeOutAnimation);
                        celebrationControlLayout.setAnimation(fadeOutAnimation);
                        toolbar.setAnimation(fadeOutAnimation);
                    } else {
                        navigationControl.startAnimation(fadeInAnimation);
                        controlLayout.startAnimation(fadeInAnimation);
                        celebrationControlLayout.setAnimation(fadeInAnimation);
                        toolbar.setAnimation(fadeInAnimation);
                        // Every animated show schedules its own hide 5 s later through a fresh
                        // handler.
                        try {
                            handler = new Handler();
                            hideRunnable = () -> showHideControls(View.GONE, true);
                            handler.postDelayed(hideRunnable, 5000L);
                        } catch (Exception e) {
                            Log.d("PlayerActivity", "Exception while hiding video controls : " + e);
                        }
                    }
                }
                navigationControl.setVisibility(visibility);
                controlLayout.setVisibility(visibility);
                celebrationControlLayout.setVisibility(visibility);
                toolbar.setVisibility(visibility);
                if (visibility == View.GONE) {
                    viewsHidden = true;
                } else {
                    // Scene flags compare the position with the first scene's start and the last
                    // scene's bounds. Both branches of the next-scene test set it to false.
                    if (scenes != null && scenes.size() > 0) {
                        if (getPlaybackPosition() > scenes.get(scenes.size() - 1).sceneStartTime) {
                            showPrevScene = false;
                        } else {
                            showPrevScene = true;
                        }
                        if (scenes.size() > 0) {
                            if (getPlaybackPosition() < scenes.get(0).getSceneStartTime()) {
                                showPrevScene = true;
                            } else if (getPlaybackPosition() > scenes.get(scenes.size() - 1).sceneStartTime
                                    && getPlaybackPosition() < scenes.get(scenes.size() - 1).sceneEndTime && scenes.size() == 1) {
                                showNextScene = false;
                            } else {
                                showNextScene = false;
                            }
                        }
                    }
                    viewsHidden = false;
                }
            } else if (controlsVisibility != visibility || controlsVisibility == -1) {
                Log.d("PlayerActivity", "showHideControls isSeekInProgress : " + seeking + "&& isWhistleLongPressed : " + whistleLongPressed
                        + "&& mIsGifAnimationStillPlaying : " + crackerAnimating);
                try {
                    handler = new Handler();
                    hideRunnable = () -> showHideControls(visibility, true);
                    handler.postDelayed(hideRunnable, 5000L);
                } catch (Exception e) {
                    Log.d("PlayerActivity", "Exception while hiding video controls : " + e);
                }
                controlsVisibility = visibility;
            }
        }
    }

    /**
     * Pauses when playing and resumes when paused; other states do nothing. Pause closes the play,
     * subtitle and watch intervals. Resume opens new ones and adds the elapsed pause.
     */
    private void togglePlayPause() {
        VOOSMPType.VO_OSMP_STATUS playerStatus = player.getPlayerStatus();
        Log.d("PlayerActivity", "playerStatus" + playerStatus);
        if (playerStatus == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
            player.pause();
            pausedByUser = true;
            pausedFlag = true;
            if (playStartDate != null) {
                playPauseStartDate = now();
                if (playPauseStartDate.getTime() > playStartDate.getTime()) {
                    // For example, 60,000 ms already banked plus 30,000 ms since the last start
                    // gives 90,000. That total becomes the bank for the next interval.
                    playDuration = playPauseStartDate.getTime() - playStartDate.getTime() + playDurationAtPause;
                }
                Log.d("PlayerActivity", "Player Paused TotalPlayDuration ::" + playDuration / 1000L);
            }
            playDurationAtPause = playDuration;
            Log.d("PlayerActivity", "pause time :" + playDurationAtPause + " play duration :" + playDuration);
            if (subtitleEnabled && subtitleOnDate != null) {
                subtitleOffDate = now();
                if (subtitleOffDate.getTime() > subtitleOnDate.getTime()) {
                    subtitleOnDuration = subtitleOffDate.getTime() - subtitleOnDate.getTime() + subtitleOnDuration;
                }
                Log.d("PlayerActivity", "Player Paused totalSubtitleOnTime ::" + subtitleOnDuration / 1000L);
            }
            if (watchStartDate != null) {
                watchNow = now();
                if (watchNow.getTime() > watchStartDate.getTime()) {
                    watchedBaseSeconds = watchNow.getTime() - watchStartDate.getTime() + watchedBaseSeconds;
                }
            }
            playPauseButton.setImageResource(R.drawable.play);
            playPauseText.setText(R.string.playText);
            if (!localMovie) {
                downloadMovieLayout.setVisibility(View.GONE);
                recommendationsEmpty = true;
                celebrationControlLayout.setVisibility(View.GONE);
            } else {
                downloadMovieLayout.setVisibility(View.GONE);
                celebrationControlLayout.setVisibility(View.VISIBLE);
            }
            if (isScene) {
                analyticsManager.trackScenePaused(scene.sceneId, scene.sceneDesc, scene.getContentId(), getPlaybackPosition(), scene.getContentTitle());
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SCENE_VIEW_PAUSED(" + scene.getContentId() + ")");
            } else if (isSong) {
                analyticsManager.trackSongPaused(song.sceneId, song.songDescription, song.getContentId(), getPlaybackPosition(), song.contentTitle);
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SONG_VIEW_PAUSED(" + song.getContentId() + ")");
            } else if (!isScene && !isSong) {
                if (!localMovie) {
                    analyticsManager.trackMoviePaused(movie.getId(), movie.title, Constants.STREAMING_MODE, getPlaybackPosition());
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/MOVIE_VIEW_PAUSED(" + movie.getId() + ")");
                } else {
                    analyticsManager.trackMoviePaused(movie.getId(), movie.title, Constants.OFFLINE_MODE, getPlaybackPosition());
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/LOCAL_MOVIE_VIEW_PAUSED(" + movie.getId() + ")");
                }
            }
            paused = true;
        } else if (playerStatus == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED) {
            // Resume restarts the subtitle and cracker windows and adds the pause just ended to
            // totalPauseDuration.
            player.start();
            pausedByUser = false;
            pausedFlag = false;
            if (subtitleEnabled) {
                subtitleOnDate = now();
            }
            watchStartDate = now();
            if (playPauseStartDate != null) {
                playStartDate = now();
                totalPauseDuration = playStartDate.getTime() - playPauseStartDate.getTime() + totalPauseDuration;
            }
            // Carries the cracker seconds counted before the pause into the new window.
            watchedBaseSeconds = watchedSeconds;
            Log.d("PlayerActivity", "Player Resumed TotalPauseDuration ::" + totalPauseDuration / 1000L);
            playPauseButton.setImageResource(R.drawable.pause);
            playPauseText.setText(R.string.pause);
            if (isScene) {
                analyticsManager.trackSceneResumed(scene.sceneId, scene.sceneDesc, scene.getContentId(), scene.getContentTitle());
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SCENE_VIEW_RESUME(" + scene.getContentId() + ")");
            } else if (isSong) {
                analyticsManager.trackSongResumed(song.sceneId, song.songDescription, song.getContentId(), song.contentTitle);
                AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SONG_VIEW_RESUME(" + song.getContentId() + ")");
            } else if (!isScene && !isSong) {
                if (!localMovie) {
                    analyticsManager.trackMovieResumed(movie.getId(), movie.title, Constants.STREAMING_MODE);
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/MOVIE_VIEW_RESUME(" + movie.getId() + ")");
                } else {
                    analyticsManager.trackMovieResumed(movie.getId(), movie.title, Constants.OFFLINE_MODE);
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/LOCAL_MOVIE_VIEW_RESUME(" + movie.getId() + ")");
                }
            }
            paused = false;
            if (localMovie) {
                downloadMovieLayout.setVisibility(View.GONE);
            }
            navigationControl.setVisibility(View.VISIBLE);
            recommendationsEmpty = false;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("PlayerActivity", "onAudioFocusChange: " + focusChange);
    }

    /**
     * Closes the play interval and, if playing, pauses with analytics. It then runs saveAndExit,
     * which finishes the activity, before the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (player != null) {
            if (player.getPlayerStatus() == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
                player.pause();
                pausedByUser = true;
                playPauseButton.setImageResource(R.drawable.play);
                if (playStartDate != null) {
                    playPauseStartDate = now();
                    if (playPauseStartDate.getTime() > playStartDate.getTime()) {
                        playDuration = playPauseStartDate.getTime() - playStartDate.getTime() + playDurationAtPause;
                        Log.d("PlayerActivity", "play duration on backpress :" + playDuration);
                    }
                }
                playPauseText.setText(R.string.playText);
                if (!localMovie) {
                    celebrationControlLayout.setVisibility(View.GONE);
                    // Streaming sessions report the shown recommendations on exit, whether or not
                    // the list was visible.
                    reportRecommendedMovies();
                } else {
                    celebrationControlLayout.setVisibility(View.VISIBLE);
                }
                if (isScene) {
                    analyticsManager.trackScenePaused(scene.sceneId, scene.sceneDesc, scene.getContentId(), getPlaybackPosition(), scene.getContentTitle());
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SCENE_VIEW_PAUSED(" + scene.getContentId() + ")");
                } else if (isSong) {
                    analyticsManager.trackSongPaused(song.sceneId, song.songDescription, song.getContentId(), getPlaybackPosition(), song.contentTitle);
                    AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SONG_VIEW_PAUSED(" + song.getContentId() + ")");
                } else if (!isScene && !isSong) {
                    if (!localMovie) {
                        analyticsManager.trackMoviePaused(movie.getId(), movie.title, Constants.STREAMING_MODE, getPlaybackPosition());
                        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/MOVIE_VIEW_PAUSED(" + movie.getId() + ")");
                    } else {
                        analyticsManager.trackMoviePaused(movie.getId(), movie.title, Constants.OFFLINE_MODE, getPlaybackPosition());
                        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/LOCAL_MOVIE_VIEW_PAUSED(" + movie.getId() + ")");
                    }
                }
            } else {
                if (playStartDate != null) {
                    playPauseStartDate = now();
                    if (playPauseStartDate.getTime() > playStartDate.getTime()) {
                        playDuration = playPauseStartDate.getTime() - playStartDate.getTime() + playDurationAtPause;
                        Log.d("PlayerActivity", "play duration on backpress :" + playDuration);
                    }
                }
                if (!localMovie) {
                    celebrationControlLayout.setVisibility(View.GONE);
                } else {
                    recommendRecycler.setVisibility(View.GONE);
                }
            }
        }
        saveAndExit();
        super.onBackPressed();
    }

    /**
     * Shows the rotation button after user-requested turns and in portrait, then copies the saved
     * configuration into the incoming one. Resizing is skipped until the video size is known.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (orientationChanging) {
            rotationButton.setVisibility(View.VISIBLE);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rotationButton.setImageResource(R.drawable.group_4);
            }
        } else {
            rotationButton.setVisibility(View.GONE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rotationButton.setVisibility(View.VISIBLE);
            rotationButton.setImageResource(R.drawable.fullscreen_ico);
        }
        orientationChanging = false;

        // setTo overwrites the incoming values with the saved configuration before super sees it.
        // The orientation checks above already ran on the new values.
        newConfig.setTo(lastConfiguration);
        Log.d("PlayerActivity", "Configuration : " + newConfig.toString());
        Log.d("PlayerActivity", "onConfigurationChanged with Video height" + videoHeight + "width" + videoWidth);
        if (videoHeight == 0 || videoWidth == 0) {
            super.onConfigurationChanged(newConfig);
            return;
        }
        // While a receiver holds a media session, the toolbar stays visible so the cast controls
        // can be reached.
        castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        if (castSession != null && castSession.getRemoteMediaClient() != null && castSession.getRemoteMediaClient().hasMediaSession()) {
            if (toolbar != null) {
                Log.d("PlayerActivity", "onConfigurationChanged : Setting toolbar visibility to Visible");
                toolbar.setVisibility(View.VISIBLE);
            }
        }
        applyAspectRatio(aspectRatio);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the launch extras, sets the window flags, binds all views and listeners and starts the
     * app-state monitor. The player itself is built later in surfaceCreated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Must run before onResume, which registers the listener created here.
        setupCastListeners();
        // FLAG_SECURE keeps the video out of screenshots and non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // finish() only schedules the close; the setup below still runs.
        if (!AppPreferences.isPaVerified()) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        AppPreferences.setLandingTimer(true);
        lastConfiguration = getResources().getConfiguration();
        Log.v("PlayerActivity", "Player onCreate");
        // Window features must be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        castContext = CastContext.getSharedInstance(this);
        Log.d("PlayerActivity", "cast--> playback oncreate");

        Log.d("PlayerActivity", "cast--> CastContext.getSharedInstance ");

        Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Missing boolean extras read as false. Without any extras, the scene, song and casting
        // fields keep their declared defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            launchUrl = extras.getString("url");
            Log.d("PlayerActivity", "Sam >>> URL : " + launchUrl);
            extras.getString("title");
            localMovie = extras.getBoolean("localMovie");
            Log.d("PlayerActivity", "localMovie :" + localMovie);
            subtitleAvailable = extras.getBoolean("subtitle");
            qualitySelectionAllowed = extras.getBoolean("qualitySelectionAllowed");
            castingAllowed = extras.getBoolean("isCastingAllowed");
            isScene = extras.getBoolean("isScene");
            if (extras.containsKey("subgenre")) {
                subGenre = extras.getString("subgenre");
            }
            isSong = extras.getBoolean("isSong");
            callToAction = extras.getString("callToAction");
            Log.d("PlayerActivity", "Sam >>> isScene : " + isScene);
            // Scenes use a 10 s skip with both buttons enabled. The duration is scene end minus
            // scene start, for example 95,000 minus 20,000 is 75,000.
            if (isScene) {
                seekStep = 10000;
                seekRewindEnabled = true;
                seekForwardEnabled = true;
                scene = (Scene) extras.getSerializable("scene");
                sceneDuration = scene.sceneEndTime - scene.sceneStartTime;
                startPosition = extras.getLong("startPosition");
            }
            Log.d("PlayerActivity", "Sam >>> isSong : " + isSong);

            if (isSong) {
                seekRewindEnabled = true;
                seekForwardEnabled = true;
                seekStep = 10000;
                song = (Song) extras.getSerializable("song");
                if (song != null) {
                    songDuration = song.songEndTime - song.songStartTime;
                }
                startPosition = extras.getLong("startPosition");
            }
            extras.getString("fromScreen");
            movie = (Movie) extras.getSerializable("movie");
        }

        if (movie == null || movie.contentScenes == null) {
            showPrevScene = false;
            showNextScene = false;

        }
        // The saved position is used only for full titles that were launched without an explicit
        // start offset.
        if (movie != null && startPosition <= 0 && !isScene) {
            lastViewedPosition = AppPreferences.getLastViewedPosition(movie.getId());
        }

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (movie != null) {
            AppPreferences.addRecentlyWatched(movie.getId());
        }
        // All findViewById calls below depend on this layout being set first.
        setContentView(R.layout.player_activity);

        downloadMovieLayout = (LinearLayout)findViewById(R.id.downloadMovieLayout);
        // qualityText is assigned further down, so this first menu has no anchor view yet. The
        // menu is rebuilt when the quality icon is tapped and at render start.
        qualityMenu = new PopupMenu(this, qualityText);
        qualityMenu.inflate(R.menu.video_quality_selection_menu);
        mediaUrl = launchUrl;
        recommendRecycler = (RecyclerView) findViewById(R.id.recommendRecycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(PlaybackActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recommendRecycler.setLayoutManager(mLayoutManager);
        // Recommendations are fetched only for streamed titles.
        if (!localMovie) {
            loadRecommendations();
        }

        getWindow().setFormat(PixelFormat.UNKNOWN);
        try {
            Log.d("PlayerActivity", "Sam >>> oncreate inside try");
            castContext = CastContext.getSharedInstance(this);
            if (castContext != null) {
                sessionManager = CastContext.getSharedInstance(this).getSessionManager();
            }
            if (sessionManager != null) {
                castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registering this activity as the holder callback is what later triggers player creation.
        surfaceView = (SurfaceView) findViewById(R.id.svMainPA);


        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        // Only ACTION_DOWN is consumed, so each tap toggles the controls once.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onSurfaceTouched();
                    return true;
                }
                return false;
            }
        });


        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);

        File youtube = new File("/sdcard/SamplePlayer");
        File youtube_download = new File("/sdcard/SamplePlayer/Downloader");
        if (!youtube.exists()) {
            youtube.mkdir();
        }
        if (!youtube_download.exists()) {
            youtube_download.mkdir();
        }



        crackerProgressBar = (ProgressBar) findViewById(R.id.crackerProgressBar);

        // The progress bar range matches the cracker threshold, so a full bar means one cracker is
        // about to be granted.
        crackerProgressBar.setMax((int) AppPreferences.getCrackerCountTime());

        crackerButton = (ImageButton) findViewById(R.id.crackerButton);
        playPauseText = (TextView) findViewById(R.id.play_pause);
        watchText = (TextView) findViewById(R.id.watch_text);
        lastSceneText = (TextView) findViewById(R.id.last_scene);
        nextSceneText = (TextView) findViewById(R.id.next_scene);
        playPauseButton = (ImageButton) findViewById(R.id.playPauseButton);
        crackerImageView = (ImageView) findViewById(R.id.crackerImageView);
        crackerCountText = (TextView) findViewById(R.id.crackerCountTextView);
        movieNameText = (TextView) findViewById(R.id.movieName);
        if (movie != null) {
            movieNameText.setText(movie.title);
        }
        // Draws the stored cracker count before any playback starts.
        refreshCrackerUi();


        audioManager =
                (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Log.d("PlayerActivity", "MaxVolume : " + maxVolume);

        RelativeLayout surfaceTouch = (RelativeLayout) findViewById(R.id.surfaceTouch);

        // The overlay view handles taps the same way as the video surface.
        surfaceTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onSurfaceTouched();
                    return true;
                }
                return false;
            }
        });


        playPauseButton.setImageResource(R.drawable.pause);
        playPauseText.setText(R.string.pause);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                togglePlayPause();

            }
        });
        // A burst needs at least one cracker and no active whistle. It spends the cracker, records
        // it per movie and per cast member, and plays the animation.
        crackerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    Log.d("PlayerActivity", "Current Position :" + getPlaybackPosition() + " totalDuration : " + getTotalDuration() + " seekBar position : " + seekBar.getProgress());
                }

                if (AppPreferences.getNewStartTime()>0 && !whistlePlaying) {
                    crackerButton.setImageResource(R.drawable.cracker_prsd);
                    decrementCrackerCount();
                    recordCrackerForCast();
                    playCrackerAnimation(crackerImageView, R.drawable.anim_fireworks);
                    // The burst analytics credit only the first listed cast member.
                    if (movie.cast != null && !movie.cast.isEmpty()) {
                        CastNCrew cast = movie.cast.get(0);
                        analyticsManager.trackBurstCracker(cast.id,cast.name,cast.role,getPlayedSeconds(),movie.getId(),movie.title);
                        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/BURST_CRACKER(" + movie.getId() + ")");
                    }
                }
            }
        });


        controlLayout = (LinearLayout) findViewById(R.id.playerControlLayout);
        celebrationControlLayout = (LinearLayout) findViewById(R.id.playerCelebrationControlLayout);
        currentDurationText = (TextView) findViewById(R.id.currentDuration);
        currentDurationText.setText("00:00");
        totalDurationText = (TextView) findViewById(R.id.totalDuration);
        totalDurationText.setText("00:00");
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setProgress(0);



        // Handles both user drags and the timer's updates. It mirrors the position to the
        // receiver, updates the seek-button flags and end-of-title state, and tracks watched time
        // during user drags.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                               @Override
                                               public void onProgressChanged(SeekBar seekBar, int progres, boolean fromUser) {


                                                   // The seek bar position is saved in onStop as the
                                                   // resume point, so it follows every change,
                                                   // including timer ticks.
                                                   lastViewedPosition = progres;

                                                   try {
                                                       // Every change, including the one-second timer
                                                       // updates, is sent as a seek to any connected
                                                       // receiver.
                                                       castContext = CastContext.getSharedInstance(PlaybackActivity.this);
                                                       if (castContext != null) {
                                                           castSession = castContext.getSessionManager().getCurrentCastSession();
                                                           if (castSession != null) {
                                                               if (castSession.getRemoteMediaClient() != null) {
                                                                   castSession.getRemoteMediaClient().seek(progres);
                                                               }
                                                           }
                                                       }
                                                   } catch (Exception e) {
                                                       Log.d("PlayerActivity", "Exception onProgressChanged Cast " + e);
                                                   }

                                                   if (getDuration() > 0) {
                                                       Log.d("PlayerActivity", "Sam >>> progress/getTotalDuration() : " + ((float) progres / getDuration()));
                                                       // The buttons are off within 30 s of either end. For
                                                       // example, with a 7,200,000 ms title, 20,000
                                                       // disables rewind and 7,180,000 disables forward.
                                                       if (progres < 30000) {
                                                           seekRewindEnabled = false;
                                                           seekForwardEnabled = true;
                                                       } else if (getDuration() - progres < 30000) {
                                                           seekRewindEnabled = true;
                                                           seekForwardEnabled = false;
                                                       } else {
                                                           seekRewindEnabled = true;
                                                           seekForwardEnabled = true;
                                                       }
                                                       // At exactly 0.96 both tests match and the near-end
                                                       // branch runs last, so the title ends up in the
                                                       // near-end state.
                                                       if (((float) progres / getDuration()) <= 0.96) {
                                                           recommendRecycler.setVisibility(View.GONE);
                                                           watchText.setVisibility(View.GONE);
                                                           nearEnd = false;
                                                       }

                                                       // Past 96%, for example 6,912,000 of 7,200,000,
                                                       // streamed titles report the recommendations once
                                                       // and hide the overlays.
                                                       if (((float) progres / getDuration()) >= 0.96) {
                                                           if (!localMovie) {
                                                               recommendRecycler.setVisibility(View.GONE);
                                                               watchText.setVisibility(View.GONE);
                                                               celebrationControlLayout.setVisibility(View.GONE);
                                                               downloadMovieLayout.setVisibility(View.GONE);
                                                               if (!nearEnd) {
                                                                   reportRecommendedMovies();
                                                               }
                                                               nearEnd = true;
                                                           } else {
                                                               recommendRecycler.setVisibility(View.GONE);
                                                               watchText.setVisibility(View.GONE);
                                                               downloadMovieLayout.setVisibility(View.GONE);
                                                               celebrationControlLayout.setVisibility(View.VISIBLE);
                                                           }
                                                       }
                                                       // Past 90%, the title is dropped from the recently
                                                       // watched list.
                                                       if (((float) progres / getDuration()) >= .90) {
                                                           AppPreferences.removeRecentlyWatched(movie.getId());
                                                       }
                                                   }

                                                   if (scenes != null) {
                                                       if (scenes.size() > 0) {
                                                           if (progres > scenes.get(scenes.size() - 1).sceneStartTime) {
                                                               showPrevScene = false;
                                                           } else {
                                                               showPrevScene = true;
                                                           }
                                                           if (scenes.size() > 0) {
                                                               if (progres < scenes.get(0).getSceneStartTime()) {
                                                                   showPrevScene = true;
                                                               }
                                                           }
                                                       }
                                                   }


                                                   // Only user drags during playback update
                                                   // watchedDuration.
                                                   if (player != null) {
                                                       if (player.getPlayerStatus()==VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
                                                           if (fromUser && !seeking) {
                                                               if (watchStartDate != null) {
                                                                   watchNow = now();
                                                                   sessionWatched = watchNow.getTime() - watchStartDate.getTime();
                                                                   watchedDuration = sessionWatched + watchedBaseSeconds;
                                                               }
                                                           }
                                                       }
                                                   }

                                               }


                                               @Override
                                               public void onStartTrackingTouch(SeekBar seekBar) {
                                                   seekTracking = true;
                                                   seekStartPosition = seekBar.getProgress();
                                                   Log.d("PlayerActivity", "User seeked at position : " + seekStartPosition);
                                               }


                                               // Reports direction and size of the drag, then
                                               // seeks. For example, dragging from 600,000 to
                                               // 1,320,000 in 7,200,000 ms is FORWARD 10.00%. Only
                                               // the movie event carries the percentage.
                                               @Override
                                               public void onStopTrackingTouch(SeekBar seekBar) {
                                                   int seekPosition = seekBar.getProgress();
                                                   Log.d("PlayerActivity", "seekPosition : " + seekPosition + " seekStartedByUserAtPosition : " + seekStartPosition + " getTotalDuration : " + getDuration());

                                                   if (seekTracking) {
                                                       String seek;
                                                       float percentageSeek;

                                                       if (seekPosition > seekStartPosition) {
                                                           seek = "FORWARD";
                                                           percentageSeek = ((float) seekPosition - seekStartPosition) / getDuration() * 100;
                                                           Log.d("PlayerActivity", "percentageSeek :: " + percentageSeek);

                                                       } else {
                                                           seek = "BACKWARD";
                                                           percentageSeek = ((float) seekStartPosition - seekPosition) / getDuration() * 100;
                                                       }
                                                       if (isScene) {
                                                           analyticsManager.trackPlaySeek(seek, scene.getContentId(), scene.getContentTitle(), "", scene.sceneId, scene.sceneDesc, "", "", Long.toString(seekPosition / 1000), subGenre != null ? subGenre : "");
                                                       }
                                                       if (isSong) {
                                                           analyticsManager.trackPlaySeek(seek, song.getContentId(), song.contentTitle, "", "", "", song.sceneId, song.songDescription, Long.toString(seekPosition / 1000), subGenre != null ? subGenre : "");
                                                       } else if (!isScene && !isSong) {
                                                           analyticsManager.trackPlaySeek(seek, movie.getId(), movie.title, String.format(Locale.US, "%.2f", percentageSeek), "", "", "", "", Long.toString(seekPosition / 1000), "");
                                                       }
                                                       seekTracking = false;
                                                   }
                                                   // The seek runs even when no drag was tracked.
                                                   seekTo(seekPosition);


                                               }
                                           }

        );

        toolbar = (Toolbar) findViewById(R.id.playBackToolbar);
        setSupportActionBar(toolbar);

        subtitleButton = (ImageButton) findViewById(R.id.subtitleButton);
        ImageButton castButton = (ImageButton) findViewById(R.id.castButton);
        qualityText = (ImageView) findViewById(R.id.movieQualityText);
        lockButton = (ImageButton) findViewById(R.id.lockButton);
        lockButtonDisable = (ImageButton) findViewById(R.id.lockButtonDisable);
        rotationButton = (ImageButton) findViewById(R.id.change_rotation);
        loadingImageView = (ImageView) findViewById(R.id.loading_gif_image_view);
        whistleButton = (ImageButton) findViewById(R.id.whistleButton);
        prevSceneButton = (ImageButton) findViewById(R.id.prevScene);
        nextSceneButton = (ImageButton) findViewById(R.id.nextScene);
        nextMovieImage = (ImageView) findViewById(R.id.nextMovie);
        deleteNextMovieButton = (ImageView) findViewById(R.id.delete_next_movie);
        nextMovieLayout = (RelativeLayout) findViewById(R.id.nextMovieLayout);
        nextMoviePlay = (ImageView) findViewById(R.id.nextmoviePlay);
        nextMovieTextView = (TextView) findViewById(R.id.nextMovieTextView);
        nextMovieDescription = (TextView) findViewById(R.id.next_movie_description);
        navigationControl = (LinearLayout) findViewById(R.id.playerNavigationControl);

        // The skip labels match seekStep: 10 s for scenes and songs, 30 s for movies.
        if (isScene || isSong) {
            ((TextView) findViewById(R.id.rwnd_text)).setText("10");
            ((TextView) findViewById(R.id.ffwd_text)).setText("10");
        } else {
            ((TextView) findViewById(R.id.rwnd_text)).setText("30");
            ((TextView) findViewById(R.id.ffwd_text)).setText("30");
        }
        ((ImageButton) findViewById(R.id.ffwd_btn)).setOnClickListener(this::onForwardClick);
        ((ImageButton) findViewById(R.id.rwnd_btn)).setOnClickListener(this::onRewindClick);

        downloadMovieLayout.setOnClickListener(this::onDownloadClick);

        if (subtitleAvailable) {
            subtitleButton.setVisibility(View.VISIBLE);
        } else {
            subtitleButton.setVisibility(View.GONE);
        }


        // The quality icon stays hidden until video render start decides whether it applies.
        qualityText.setVisibility(View.GONE);

        if(localMovie) {
            watchText.setVisibility(View.GONE);
            downloadMovieLayout.setVisibility(View.GONE);
        }

        // Hides the download entry while this title is the one currently downloading.
        if(MovieDownloader.getCurrentMovieId().equals(movie.getId())){
            downloadMovieLayout.setVisibility(View.GONE);
        }


        if (!castingAllowed) {
            castButton.setVisibility(View.GONE);
        } else {
            castButton.setVisibility(View.VISIBLE);
        }

        subtitleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!(subtitleEnabled)) {
                    setSubtitleEnabled(true);
                } else {
                    setSubtitleEnabled(false);
                }
            }
        });



        // Toggles the lock, hides the controls without animation, and shows the unlock button on
        // the next loop pass.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenLocked = !screenLocked;
                handler = new Handler();

                showHideControls(View.GONE, false);
                hideRunnable = () -> lockButtonDisable.setVisibility(View.VISIBLE);
                handler.postDelayed(hideRunnable, 0);
            }
        });

        // Unlocking hides the unlock button and brings the controls back with animation.
        lockButtonDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screenLocked = !screenLocked;

                lockButtonDisable.setVisibility(View.GONE);
                showHideControls(View.VISIBLE, true);
            }
        });
        // From landscape, it requests portrait and then releases the lock so the sensor can rotate
        // again. From portrait, it requests sensor landscape.
        rotationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orientationChanging = true;
                if (lastConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    PlaybackActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    PlaybackActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                } else if (lastConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    PlaybackActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        });


        // Rebuilds the popup on every tap so the HD entry and checkmark match the current track
        // count and selection.
        qualityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qualitySelectionAllowed) {
                    qualityMenu = new PopupMenu(PlaybackActivity.this, qualityText);
                    qualityMenu.inflate(R.menu.video_quality_selection_menu);
                    Integer videoCount = player.getVideoCount();
                    // For example, 4 tracks give delta 1, so HD is removed. Five or more tracks
                    // give delta 0 or less, set hdUnavailable and keep HD.
                    final int delta = maxVideoCount - videoCount.intValue();
                    if(delta >= 1) {
                        hdUnavailable = false;
                        qualityMenu.getMenu().removeItem(R.id.hd_quality_player);
                    }else{
                        hdUnavailable = true;
                    }
                    if (selectedQualityItem != null) {
                        MenuItem currentSelected = qualityMenu.getMenu().findItem(selectedQualityItem.getItemId());
                        currentSelected.setChecked(true);
                    } else {
                        MenuItem current = qualityMenu.getMenu().findItem(R.id.auto_quality_player);
                        current.setChecked(true);
                    }

                    qualityMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            selectQuality(item,delta);
                            return true;
                        }
                    });

                    qualityMenu.show();
                }
            }
        });

        // The touch listener returns false, so the long press still fires and its finger-up then
        // ends the loop.
        whistleButton.setOnClickListener(this::onWhistleClick);
        whistleButton.setOnLongClickListener(this::onWhistleLongPress);
        whistleButton.setOnTouchListener(this::onWhistleTouch);


        controlLayout.setVisibility(View.GONE);
         // A buffering animation plays until the player's first buffering events take over.
         loadingImageView.setImageResource(R.drawable.anim_buffering_compressed_v4);
         ((AnimationDrawable) loadingImageView.getDrawable()).start();
        progressTimer = new Timer();

        // Copies assets to app storage. initPlayer reads the capability file and the licence
        // content from them.
        CommonFunc.copyfile(this, "voVidDec.dat", "voVidDec.dat");
        CommonFunc.copyfile(this, "cap.xml", "cap.xml");
        CommonFunc.copyfile(this, "appcfg.xml", "appcfg.xml");

        // reports play/stop analytics when the app moves between foreground and background
        Action1<com.jenzz.appstate.AppState> appStateAction = new Action1<com.jenzz.appstate.AppState>() {
                    // Translates app background and foreground into stop and start analytics and
                    // keeps the timing fields consistent.
                    @Override
                    public void call(com.jenzz.appstate.AppState state) {
                        switch (state) {
                            case BACKGROUND: {
                                Log.d("PlayerActivity", "RxAppStateMonitor BACKGROUND");
                                lifecycleState = Constants.PLAYER_BACKGROUND_STATE;
                                // Going to the background while playing closes the play and
                                // subtitle intervals and saves partial progress between 10% and
                                // 90%. It then sends the stop event.
                                if (player != null && !paused) {
                                    if (playStartDate != null) {
                                        playPauseStartDate = now();
                                        playDuration = playPauseStartDate.getTime() - playStartDate.getTime() + playDurationAtPause;
                                    }
                                    if (subtitleEnabled && subtitleOnDate != null) {
                                        subtitleOffDate = now();
                                        subtitleOnDuration = subtitleOffDate.getTime() - subtitleOnDate.getTime() + subtitleOnDuration;
                                    }

                                    if (!isScene && !isSong) {
                                        percentWatched = (float) playDuration / movie.duration * 100.0F;
                                        long millis = System.currentTimeMillis();
                                        if (percentWatched < 90 && percentWatched > 10) {
                                            AppPreferences.addPartialWatchedMovie(movie.getId(), millis);
                                        }

                                    }
                                    if (watchStartDate != null && watchNow != null && watchNow.getTime() > watchStartDate.getTime()) {
                                        watchedBaseSeconds = watchNow.getTime() - watchStartDate.getTime() + watchedBaseSeconds;
                                    }
                                    if (isScene) {
                                        percentWatched = (float) playDuration / getDuration() * 100.0F;
                                        analyticsManager.trackMoviePlaybackStop(scene.sceneId, scene.sceneTitle, scene.getContentId(), playDuration, totalPauseDuration, subtitleOnDuration, scene.getContentTitle(), subGenre != null ? subGenre : "", percentWatched);
                                        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SCENE_VIEW_STOP(" + scene.getContentId() + ")");
                                    } else if (isSong) {
                                        percentWatched = (float) playDuration / getDuration() * 100.0F;
                                        analyticsManager.trackSongPlaybackStop(song.sceneId, song.songTitle, song.getContentId(), playDuration, totalPauseDuration, subtitleOnDuration, song.contentTitle, subGenre != null ? subGenre : "", percentWatched);
                                        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SONG_VIEW_STOP(" + song.getContentId() + ")");
                                    } else if (!isScene && !isSong) {
                                        if (!localMovie) {
                                            analyticsManager.trackMovieViewStop(movie.getId(), movie.title, playDuration, totalPauseDuration, Constants.STREAMING_MODE, percentWatched, subtitleOnDuration, callToAction);
                                            AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/MOVIE_VIEW_STOP(" + movie.getId() + ")");
                                        } else {
                                            analyticsManager.trackMovieViewStop(movie.getId(), movie.title, playDuration, totalPauseDuration, Constants.OFFLINE_MODE, percentWatched, subtitleOnDuration, callToAction);
                                            AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/LOCAL_MOVIE_VIEW_STOP(" + movie.getId() + ")");
                                        }
                                    }
                                    Log.d("PlayerActivity", "Player Paused TotalPlayDuration ::" + (playDuration / 1000));

                                } else if (player != null && paused) {
                                    playStartDate = now();
                                    totalPauseDuration = playStartDate.getTime() - playPauseStartDate.getTime() + totalPauseDuration;


                                    if (isScene) {
                                        percentWatched = (float) playDuration / getDuration() * 100.0F;
                                        analyticsManager.trackMoviePlaybackStop(scene.sceneId, scene.sceneTitle, scene.getContentId(), playDuration, totalPauseDuration, subtitleOnDuration, scene.getContentTitle(), subGenre != null ? subGenre : "", percentWatched);
                                    } else if (isSong) {
                                        percentWatched = (float) playDuration / getDuration() * 100.0F;
                                        analyticsManager.trackSongPlaybackStop(song.sceneId, song.songTitle, song.getContentId(), playDuration, totalPauseDuration, subtitleOnDuration, song.contentTitle, subGenre != null ? subGenre : "", percentWatched);
                                    } else if (!isScene && !isSong) {
                                        percentWatched = (float) playDuration / getDuration() * 100.0F;
                                        if (!localMovie) {
                                            analyticsManager.trackMovieViewStop(movie.getId(), movie.title, playDuration, totalPauseDuration, Constants.STREAMING_MODE, percentWatched, subtitleOnDuration, callToAction);
                                        } else {
                                            analyticsManager.trackMovieViewStop(movie.getId(), movie.title, playDuration, totalPauseDuration, Constants.OFFLINE_MODE, percentWatched, subtitleOnDuration, callToAction);
                                        }
                                    }
                                }
                                if (!isScene && !isSong) {
                                    if (!isScene && !isSong) {
                                        if (watchedPercent >= 0.0 && watchedPercent < 80.0) {
                                            Log.d("PlayerActivity", "partial_play_stop with percent complete :-" + watchedPercent);
                                        } else {
                                            Log.d("PlayerActivity", "complete_play_stp");
                                        }
                                    }
                                }
                                // The session now counts as paused, so the next foreground event
                                // starts a fresh session.
                                paused = true;
                                Log.d("PlayerActivity", "Player in background");
                                break;
                            }
                            case FOREGROUND: {
                                Log.d("PlayerActivity", "RxAppStateMonitor FOREGROUND");

                                lifecycleState = Constants.PLAYER_FOREGROUND_STATE;
                                // Returning from a paused or background state resets all counters
                                // to zero and reports a new start, so each foreground stretch
                                // counts as its own session.
                                if (player != null && paused) {

                                    Log.d("PlayerActivity", "playerStatus" + player.getPlayerStatus());

                                    Log.d("PlayerActivity", "Player Resumed TotalPauseDuration ::" + (totalPauseDuration / 1000));
                                    if (subtitleEnabled) {
                                        subtitleOnDate = now();
                                    }
                                    playDuration = 0;
                                    totalPauseDuration = 0;
                                    subtitleOnDuration = 0;
                                    playDurationAtPause = 0;
                                    playStartDate = now();
                                    watchStartDate = now();
                                    watchedBaseSeconds = watchedSeconds;
                                    if (isScene) {
                                        analyticsManager.trackSceneStart(scene.sceneId, scene.sceneDesc, scene.getContentId(), scene.sceneTitle, Long.toString(sceneDuration),callToAction, scene.getContentTitle(), subGenre != null ? subGenre : "");
                                    }

                                    if (isSong) {
                                        analyticsManager.trackSongStart(song.sceneId, song.songDescription, song.getContentId(), song.songTitle, Long.toString(songDuration),callToAction,song.contentTitle,subGenre != null ? subGenre : "");
                                    }

                                    if (!isScene && !isSong) {
                                        if (!localMovie) {
                                            analyticsManager.trackMovieStart(movie.getId(), movie.title, Constants.STREAMING_MODE,movie.genreList!=null && movie.genreList.size()>0?movie.genreList.get(0):"", Long.toString(movie.duration/1000),callToAction, "AUTO");

                                        } else {
                                            analyticsManager.trackMovieStart(movie.getId(), movie.title, Constants.OFFLINE_MODE,movie.genreList!=null && movie.genreList.size()>0?movie.genreList.get(0):"", Long.toString(movie.duration/1000),callToAction, "-1");

                                        }
                                    }

                                    paused = false;

                                }
                                Log.d("PlayerActivity", "Player in foreground");
                                break;
                            }
                            default:
                                break;
                        }
                    }
                };
        // monitor watches the whole application, not just this activity.
        subscriptions.add(com.jenzz.appstate.RxAppStateMonitor.monitor(getApplication()).subscribe(appStateAction));

    }

    /**
     * Uses the movie's first genre, or "Action" when there are none. It collects up to five ids
     * other than the current movie. For example, [A, current, B, C, D, E, F] yields A, B, C, D and
     * E.
     */
    private void loadRecommendations() {
        String category = movie.genreList != null && movie.genreList.size() > 0 ? movie.genreList.get(0) : "Action";
        networkClient.getGenreContentIds(category)
                .subscribe(new Subscriber<ArrayList<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<String> ids) {
                        // A null id list hides the recommendation views and marks them empty.
                        if (ids != null) {
                            recommendationsEmpty = false;
                            Log.d("PlayerActivity", "moviesIds :" + ids);
                            ArrayList<String> titleIds = new ArrayList<>();
                            for (String string : ids) {
                                if (titleIds.size() != 5) {
                                    if (!movie.getId().equalsIgnoreCase(string)) {
                                        titleIds.add(string);
                                    }
                                } else {
                                    break;
                                }
                            }
                            showRecommendations(titleIds);
                        } else {
                            recommendRecycler.setVisibility(View.GONE);
                            watchText.setVisibility(View.GONE);
                            recommendationsEmpty = true;
                        }
                    }
                });

    }

    /**
     * Inflates the playback menu and binds its route item to the cast framework so it acts as the
     * cast button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        Log.d("PlayerActivity", "onCreateOptionsMenu called");
        if (castContext != null) {
            Log.d("PlayerActivity", "onCreateOptionsMenu castContext not null : ");
        }
        getMenuInflater().inflate(R.menu.plybk_menu, menu);
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
        optionsMenu = menu;

        mediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_menu_item);
        return true;
    }

    /**
     * Unregisters the surface callback, removes pending handler tasks and subscriptions, cancels
     * the timer, and shuts the player down in stop, close, destroy order.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("PlayerActivity", "onDestroy");
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        subscriptions.unsubscribe();
        // Handler cleanup happens only when an auto-hide task was ever created.
        if (handler != null && hideRunnable != null) {
            if (mRunnable != null) {
                handler.removeCallbacks(mRunnable);
            }
            handler.removeCallbacks(hideRunnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
            hideRunnable = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        loadingImageView = null;
        crackerImageView = null;
        if (player != null) {
            player.stop();
            player.close();
            player.destroy();
        }
    }

    /**
     * Unregisters the cast listener, cuts the effect sounds, abandons audio focus and pauses the
     * player. pausedByLifecycle tells surfaceCreated to re-attach rather than rebuild.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("PlayerActivity", "onPause");
        castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        stopEffects();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);

        pausedByLifecycle = true;

        if (player != null) {
            Log.d("PlayerActivity", "onPause"+player.getPlayerStatus());
            player.pause();
        }
        if(MovieDownloader.getCurrentMovieId().equals(movie.getId())){
            downloadMovieLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Offline titles or no connectivity hide the cast route button.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        if ((localMovie || !NetworkConnectionUtil.isConnected()) && mediaRouteButton != null) {
            mediaRouteButton.setVisibility(View.GONE);
            if (optionsMenu != null) {
                optionsMenu.setGroupVisible(R.menu.plybk_menu, false);
            }
        }
    }

    /**
     * While a receiver is playing, the local player stays paused. Otherwise a user pause is kept
     * and any other pause resumes on the surface.
     */
    @Override
    protected void onResume() {
        castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        Log.d("PlayerActivity", " Sam >>> onResume");
        try {
            Log.d("PlayerActivity", "Sam >>> onResume 1. inside try");
            // Checks that the cast framework class is present before registering. Without it the
            // listener is not added.
            Class.forName("com.google.android.gms.cast.framework.CastContext");

            castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        } catch (ClassNotFoundException e) {

        }
        castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            Log.d("PlayerActivity", " Sam >>> onResume 4. ");
            RemoteMediaClient mRemoteMediaClient = castSession.getRemoteMediaClient();
            if (mRemoteMediaClient != null && mRemoteMediaClient.isPlaying() && player != null) {
                Log.d("PlayerActivity", " Sam >>> onResume 6. inside m_sdk != null ");
               Log.d("PlayerActivity", "m_sdk pause");
                player.pause();
            }
        } else {
            Log.d("PlayerActivity", " Sam >>> onResume 8. ");

            if (player != null) {
                if (pausedByUser){
                    if (player != null ) {
                        player.pause();
                    }
                    showHideControls(View.VISIBLE, true);
                }else {
                    if (player!=null){
                        // resume takes the surface view, which may be recreated while the activity
                        // is paused.
                        player.resume(surfaceView);
                    }
                }


                if (player != null) {
                }
                if (eventBus != null) {
                    if (!eventBus.isRegistered(this)) {
                        eventBus.register(this);
                    }
                }
                if (MovieDownloader.getCurrentMovieId().equals(movie.getId())) {
                    downloadMovieLayout.setVisibility(View.GONE);
                }
            }
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("PlayerActivity", "onStart");

    }

    /**
     * Saves the resume position, drops the cached cast session, frees the effect sound player and
     * unregisters from the event bus.
     */
    @Override
    protected void onStop() {
        super.onStop();

        Log.d("PlayerActivity", "onStop");
        if (movie != null) {
            AppPreferences.setLastViewedPosition(movie.getId(), lastViewedPosition);
        }

        if (player != null) {
            Log.d("PlayerActivity", "onStop Player not null on stop");
        }
        castSession = null;
        releaseSoundPlayer();
        if (eventBus != null) {
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
        }

    }

    /**
     * Shows a toast on each connectivity change and an alert when the connection is lost.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMesageEvent(ConnectionEvent event) {
        if (!event.connected) {
            Toast.makeText(this, "No Connecttion", Toast.LENGTH_SHORT).show();

            showAlert("Oops!", "No Internet Connection");
        } else {
            Toast.makeText(this, " Connection done ..", Toast.LENGTH_SHORT).show();
            Log.d("PlayerActivity", " PlayBackAcitivity :no internet connection");
        }
    }

    /**
     * Tells the SDK that the surface resize is done so it can continue rendering.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("PlayerActivity", "Surface Changed");
        if (player != null) {
            Log.d("PlayerActivity", "Player not nil on Surface changed");
            player.setSurfaceChangeFinished();
        }
    }

    /**
     * With a usable URL, it re-attaches the existing player after onPause or builds a new one.
     * surfaceReady is true only in the re-attach case.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("PlayerActivity", "Surface Created ");
        if (mediaUrl != null && mediaUrl.trim().length() > 0) {
            // reuse the existing player when coming back from pause, otherwise create it
            if (player != null && pausedByLifecycle && holder != null) {
                player.setView(surfaceView);
                surfaceReady = true;
                pausedByLifecycle = false;
            } else {
                initPlayer();
                pausedByLifecycle = false;
                surfaceReady = false;
            }
        } else {
            surfaceReady = false;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("PlayerActivity", "Surface Destroyed");
        surfaceReady = false;
        if (player != null) {
        }
    }

    /**
     * Creates the SDK player and attaches the surface and screen size. Once init succeeds, it
     * loads capability, licence and DRM settings, tunes bitrate and buffering, and opens the URL
     * asynchronously. Init or open failures go to the error dialog.
     */
    private void initPlayer() {
        Log.d("PlayerActivity", "initPlayer");

        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        player = new VOCommonPlayerImpl();

        String userNativeLibPath = CommonFunc.getUserNativeLibPath(this);
        String userPath = CommonFunc.getUserPath(this) + "/";
        VOOSMPType.VO_OSMP_PLAYER_ENGINE playerEngine = VOOSMPType.VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;
        VOOSMPInitParam pInitParam = new VOOSMPInitParam();
        pInitParam.setContext(this);
        pInitParam.setLibraryPath(userNativeLibPath);
        VOOSMPType.VO_OSMP_RETURN_CODE retCode = player.init(playerEngine, pInitParam);
        // The view and listener are set before open so the async open events reach playerListener.
        player.setView(surfaceView);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        player.setViewSize(dm.widthPixels, dm.heightPixels);

        player.setOnEventListener(playerListener);

        if (retCode == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            Log.v("PlayerActivity", "MediaPlayer is created.");
            String capFileName = "cap.xml";


            String capPath = userPath + capFileName;
            player.setDeviceCapabilityByFile(capPath);

            Log.d("PlayerActivity", "setLicenseFilePath" + player.setLicenseFilePath(userPath));

            Log.d("PlayerActivity", "setDRMAdapter" + player.setDRMAdapter("libvoDRMCommonAES128.so", true));

            Log.d("PlayerActivity", "setDRMLibrary" + player.setDRMLibrary("voDRM_Panacess", "voGetPanacessDRMAPI"));

            Log.d("PlayerActivity", "setLicenseContent" + player.setLicenseContent(CommonFunc.readAsset(this, "voVidDec.dat")));

            Log.d("PlayerActivity", "enableSEI" + player.enableSEI(VOOSMPType.VO_OSMP_SEI_INFO_FLAG.VO_OSMP_SEI_INFO_PIC_TIMING));

            Log.d("PlayerActivity", "startSEINotification" + player.startSEINotification(5000));

            Log.d("PlayerActivity", "enableSEIPostProcessVideo" + player.enableSEIPostProcessVideo(true));

            // The starting bitrate is 30 added to the LOW bitrate value, scaled by 1000.
            player.setInitialBitrate((VideoQuality.getBitrateForQuality(VideoQuality.LOW) + 30) * 1000);

            Log.d("PlayerActivity", "Sam >>> initializeVideom_sdkPlayer: Bitrate Threshold: Lower : "
                    + VideoQuality.getBitrateForQuality(VideoQuality.SUPER_SAVER) * 1000 + " Higher : 700000");
            // 700000 is the bitrate below which the player switches down
            Log.d("PlayerActivity", "initializeVideom_sdkPlayer: setBitrateThreshold result = "
                    + player.setBitrateThreshold(700000, VideoQuality.getBitrateForQuality(VideoQuality.SUPER_SAVER) * 1000));
            player.enableCPUAdaptation(true);
            player.enableDeblock(true);

            player.setRenderType(VOOSMPType.VO_OSMP_RENDER_TYPE.VO_OSMP_RENDER_TYPE_NATIVE_WINDOW);

            player.enableAudioEffect(false);

            // Buffering times are in milliseconds: up to 20 s in total, with 2 s needed before the
            // first start and after a stall.
            player.setMaxBufferingTime(20000);
            player.setInitialBufferingTime(2000);
            player.setPlaybackBufferingTime(2000);
            player.setRTSPConnectionType(VOOSMPType.VO_OSMP_RTSP_CONNECTION_TYPE.VO_OSMP_RTSP_CONNECTION_AUTOMATIC);

            player.enableLowLatencyVideo(false);
            player.enableRTSPOverHTTP(false);

            player.enableHTTPGzipRequest(false);

            player.setHDCPPolicy(VOOSMPType.VO_OSMP_HDCP_POLICY.VO_OSMP_HDCP_NO_CHECK);


            VOOSMPType.VO_OSMP_SRC_FORMAT nSourceFormat = VOOSMPType.VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT;

            // With an async open, the result arrives as the open-finished event instead of through
            // open's return code.
            VOOSMPType.VO_OSMP_SRC_FLAG sourceFlag = VOOSMPType.VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;
            Log.d("PlayerActivity", "initializeVideom_sdkPlayer : trying Async Open of Player");
            VOOSMPOpenParam openParam = new VOOSMPOpenParam();

            VOOSMPType.VO_OSMP_RETURN_CODE openCode = player.open(mediaUrl, sourceFlag, nSourceFormat, openParam);

            if (openCode == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                Log.v("PlayerActivity", "MediaPlayer is Opened (Async Open).");
            } else {
                Log.d("PlayerActivity", "m_sdkPlayer.open" + openCode);
                showPlayerError(player, openCode.getValue(), 0, "Player Init Failed", "");
            }

        } else {
            Log.d("PlayerActivity", "init" + retCode);
            showPlayerError(player, retCode.getValue(), 0, "Player Init Failed", "Player init failed");
        }


    }


    /**
     * Receives SDK events on whichever thread the SDK uses and drives errors, start, buffering UI,
     * completion and the render-start setup.
     */
    private VOCommonPlayerListener playerListener = new VOCommonPlayerListener() {

        @Override
        public VOOSMPType.VO_OSMP_RETURN_CODE onVOEvent(VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID id, int arg1, int arg2, Object arg3) {
            Log.d("PlayerListener", "telviNexPlayer event ID :" + id);
            switch (id) {
                // Each failure event shares one path. Only the first one shows the subscription
                // dialog.
                case VO_OSMP_CB_ERROR:
                case VO_OSMP_SRC_CB_CONNECTION_FAIL:
                case VO_OSMP_SRC_CB_DOWNLOAD_FAIL:
                case VO_OSMP_SRC_CB_DRM_FAIL:
                case VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR:
                case VO_OSMP_SRC_CB_CONNECTION_REJECTED:
                case VO_OSMP_SRC_CB_DRM_NOT_SECURE:
                case VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL:
                case VO_OSMP_CB_LICENSE_FAIL: {
                    Log.d("PlayerListener", "VO_OSMP_CB_LICENSE_FAIL");
                    if (!errorShown) {
                        errorShown = true;
                        showPlayerError(player, id.getValue(), 0, "Subscription Error", "Please check Subscription");
                    }
                    break;
                }
                // On a successful open, it seeks to the explicit start offset or to the saved
                // position, then starts playing.
                case VO_OSMP_SRC_CB_OPEN_FINISHED:
                    Log.d("PlayerListener", "Async Open Finished...");
                    movieNameText.setText(movie.title);
                    if (arg1 == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue()) {
                        Log.v("PlayerListener", "MediaPlayer is opened (async open).");

                        if (startPosition > 0) {
                            player.setPosition(startPosition);
                            Log.d("PlayerListener", "onVideoOpened setting Start Position : " + String.valueOf(startPosition));
                        } else if (getTotalDuration() - lastViewedPosition > 120000 && lastViewedPosition != 0) {
                            Log.d("PlayerListener", "onVideoOpened setting Last Viewed Position : " + lastViewedPosition);
                            player.setPosition(lastViewedPosition);
                        }

                        VOOSMPType.VO_OSMP_RETURN_CODE ret = player.start();
                        if (ret == VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                            Log.v("PlayerListener", "MediaPlayer run.");
                        } else {
                            Log.d("PlayerListener", "VO_OSMP_SRC_CB_OPEN_FINISHED");
                            if (!errorShown) {
                                errorShown = true;
                                showPlayerError(player, ret.getValue(), 0, "Player Error", "Player open Failed");
                            }
                        }
                    } else {
                        Log.d("PlayerListener", "onVOEvent nID" + id);
                        if (!errorShown) {
                            errorShown = true;
                            showPlayerError(player, arg1, 0, "Player Error", "Unknown Error");
                        }
                    }
                    break;
                case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR: {
                    if (!errorShown) {
                        errorShown = true;
                        showPlayerError(player, id.getValue(), 0, "Streaming error", "No network error");
                    }
                    break;
                }
                // A stall after playback began closes the play interval. The rollout animation is
                // shown on the first buffer and the compressed animation afterwards.
                case VO_OSMP_CB_VIDEO_START_BUFFER: {
                    if (playerStarted && playStartDate != null) {
                        playPauseStartDate = now();
                        if (playPauseStartDate.getTime() > playStartDate.getTime()) {
                            playDuration = (playPauseStartDate.getTime() - playStartDate.getTime()) + playDurationAtPause;
                            Log.d("PlayerListener", "play duration on backpress :" + playDuration);
                        }
                    }
                    Log.d("PlayerListener", "VO_OSMP_CB_VIDEO_START_BUFFER");
                    loadingImageView.setVisibility(View.GONE);
                    showHideControls(View.GONE, false);
                    if (!gifShown) {
                        loadingImageView.setImageResource(R.drawable.anim_buffering_compressed_v4);
                        loadingImageView.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) loadingImageView.getDrawable()).start();
                    } else {
                        Glide.with(PlaybackActivity.this).load(Integer.valueOf(R.raw.playback_rollout)).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().dontTransform().listener(new RequestListener<Integer, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable drawable, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                loadingImageView.setVisibility(View.VISIBLE);
                                gifShown = true;
                                return false;
                            }
                        }).into(loadingImageView);
                    }
                    // While buffering is true, surface taps and control toggles are held back.
                    buffering = true;
                    break;
                }
                // Video or audio buffering ending re-enables touches and shows the controls
                // without animation.
                case VO_OSMP_CB_VIDEO_STOP_BUFFER: {
                    buffering = false;
                    gifShown = false;
                    Log.d("PlayerListener", "VO_OSMP_CB_VIDEO_STOP_BUFFER");
                    loadingImageView.setVisibility(View.GONE);
                    showHideControls(View.VISIBLE, false);
                    break;
                }
                case VO_OSMP_CB_AUDIO_STOP_BUFFER:
                    buffering = false;
                    gifShown = false;
                    Log.d("PlayerListener", "VO_OSMP_CB_VIDEO_STOP_BUFFER");
                    loadingImageView.setVisibility(View.GONE);
                    showHideControls(View.VISIBLE, false);
                    break;
                // Stops the progress timer, closes the play and subtitle intervals, sends the stop
                // event and exits.
                case VO_OSMP_CB_PLAY_COMPLETE: {
                    progressTimer.cancel();
                    progressTimer.purge();
                    if (playStartDate != null) {
                        playPauseStartDate = now();
                        if (playPauseStartDate.getTime() > playStartDate.getTime()) {
                            playDuration = (playPauseStartDate.getTime() - playStartDate.getTime()) + playDurationAtPause;
                        }
                    }
                    if (subtitleEnabled && subtitleOnDate != null) {
                        subtitleOffDate = now();
                        if (subtitleOffDate.getTime() > subtitleOnDate.getTime()) {
                            subtitleOnDuration = subtitleOffDate.getTime() - subtitleOnDate.getTime() + subtitleOnDuration;
                        }
                    }
                    if (isScene) {
                        percentWatched = (float) playDuration / movie.duration * 100.0F;
                        analyticsManager.trackMoviePlaybackStop(scene.sceneId, scene.sceneDesc, scene.getContentId(), playDuration, totalPauseDuration, subtitleOnDuration, scene.getContentTitle(), subGenre != null ? subGenre : "", percentWatched);
                    } else if (isSong) {
                        percentWatched = (float) playDuration / movie.duration * 100.0F;
                        analyticsManager.trackSongPlaybackStop(song.sceneId, song.songDescription, song.getContentId(), playDuration, totalPauseDuration, subtitleOnDuration, song.contentTitle, subGenre != null ? subGenre : "", percentWatched);
                    } else if (!isScene && !isSong) {
                        percentWatched = (float) playDuration / movie.duration * 100.0F;
                        if (!localMovie) {
                            analyticsManager.trackMovieViewStop(movie.getId(), movie.title, playDuration, totalPauseDuration, Constants.STREAMING_MODE, percentWatched, subtitleOnDuration, callToAction);
                        } else {
                            analyticsManager.trackMovieViewStop(movie.getId(), movie.title, playDuration, totalPauseDuration, Constants.OFFLINE_MODE, percentWatched, subtitleOnDuration, callToAction);
                        }
                    }
                    saveAndExit();
                    break;
                }
                // The size is stored so onConfigurationChanged resizes only once real video
                // dimensions are known.
                case VO_OSMP_CB_VIDEO_SIZE_CHANGED: {
                    videoWidth = arg1;
                    videoHeight = arg2;
                    break;
                }
                case VO_OSMP_CB_AUDIO_RENDER_START:
                    loadingImageView.setVisibility(View.GONE);
                    break;
                // First frame: shows the controls and duration, starts the watch and play clocks,
                // starts the one-second timer, and schedules the controls to hide after 5 s.
                case VO_OSMP_CB_VIDEO_RENDER_START: {
                    Log.d("PlayerListener", "VO_OSMP_CB_VIDEO_RENDER_START");
                    loadingImageView.setVisibility(View.GONE);
                    controlLayout.setVisibility(View.VISIBLE);
                    celebrationControlLayout.setVisibility(View.VISIBLE);
                    updateDurationUi();
                    watchStartDate = now();
                    playStartDate = now();
                    playerStarted = true;
                    // The earlier timer is cancelled first because a cancelled Timer cannot accept
                    // new tasks.
                    progressTimer.cancel();
                    progressTimer = new Timer();
                    progressTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            updateProgressTimer();
                        }
                    }, 0, 1000);

                    try {
                        handler = new Handler();
                        hideRunnable = () -> showHideControls(View.GONE, true);
                        handler.postDelayed(hideRunnable, 5000L);
                    } catch (Exception e) {
                        Log.d("PlayerListener", "Exception while hiding video controls : " + e);
                    }

                    // Subtitles are turned on automatically when the title allows them and the
                    // stream has at least one subtitle track.
                    if(subtitleAvailable) {
                        if (!hasSubtitleTracks()) {
                            subtitleButton.setVisibility(View.GONE);
                        } else {
                            subtitleButton.setVisibility(View.VISIBLE);
                            setSubtitleEnabled(true);
                        }
                    }

                    qualityMenu = new PopupMenu(PlaybackActivity.this, qualityText);
                    qualityMenu.inflate(R.menu.video_quality_selection_menu);

                    // A receiver playing another title, or an idle one, gets this title. One
                    // already playing this title is told to play.
                    if (!localMovie) {
                        castContext = CastContext.getSharedInstance(PlaybackActivity.this);

                        if (castContext != null) {
                            castSession = castContext.getSessionManager().getCurrentCastSession();

                            if (castSession != null && castSession.getRemoteMediaClient() != null) {

                                if (castSession.getRemoteMediaClient().isPlaying() && !castSession.getRemoteMediaClient().getMediaInfo().getContentId().equals(movie.getId())) {
                                    fetchCastUrlAndLoad();
                                } else if (castSession.getRemoteMediaClient().getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
                                    fetchCastUrlAndLoad();
                                } else if (castSession.getRemoteMediaClient().isPlaying() && castSession.getRemoteMediaClient().getMediaInfo().getContentId().equals(movie.getId())) {
                                    castSession.getRemoteMediaClient().play();
                                }
                            }

                        }
                    }
                    // The first menu item is applied with delta 0 as the initial quality.
                    selectedQualityItem = qualityMenu.getMenu().getItem(0);
                    selectQuality(selectedQualityItem,0);
                    previousQuality = "AUTO";
                    if (qualitySelectionAllowed) {
                        Log.d("PlayerListener", "Sam >>> isLocalMovie : " + String.valueOf(localMovie));
                        if (!localMovie) {
                            qualityText.setVisibility(View.VISIBLE);
                        } else {
                            qualityText.setVisibility(View.GONE);
                        }
                    } else {
                        qualityText.setVisibility(View.GONE);
                    }

                    if (isScene) {
                        analyticsManager.trackSceneStart(scene.sceneId, scene.sceneDesc, scene.getContentId(), scene.sceneTitle, Long.toString(sceneDuration),callToAction, scene.getContentTitle(), subGenre != null ? subGenre : "");
                        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SCENE_VIEW_START(" + scene.getContentId() + ")");
                    } else if (isSong) {
                        analyticsManager.trackSongStart(song.sceneId, song.songDescription, song.getContentId(), song.songTitle, Long.toString(songDuration),callToAction, song.contentTitle, (subGenre != null) ? subGenre : "");
                        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/SONG_VIEW_START(" + song.getContentId() + ")");
                    } else if (!isScene && !isSong) {
                        if (!localMovie) {
                            analyticsManager.trackMovieStart(movie.getId(), movie.title, Constants.STREAMING_MODE,movie.genreList!=null && movie.genreList.size()>0?movie.genreList.get(0):"", Long.toString(movie.duration/1000),callToAction, "AUTO");
                            AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/MOVIE_VIEW_START(" + movie.getId() + ")");
                        } else {
                            analyticsManager.trackMovieStart(movie.getId(), movie.title, Constants.OFFLINE_MODE,movie.genreList!=null && movie.genreList.size()>0?movie.genreList.get(0):"", Long.toString(movie.duration/1000),callToAction, "-1");
                            AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/LOCAL_MOVIE_VIEW_START(" + movie.getId() + ")");
                        }
                    }

                    // Starting this title removes it from the partially-watched list.
                    JsonHashMap jsonHashMap = AppPreferences.getPartialWatchedMovies();
                    if (jsonHashMap != null && jsonHashMap.size() > 0) {
                        for (Map.Entry<String, Object> entry : jsonHashMap.entrySet()) {
                            Log.d("showPartialMovieNotif", entry.getKey() + " = " + entry.getValue());
                            String movieId = entry.getKey().toString();
                            if (movieId.equalsIgnoreCase(movie.getId())) {
                                AppPreferences.removePartialWatchedMovie(movie.getId());
                                break;
                            }
                        }
                    }

                    // A completed download of this title gets its timestamp refreshed to now.
                    JsonHashMap downloadCompletedMovies = AppPreferences.getDownloadCompletedMovies();
                    if (downloadCompletedMovies != null && downloadCompletedMovies.size() > 0) {
                        for (Map.Entry<String, Object> entry : downloadCompletedMovies.entrySet()) {
                            Log.d("showDownloadCompletedMovie : ", entry.getKey() + " = " + entry.getValue());
                            String movieId = entry.getKey().toString();
                            if (movieId.equalsIgnoreCase(movie.getId())) {
                                AppPreferences.addDownloadCompletedMovie(movie.getId(), System.currentTimeMillis());
                                break;
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;

        }

        // Synchronous SDK events are acknowledged without handling.
        @Override
        public VOOSMPType.VO_OSMP_RETURN_CODE onVOSyncEvent(VOCommonPlayerListener.VO_OSMP_CB_SYNC_EVENT_ID id, int arg1, int arg2, Object arg3) {

            return VOOSMPType.VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
        }

    };

    /**
     * Reports the failure for the content type and shows a blocking dialog whose Ok button exits.
     * The code is shown in hex, for example 255 as "ff". Offline failures also mark the movie for
     * a later shared-status update.
     */
    private boolean showPlayerError(VOCommonPlayer vo, int what, int extra, String errorMessage, String errorDescription) {
        Log.d("PlayerActivity", "Error message, what is " + what + " extra is " + extra + " " + errorMessage + "  " + errorDescription);

        String probMessage = getString(R.string.str_ErrPlay_Message) + "\n" + "Error code is " + Integer.toHexString(what);
        if (isScene) {
            analyticsManager.trackSceneFailed(scene.sceneId, scene.sceneDesc, scene.getContentId(), errorDescription, scene.getContentTitle());
        } else if (isSong) {
            analyticsManager.trackSongFailed(song.sceneId, song.songDescription, song.getContentId(), errorDescription,song.contentTitle);
        } else {
            analyticsManager.trackMovieFailed(movie.getId(), movie.title, errorMessage);
        }

        if (!localMovie) {
            // For streamed titles without connectivity, the dialog text is replaced with a
            // no-network message.
            if (!NetworkConnectionUtil.isConnected(this)) {
                errorMessage = "No Network";
                errorDescription = "Please enable Internet to watch : "+movie.title;
            }
        } else {
            errorMessage = "Oops!!";
            errorDescription = "Something went wrong. Please try again.";
            AppPreferences.addUnUpdatedSharedMovie(movie.getId());
        }

        dialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        dialog.setCustomImage(R.drawable.spintop).
                setTitleText(errorMessage).
                setContentText(errorDescription).
                setConfirmText("Ok").
                setConfirmClickListener(this::dismissAndFinish);

        dialog.setCancelable(false);
        dialog.show();
        return true;
    }

    /**
     * Used as the dialog confirm action: it closes the dialog and then reports and exits the
     * session.
     */
    void dismissAndFinish(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        saveAndExit();
    }

    /**
     * Fetches the cast configuration, then the receiver URL for this movie, and loads it on the
     * receiver at the current seek bar position. Config failures retry through castRetryCount.
     */
    private void fetchCastUrlAndLoad() {
        castRetryCount++;
        networkClient.getCastingConfig().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Casting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (castRetryCount < 3) {
                    Log.d("PlayerActivity", "onError: Failed to fetch CastUrls. Retrying..");
                    fetchCastUrlAndLoad();
                } else {
                    Log.d("PlayerActivity", "onError: Failed to fetch CastUrls. Giving up..");
                }
            }

            @Override
            public void onNext(Casting casting) {

                fetchAesPlaybackUrl(casting.getAesPlayBackUrl, movie.getId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("PlayerActivity", "onError: " + e);
                                if (toolbar != null) {
                                    toolbar.setVisibility(View.GONE);
                                }
                                remoteUrl = null;
                                if (mediaRouteButton != null) {
                                    mediaRouteButton.setVisibility(View.GONE);
                                    if (optionsMenu != null) {
                                        optionsMenu.setGroupVisible(R.menu.plybk_menu, false);
                                    }
                                }
                                castSession = CastContext.getSharedInstance(PlaybackActivity.this).getSessionManager().getCurrentCastSession();
                                if (castSession != null && castSession.getRemoteMediaClient() != null && castSession.getRemoteMediaClient().hasMediaSession()) {
                                    castSession.getRemoteMediaClient().stop();
                                }
                            }

                            @Override
                            public void onNext(String aesUrl) {
                                if (aesUrl != null) {
                                    remoteUrl = aesUrl;
                                    Log.d("PlayerActivity", "Sam >>> mAesPlayBAckURL" + remoteUrl);
                                    loadRemoteMedia(seekBar.getProgress(), true);
                                    if (player != null) {
                                        player.pause();
                                    }
                                    if (toolbar != null) {
                                        if (movie != null) {
                                            toolbar.setTitle(movie.title);
                                        }
                                        toolbar.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });

            }
        });
    }

    /**
     * Creates the session listener and the remote media listener. Both must exist before onResume
     * registers the session listener and loadRemoteMedia adds the media listener.
     */
    private void setupCastListeners() {
        sessionListener =
                new SessionManagerListener<CastSession>() {

                    @Override
                    public void onSessionEnded(CastSession session, int error) {
                        onApplicationDisconnected(session);
                        Log.d("PlayerActivity", "Sam >>> Casting session ENDED");
                        showToast("Casting session ended, Bye!");
                    }

                    @Override
                    public void onSessionResumed(CastSession session, boolean wasSuspended) {
                        showToast("Casting Resumed");
                        Log.d("PlayerActivity", "Sam >>> Casting session RESUMED");
                        onApplicationConnected(session);
                        if (castSession != null) {
                            if (castSession.getRemoteMediaClient() != null && castSession.getRemoteMediaClient().hasMediaSession()) {
                                Log.d("PlayerActivity", "Sam >>> Media client has session");
                                player.pause();
                            }
                            castSession.getRemoteMediaClient().seek(getPlaybackPosition()).setResultCallback(new ResultCallbacks<RemoteMediaClient.MediaChannelResult>() {
                                @Override
                                public void onSuccess(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                                    Log.d("PlayerActivity", "Sam >>> setResultCallback.onSuccess: " + mediaChannelResult.getStatus());

                                }

                                @Override
                                public void onFailure(@NonNull Status status) {
                                    Log.d("PlayerActivity", "Sam >>> setResultCallback.onFailure: " + status);

                                }
                            });
                        }
                    }

                    @Override
                    public void onSessionEnding(CastSession session) {
                        Log.d("PlayerActivity", "Sam >>> Casting session ENDING");
                        showToast("Bye!");
                        onApplicationDisconnected(session);
                        castSession = CastContext.getSharedInstance(PlaybackActivity.this).getSessionManager().getCurrentCastSession();
                        if (castSession != null && castSession.getRemoteMediaClient() != null) {
                            remotePosition = castSession.getRemoteMediaClient().getApproximateStreamPosition();
                        }

                        Log.d("PlayerActivity", "remotePosition : " + remotePosition);
                        if (remotePosition > 0) {
                            playerState.setState(1);
                            player.setPosition(remotePosition);
                        }
                    }

                    @Override
                    public void onSessionResuming(CastSession session, String sessionId) {
                        Log.d("PlayerActivity", "Sam >>> Casting session RESUMING");
                        showToast("Casting resuming, Please wait!");
                        castSession = CastContext.getSharedInstance(PlaybackActivity.this).getSessionManager().getCurrentCastSession();
                    }

                    @Override
                    public void onSessionResumeFailed(CastSession session, int i) {
                        onApplicationDisconnected(session);
                        Log.d("PlayerActivity", "Sam >>> Casting session RESUME fAILD");
                        showToast("Casting Resume Failed");
                    }

                    @Override
                    public void onSessionStarted(CastSession session, String sessionId) {
                        onApplicationConnected(session);
                        Log.d("PlayerActivity", "Sam >>> Casting session STARTED");
                        showToast("Casting started... Enjoy on Big Screen!");
                    }

                    @Override
                    public void onSessionStarting(CastSession session) {
                        Log.d("PlayerActivity", "Sam >>> Casting session STARTING");
                        showToast("Connecting ...");
                    }


                    @Override
                    public void onSessionStartFailed(CastSession session, int i) {
                        onApplicationDisconnected(session);
                        Log.d("PlayerActivity", "Sam >>> Casting session START FAILD");
                        showToast("Casting Failed!");
                    }


                    @Override
                    public void onSessionSuspended(CastSession session, int i) {
                        Log.d("PlayerActivity", "Sam >>> Casting session SUSPENDED");
                        showToast("Casting Suspended");
                    }

                    // Stores the session and moves to REMOTE mode. When the local player was
                    // playing, it is also paused after 100 ms. The early return skips the menu
                    // refresh in that case.
                    private void onApplicationConnected(CastSession castSession) {
                        Log.d("PlayerActivity", "Sam >>> ApplicationConnnected");
                        PlaybackActivity.this.castSession = castSession;
                        if (null != movie) {
                            Log.d("PlayerActivity", "Sam >>> ApplicationConnnected null!=mMovie");
                            if (player.getPlayerStatus() == VOOSMPType.VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
                                Log.d("PlayerActivity", "Sam >>> ApplicationConnnected  mSDk PLAYING");
                                playbackMode = PlaybackMode.LOCAL;
                                updatePlaybackMode(PlaybackMode.REMOTE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != player) {
                                            player.pause();
                                        }
                                        playPauseButton.setImageResource(R.drawable.pause);
                                        Log.d("PlayerActivity", "Sam >>> ApplicationConnnected  mSDk PLAYING inside Handler");
                                    }
                                }, 100);
                                return;
                            }
                            playbackMode = PlaybackMode.LOCAL;
                            updatePlaybackMode(PlaybackMode.REMOTE);
                        }
                        invalidateOptionsMenu();
                    }

                    // Detaches the media listener and returns to LOCAL mode. That transition
                    // changes only the mode field.
                    private void onApplicationDisconnected(CastSession castSession) {
                        Log.d("PlayerActivity", "Sam >>> ApplicationDisConnnected");
                        if (castSession != null && castSession.getRemoteMediaClient() != null) {
                            castSession.getRemoteMediaClient().removeListener(remoteListener);
                        }
                        updatePlaybackMode(PlaybackMode.LOCAL);
                        invalidateOptionsMenu();
                    }

                };

        // Any receiver status update opens the expanded controls screen and pauses local playback.
        remoteListener = new RemoteMediaClient.Listener() {

            @Override
            public void onStatusUpdated() {
                Intent intent = new Intent(PlaybackActivity.this, ExpandedControlsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                if (player != null) {
                    player.pause();
                }

            }

            @Override
            public void onMetadataUpdated() {
            }

            @Override
            public void onQueueStatusUpdated() {
            }

            @Override
            public void onPreloadStatusUpdated() {
            }

            @Override
            public void onSendingRemoteMediaRequest() {
            }

            @Override
            public void onAdBreakStatusUpdated() {
            }

        };
        remoteProgressListener = PlaybackProgressListener.getInstance();

    }

    /**
     * Cast progress callbacks need no action here; the position is read from the remote client
     * when it is needed.
     */
    static void updateCastProgress(long progressMs, long durationMs) {
    }

    /**
     * Describes this movie to the receiver. List.get requires at least two portrait poster URLs.
     * The stream duration is movie.duration multiplied by 1000.
     */
    private MediaInfo buildMediaInfo() {
        Log.d("PlayerActivity", "Sam >>> buildMediaInfo");
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        Log.d("PlayerActivity", "Sam >>> buildMediaInfo 1.");
        movieMetadata.putString(MediaMetadata.KEY_TITLE, movie.title);
        movieMetadata.addImage(new WebImage(Uri.parse(movie.portraitPoster.get(0))));
        movieMetadata.addImage(new WebImage(Uri.parse(movie.portraitPoster.get(1))));

        return new MediaInfo.Builder(remoteUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("videos/mp4")
                .setMetadata(movieMetadata)
                .setStreamDuration(movie.duration * 1000L)
                .build();
    }

    /**
     * POSTs {"contentId": id} as JSON with 20 s connect and write timeouts and a 30 s read
     * timeout. An HTTP 200 passes the aesPlaybackUrl field to the subscriber; other codes call
     * onError. The callbacks run on an OkHttp background thread.
     */
    void requestAesUrl(final String movieId, String url, final Subscriber<? super String> callback) {

        try {

            final OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            String json = new JSONObject().put("contentId", movieId).toString();
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("content-type", "application/json")
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showCastUnavailable();
                    callback.onError(e);
                    callback.onCompleted();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is closed in finally on every path, including parse failures, which
                    // only log and show the toast.
                    ResponseBody responseBody = response.body();
                    try {
                        Log.d("PlayerActivity", "status: " + response.code());
                        if (response.code() == 200) {
                            JSONObject json = new JSONObject(response.body().string());
                            callback.onNext(json.getString("aesPlaybackUrl"));
                            callback.onCompleted();
                        } else {
                            showCastUnavailable();
                            callback.onError(new Exception("Call failed! Response code: " + response.code()));
                            callback.onCompleted();
                        }
                    } catch (Exception e) {
                        showCastUnavailable();
                        Log.d("PlayerActivity", "Error : " + e);
                    } finally {
                        responseBody.close();
                    }
                }
            });
        } catch (Exception e) {
            showCastUnavailable();
            Log.d("PlayerActivity", "Error while fetching aes url : " + e);
        }
    }

    /**
     * The observable is cold: each subscription sends a new request from inside the create
     * callback.
     */
    private Observable<String> fetchAesPlaybackUrl(final String baseUrl, final String movieId) {

        Log.d("PlayerActivity", "Sam >>> getAesPlaybackURL observable");
        return Observable.create(subscriber -> requestAesUrl(movieId, baseUrl, subscriber));
    }

    /**
     * Posts to the main looper because the HTTP failure callbacks run on background threads.
     */
    private void showCastUnavailable() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast("Cast for this movie is coming soon.. please try in sometime");
            }
        });
    }

    /**
     * Reads and increments the cracker tally for the movie and for each cast member, creating a
     * tally of 1 when none exists. Each save is fire-and-forget and errors are ignored.
     */
    private void recordCrackerForCast() {
        if (networkClient == null) {
            networkClient = new FirebaseManager();
        }
        networkClient.fetchCrackerCountByMovie(movie.contentLanguage, "movies", movie.getId())
                .subscribe(new Subscriber<CrackerCount>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CrackerCount crackerCount) {
                        if (crackerCount == null) {
                            crackerCount = new CrackerCount(1L, movie.getId());
                        } else {
                            crackerCount.count += 1L;
                        }
                        networkClient.saveCrackerCount(movie.contentLanguage, "movies", crackerCount)
                                .subscribe();
                    }
                });

        final List<CastNCrew> cast = movie.cast;
        for (int i = 0; cast != null && i < cast.size(); i++) {
            final String castId = cast.get(i).id;
            networkClient.fetchCrackerCountByMovie(movie.contentLanguage, "stars", castId)
                    .subscribe(new Subscriber<CrackerCount>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CrackerCount crackerCount) {
                            if (crackerCount == null) {
                                crackerCount = new CrackerCount(1L, castId);
                            } else {
                                crackerCount.count += 1L;
                            }
                            networkClient.saveCrackerCount(movie.contentLanguage, "stars", crackerCount)
                                    .subscribe();
                        }
                    });
        }
    }

    /**
     * Moves back by seekStep in milliseconds. No bound is applied here; the button is hidden
     * within 30 s of the start.
     */
    void onRewindClick(View view) {
        player.setPosition(getPlaybackPosition() - seekStep);
    }

    /**
     * Moves forward by seekStep. The button is hidden within 30 s of the end.
     */
    void onForwardClick(View view) {
        player.setPosition(getPlaybackPosition() + seekStep);
    }

    /**
     * Opens the details screen with the download flag set, and reports the tap.
     */
    void onDownloadClick(View view)
    {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(movie.getId());
        Log.d("PlayerActivity","List of contentIds" + ids);
        Intent i = new Intent(this, MovieDetailsActivity.class);
        i.putExtra(Constants.MOVIE, (Serializable) movie);
        i.putExtra("isFromNotification",false);
        i.putExtra("toDownload",true);
        startActivity(i);
        analyticsManager.trackPlaybackDownload(movie.getId(),movie.title);
        AppPreferences.setUserJourney(AppPreferences.getUserJourney() + "/PLAYER_DOWNLOAD_BUTTON_CLICK/MOVIE_DETAIL_PAGE");
    }

    /**
     * Ignores taps while locked or buffering. Otherwise it toggles the controls, and a show also
     * schedules an unanimated hide 5 s later.
     */
    private void onSurfaceTouched() {
        Log.d("PlayerActivity", "surfaceTouched lockScreenEnabled : " + screenLocked + " isBuffering : " + buffering);
        if (!screenLocked && !buffering) {
            Log.d("PlayerActivity", "surfaceTouched isViewsHidden : " + viewsHidden);
            if (viewsHidden) {
                showHideControls(View.VISIBLE, true);
                try {
                    handler = new Handler();
                    hideRunnable = () -> showHideControls(View.GONE, false);
                    handler.postDelayed(hideRunnable, 5000L);
                } catch (Exception e) {
                    Log.d("PlayerActivity", "Exception while hiding video controls : " + e);
                }
            } else {
                showHideControls(View.GONE, true);
            }
        }
    }

    /**
     * Binds recommended movies to the recommendation item layout. A tap on a poster plays that
     * movie.
     */
    class RecommendAdapter extends RecyclerView.Adapter<NextMovieViewHolder> {
        private Context context;
        public List<Movie> movies;

        public RecommendAdapter(Context mCastContext, List<Movie> movies) {
            context = mCastContext;
            this.movies = movies;

        }

        @Override
        public NextMovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return inflateItemView(viewGroup, viewType);
        }

        public NextMovieViewHolder inflateItemView(ViewGroup viewGroup, int viewType) {
            return new NextMovieViewHolder(LayoutInflater.from(context).inflate(R.layout.recommend_recycelr_view, viewGroup, false));
        }


        @Override
        public void onBindViewHolder(NextMovieViewHolder holder, int position) {
            bindItemView(holder, position);
        }

        /**
         * Durations use the activity's current showHours setting, so their format follows the
         * playing title.
         */
        public void bindItemView(NextMovieViewHolder holder, int position) {
            final Movie movie = movies.get(position);
            holder.sceneDescription.setText(movie.title);
            holder.sceneDuration.setText(formatTime(movie.duration));
            if (movie.landscapeThumbPoster != null && movie.landscapeThumbPoster.size() > 0) {
                Glider.load(context, movie.landscapeThumbPoster.get(0), holder.scenePoster);
            }
            holder.scenePoster.setOnClickListener(view -> onMovieClick(movie, view));
        }

        void onMovieClick(Movie movie, View view) {
            playRecommendation(movie);
        }

        @Override
        public int getItemCount() {
            return movies.size();
        }
    }

    // hides the cracker animation view without keeping the view alive
    private class CrackerHideRunnable implements Runnable {
        /**
         * Weak reference, so a pending hide does not keep the image view alive.
         */
        WeakReference<ImageView> imageViewRef;

        CrackerHideRunnable(ImageView imageView) {
            imageViewRef = new WeakReference<>(imageView);
        }

        /**
         * Hides the view, clears its drawable and any image request, then allows a new burst.
         */
        @Override
        public void run() {
            if (imageViewRef != null) {
                imageViewRef.get().setVisibility(View.GONE);
                imageViewRef.get().setImageResource(0);
                Glide.clear(imageViewRef.get());
                crackerAnimating = false;
            }
        }
    }

}
