package com.gallebex.android.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.activity.MovieGridViewActivity;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Collections tab lists the browsing language's genres; a genre opens the grid of its movies. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsFragmentTest {

    @Test
    public void aGenreOfTheLanguageOpensTheGridOfItsMovies() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        AppPreferences.setMsisdnAlias("alias-9876543210");
        AppPreferences.setRegisteredUser(true);
        AppPreferences.setDefaultLanguage("Tamil");
        AppPreferences.setVersion("3.2.5");
        StartDriver.start(StartDriver.launcherIntent());
        StartDriver.start(StartDriver.nextScreen(1000));
        HomeActivity home = (HomeActivity) StartDriver.start(StartDriver.nextScreen(10000));

        StartDriver.click(home, R.id.collections_layout);
        StartDriver.settle(300);
        RecyclerView genres = laidOut(home.findViewById(R.id.collection_list_view));
        assertEquals(Arrays.asList("Action", "Comedy", "Drama", "Family"), texts(genres, R.id.category_title));

        genres.getChildAt(3).findViewById(R.id.seeAll).performClick();
        Intent next = StartDriver.nextScreen(1000);
        assertEquals(MovieGridViewActivity.class.getName(), next.getComponent().getClassName());
        Activity grid = StartDriver.start(next);
        StartDriver.settle(300);
        assertEquals("FAMILY", ((TextView) grid.findViewById(R.id.movie_grid_toolbar_title)).getText().toString());
        assertEquals(Arrays.asList("The Lantern Road", "Paper Kites"),
                texts(laidOut(grid.findViewById(R.id.movie_grid_recyclerview)), R.id.grid_movie_title));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
