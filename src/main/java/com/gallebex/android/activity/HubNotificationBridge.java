/*
 * Adapts NotificationListener to HubAndHomeNavigator: each notification received is handed to
 * handleNotification, which builds and starts the matching Intent.
 */
package com.gallebex.android.activity;

import com.gallebex.android.callbacks.NotificationListener;
import com.gallebex.android.notification.InboxNotification;

final class HubNotificationBridge implements NotificationListener {
    private final HubAndHomeNavigator navigator;

    private HubNotificationBridge(HubAndHomeNavigator navigator) {
        this.navigator = navigator;
    }

    public static NotificationListener create(HubAndHomeNavigator navigator) {
        return new HubNotificationBridge(navigator);
    }

    @Override
    public void onNotification(InboxNotification notification) {
        // handleNotification is package-private, so it can be reached only because both classes
        // share this package.
        navigator.handleNotification(notification);
    }
}
