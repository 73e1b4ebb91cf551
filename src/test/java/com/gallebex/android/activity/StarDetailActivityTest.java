package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Stars tile lists the language's stars; a star's page shows its name and loads its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StarDetailActivityTest {

    @Test
    public void aStarsPageLoadsItsMoviesSongsScenesAndGallery() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        AppPreferences.setMsisdnAlias("alias-9876543210");
        AppPreferences.setRegisteredUser(true);
        AppPreferences.setDefaultLanguage("Tamil");
        AppPreferences.setVersion("3.2.5");
        StartDriver.start(StartDriver.launcherIntent());
        StartDriver.start(StartDriver.nextScreen(1000));
        HomeActivity home = (HomeActivity) StartDriver.start(StartDriver.nextScreen(10000));

        StartDriver.click(home, R.id.starsLayout);
        StartDriver.settle(300);
        GridView stars = home.findViewById(R.id.movie_grid_view);
        laidOut(stars);
        assertEquals(Arrays.asList("ARUN VELMORAN", "KAVYA SENDHIL"), texts(stars, R.id.movie_title));
        stars.performItemClick(stars.getChildAt(0), 0, 0);
        Intent next = StartDriver.nextScreen(1000);
        assertEquals(StarDetailActivity.class.getName(), next.getComponent().getClassName());
        StarDetailActivity star = (StarDetailActivity) StartDriver.start(next);
        StartDriver.settle(300);
        assertEquals("ARUN VELMORAN", ((TextView) star.findViewById(R.id.star_name)).getText().toString());

        assertEquals(Arrays.asList("The Lantern Road", "Monsoon Circuit"),
                texts(laidOut(star.findViewById(R.id.simlar_movies_recycler_view)), R.id.grid_movie_title));
        StartDriver.click(star, R.id.songs_layout);
        StartDriver.settle(300);
        assertEquals(Arrays.asList("A slow song of the lantern festival.", "The racing anthem."),
                texts(laidOut(star.findViewById(R.id.song_tab_recycler_view)), R.id.item_desciption));
        StartDriver.click(star, R.id.scene_layout);
        StartDriver.settle(300);
        assertEquals(3, laidOut(star.findViewById(R.id.scene_tab_recycler_view)).getChildCount());
        StartDriver.click(star, R.id.gallery_layout);
        StartDriver.settle(300);
        assertEquals(1, laidOut(star.findViewById(R.id.gallery_list_view)).getChildCount());
    }

    private static ViewGroup laidOut(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
