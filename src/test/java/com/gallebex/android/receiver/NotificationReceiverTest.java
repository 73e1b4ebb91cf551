/*
 * Feeds push messages through StartDriver.push and inspects the results through Robolectric's
 * shadows. These are the notification posted under the message's id, the intent its tap would
 * send, and the matching entry in NotificationQueue. The second test follows a tap end to end,
 * starting each screen in turn from the intent the last one produced, until the new-and-hot screen
 * appears showing a catalogue row.
 */
package com.gallebex.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.gallebex.android.StartDriver;
import com.gallebex.android.activity.NewHotActivity;
import com.gallebex.android.notification.InboxNotification;
import com.gallebex.android.notification.LinkReceiveActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.NotificationQueue;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message becomes a notification in the tray and an entry in the inbox. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void aPushMessageIsPostedAndKeptInTheInbox() {
        StartDriver.bootDevice();
        // The string 4242 comes back as the notification's integer id, PLAY_MOVIE as the tap
        // intent's action, the first text as the title, and 101 as the inbox entry's content id.
        StartDriver.push("4242", "PLAY_MOVIE", "Now streaming", "The Lantern Road is here", "101");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(4242);
        assertEquals("Now streaming", posted.extras.getString(Notification.EXTRA_TITLE));
        // The content intent is a PendingIntent; its shadow gives the Intent it wraps, which must
        // name LinkReceiveActivity.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(LinkReceiveActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("PLAY_MOVIE", tap.getAction());

        InboxNotification kept = null;
        // The inbox may hold other entries, so it is searched for id 4242, and the last match
        // wins.
        for (InboxNotification notification : NotificationQueue.getAllNotifications()) {
            if (notification.notificationId == 4242) {
                kept = notification;
            }
        }
        assertEquals("101", kept.contentId);
    }

    @Test
    public void aNewAndHotPushTappedOpensNewAndHotWithTheCatalogueRows() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        StartDriver.registeredUser();
        // Set before the push so the screens that follow read Telugu as the default language.
        AppPreferences.setDefaultLanguage("Telugu");
        StartDriver.push("5151", "GOTO_NEW_HOT", "New and hot", "See what is coming", "106");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The tap's intent is started, then three more screens, each from the intent nextScreen
        // returns. Only the fourth intent is checked, and it must target NewHotActivity.
        StartDriver.start(shadowOf(shadowOf(manager).getNotification(5151).contentIntent).getSavedIntent());
        StartDriver.start(StartDriver.nextScreen(1000));
        StartDriver.start(StartDriver.nextScreen(1000));
        StartDriver.start(StartDriver.nextScreen(10000));
        Intent next = StartDriver.nextScreen(2000);
        assertEquals(NewHotActivity.class.getName(), next.getComponent().getClassName());
        NewHotActivity newHot = (NewHotActivity) StartDriver.start(next);
        StartDriver.settle(300);
        StartDriver.laidOut((ViewGroup) newHot.getWindow().getDecorView());
        // The visible texts double as the failure message, so a miss shows what the screen did
        // display.
        assertTrue(StartDriver.visibleTexts(newHot).toString(), StartDriver.visibleTexts(newHot).contains("A QUIET TUESDAY"));
    }
}
