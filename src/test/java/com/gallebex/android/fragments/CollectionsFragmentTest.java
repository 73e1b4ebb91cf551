/*
 * Walks a registered user to Home with a known watch list and opens the Collections tab. It checks
 * the genre titles, then opens the fourth genre's grid through its see-all control. From the
 * second movie's popup menu it removes that movie from the watch list, and checks that the grid
 * stays open and unchanged. All titles come from what StubServers serves.
 */
package com.gallebex.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.activity.MovieGridViewActivity;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.prefs.WatchLater;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The Collections tab lists the browsing language's genres; a genre opens the grid of its movies. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsFragmentTest {

    @Test
    public void aGenreOfTheLanguageOpensTheGridOfItsMovies() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        StartDriver.registeredUser();
        // The watch list persists in preferences, so 101 is removed and 105 and 103 are added to
        // give a definite starting list.
        WatchLater.removeWatchLater("101");
        WatchLater.addWatchLater("105");
        WatchLater.addWatchLater("103");
        HomeActivity home = StartDriver.walkToHome();

        StartDriver.click(home, R.id.collections_layout);
        StartDriver.settle(300);
        // laidOut sizes the list to 720×4000, so all four genre rows exist before their titles are
        // read.
        RecyclerView genres = StartDriver.laidOut(home.findViewById(R.id.collection_list_view));
        assertEquals(Arrays.asList("Action", "Comedy", "Drama", "Family"), StartDriver.texts(genres, R.id.category_title));

        // Row 3 is "Family", the fourth title checked above.
        genres.getChildAt(3).findViewById(R.id.seeAll).performClick();
        Intent next = StartDriver.nextScreen(1000);
        assertEquals(MovieGridViewActivity.class.getName(), next.getComponent().getClassName());
        Activity grid = StartDriver.start(next);
        StartDriver.settle(300);
        // The toolbar shows the genre title in upper case.
        assertEquals("FAMILY", ((TextView) grid.findViewById(R.id.movie_grid_toolbar_title)).getText().toString());
        RecyclerView movies = StartDriver.laidOut(grid.findViewById(R.id.movie_grid_recyclerview));
        assertEquals(Arrays.asList("The Lantern Road", "Paper Kites"), StartDriver.texts(movies, R.id.grid_movie_title));

        // Taking a movie of the genre off the watch list leaves the genre's grid as it was.
        movies.getChildAt(1).findViewById(R.id.options_movie_card_layout).performClick();
        // popupList returns the newest window's list, which is the menu just opened; laying it out
        // creates its rows before row 0 is clicked.
        ListView menu = StartDriver.laidOut(StartDriver.popupList());
        assertEquals("Remove from Watch List", ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        StartDriver.settle(300);
        // The check on 103 shows that the second card's menu acted on movie 103.
        assertFalse(WatchLater.isWatchLater("103"));
        assertFalse(grid.isFinishing());
        // The grid is laid out again, so the titles reflect any change the removal might have
        // caused.
        assertEquals(Arrays.asList("The Lantern Road", "Paper Kites"),
                StartDriver.texts(StartDriver.laidOut(grid.findViewById(R.id.movie_grid_recyclerview)), R.id.grid_movie_title));
    }

}
