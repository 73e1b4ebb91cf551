package com.gallebex.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gallebex.android.StartDriver;
import com.gallebex.android.notification.InboxNotification;
import com.gallebex.android.notification.LinkReceiveActivity;
import com.gallebex.android.prefs.NotificationQueue;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message becomes a notification in the tray and an entry in the inbox. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void aPushMessageIsPostedAndKeptInTheInbox() {
        StartDriver.bootDevice();
        Bundle data = new Bundle();
        data.putString("from", "/topics/FF_TAMIL");
        data.putString("type", "PLAY_MOVIE");
        data.putString("title", "Now streaming");
        data.putString("message", "The Lantern Road is here");
        data.putString("contentId", "101");
        data.putString("notificationId", "4242");

        Robolectric.setupService(NotificationReceiver.class).onMessageReceived(new RemoteMessage(data));
        StartDriver.idle();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(4242);
        assertEquals("Now streaming", posted.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(LinkReceiveActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("PLAY_MOVIE", tap.getAction());

        InboxNotification kept = null;
        for (InboxNotification notification : NotificationQueue.getAllNotifications()) {
            if (notification.notificationId == 4242) {
                kept = notification;
            }
        }
        assertEquals("101", kept.contentId);
    }
}
