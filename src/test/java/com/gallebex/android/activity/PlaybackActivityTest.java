package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Constants;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * A downloaded movie played from the Downloads tab: the player opens the local playlist, the
 * position runs while playing and holds while paused, a cracker is burst, and Back stores the
 * resume point. A stream: its quality choices and its row of recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {

    @Test
    public void aDownloadedMovieIsPlayedPausedAndResumedLater() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartDriver.registeredUser();
        AppPreferences.removeUnUpdatedSharedMovie("103");
        // Starts the resume point at 0, so the 25 seconds checked at the end come from this run.
        AppPreferences.setLastViewedPosition("103", 0L);

        // The downloaded movie: its description and a playlist of four one-minute segments.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "movies");
        File movieDir = new File(folder, "103");
        // The folder may be left over from an earlier run; either an existing or a new one will
        // do.
        assertTrue(movieDir.isDirectory() || movieDir.mkdirs());
        Files.write(new File(movieDir, "movie.json").toPath(),
                "{\"movieId\":\"103\",\"title\":\"Paper Kites\",\"contentLanguage\":\"Tamil\"}"
                        .getBytes(StandardCharsets.UTF_8));
        File playlist = fourTrackPlaylist(movieDir, "103_Master.m3u8");
        LocalMovie movie = new LocalMovie();
        movie.setMovieId("103");
        movie.setTitle("Paper Kites");
        movie.setMovieDirectoryPath(folder.getPath());
        movie.setPlaybackURL(playlist.getPath());
        movie.setDownloadStatus(DownloadState.DOWNLOADED.ordinal());
        movie.setDownloadPercent(100);
        // Saved as fully downloaded, so the Downloads tab lists it as playable.
        FirebaseManager.getInstance().saveLocalMovie(Constants.USER_ID, movie).subscribe();

        HomeActivity home = StartDriver.walkToHome();
        AppPreferences.setPresentPack("ALL");
        AppPreferences.setRemainingSubscriptionDays(30);
        StartDriver.click(home, R.id.download_layout);
        StartDriver.settle(300);
        // Lets the Downloads tab load its list before it is laid out and tapped.
        playFor(1);
        RecyclerView list = StartDriver.laidOut((RecyclerView) home.findViewById(R.id.download_movies_list_view));
        list.getChildAt(0).findViewById(R.id.download_item_layout).performClick();
        Intent next = StartDriver.nextScreen(1000);
        // One cracker in hand, so the burst below is seen as 1 going to 0.
        AppPreferences.setNewStartTime(1);
        int crackers = AppPreferences.getNewStartTime();
        ActivityController<PlaybackActivity> screen = play(next);
        PlaybackActivity player = screen.get();
        // The catalogue's interval of 300 seconds, handed on by the welcome screen: no cracker in a
        // few seconds of play.
        assertEquals(300, ((ProgressBar) player.findViewById(R.id.crackerProgressBar)).getMax());

        TextView position = player.findViewById(R.id.currentDuration);
        // 25 seconds of device clock show as "00:25".
        playFor(25);
        assertEquals("00:25", position.getText().toString());

        StartDriver.click(player, R.id.playPauseButton);
        // Paused, 30 more seconds of clock leave the position at "00:25".
        playFor(30);
        assertEquals("00:25", position.getText().toString());

        // 25 seconds is well under the 300-second interval, so no cracker was earned while
        // playing.
        assertEquals(crackers, AppPreferences.getNewStartTime());
        // The cracker earned before is burst; the downloaded movie's description names no cast. As on
        // a device, the app's own sounds play (Robolectric's media player knows none).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        StartDriver.click(player, R.id.crackerButton);
        assertEquals(crackers - 1, AppPreferences.getNewStartTime());

        // Back stores the position in milliseconds; 25000 divided by 1000 gives the 25 checked
        // below.
        player.onBackPressed();
        screen.pause().stop().destroy();
        assertTrue(player.isFinishing());
        assertEquals("resumes at 00:25", 25L, AppPreferences.getLastViewedPosition("103") / 1000);
    }

    /**
     * A stream of four video tracks, as a paid user starts it from the movie page; the licence
     * server stand-in refuses every playlist, so the screen is handed this one in its place.
     */
    @Test
    public void aStreamOfFourTracksTakesEachQualityAndRecommendsItsGenre() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        StartDriver.registeredUser();
        FirebaseManager.getInstance().deleteLocalMovie(Constants.USER_ID, "101").subscribe();
        AppPreferences.setPresentPack("ALL");
        AppPreferences.setRemainingSubscriptionDays(30);
        // The ALL pack with 30 days lets Play open the player.
        StartDriver.click(MovieDetailsActivityTest.openDetails("101"), R.id.playButton);
        Intent next = StartDriver.nextScreen(1000);
        File stream = fourTrackPlaylist(RuntimeEnvironment.getApplication().getFilesDir(), "vod_101.m3u8");
        // The "url" extra is replaced with the local playlist before the screen opens.
        PlaybackActivity player = play(next.putExtra("url", stream.getPath())).get();

        RecyclerView recommended = StartDriver.laidOut((RecyclerView) player.findViewById(R.id.recommendRecycler));
        assertEquals(Arrays.asList("Paper Kites"), StartDriver.texts(recommended, R.id.scene_desc));

        StartDriver.click(player, R.id.movieQualityText);
        // The menu the screen shows; a tap on an entry performs its action.
        Menu menu = ReflectionHelpers.<PopupMenu>getField(player, "qualityMenu").getMenu();
        // With this playlist the menu has no HD entry.
        assertNull(menu.findItem(R.id.hd_quality_player));
        int[] items = {R.id.high_quality_player, R.id.medium_quality_player, R.id.low_quality_player};
        // The i-th entry of high, medium and low selects video track i.
        for (int track = 0; track < items.length; track++) {
            menu.performIdentifierAction(items[track], 0);
            assertEquals(track, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(player, "player"), "selectedVideo"));
        }
    }

    /** A master playlist of four video tracks of one four-minute variant playlist. */
    private static File fourTrackPlaylist(File folder, String name) throws Exception {
        // Four 60-second segments make 240 seconds, which the player shows as "04:00".
        Files.write(new File(folder, "video.m3u8").toPath(), ("#EXTM3U\n#EXT-X-TARGETDURATION:60\n"
                + "#EXTINF:60.0,\nseg0.ts\n#EXTINF:60.0,\nseg1.ts\n#EXTINF:60.0,\nseg2.ts\n#EXTINF:60.0,\nseg3.ts\n"
                + "#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        StringBuilder master = new StringBuilder("#EXTM3U\n");
        // Four stream entries with different bandwidths all point at one variant playlist, giving
        // the player four video tracks of the same content.
        for (int bandwidth : new int[] {2400000, 1200000, 600000, 300000}) {
            master.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(bandwidth).append("\nvideo.m3u8\n");
        }
        File playlist = new File(folder, name);
        Files.write(playlist.toPath(), master.toString().getBytes(StandardCharsets.UTF_8));
        return playlist;
    }

    /** Opens the player screen as Android shows it, until the player knows the movie's length. */
    private static ActivityController<PlaybackActivity> play(Intent intent) throws Exception {
        assertEquals(PlaybackActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume.
        ActivityController<PlaybackActivity> screen = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        // Android creates the video surface once the screen is shown.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) screen.get().findViewById(R.id.svMainPA))
                .getFakeSurfaceHolder();
        // Robolectric's surface is never created on its own, so each callback the screen
        // registered is told of it by hand.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
        TextView total = screen.get().findViewById(R.id.totalDuration);
        // The total length reads "00:00" until the player has parsed the playlist; waits up to
        // 3000 ms in 20 ms steps.
        for (int waited = 0; waited < 3000 && "00:00".equals(total.getText().toString()); waited += 20) {
            StartDriver.settle(20);
        }
        assertEquals("04:00", total.getText().toString());
        return screen;
    }

    /** Lets the device clock run, then lets the screen's timers show what it brings. */
    private static void playFor(int seconds) throws InterruptedException {
        // Advances the main looper's clock by the given seconds, running every timer due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        StartDriver.settle(1200);
    }
}
