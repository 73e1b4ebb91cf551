/*
 * Walks from the home screen's Stars tile to a star's detail page and checks each tab's content as
 * StubServers serves it. The star grid is laid out before its children are read, and its first
 * child is clicked to start StarDetailActivity. On the star page each tab is tapped in turn and
 * settled for 300 ms before its list is laid out and read or counted: two movie titles, two song
 * descriptions, three scenes and one gallery entry.
 */
package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The Stars tile lists the language's stars; a star's page shows its name and loads its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StarDetailActivityTest {

    @Test
    public void aStarsPageLoadsItsMoviesSongsScenesAndGallery() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        StartDriver.registeredUser();
        HomeActivity home = StartDriver.walkToHome();

        StartDriver.click(home, R.id.starsLayout);
        StartDriver.settle(300);
        GridView stars = home.findViewById(R.id.movie_grid_view);
        // An adapter view that has not been laid out has no children, so layout must come before
        // texts or getChildAt.
        StartDriver.laidOut(stars);
        assertEquals(Arrays.asList("ARUN VELMORAN", "KAVYA SENDHIL"), StartDriver.texts(stars, R.id.movie_title));
        // Position 0 is the first star, whose name the detail page must then show.
        stars.performItemClick(stars.getChildAt(0), 0, 0);
        Intent next = StartDriver.nextScreen(1000);
        assertEquals(StarDetailActivity.class.getName(), next.getComponent().getClassName());
        StarDetailActivity star = (StarDetailActivity) StartDriver.start(next);
        StartDriver.settle(300);
        assertEquals("ARUN VELMORAN", ((TextView) star.findViewById(R.id.star_name)).getText().toString());

        // The movies list is read without a tap, while songs, scenes and gallery each need a tap
        // and a settle before their list holds items.
        assertEquals(Arrays.asList("The Lantern Road", "Monsoon Circuit"),
                StartDriver.texts(StartDriver.laidOut(star.findViewById(R.id.simlar_movies_recycler_view)), R.id.grid_movie_title));
        StartDriver.click(star, R.id.songs_layout);
        StartDriver.settle(300);
        assertEquals(Arrays.asList("A slow song of the lantern festival.", "The racing anthem."),
                StartDriver.texts(StartDriver.laidOut(star.findViewById(R.id.song_tab_recycler_view)), R.id.item_desciption));
        StartDriver.click(star, R.id.scene_layout);
        StartDriver.settle(300);
        assertEquals(3, StartDriver.laidOut(star.findViewById(R.id.scene_tab_recycler_view)).getChildCount());
        StartDriver.click(star, R.id.gallery_layout);
        StartDriver.settle(300);
        assertEquals(1, StartDriver.laidOut(star.findViewById(R.id.gallery_list_view)).getChildCount());
    }

}
