package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen's "A to Z" lists the browsing language's movies sorted by title; a letter of its
 * side list moves the grid to that letter's movies.
 */
@RunWith(RobolectricTestRunner.class)
public class AtozScrollingActivityTest {

    @Test
    public void aToZListsTheLanguagesMoviesByTitle() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        StartDriver.registeredUser();
        HomeActivity home = StartDriver.walkToHome();

        StartDriver.click(home, R.id.aToz_btn);
        Intent next = StartDriver.nextScreen(1000);
        assertEquals(AtozScrollingActivity.class.getName(), next.getComponent().getClassName());
        Activity atoz = StartDriver.start(next);
        StartDriver.settle(500);

        RecyclerView grid = atoz.findViewById(R.id.a_to_z_recyclerview_scrolling);
        // A height of 4000 is far taller than the screen, so the grid binds a child for every
        // movie and the loop below reads the whole sorted list.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.grid_movie_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Monsoon Circuit", "Paper Kites", "The Lantern Road"), titles);

        // Back at its size on the screen, the grid cuts its second row short; the last movie's
        // letter in the side list brings that movie wholly into view.
        grid.requestLayout();
        StartDriver.idle();
        ListView letters = StartDriver.laidOut((ListView) atoz.findViewById(R.id.atoz_listView));
        // The "T" row is found by its text, not by a fixed position, so the test follows whatever
        // letters the side list shows.
        int t = StartDriver.texts(letters, R.id.smallText).indexOf("T");
        letters.performItemClick(letters.getChildAt(t), t, t);
        StartDriver.idle();
        // Position 2 is "The Lantern Road", the third title in the list checked above.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).findLastCompletelyVisibleItemPosition());
    }
}
