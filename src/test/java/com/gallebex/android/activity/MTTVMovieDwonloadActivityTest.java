/*
 * One test builds a fake box on disk (a folder named for movie 202 holding a description, key,
 * playlist and one segment) and points the app at it through a system property. It then creates a
 * real MovieDownloadService with Robolectric, registers its binder for binding, opens the download
 * screen with one movie, and clicks it. The service intent the screen starts is caught and
 * delivered to onStartCommand by hand. The local movie record is then polled until it reads
 * DOWNLOADED, and the copied files are checked. The After method clears the property so no later
 * test reads the temporary folder.
 */
package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.MTTV;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.services.MovieDownloadService;
import com.gallebex.android.utils.Constants;
import com.gallebex.stubs.server.StubServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** The download box on the local network: a movie picked from its list is copied and saved. */
@RunWith(RobolectricTestRunner.class)
public class MTTVMovieDwonloadActivityTest {

    @After
    public void forgetTheBox() {
        // Runs even when the test fails, so the property never outlives the test that set it.
        System.clearProperty("gallebex.lanbox.data");
    }

    @Test
    public void aPickedMovieIsDownloadedFromTheBoxAndSaved() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        Application app = RuntimeEnvironment.getApplication();
        // The device's shared storage is mounted, where downloads go.
        StartDriver.mountStorage();
        AppPreferences.setMsisdnAlias("alias-9876543210");
        AppPreferences.setRegisteredUser(true);
        // Removes any earlier record of movie 202, and below its pending-share mark, so the
        // closing asserts see only this run's results; subscribe() is what makes the delete run.
        FirebaseManager.getInstance().deleteLocalMovie(Constants.USER_ID, "202").subscribe();
        AppPreferences.removeUnUpdatedSharedMovie("202");

        // The box holds one movie folder: its description, key, playlist and a segment.
        File box = Files.createTempDirectory("lanbox").toFile();
        // The folder name is the movie id, the same id the MTTV entry below carries.
        File folder = new File(box, "202");
        assertTrue(folder.mkdirs());
        Files.write(new File(folder, "movie.json").toPath(),
                "{\"movieId\":\"202\",\"title\":\"River Lights\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "key.drmdata").toPath(), new byte[]{1, 2, 3, 4});
        Files.write(new File(folder, "202_Master.m3u8").toPath(),
                "#EXTM3U\n#EXTINF:2.0,\nseg0.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "seg0.ts").toPath(), "segment".getBytes(StandardCharsets.UTF_8));
        // The property names the parent folder, not the movie folder, so the movie is found by its
        // id under it.
        System.setProperty("gallebex.lanbox.data", box.getPath());

        // Android creates the download service when the screen binds it.
        ServiceController<MovieDownloadService> service = Robolectric.buildService(MovieDownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MovieDownloadService.class), service.get().onBind(null));

        ArrayList<MTTV> movies = new ArrayList<>();
        movies.add(new MTTV("202", "River Lights", "127.0.0.1:9/posters/"));
        // The movie list travels as a Serializable ArrayList under the "mttvMovies" extra.
        Activity screen = StartDriver.start(new Intent(app, MTTVMovieDwonloadActivity.class).putExtra("mttvMovies", movies));
        RecyclerView list = screen.findViewById(R.id.mttv_recycler_view);
        // Measuring and laying out at 720 by 1280 gives the list a child 0 to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).findViewById(R.id.mttv_on_click).performClick();

        Intent download = null;
        // Polls for up to 3000 ms in 20 ms steps. getNextStartedService takes intents off the
        // queue one at a time, so intents for other services are skipped. If none arrives,
        // download stays null.
        for (int waited = 0; waited < 3000 && download == null; waited += 20) {
            StartDriver.settle(20);
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && started.getComponent() != null
                    && MovieDownloadService.class.getName().equals(started.getComponent().getClassName())) {
                download = started;
            }
        }
        StartDriver.idle();
        // Robolectric records a started service without running it, so the caught intent is
        // delivered by hand with flags 0 and start id 1.
        service.get().onStartCommand(download, 0, 1);
        LocalMovie saved = StartDriver.localMovieRecord("202");
        // The screen saves the movie a second after the last file; the device's clock moves on.
        for (int waited = 0; waited < 5000 && (saved == null || saved.downloadStatus != DownloadState.DOWNLOADED.ordinal()); waited += 20) {
            StartDriver.settle(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            saved = StartDriver.localMovieRecord("202");
        }

        // If polling ran out with no record, saved is null and this line throws instead of
        // asserting.
        assertEquals(DownloadState.DOWNLOADED.ordinal(), saved.downloadStatus);
        assertEquals("River Lights", saved.title);
        // The files sit in a folder named for the movie id inside the record's movie directory.
        File local = new File(saved.getMovieDirectoryPath(), "202");
        // The playback address is the local path of the copied master playlist.
        assertEquals(saved.getPlaybackURL(), new File(local, "202_Master.m3u8").getPath());
        for (String name : new String[]{"movie.json", "key.drmdata", "202_Master.m3u8", "seg0.ts"}) {
            // The file name is the assertion message, so a failure names the empty file.
            assertTrue(name, Files.readAllBytes(new File(local, name).toPath()).length > 0);
        }
        // The finished download leaves movie 202 in the set of shared movies not yet updated.
        assertTrue(AppPreferences.getUnUpdatedSharedMovies().contains("202"));
    }
}
