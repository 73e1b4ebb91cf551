/*
 * Adapts NotificationListener to InboxActivity, handing each delivered InboxNotification straight
 * to the activity's onNotificationClick. The private constructor leaves the static create factory
 * as the only way to build one.
 */
package com.gallebex.android.activity;

import com.gallebex.android.callbacks.NotificationListener;
import com.gallebex.android.notification.InboxNotification;

final class InboxNotificationHandler implements NotificationListener {
  private final InboxActivity activity;

  private InboxNotificationHandler(InboxActivity activity) {
    this.activity = activity;
  }

  public static NotificationListener create(InboxActivity activity) {
    return new InboxNotificationHandler(activity);
  }

  @Override
  public void onNotification(InboxNotification notification) {
    activity.onNotificationClick(notification);
  }
}
