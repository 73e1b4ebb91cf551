package com.gallebex.android.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.activity.MovieGridViewActivity;
import com.gallebex.android.home.HomeActivity;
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
        HomeActivity home = StartDriver.walkToHome();

        StartDriver.click(home, R.id.collections_layout);
        StartDriver.settle(300);
        // RecyclerView creates no rows until it is laid out, so the list is laid out before its
        // titles are read.
        RecyclerView genres = StartDriver.laidOut(home.findViewById(R.id.collection_list_view));
        assertEquals(Arrays.asList("Action", "Comedy", "Drama", "Family"), StartDriver.texts(genres, R.id.category_title));

        // Child 3 is Family, the fourth genre asserted above; the grid's toolbar shows it as
        // FAMILY.
        genres.getChildAt(3).findViewById(R.id.seeAll).performClick();
        Intent next = StartDriver.nextScreen(1000);
        assertEquals(MovieGridViewActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records a started activity without launching it, so the grid is started here
        // from the recorded intent.
        Activity grid = StartDriver.start(next);
        StartDriver.settle(300);
        assertEquals("FAMILY", ((TextView) grid.findViewById(R.id.movie_grid_toolbar_title)).getText().toString());
        // These are the two titles the stub data files under Family for this language.
        assertEquals(Arrays.asList("The Lantern Road", "Paper Kites"),
                StartDriver.texts(StartDriver.laidOut(grid.findViewById(R.id.movie_grid_recyclerview)), R.id.grid_movie_title));
    }

}
