package com.gallebex.android.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gallebex.android.R;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.model.FCMPayload;
import com.gallebex.android.utils.AppConstants;
import com.gallebex.android.utils.IntentConstants;
import com.gallebex.android.utils.Log;

/**
 * Posts the system notification a push or in-app payload describes: title, message and, when the
 * payload names an image, a big picture. Tapping it opens LinkReceiveActivity with the same action
 * and extras the inbox uses, or the store listing for an update notice.
 */
public class NotificationDisplay {
    private static final String TAG = NotificationDisplay.class.getSimpleName();
    /**
     * Used from Android O on. The channel is created on the first post with the app name and
     * default importance.
     */
    private static final String CHANNEL_ID = "gallebex_notifications";

    /**
     * The receive event records the payload's own campaign name.
     */
    public static void show(Context context, FCMPayload payload, String source) {
        showWithType(context, payload, source, payload.campaignName);
    }

    /**
     * Same as show; the campaign (for a tutorial notification, its event title) is what the receive
     * event records in place of the payload's own campaign name.
     */
    public static void showWithType(Context context, FCMPayload payload, String source, String campaign) {
        Log.d(TAG, "show(" + source + ") : " + payload);
        // With an image the post completes later, so the receive event can be recorded before the
        // notification appears.
        post(context, payload.notificationId, payload.title, payload.message, payload.imageUrl,
                buildContentIntent(context, payload, source, campaign));
        AnalyticsTracker.getInstance(context).trackNotificationReceive(payload.notificationId, payload.type, source,
                payload, campaign, payload.title);
    }

    /**
     * A notification with no payload and no type: a tap simply opens the app.
     */
    public static void show(Context context, String title, String message, String imageUrl, String source, int notificationId) {
        Log.d(TAG, "show(" + source + ") : " + title);
        // The launch intent is null when the package has no launcher activity. The notification is
        // then posted without a tap action.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pendingIntent = intent == null ? null
                : PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        post(context, notificationId, title, message, imageUrl, pendingIntent);
        AnalyticsTracker.getInstance(context).trackNotificationReceive(notificationId, null, source, null, null, title);
    }

    /**
     * The action is the payload type, which LinkReceiveActivity maps to its start action. The extras
     * are added only when non-empty, as InboxActivity does, so the receiver can treat a missing
     * extra as "not set".
     */
    private static PendingIntent buildContentIntent(Context context, FCMPayload payload, String source, String campaign) {
        Intent intent;
        // An update notice opens the store listing directly, carries none of the extras, and
        // bypasses LinkReceiveActivity.
        if (FCMPayload.UPDATE_AVAILABLE_TYPE.equals(payload.type)) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppConstants.GOOGLE_PlAY_URI));
        } else {
            intent = new Intent(context, LinkReceiveActivity.class);
            intent.setAction(payload.type);
            // Always set; LinkReceiveActivity tracks the open under this id.
            intent.putExtra("notificationId", payload.notificationId);
            if (!TextUtils.isEmpty(payload.contentIds))
                intent.putExtra(IntentConstants.NOTIFICATION_CONTENT_ID, payload.contentIds);
            if (!TextUtils.isEmpty(payload.starId))
                intent.putExtra(IntentConstants.NOTIFICATION_STAR_ID, payload.starId);
            if (!TextUtils.isEmpty(payload.sceneId))
                intent.putExtra(IntentConstants.NOTIFICATION_SCENE_ID, payload.sceneId);
            if (!TextUtils.isEmpty(payload.songId))
                intent.putExtra(IntentConstants.NOTIFICATION_SONG_ID, payload.songId);
            if (!TextUtils.isEmpty(payload.genre))
                intent.putExtra(IntentConstants.NOTIFICATION_GENRE_NAME, payload.genre);
            if (!TextUtils.isEmpty(payload.contentType))
                intent.putExtra(IntentConstants.NOTIFICATION_CONTENT_TYPE, payload.contentType);
            if (!TextUtils.isEmpty(payload.language))
                intent.putExtra(IntentConstants.NOTIFICATION_LANGUAGE, payload.language);
            if (!TextUtils.isEmpty(payload.webUrl))
                intent.putExtra(IntentConstants.NOTIFICATION_WEB_URL, payload.webUrl);
            if (!TextUtils.isEmpty(campaign))
                intent.putExtra(IntentConstants.NOTIFICATION_CAMPAIGN_NAME, campaign);
            if (!TextUtils.isEmpty(payload.title))
                intent.putExtra(IntentConstants.NOTIFICATION_TITLE, payload.title);
            // Only null is skipped here, so an empty source is still passed.
            if (source != null)
                intent.putExtra("source", source);
            // A fixed call-to-action that the open event records.
            intent.putExtra("callToAction", "Notification");
            // Marks a notification tap. LinkReceiveActivity checks the type against
            // DOWNLOAD_INTENT to choose which ids to store.
            intent.setType(IntentConstants.NOTIFICATION_INTENT);
        }
        // NEW_TASK lets the activity start from outside an activity. CLEAR_TOP removes activities
        // above an existing instance of the target. Both branches get these flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the notification id. FLAG_UPDATE_CURRENT replaces the extras of an
        // existing pending intent with the same id and matching intent, so distinct ids keep each
        // notification's extras apart.
        return PendingIntent.getActivity(context, payload.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Without an image the notification is posted at once. With one, the picture is loaded in the
     * background (the request is made on the main thread, as Glide requires) and the notification is
     * posted when it arrives, or without a picture when it cannot be had.
     */
    private static void post(Context context, final int notificationId, String title, String message, final String imageUrl,
                             PendingIntent contentIntent) {
        final Context appContext = context.getApplicationContext();
        final NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. An existing channel is left as it is, so its name
        // and importance stay as first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    appContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_launcher_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent);

        // A null or empty URL posts at once, without a picture.
        if (TextUtils.isEmpty(imageUrl)) {
            notificationManager.notify(notificationId, builder.build());
            return;
        }
        // Glide's into() must run on the main thread. Posting to the main looper lets this method
        // be called from any thread.
        new Handler(Looper.getMainLooper()).post(() -> Glide.with(appContext)
                .load(imageUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        // The same builder is reused, so the title, text and tap intent stay; only
                        // the icon and style change.
                        builder.setLargeIcon(bitmap)
                                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
                        notificationManager.notify(notificationId, builder.build());
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On failure the notification is still posted without a picture, so a bad
                        // URL does not drop the message.
                        Log.e(TAG, "Notification image not loaded: " + imageUrl);
                        notificationManager.notify(notificationId, builder.build());
                    }
                }));
    }
}
