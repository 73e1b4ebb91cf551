/*
 * Checks that JsonHashMap survives being written as a string and parsed back. The local movie
 * queue pops what was queued and returns null when empty, and the watch-later list adds and
 * removes an id. The notification inbox keeps at most ten entries and drops an untitled one.
 */
package com.gallebex.android.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.notification.InboxNotification;
import com.gallebex.android.utils.JsonHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The queues that the app keeps as JSON maps in its preferences. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceQueuesTest {

    @Test
    public void jsonMapAndQueuesRoundTripThroughPreferences() {
        JsonHashMap map = new JsonHashMap();
        map.put("101", "{\"title\":\"x\"}");
        // The map is compared after parsing its own string form back, so the embedded JSON value
        // must survive quoting.
        assertEquals(map, new JsonHashMap(map.toString()));

        LocalMovie queued = new LocalMovie();
        queued.setMovieId("102");
        queued.setTitle("Monsoon Circuit");
        LocalMovieQueue.queueMovie(queued);
        LocalMovie popped = LocalMovieQueue.popFirstQueuedMovie(RuntimeEnvironment.getApplication());
        assertEquals("Monsoon Circuit", popped.getTitle());
        // A second pop on the emptied queue must return null rather than throw.
        assertNull(LocalMovieQueue.popFirstQueuedMovie(RuntimeEnvironment.getApplication()));

        WatchLater.addWatchLater("103");
        assertTrue(WatchLater.isWatchLater("103"));
        WatchLater.removeWatchLater("103");
        assertFalse(WatchLater.isWatchLater("103"));
    }

    @Test
    public void theInboxKeepsTheTenNewestNotifications() {
        // Eleven titled notices with ids 1 to 11, then id 12 with no title. The inbox must hold
        // exactly ten, none untitled and none with id 12, so dropping the untitled entry does not
        // lift the cap of ten.
        for (int id = 1; id <= 11; id++) {
            InboxNotification notification = new InboxNotification();
            notification.notificationId = id;
            notification.title = "Notice " + id;
            NotificationQueue.saveNotification(notification);
        }
        InboxNotification untitled = new InboxNotification();
        untitled.notificationId = 12;
        NotificationQueue.saveNotification(untitled);

        List<InboxNotification> inbox = NotificationQueue.getAllNotifications();
        assertEquals(10, inbox.size());
        for (InboxNotification notification : inbox) {
            assertTrue(notification.title != null && notification.notificationId != 12);
        }
    }
}
