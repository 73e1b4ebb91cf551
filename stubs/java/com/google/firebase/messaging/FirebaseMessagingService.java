/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging is served only
 * in its androidx-based versions; the push service itself can't be had). No push ever arrives from
 * outside; a message is delivered by starting the service with an intent whose extras are the
 * message (see RemoteMessage): onMessageReceived runs on the service's worker thread, as with FCM.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Bundle extras = intent != null ? intent.getExtras() : null;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (extras != null) {
                    onMessageReceived(new RemoteMessage(extras));
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
