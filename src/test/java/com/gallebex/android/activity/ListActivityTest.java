/*
 * Robolectric tests that take an unpaid user from the launcher to the home screen, open the first
 * genre of the Scenes or Songs tile, and tap the first item of its first sub-genre row. Setup
 * walks three screens, each started from the intent the one before it emitted. Each test checks
 * the genre titles, then calls openList and playFirstItemAndRecharge in that order, because the
 * second works on the ListActivity the first returns. A run passes only if the tap shows a
 * recharge dialog whose confirm button opens operator selection and nothing else.
 */
package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.stubs.server.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The Scenes and Songs tiles list the language's genres; a genre opens its sub-genres, and playing
 * an item as an unpaid user leads to the recharge route, not to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
    /**
     * Set by setup to the third screen started; every test begins its clicks here.
     */
    private HomeActivity home;

    @Before
    public void unpaidUserAtHome() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        StartDriver.registeredUser();
        AppPreferences.setCountryDialCode("91");
        AppPreferences.setOperatorName("");
        // Zero remaining days is what makes the play tap end in the recharge dialog; with days
        // left the dialog assertions in playFirstItemAndRecharge would fail.
        AppPreferences.setRemainingSubscriptionDays(0);
        // Launcher first, then the screen it hands off to within 1000 ms, then home within up to
        // 10000 ms; the cast fails if that third screen is not HomeActivity.
        StartDriver.start(StartDriver.launcherIntent());
        StartDriver.start(StartDriver.nextScreen(1000));
        home = (HomeActivity) StartDriver.start(StartDriver.nextScreen(10000));
    }

    @Test
    public void aScenesSubGenreItemGoesToTheRechargeRoute() throws Exception {
        StartDriver.click(home, R.id.scenesLayout);
        StartDriver.settle(300);
        // A RecyclerView has no children until it is measured and laid out, so the rows are read
        // only after laidOut.
        RecyclerView genres = StartDriver.laidOut(home.findViewById(R.id.scenes_list_view));
        // Order matters: child 0 below must be the first title listed here.
        assertEquals(Arrays.asList("Chases", "Emotional"), StartDriver.texts(genres, R.id.category_title));

        // Child 0 is the "Chases" genre; its See all button opens that genre's list.
        genres.getChildAt(0).findViewById(R.id.seeAll).performClick();
        // The list toolbar shows the genre title in capitals ("Chases" becomes "CHASES").
        ListActivity list = openList("CHASES", Arrays.asList("On foot", "On wheels"));
        playFirstItemAndRecharge(list);
    }

    @Test
    public void aSongsSubGenreItemGoesToTheRechargeRoute() throws Exception {
        StartDriver.click(home, R.id.songsLayout);
        StartDriver.settle(300);
        RecyclerView genres = StartDriver.laidOut(home.findViewById(R.id.songs_list_view));
        assertEquals(Arrays.asList("Melody", "Energy"), StartDriver.texts(genres, R.id.category_title));

        genres.getChildAt(0).findViewById(R.id.seeAll).performClick();
        ListActivity list = openList("MELODY", Arrays.asList("Rain songs"));
        playFirstItemAndRecharge(list);
    }

    private static ListActivity openList(String title, List<String> subGenres) throws Exception {
        Intent next = StartDriver.nextScreen(1000);
        // nextScreen returns null when no screen opens in time, so a missing list fails here with
        // a NullPointerException rather than an assertion message.
        assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
        ListActivity list = (ListActivity) StartDriver.start(next);
        StartDriver.settle(300);
        assertEquals(title, ((TextView) list.findViewById(R.id.list_toolbar_title)).getText().toString());
        // Sub-genre titles must match in number and order, for example two rows for Chases and one
        // for Melody.
        assertEquals(subGenres, StartDriver.texts(StartDriver.laidOut(list.findViewById(R.id.list_recyclerview)), R.id.category_title));
        return list;
    }

    private static void playFirstItemAndRecharge(Activity list) throws Exception {
        RecyclerView rows = StartDriver.laidOut(list.findViewById(R.id.list_recyclerview));
        StartDriver.settle(300);
        // Each sub-genre row holds its own horizontal RecyclerView, which must be laid out
        // separately before its first item can be clicked.
        RecyclerView items = StartDriver.laidOut(rows.getChildAt(0).findViewById(R.id.category_recycle_view));
        items.getChildAt(0).performClick();
        StartDriver.settle(500);

        // The most recent dialog shown, which must be the one the item tap raised.
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertNotNull(recharge);
        assertEquals("Please recharge your account",
                ((TextView) recharge.findViewById(R.id.content_text)).getText().toString());
        recharge.findViewById(R.id.confirm_button).performClick();
        Intent next = StartDriver.nextScreen(500);
        assertEquals(OperatorSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("recharge", next.getStringExtra("parent"));
        // No second screen opens within 200 ms, so the tap did not also start a player alongside
        // operator selection.
        assertEquals(null, StartDriver.nextScreen(200));
    }

}
