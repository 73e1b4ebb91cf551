package com.gallebex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.MiscUtils;

/**
 * The launcher: posts its three steps, then opens the intro for a new user or the welcome screen
 * for a registered one (msisdn alias set and registered flag on), handing on any notification
 * extras it was started with.
 */
public class SplashActivity extends BaseActivity {
    private final Handler handler = new Handler();
    private boolean registeredUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each step is posted as its own message, so onCreate returns first. The steps then run in
        // order: initialize, checkStatus, loadContent.
        handler.post(SplashInitRunnable.create(this));
    }

    void initialize() {
        // The preferences are set up here, one message before checkStatus reads them.
        prefs = new AppPreferences(this);
        MiscUtils.setScreenDpi(this);
        handler.post(SplashCheckRunnable.create(this));
    }

    void checkStatus() {
        // Both conditions are needed. An empty msisdn alias means a new user even if the
        // registered flag is on.
        registeredUser = !TextUtils.isEmpty(AppPreferences.getMsisdnAlias()) && AppPreferences.isRegisteredUser();
        handler.post(SplashLoadRunnable.create(this));
    }

    void loadContent() {
        Intent intent = new Intent(this, registeredUser ? WelcomeScreenActivity.class : IntroScreenActivity.class);
        if (getIntent().getExtras() != null) {
            // All extras are forwarded, so notification data reaches whichever screen opens next.
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // The splash closes so that back from the next screen does not return to it.
        finish();
    }
}
