package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.notification.LinkReceiveActivity;
import com.gallebex.android.receiver.NotificationReceiver;
import com.gallebex.android.utils.Constants;
import com.gallebex.stubs.server.StubServers;
import com.google.firebase.messaging.RemoteMessage;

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

    private static void push(String id, String type, String title, String message, String contentId) {
        Bundle data = new Bundle();
        data.putString("from", "/topics/FF_TAMIL");
        data.putString("notificationId", id);
        data.putString("type", type);
        data.putString("title", title);
        data.putString("message", message);
        data.putString("contentId", contentId);
        Robolectric.setupService(NotificationReceiver.class).onMessageReceived(new RemoteMessage(data));
        StartDriver.idle();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    @Test
    public void aNotificationFromTheInboxOpensItsMovie() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        StartDriver.registeredUser();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("GalleBex", Context.MODE_PRIVATE).edit().remove("LOCAL_NOTIFICATIONS").commit();
        push("2", "NEW_MOVIES", "New this week", "The Lantern Road is here", "101");
        push("11", "PLAY_MOVIE", "Tonight", "Watch Paper Kites", "103");

        HomeActivity home = StartDriver.walkToHome();
        StartDriver.settle(300);
        StartDriver.click(home, R.id.account_layout);
        StartDriver.settle(200);
        TextView badge = home.findViewById(R.id.notification_count);
        assertEquals("2", badge.getText().toString());

        StartDriver.click(home, R.id.notifications_hld_layt);
        InboxActivity inbox = (InboxActivity) StartDriver.start(StartDriver.nextScreen(500));
        RecyclerView list = inbox.findViewById(R.id.notifications_list_view);
        layOut(inbox.getWindow().getDecorView());
        assertEquals(2, list.getChildCount());
        assertEquals("Tonight", ((TextView) list.getChildAt(0).findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Watch Paper Kites", ((TextView) list.getChildAt(0).findViewById(R.id.notification_body)).getText().toString());
        assertEquals("New this week", ((TextView) list.getChildAt(1).findViewById(R.id.notification_title)).getText().toString());

        list.getChildAt(1).findViewById(R.id.notification_layout).performClick();
        Intent link = StartDriver.nextScreen(500);
        assertEquals(LinkReceiveActivity.class.getName(), link.getComponent().getClassName());
        StartDriver.start(link);
        StartDriver.start(StartDriver.nextScreen(1000));
        StartDriver.start(StartDriver.nextScreen(1000));
        Intent homeAgain = StartDriver.nextScreen(10000);
        assertEquals(HomeActivity.class.getName(), homeAgain.getComponent().getClassName());
        StartDriver.start(homeAgain);
        Intent details = StartDriver.nextScreen(2000);
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", ((Movie) details.getSerializableExtra(Constants.MOVIE)).getId());
        MovieDetailsActivity page = (MovieDetailsActivity) StartDriver.start(details);
        layOut(page.getWindow().getDecorView());
        assertTrue(StartDriver.visibleTexts(page).toString(), StartDriver.visibleTexts(page).contains("THE LANTERN ROAD"));
    }
}
