/*
 * Single callback that delivers an InboxNotification to its implementer.
 */
package com.gallebex.android.callbacks;

import com.gallebex.android.notification.InboxNotification;

public interface NotificationListener {
    void onNotification(InboxNotification notification);
}
