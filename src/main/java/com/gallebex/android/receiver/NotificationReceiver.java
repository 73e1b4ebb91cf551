/*
 * Receives Firebase Cloud Messaging messages and wraps each one in an FCMPayload. When the payload
 * has a type, it posts the display to the main thread as a REMOTE notification and then
 * initializes the AWS mobile client if needed.
 */
package com.gallebex.android.receiver;

import android.os.Handler;
import android.os.Looper;

import com.gallebex.android.model.FCMPayload;
import com.gallebex.android.notification.NotificationDisplay;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.amazonaws.AWSMobileClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationReceiver extends FirebaseMessagingService {

    private static final String TAG = NotificationReceiver.class.getSimpleName();

    void showNotification(FCMPayload payload) {
        NotificationDisplay.show(NotificationReceiver.this, payload, "REMOTE");
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Handler handler = new Handler(Looper.getMainLooper());

        FCMPayload payload = new FCMPayload(remoteMessage, this);
        Log.d(TAG, "Payload : " + payload.toString());

        // A payload without a type is only logged: it is not shown and does not trigger AWS setup.
        if(payload.type != null){
            handler.post(() -> {
                showNotification(payload);
            });
            AWSMobileClient.initializeMobileClientIfNecessary(this);

        }
    }
}
