/*
 * Shows inbox notifications as rows with a title and body, and reports a tap on a row's layout to
 * NotificationListener with the notification at that row. Each bind logs the notification and
 * attaches a fresh click listener. The adapter reads the caller's list directly, since the
 * constructor stores that reference rather than a copy.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.callbacks.NotificationListener;
import com.gallebex.android.notification.InboxNotification;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {
    /**
     * This empty list is replaced in the constructor by the caller's list.
     */
    private List<InboxNotification> notifications = new ArrayList();
    private Context context;
    private NotificationListener notificationListener;

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView bodyView;
        LinearLayout layout;

        public NotificationViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.notification_title);
            this.bodyView = (TextView) view.findViewById(R.id.notification_body);
            this.layout = (LinearLayout) view.findViewById(R.id.notification_layout);
        }
    }

    public NotificationAdapter(Context context, List<InboxNotification> list, NotificationListener notificationListener) {
        this.context = context;
        this.notifications = list;
        this.notificationListener = notificationListener;
    }

    /**
     * Every row uses the notification_item layout, so the view type i is ignored.
     */
    public NotificationViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        return new NotificationViewHolder(LayoutInflater.from(this.context).inflate(R.layout.notification_item, viewGroup, false));
    }

    public void bindHolder(NotificationViewHolder notificationViewHolder, final int i) {
        InboxNotification inboxNotification = this.notifications.get(i);
        // Logs the notification's toString and its title under the notification tag each time a
        // row binds.
        Log.d("notification", inboxNotification.toString() + "\n" + inboxNotification.title);
        notificationViewHolder.titleView.setText(inboxNotification.title);
        notificationViewHolder.bodyView.setText(inboxNotification.body);
        // Only the inner layout takes the tap, not the whole item view.
        notificationViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the entry up again at click time by the position captured at bind, and
                // skips a null entry instead of passing it on.
                InboxNotification clicked = notifications.get(i);
                if (clicked != null) {
                    notificationListener.onNotification(clicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.notifications.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((NotificationViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }
}
