package com.gallebex.android.notification;

import android.content.Context;

import com.gallebex.android.utils.Log;
import com.google.firebase.messaging.FirebaseMessaging;

import rx.Observable;

/**
 * Subscribes the device to a push topic, e.g. to be told when a coming-soon movie arrives.
 */
public class TopicSubscriber {
    private static final String TAG = TopicSubscriber.class.getSimpleName();

    public TopicSubscriber(Context context) {
    }

    /**
     * The topic follows the app's "/topics/FF_<name>" form; for example, id 1234 gives
     * "/topics/FF_1234". The subscription is made when the result is subscribed to, which then
     * receives the topic.
     */
    public Observable<String> createSubscription(final String id) {
        // fromCallable defers the work: nothing is subscribed until the result is subscribed to,
        // and each subscription subscribes the topic again.
        return Observable.fromCallable(() -> {
            // The id is used as given, not upper-cased like the language and pack topics.
            String topic = String.format("/topics/%s", "FF_" + id);
            Log.d(TAG, "subscribeToTopic : " + topic);
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
            return topic;
        });
    }
}
