/*
 * Schedules a daily wake-up broadcast for the happy hour window, and on each delivery starts
 * HappyHourSchedulingService as a wakeful service. The alarm's PendingIntent is found by request
 * code 1008 plus an intent rebuilt by buildAlarmIntent, so isAlarmActive, setAlarm and cancelAlarm
 * all refer to the same alarm. setAlarm enables BootCompletedReceiver and cancelAlarm disables it,
 * keeping that receiver's state in step with whether an alarm should exist.
 */
package com.gallebex.android.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.gallebex.android.services.HappyHourSchedulingService;
import com.gallebex.android.utils.AppConstants;
import com.gallebex.android.utils.Log;

import java.util.Calendar;

public class HappyHourAlarmReceiver extends WakefulBroadcastReceiver
{
    private static final String TAG = HappyHourAlarmReceiver.class.getSimpleName();
    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;

    /**
     * Target class and action must stay identical for every lookup. PendingIntent matching ignores
     * extras, so changing either would make the existing alarm unfindable.
     */
    @NonNull private Intent buildAlarmIntent(Context context) {
        Intent alarmIntent = new Intent(context, HappyHourAlarmReceiver.class);
        alarmIntent.setAction("ACTION_HAPPY_HOUR_ALARM_RECEIVER");
        return alarmIntent;
    }

    public void cancelAlarm(Context context)
    {
        Log.e(TAG, "cancelAlarm");

        // The fields are only set on the instance that called setAlarm, so a fresh instance
        // relies on the lookup below instead.
        if (alarmManager != null)
        {
            alarmManager.cancel(alarmIntent);
            alarmIntent.cancel();
        }

        if (isAlarmActive(context))
        {
            Intent intent = buildAlarmIntent(context);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1008, intent, PendingIntent.FLAG_NO_CREATE);
            // Cancelling the PendingIntent itself makes later FLAG_NO_CREATE lookups return null,
            // so isAlarmActive reports false afterwards.
            pendingIntent.cancel();
        }

        ComponentName receiver = new ComponentName(context, BootCompletedReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Without force, an already active alarm is left untouched and the call returns early.
     */
    public void setAlarm(Context context, boolean force, boolean isRemote)
    {
        Log.e(TAG, "setAlarm(" + force + ") | Called by:" + Thread.currentThread().getStackTrace()[3].getMethodName());

        if (isAlarmActive(context))
        {
            if (!force)
            {
                return;
            }

            cancelAlarm(context);
        }

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntentService = buildAlarmIntent(context);
        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent for this intent and code before
        // creating the new one.
        alarmIntent = PendingIntent.getBroadcast(context, 1008, alarmIntentService, PendingIntent.FLAG_CANCEL_CURRENT);

        // The trigger is today at the configured hour and minute, or tomorrow once today's window
        // has closed; inside the window the past trigger fires at once.
        Calendar updateTime = Calendar.getInstance();
        updateTime.set(Calendar.HOUR_OF_DAY, AppConstants.HAPPY_HOUR_HOUR_START_TIME);
        updateTime.set(Calendar.MINUTE, AppConstants.HAPPY_HOUR_MINUTE);
        updateTime.set(Calendar.SECOND, 0);
        // Only the current hour is compared. With an end hour E, any time from E:00 onward moves
        // the trigger to tomorrow, while (E-1):59 keeps today's.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= AppConstants.HAPPY_HOUR_HOUR_END_TIME)
        {
            updateTime.add(Calendar.DAY_OF_MONTH, 1);
        }

        // From API 23 the alarm fires once and may run during idle mode. Below that, setRepeating
        // repeats it every day on its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    updateTime.getTimeInMillis(),
                    alarmIntent);
        } else {
            alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    updateTime.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY,
                    alarmIntent);
        }

        ComponentName receiver = new ComponentName(context, BootCompletedReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Reflects whether the PendingIntent still exists, not AlarmManager's own record of the alarm.
     */
    public boolean isAlarmActive(Context context)
    {
        boolean isActive;
        Intent intent = buildAlarmIntent(context);

        isActive = PendingIntent.getBroadcast(context, 1008, intent, PendingIntent.FLAG_NO_CREATE) != null;

        Log.e(TAG, "isActive : " + isActive);

        return isActive;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e(TAG, "onReceive HappyAlarm Receiver .. ");

        if (intent != null && intent.getExtras() != null)
        {
            Log.d(TAG, "Bundle : " + intent.getExtras());
        }

        Intent serviceIntent = new Intent(context, HappyHourSchedulingService.class);

        // The wake lock taken here is held until the service calls completeWakefulIntent with this
        // intent.
        startWakefulService(context, serviceIntent);
    }
}
