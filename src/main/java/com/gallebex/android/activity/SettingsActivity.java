/*
 * Binds two switches to stored preferences. Each switch starts from the saved value and writes
 * every change straight back, so there is no save step and leaving through the back button loses
 * nothing.
 */
package com.gallebex.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.gallebex.android.BaseActivity;
import com.gallebex.android.R;
import com.gallebex.android.prefs.AppPreferences;

/**
 * Settings page of the account menu: download only on Wi-Fi (read by the downloader and the
 * download button) and push notifications.
 */
public class SettingsActivity extends BaseActivity {

    void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.settings_back_button).setOnClickListener(this::onBackClick);

        CompoundButton wifiOnly = (CompoundButton) findViewById(R.id.settings_wifi_only);
        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not write the same value back.
        wifiOnly.setChecked(AppPreferences.isWifiState());
        wifiOnly.setOnCheckedChangeListener((button, checked) -> AppPreferences.setWifiState(checked));

        CompoundButton notifications = (CompoundButton) findViewById(R.id.settings_notifications);
        notifications.setChecked(AppPreferences.isPushNotification());
        notifications.setOnCheckedChangeListener((button, checked) -> AppPreferences.setPushNotification(checked));
    }
}
