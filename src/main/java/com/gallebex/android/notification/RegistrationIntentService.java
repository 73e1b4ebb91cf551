package com.gallebex.android.notification;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Gets the push token, stores it and subscribes the topics that the app only subscribes once a
 * token is stored: the browsing language ("/topics/FF_<LANGUAGE>") and the present pack
 * ("/topics/FF_SUBSCRIPTION_<PACK>").
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = RegistrationIntentService.class.getSimpleName();

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "token : " + token);
        // The token is stored before the null check, so a null token is handed to the preferences
        // as well; topics are subscribed only once there is a token.
        AppPreferences.setGcmToken(token);
        if (token == null) {
            return;
        }
        String language = AppPreferences.getDefaultLanguage();
        if (!TextUtils.isEmpty(language)) {
            // For example, the language "Tamil" gives "/topics/FF_TAMIL".
            FirebaseMessaging.getInstance().subscribeToTopic(String.format("/topics/%s", "FF_" + language.toUpperCase()));
        }
        String pack = AppPreferences.getPresentPack();
        if (!TextUtils.isEmpty(pack)) {
            // For example, the pack "gold" gives "/topics/FF_SUBSCRIPTION_GOLD".
            FirebaseMessaging.getInstance().subscribeToTopic(String.format("/topics/%s", String.format("FF_%s", "SUBSCRIPTION_" + pack.toUpperCase())));
        }
    }
}
