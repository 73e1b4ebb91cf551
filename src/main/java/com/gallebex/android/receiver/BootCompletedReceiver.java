package com.gallebex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallebex.android.utils.Log;

/**
 * Alarms do not survive a reboot, so the happy-hour alarm is set again at boot. HappyHourAlarmReceiver
 * enables this receiver when it sets the alarm and disables it when it cancels it.
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    private static final String TAG = BootCompletedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or a null intent, is ignored, so only a boot sets the alarm again.
        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.e(TAG, "onReceive BOOT_COMPLETED");
            new HappyHourAlarmReceiver().setAlarm(context, false, false);
        }
    }
}
