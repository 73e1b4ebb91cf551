/*
 * Drives the app from boot to the Downloads tab with one finished download already on disk and
 * saved as the user's record. It checks that the row shows the full title, then calls the
 * fragment's click handler for that movie and expects both the movie's folder and its stored
 * record to be gone. The order matters: the servers and device come first, then permissions and
 * user, and the record is saved before the home screen loads.
 */
package com.gallebex.android.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.utils.Constants;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** The Downloads tab shows a downloaded movie's row; deleting the movie removes its files and record. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest {

    @Test
    public void aDownloadedMovieIsDeletedWithItsRecord() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        // Granted on Robolectric's shadow application before any screen starts, so the app's
        // checks for external storage access succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartDriver.registeredUser();

        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "movies");
        File movieDir = new File(folder, "103");
        // mkdirs and createNewFile each return false when the path already exists, so a leftover
        // folder or playlist from an earlier run also fails this assertion.
        assertTrue(movieDir.mkdirs() && new File(movieDir, "index.m3u8").createNewFile());
        LocalMovie movie = new LocalMovie();
        movie.setMovieId("103");
        movie.setTitle("Paper Kites");
        movie.setMovieDirectoryPath(folder.getPath());
        movie.setPlaybackURL(new File(movieDir, "index.m3u8").getPath());
        // Status is stored as the enum's ordinal, so reordering the DownloadState constants
        // changes what this record means.
        movie.setDownloadStatus(DownloadState.DOWNLOADED.ordinal());
        movie.setDownloadPercent(100);
        // subscribe() with no arguments starts the save without checking the value it emits.
        FirebaseManager.getInstance().saveLocalMovie(Constants.USER_ID, movie).subscribe();

        HomeActivity home = StartDriver.walkToHome();
        StartDriver.click(home, R.id.download_layout);
        StartDriver.settle(300);
        // The tab redraws its list a second after loading it; the row shows the title in full.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = StartDriver.laidOut((RecyclerView) home.findViewById(R.id.download_movies_list_view));
        // indexOf gives -1 when no row carries the title; getChildAt(-1) then returns null and the
        // next line throws.
        int row = StartDriver.texts(rows, R.id.movie_title).indexOf("Paper Kites");
        TextView title = rows.getChildAt(row).findViewById(R.id.movie_title);
        // Full title means the view is at least as wide as the paint measures the string, so a
        // cut-off row fails.
        assertTrue(title.isShown() && title.getWidth() >= title.getPaint().measureText("Paper Kites"));
        // Looked up by the tag it was added under, so its handler can be called directly rather
        // than through a view click.
        DownloadsFragment downloads = (DownloadsFragment) home.getSupportFragmentManager()
                .findFragmentByTag(Constants.DOWNLOADS_FRAGMENT);

        downloads.onMovieClicked(movie, 0);
        StartDriver.settle(500);

        // Only the movie's own 103 folder is checked, not the movies folder above it.
        assertFalse(movieDir.exists());
        assertNull(StartDriver.localMovieRecord("103"));
    }
}
