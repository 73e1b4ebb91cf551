/*
 * Tests of a movie's details page for a registered user with no days left, product 0 and the TRIAL
 * pack. Most tests open the page directly through openDetails, which loads the movie from
 * FirebaseManager, waits for it, and passes it as an extra. One test instead walks to home and
 * clicks the first card. The tests cover the watch-list heart, play and download for an unpaid
 * user, the trial download rule of product 3, and share. Tests that change stored state (the
 * screen density, a database flag) put it back in a finally block.
 */
package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.WatchLater;
import com.gallebex.android.utils.Constants;
import com.gallebex.stubs.server.StubServers;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

import rx.observers.TestSubscriber;

/** The page of one movie: opened from home, watch list, play, download and share. */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailsActivityTest {

    /**
     * Set in setup; used for shadow calls such as granting permissions and reading started
     * services.
     */
    private Application app;

    /** A registered user as the start leaves one: the licence server refused, so no days remain. */
    @Before
    public void registeredUser() {
        StubServers.start();
        StartDriver.bootDevice();
        app = RuntimeEnvironment.getApplication();
        StartDriver.registeredUser();
        AppPreferences.setCountryDialCode("91");
        AppPreferences.setOperatorName("");
        // Product 0 on TRIAL with 0 days is the state that turns play into recharge and stops
        // download; one test below changes the product to 3.
        AppPreferences.setSubProdId(0);
        AppPreferences.setPresentPack("TRIAL");
        AppPreferences.setRemainingSubscriptionDays(0);
    }

    @Test
    public void aHomeRowCardOpensThePageOfThatMovie() throws Exception {
        HomeActivity home = StartDriver.walkToHome();
        RecyclerView row = null;
        // Home rows arrive after loading, so this polls for up to 5000 ms, re-measuring the first
        // row's inner list each round until it has children to click.
        for (int waited = 0; waited < 5000 && (row == null || row.getChildCount() == 0); waited += 20) {
            StartDriver.settle(20);
            ViewGroup rows = home.findViewById(R.id.rootLinearLayout);
            // Home has no rows yet: row stays null and the loop keeps waiting.
            row = rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.category_recycle_view);
            if (row != null) {
                row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
                row.layout(0, 0, 720, 400);
            }
        }

        // The first card of the first row; if polling ran out, row is null and this line throws.
        row.getChildAt(0).performClick();
        Intent toDetails = StartDriver.nextScreen(2000);

        assertEquals(MovieDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        Activity details = StartDriver.start(toDetails);
        StartDriver.settle(200);
        List<String> texts = StartDriver.visibleTexts(details);
        // The whole list of visible texts is the failure message; the title appears in capitals.
        assertTrue(texts.toString(), texts.contains("MONSOON CIRCUIT"));
        assertTrue(texts.toString(), texts.contains(
                "Monsoon Circuit is an invented film of this local catalogue; its story is told here in a few plain words."));
    }

    /** On an mdpi device, as the launcher notes it, no poster of the movie matches the density. */
    @Test
    @Config(qualifiers = "mdpi")
    public void aMoviePageOpensOnADensityItsPostersDoNotMatch() throws Exception {
        // The stored density is saved before the mdpi launch can overwrite it, and restored in
        // finally so the mdpi value does not stay behind.
        String density = AppPreferences.getScreenDpi();
        // The launcher is started only so it records the density; the screen it hands off to is
        // never opened.
        StartDriver.start(StartDriver.launcherIntent());
        try {
            List<String> texts = StartDriver.visibleTexts(openDetails("103"));
            assertTrue(texts.toString(), texts.contains("PAPER KITES"));
        } finally {
            AppPreferences.setScreenDpi(density);
        }
    }

    @Test
    public void theHeartAddsTheMovieToTheWatchListAndTakesItOff() throws Exception {
        // Starting with the movie off the list makes the first click an add and the second a
        // remove.
        WatchLater.removeWatchLater("103");
        Activity details = openDetails("103");

        StartDriver.click(details, R.id.movieFavorite);
        assertTrue(WatchLater.isWatchLater("103"));
        // The toast uses the title as stored, not in capitals.
        assertEquals("Paper Kites added to Watch List", ShadowToast.getTextOfLatestToast());

        StartDriver.click(details, R.id.movieFavorite);
        assertFalse(WatchLater.isWatchLater("103"));
        assertEquals("Paper Kites removed from Watch List", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playWithNoDaysLeftLeadsToRechargeNotToThePlayer() throws Exception {
        Activity details = openDetails("103");

        StartDriver.click(details, R.id.playButton);
        StartDriver.settle(300);
        // confirm fails if no dialog appeared, then presses its confirm button.
        confirm(ShadowDialog.getLatestDialog());
        Intent next = StartDriver.nextScreen(300);

        assertEquals(OperatorSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("recharge", next.getStringExtra("parent"));
        // Drains every screen that opens and fails if any of them is the player.
        assertNoScreenOpens(PlaybackActivity.class);
    }

    @Test
    public void downloadWithNoDaysLeftIsStoppedAtTheGate() throws Exception {
        // Granting storage access first lets the click reach the subscription gate rather than a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity details = openDetails("103");

        StartDriver.click(details, R.id.downloadMovie);
        StartDriver.settle(300);

        Dialog gate = ShadowDialog.getLatestDialog();
        // The gate is a showing SweetAlertDialog; no service starts, and no fragment tagged
        // "videoquality" is added.
        assertTrue(gate instanceof cn.pedant.SweetAlert.SweetAlertDialog && gate.isShowing());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(((MovieDetailsActivity) details).getSupportFragmentManager().findFragmentByTag("videoquality"));
    }

    /** Product 3 on trial while the catalogue's androidDownloadInTrial is off: the recharge picture. */
    @Test
    public void aTrialUserOfProductThreeGetsTheRechargePictureInsteadOfADownload() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppPreferences.setSubProdId(3);
        // The global setting is written false in the shared database and written back true in
        // finally, so other tests see it on.
        DatabaseReference flag = FirebaseDatabase.getInstance().getReferenceFromUrl("https://streaming-db.example/")
                .child("globalSettings").child("androidDownloadInTrial");
        flag.setValue(false);
        try {
            Activity details = openDetails("103");

            StartDriver.click(details, R.id.downloadMovie);
            StartDriver.settle(300);
            Dialog picture = ShadowDialog.getLatestDialog();
            // Tapping the full image closes the picture dialog and opens operator selection for
            // recharge.
            picture.findViewById(R.id.fullimage).performClick();
            Intent next = StartDriver.nextScreen(300);

            assertFalse(picture.isShowing());
            assertEquals(OperatorSelectionActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("recharge", next.getStringExtra("parent"));
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            flag.setValue(true);
        }
    }

    @Test
    public void shareSendsTheMovieLinkToTheChosenApp() throws Exception {
        // A made-up app that accepts ACTION_SEND with text/plain is registered so the share
        // chooser lists it; position 0 below picks it.
        ComponentName messenger = new ComponentName("org.example.messenger", "org.example.messenger.ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messenger);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messenger, filter);
        Activity details = openDetails("103");

        StartDriver.click(details, R.id.share);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 0, 0);
        StartDriver.idle();

        // The share is started for a result, so it is read from the shadow's queue of activities
        // started for a result.
        Intent sent = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(messenger, sent.getComponent());
        // The text is the title plus the movie's link, whose ref parameter carries the user's
        // alias.
        assertEquals("Watch Paper Kites: http://films.example/movie/103?ref=alias-9876543210",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    static Movie movie(String id) {
        // TestSubscriber collects what getMovieById emits; idle runs the queued work so the movie
        // has arrived, and get(0) throws if it did not load.
        TestSubscriber<Movie> loaded = new TestSubscriber<>();
        FirebaseManager.getInstance().getMovieById(id).subscribe(loaded);
        StartDriver.idle();
        return loaded.getOnNextEvents().get(0);
    }

    /** Opens the page as the movie lists do: the movie as a Serializable extra under Constants.MOVIE. */
    static Activity openDetails(String id) throws Exception {
        // The movie is passed whole as a Serializable extra, so the page does not need to look it
        // up again.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class)
                .putExtra(Constants.MOVIE, (Serializable) movie(id));
        Activity details = StartDriver.start(intent);
        StartDriver.settle(200);
        return details;
    }

    static void confirm(Dialog dialog) {
        assertNotNull(dialog);
        dialog.findViewById(R.id.confirm_button).performClick();
        StartDriver.idle();
    }

    /**
     * Each pass waits up to 200 ms for a screen; the loop ends at the first wait in which none
     * opens.
     */
    static void assertNoScreenOpens(Class<? extends Activity> screen) throws InterruptedException {
        for (Intent started = StartDriver.nextScreen(200); started != null; started = StartDriver.nextScreen(200)) {
            assertFalse(screen.getName().equals(started.getComponent().getClassName()));
        }
    }
}
