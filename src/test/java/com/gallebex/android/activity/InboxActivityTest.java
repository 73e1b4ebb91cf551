/*
 * Holds two tests of the inbox on the Account tab. Each one empties the stored inbox and fills it,
 * either with pushes delivered to the receiver or with a notice posted by running the job service.
 * It then walks from the launcher to home and opens the inbox. The pushes and the notice are
 * queued before walkToHome, so home already counts them when it starts. The first test follows a
 * tapped row through the start chain to the movie page. The second checks that a tapped inbox row
 * starts the same component and action as the tray notification does.
 */
package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.notification.LinkReceiveActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.PreferenceManager;
import com.gallebex.android.services.GalleBexJobService;
import com.gallebex.android.utils.Constants;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The inbox on the Account tab lists the pushes received, newest first; tapping one goes through
 * the start chain to the home screen, which opens its content.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

    /**
     * Laying the view out at a fixed 720 by 1280 makes the list create its rows, so getChildCount
     * and getChildAt see them.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** The preference store is static and outlives a test, so the inbox is emptied through it. */
    private static Context emptyInbox() {
        StubServers.start();
        StartDriver.bootDevice();
        StartDriver.registeredUser();
        PreferenceManager.saveString("LOCAL_NOTIFICATIONS", null);
        return RuntimeEnvironment.getApplication();
    }

    /** From Home's Account tab to the inbox, laid out. */
    private static InboxActivity openInbox(HomeActivity home) throws Exception {
        StartDriver.click(home, R.id.notifications_hld_layt);
        // nextScreen waits up to 500 ms; if the tap opens no screen it returns null, and start
        // then fails on the null intent.
        InboxActivity inbox = (InboxActivity) StartDriver.start(StartDriver.nextScreen(500));
        layOut(inbox.getWindow().getDecorView());
        return inbox;
    }

    @Test
    public void aNotificationFromTheInboxOpensItsMovie() throws Exception {
        emptyInbox();
        // Pushed in this order, so the second push ("Tonight") is the newer and takes row 0.
        StartDriver.push("2", "NEW_MOVIES", "New this week", "The Lantern Road is here", "101");
        StartDriver.push("11", "PLAY_MOVIE", "Tonight", "Watch Paper Kites", "103");

        HomeActivity home = StartDriver.walkToHome();
        StartDriver.settle(300);
        StartDriver.click(home, R.id.account_layout);
        StartDriver.settle(200);
        TextView badge = home.findViewById(R.id.notification_count);
        // The badge counts both pushes.
        assertEquals("2", badge.getText().toString());

        RecyclerView list = openInbox(home).findViewById(R.id.notifications_list_view);
        assertEquals(2, list.getChildCount());
        assertEquals("Tonight", ((TextView) list.getChildAt(0).findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Watch Paper Kites", ((TextView) list.getChildAt(0).findViewById(R.id.notification_body)).getText().toString());
        assertEquals("New this week", ((TextView) list.getChildAt(1).findViewById(R.id.notification_title)).getText().toString());

        // Row 1 is the older push, of type NEW_MOVIES, for content 101.
        list.getChildAt(1).findViewById(R.id.notification_layout).performClick();
        Intent link = StartDriver.nextScreen(500);
        assertEquals(LinkReceiveActivity.class.getName(), link.getComponent().getClassName());
        // Each start waits for the screen the previous one opened: the link screen, then two
        // unchecked screens, then home within 10000 ms.
        StartDriver.start(link);
        StartDriver.start(StartDriver.nextScreen(1000));
        StartDriver.start(StartDriver.nextScreen(1000));
        Intent homeAgain = StartDriver.nextScreen(10000);
        assertEquals(HomeActivity.class.getName(), homeAgain.getComponent().getClassName());
        StartDriver.start(homeAgain);
        Intent details = StartDriver.nextScreen(2000);
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The movie handed to the details page carries the first push's contentId.
        assertEquals("101", ((Movie) details.getSerializableExtra(Constants.MOVIE)).getId());
        MovieDetailsActivity page = (MovieDetailsActivity) StartDriver.start(details);
        layOut(page.getWindow().getDecorView());
        // The list of visible texts is the failure message, so a miss shows what the page
        // displayed.
        assertTrue(StartDriver.visibleTexts(page).toString(), StartDriver.visibleTexts(page).contains("THE LANTERN ROAD"));
    }

    @Test
    public void aLocalNoticeShowsItsTextInTheInboxAndRoutesAsInTheTray() throws Exception {
        Context app = emptyInbox();
        PreferenceManager.saveString("DOWNLOAD_COMPLETED_MOVIES", null);
        // Movie 104 is marked as downloaded 3 * 86400000 = 259,200,000 ms ago, which is three
        // days.
        AppPreferences.addDownloadCompletedMovie("104", System.currentTimeMillis() - 3 * 86400000L);
        // The job runs directly with null parameters; the settle gives its work 500 ms to post
        // notices.
        Robolectric.setupService(GalleBexJobService.class).onStartJob(null);
        StartDriver.settle(500);
        String text = "Start watching Harbour of Echoes";
        Intent trayTap = null;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notice up by its text and keeps the intent its content PendingIntent holds; if
        // none matches, trayTap stays null and the comparison below fails.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (text.equals(notification.extras.getString(Notification.EXTRA_TEXT))) {
                trayTap = shadowOf(notification.contentIntent).getSavedIntent();
            }
        }

        HomeActivity home = StartDriver.walkToHome();
        StartDriver.click(home, R.id.account_layout);
        RecyclerView list = openInbox(home).findViewById(R.id.notifications_list_view);
        // The row is found by its body text; indexOf returns -1 if the notice is not listed.
        int row = StartDriver.texts(list, R.id.notification_body).indexOf(text);
        assertEquals("Your downloaded movie is waiting!!",
                ((TextView) list.getChildAt(row).findViewById(R.id.notification_title)).getText().toString());
        list.getChildAt(row).findViewById(R.id.notification_layout).performClick();
        Intent inboxTap = StartDriver.nextScreen(500);
        // The inbox tap and the tray tap start the same component with the same action,
        // PLAY_MOVIE.
        assertEquals(trayTap.getComponent(), inboxTap.getComponent());
        assertEquals("PLAY_MOVIE", trayTap.getAction());
        assertEquals(trayTap.getAction(), inboxTap.getAction());
    }
}
