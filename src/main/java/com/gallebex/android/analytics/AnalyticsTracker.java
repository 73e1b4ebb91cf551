/*
 * Fans app analytics events out to several SDKs. Each public track method builds an
 * EventAttributes map of string values from its arguments, clamping or reformatting numeric ones,
 * and hands it to logEvent with a category and an event name. logEvent records the event in Amazon
 * Mobile Analytics and Pinpoint when the Mobile Analytics manager exists, then in Firebase
 * Analytics, then as a Fabric Answers custom event unless the name is UserJourney. Some methods
 * also set Pinpoint endpoint attributes, call Answers directly, or update completion percentages
 * or download records in AppPreferences. trackPaymentInfo logs only to the Facebook logger.
 * getInstance keeps one lazily created tracker, and the Mobile Analytics manager is a static
 * shared by all instances.
 */
package com.gallebex.android.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.InitializationException;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LevelStartEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.EventClient;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsClient;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.facebook.appevents.AppEventsLogger;
import com.gallebex.android.model.FCMPayload;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.UserAccount;
import com.gallebex.android.model.firebase.UserProfiles;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.amazonaws.AWSMobileClient;
import com.gallebex.android.utils.amazonaws.util.AWSPinPointUserSegments;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public class AnalyticsTracker {
    private static final String logTag = AnalyticsTracker.class.getSimpleName();
    /**
     * Context given at construction, used for every EventAttributes and to obtain Firebase.
     * Because getInstance constructs only once, the context from the first getInstance call is the
     * one kept.
     */
    private Context context;
    /**
     * Set by the first getInstance call and returned by every later one; a tracker built directly
     * with new does not change it.
     */
    private static AnalyticsTracker instance = null;
    private b.a.a.a.a_2 sessionHelper;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Static, so every instance shares it and a second construction reuses it, because
     * initAmazonAnalytics creates it only while it is null. It stays null if initialization threw,
     * and logEvent then skips both the Mobile Analytics and the Pinpoint recording.
     */
    private static MobileAnalyticsManager analyticsManager;


    /**
     * initAmazonAnalytics assigns the static field itself and returns it, so the assignment here
     * stores the same value. Firebase is obtained from the stored context.
     */
    public AnalyticsTracker(Context context) {
        this.context = context;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
        analyticsManager = initAmazonAnalytics(context);
        sessionHelper = b.a.a.a.a_2.a(context);

    }

    /**
     * The first call constructs the tracker with the caller's context. Every later call returns
     * that object and ignores its argument.
     */
    public static AnalyticsTracker getInstance(Context context){
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }

        return instance;
    }

    /**
     * The event name is upper-cased, so "MovieViewStop" is sent as "MOVIEVIEWSTOP". The category
     * goes under EVENT_CATEGORY and each attribute entry is copied as a custom attribute. Nothing
     * is logged if any of the three arguments is null.
     */
    private void sendToFabric(EventAttributes eventAttributes, String eventCategory, String eventName){
        if (eventName == null || eventAttributes == null || eventCategory == null){
            return;
        }
        CustomEvent event = new CustomEvent(eventName.toUpperCase());
        event.putCustomAttribute("EVENT_CATEGORY", eventCategory);

        for (Map.Entry<String, String> entry : eventAttributes.entrySet()) {
            event.putCustomAttribute(entry.getKey(), entry.getValue());
        }
        Answers.getInstance().logCustom(event);
    }

    /**
     * Every track method except trackPaymentInfo dispatches through here. eventAttributes and
     * eventName must be non-null: toJson is called on the attributes in the first log line, and
     * equalsIgnoreCase on the name at the end. sendToDataWarehouse only decides whether the Mobile
     * Analytics client submits right away; Firebase and Fabric receive the event either way.
     */
    private void logEvent(String eventCategory, String eventName, EventAttributes eventAttributes, boolean sendToDataWarehouse) {

        Log.i(logTag, "trackEvent" +  "eventCategory = [" + eventCategory + "], event = [" + eventName + "], " +
                "analyticsHashMap = [" + eventAttributes.toJson() + "]");
        // Pinpoint is reached through a separate client, but this branch runs only when the Mobile
        // Analytics manager exists. A failed initAmazonAnalytics therefore also stops Pinpoint
        // recording.
        if (analyticsManager != null) {
            Log.i(logTag, "reportEvent" + "eventCategory = [" + eventCategory + "], event = " +
                    "[" + eventName + "], " +
                    "analyticsHashMap = [" + eventAttributes.toJson() + "]");
            // Two parallel events with the same name are built, one for the Pinpoint analytics
            // client and one for the Mobile Analytics event client.
            AnalyticsClient mPinpointClient = AWSMobileClient.defaultMobileClient().getPinpointManager().getAnalyticsClient();
            AnalyticsEvent eventNew = mPinpointClient.createEvent(eventName);

            EventClient eventClientNew = analyticsManager.getEventClient();
            com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent event = eventClientNew.createEvent(eventName);

            // Only the Mobile Analytics event gets eventCategory; the Pinpoint event carries just
            // the attribute entries.
            event.addAttribute("eventCategory", eventCategory);
            for (Map.Entry<String, String> entry : eventAttributes.entrySet()) {
                event.withAttribute(entry.getKey(), entry.getValue());
                eventNew.addAttribute(entry.getKey(), entry.getValue());
            }
            // The Pinpoint event is submitted right after it is recorded on every call. The Mobile
            // Analytics event is only recorded here and is submitted below only when
            // sendToDataWarehouse is true.
            eventClientNew.recordEvent(event);
            mPinpointClient.recordEvent(eventNew);
            mPinpointClient.submitEvents();

            eventClientNew.toString();
            // submitEvents sends whatever the Mobile Analytics client has queued, so events logged
            // earlier with false go out together with this one.
            if (sendToDataWarehouse) {
                Log.i(logTag, "Logging Events with AWS Mobile Analytics Data warehouse");
                eventClientNew.submitEvents();
            }
        }

        // The bundle puts eventCategory and the attribute keys into one key space.
        // Bundle.putString replaces on an equal key, so an attribute keyed eventCategory would
        // override the category value.
        Bundle params = new Bundle();
        params.putString("eventCategory", eventCategory);

        for (Map.Entry<String, String> entry : eventAttributes.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }

        if (firebaseAnalytics != null) {
            if (!params.isEmpty()) {
                Log.i(logTag, "Logging Events with Firebase data warehouse");
                // Firebase gets the event under eventName as given, not upper-cased. Collection is
                // switched on after each logged event.
                firebaseAnalytics.logEvent(eventName, params);
                firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            }
        }

        // Names equal to UserJourney, ignoring case, never reach Fabric. trackUserJourney and
        // trackUserPulse both use that name, so neither appears in Answers.
        if (!eventName.equalsIgnoreCase("UserJourney")) {
            Log.i(logTag, "Logging Events with Fabric data warehouse");
            sendToFabric(eventAttributes, eventCategory, eventName);
        }
    }

    public void trackHomeStars() {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("UserAction", "HomeStars");
        attributes.putIfNotNull("UserAction", "HubHome");
        // Passes true, so the Mobile Analytics queue is submitted immediately.
        this.logEvent("USER_ACTION", "HomeStars", attributes, true);
    }

    public void trackQualitySelected(int selectedQuality) {
        EventAttributes attributes = new EventAttributes(context);
        // The quality number is sent as its decimal string; 720 becomes "720".
        attributes.putIfNotNull("ContentQuality", String.valueOf(selectedQuality));
        this.logEvent("USER_ACTION", "DownloadQualitySelectionOkay", attributes, true);
    }

    /**
     * Counts are normalized before logging. A negative totalMovie becomes 1, and totals up to 3
     * are kept while larger ones become 3. Example: currentMovie 4 with totalMovie 5 gives
     * TotalMovieTransferCount 3 and ReceivedMovies 3.
     */
    public void trackOfflineShareScreen(int currentMovie, int totalMovie, boolean isReceiver){
        int totalMovieCount = 3;
        EventAttributes attributes = new EventAttributes(context);


        if (totalMovie < 0 ){
            totalMovie = 1;
        }
        if  (totalMovie <= 3) {
            totalMovieCount = totalMovie;
        }

        // An index outside 0..total, in either direction, is replaced by the total. So
        // currentMovie -1 of totalMovie 2 is reported as 2, and a total of 0 forces the index to
        // 0.
        if (currentMovie > totalMovieCount || currentMovie < 0) {
            currentMovie = totalMovieCount;
        }

        attributes.putIfNotNull("Screen", "ShareFragment");
        attributes.putIfNotNull("ReceivedMovies", currentMovie + "");
        attributes.putIfNotNull("TotalMovieTransferCount", totalMovieCount + "");

        // UserRole is one of two fixed strings, chosen only by isReceiver.
        if (isReceiver) {
            attributes.putIfNotNull("UserRole", "Receiver");
        } else {
            attributes.putIfNotNull("UserRole", "Sender");
        }

        // Uses the same category and event name as trackMovieShareSuccess. This variant carries
        // ReceivedMovies and no content, size or duration fields, and it is not submitted
        // immediately.
        this.logEvent("OFFLINE_SHARING", "MovieShareSuccess", attributes, false);
    }

    /**
     * Unlike trackNotificationOpen, this tracks every received notification, including id 0. The
     * id is sent as a decimal string and the whole payload as its toString text under
     * NotificationBody.
     */
    public void trackNotificationReceive(int notificationId, String notificationType, String notificationSource, FCMPayload fcmPayload, String notificationCampaign, String notificationTitle) {
        Log.e(logTag, "trackNotificationReceive(" + notificationId + ")");
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("NotificationId", notificationId + "");
        attributes.putIfNotNull("NotificationType", notificationType);
        attributes.putIfNotNull("NotificationSource", notificationSource);
        if (fcmPayload != null) {
            attributes.putIfNotNull("NotificationBody", fcmPayload.toString());
        }
        if (notificationCampaign != null) {
            attributes.putIfNotNull("NotificationCampaign", notificationCampaign);
        }
        if (notificationTitle != null) {
            attributes.putIfNotNull("NotificationTitle", notificationTitle);
        }
        // Sent with an immediate Mobile Analytics submit.
        logEvent("NOTIFICATION", "NotificationReceive", attributes, true);
    }

    public void trackNotificationOpen(int notificationId, String notificationType, String notificationSource, String notificationCallToAction, String notificationCampaign, String notificationTitle) {
        Log.e(logTag, "trackNotificationOpen(" + notificationId + ")");
        // For id 0 the method ends right after the log line, so no open event is recorded.
        if (notificationId == 0) {
            return;
        }
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("NotificationId", notificationId + "");
        attributes.putIfNotNull("NotificationType", notificationType);
        attributes.putIfNotNull("NotificationSource", notificationSource);
        attributes.putIfNotNull("NotificationCallToAction", notificationCallToAction);
        if (notificationCampaign != null) {
            attributes.putIfNotNull("NotificationCampaign", notificationCampaign);
        }
        if (notificationTitle != null) {
            attributes.putIfNotNull("NotificationTitle", notificationTitle);
        }
        logEvent("NOTIFICATION", "NotificationOpen", attributes, true);
    }



    /**
     * Bypasses logEvent and sends only to the Facebook app events logger, under a fixed event
     * name. It uses the context passed in, not the stored one. Subscriber alias, phone number and
     * language are read from AppPreferences at call time.
     */
    public void trackPaymentInfo(Context context, String paymentMode) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        Bundle params = new Bundle();
        params.putString("SubscriberId", AppPreferences.getMsisdnAlias());
        params.putString("Mode", paymentMode);
        params.putString("PhoneNumber", AppPreferences.getMsisdn());
        params.putString("Language", AppPreferences.getDefaultLanguage());

        logger.logEvent("fb_mobile_add_payment_info", params);
    }

    /**
     * userProfile must be non-null because toString is called for the first log line. The full
     * profile text goes under UserProfiles, and the fields of each account are added after it.
     */
    public void trackUserProfile(UserProfiles userProfile, String provider) {
        Log.d(logTag, "Track User profile .. " + userProfile.toString());
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("UserProfiles", userProfile.toString());

        if (userProfile.getUserAccounts() != null) {
            for (UserAccount userAccount: userProfile.getUserAccounts()) {
                Log.d(logTag, " User account : " + userAccount.toString());

                // Age is added only when a birthday is present, but the value sent is the
                // account's age range, not the birthday.
                if (userAccount.getBirthday() != null) {
                    attributes.putIfNotNull("Age", userAccount.getAgeRange());
                }
                if (userAccount.getEmail() != null) {
                    attributes.putIfNotNull("Email", userAccount.getEmail());
                }
                if (userAccount.getGender() != null) {
                    attributes.putIfNotNull("Gender", userAccount.getGender());
                }
                if (userAccount.getName() != null) {
                    attributes.putIfNotNull("SubscriberName", userAccount.getName());
                }
                // Source is provider followed by "Profile": provider "Google" gives
                // "GoogleProfile", and a null provider gives "nullProfile" through string
                // concatenation. It is set inside the loop, so a profile with no accounts has no
                // Source.
                attributes.putIfNotNull("Source", provider + "Profile");

            }
        }
        Log.d(logTag, "track event .. user profile");
        // Shares both category and event name with trackDefaultLanguage, so the two can be told
        // apart downstream only by their attributes.
        this.logEvent("USER_PROFILE", "DefaultLanguageSelection", attributes, false);
    }

    /**
     * timeSinceLastStop must be non-null, because comparing the Long with 0 unboxes it. A negative
     * value is sent as "0". The Pinpoint app-start segment is updated before the event is logged.
     */
    public void trackAppStart(Long timeSinceLastStop) {
        Log.i(logTag, "trackAppStart called in AnalyticsTracker");
        String screneName = "Application";
        if("Application".equals(screneName)) {
            if (timeSinceLastStop < 0) {
                timeSinceLastStop = 0l;
            }

            EventAttributes attributes = new EventAttributes(context);
            AWSPinPointUserSegments.updateUserSegmentAppStart();
            attributes.putIfNotNull("Screen", screneName);
            attributes.putIfNotNull("TimeSinceLastStop", Long.toString(timeSinceLastStop));
            this.logEvent("APP_PERFORMANCE", "AppStart", attributes, false);
        }
    }

    /**
     * appDuration and dataConsumed must be non-null for the same unboxing reason, and negative
     * values of either are reported as zero. DataConsumed uses Double.toString, so 12.5 becomes
     * "12.5" and 3 becomes "3.0". Carrier comes from AppPreferences, not from an argument.
     */
    public void trackAppStop(Long appDuration, Double dataConsumed, String networkType) {
        Log.i(logTag, "trackAppStop called in AnalyticsTracker resulting in app " +
                "duration = " + appDuration);

        String screneName = "Application";
        if("Application".equals(screneName)) {

            if (dataConsumed < 0) {
                dataConsumed = 0.0;
            }
            if (appDuration< 0l) {
                appDuration= 0l;
            }
            EventAttributes attributes = new EventAttributes(context);
            attributes.putIfNotNull("Screen", screneName);
            attributes.putIfNotNull("NetworkType", networkType);
            attributes.putIfNotNull("Carrier", AppPreferences.getOperatorName());
            attributes.putIfNotNull("DataConsumed", Double.toString(dataConsumed));
            attributes.putIfNotNull("SessionDuration", appDuration.toString());
            this.logEvent("APP_PERFORMANCE", "AppStop", attributes, false);
        }
    }

    /**
     * The error code is sent under the ErrorMessage key.
     */
    public void trackSignupFailed(String errorCode) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("ErrorMessage", errorCode);
        this.logEvent("USER_SIGNUP", "SignupFailed", attributes, false);
    }

    /**
     * The counts are normalized exactly as in trackOfflineShareScreen. For example, totalMovie 7
     * and currentMovie 9 are sent as 3 and 3, and totalMovie -4 becomes 1.
     */
    public void trackMovieShareFailure(String fileSize, Movie currentMovieItem, double transferedPercentage, Exception exec, boolean isReceiver, int currentMovie, int totalMovie) {
        int totalMovieCount = 3;
        EventAttributes attributes = new EventAttributes(context);


        if (totalMovie < 0 ){
            totalMovie = 1;
        }
        if  (totalMovie <= 3) {
            totalMovieCount = totalMovie;
        }

        if (currentMovie > totalMovieCount || currentMovie < 0) {
            currentMovie = totalMovieCount;
        }
        attributes.putIfNotNull("ContentSize", fileSize);
        attributes.putIfNotNull("Screen", "ShareFragment");
        attributes.putIfNotNull("TransferingMovieNumber", currentMovie + "");
        attributes.putIfNotNull("TotalMovieTransferCount", totalMovieCount+ "");
        // ContentID and ContentName come from the movie only when it is non-null; otherwise the
        // event has no content identity.
        if (currentMovieItem != null) {
            attributes.putIfNotNull("ContentID", currentMovieItem.getId());
            attributes.putIfNotNull("ContentName", currentMovieItem.title);
        }

        // Two decimals with Locale.US, so 42.5 is always sent as "42.50" with a dot. A device
        // locale such as German would otherwise produce "42,50".
        attributes.putIfNotNull("Progress", String.format(Locale.US, "%.2f", transferedPercentage));

        // FailureReason is the exception's message and is added only when an exception is given.
        if(exec != null){
            attributes.putIfNotNull("FailureReason", exec.getMessage());
        }

        if (isReceiver) {
            attributes.putIfNotNull("UserRole", "Receiver");
        } else {
            attributes.putIfNotNull("UserRole", "Sender");
        }

        this.logEvent("OFFLINE_SHARING", "MovieShareFailure", attributes, false);
    }

    public void trackOtpRequested(String otpProvider, String phoneNumber) {
        EventAttributes attributes = new EventAttributes(context);
        // The OTP provider is reported under Source, next to the entered number.
        attributes.putIfNotNull("Source", otpProvider);
        attributes.putIfNotNull("MobileNumber", phoneNumber);

        this.logEvent("USER_SIGNUP", "OtpRequested", attributes, false);
    }

    /**
     * A negative position is sent as 0. The value is not divided by 1000, unlike the pause
     * methods, so it stays in the caller's unit.
     */
    public void trackWhistleBlow(String contentId, String contentName, long playbackPosition){
        EventAttributes attributes = new EventAttributes(context);

        if(playbackPosition < 0){
            playbackPosition = 0;
        }

        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);
        attributes.putIfNotNull("CurrentPlaybackPosition", Long.toString(playbackPosition));

        this.logEvent("USER_ACTION", "BlowWhistle", attributes, false);
        // After the event is logged, contentName is recorded under BlowWhistle in the Pinpoint
        // targeting client, and updateEndpointProfile() follows the update. The same pattern appears in the
        // other Pinpoint updates.
        AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().addAttribute(
                "BlowWhistle",
                Arrays.asList(
                        contentName
                )
        );
        AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();

    }

    /**
     * Keeps a running completion percentage per content id in AppPreferences. The stored value
     * plus percentageCompletedValue is clamped to 0..100 and written back. PercentageCompleted
     * then reports that stored total, not the argument; for example, stored 40 plus 70 gives 110,
     * which is stored and sent as "100.0". The scene and song stop methods add to the same
     * per-content total.
     */
    public void trackMovieViewStop(String contentId, String contentName, long playDuration, long pauseDuration, String playbackMode, double percentageCompletedValue, long subtitleOnDuration, String callToAction) {
        EventAttributes attributes = new EventAttributes(context);

        double perCompletedValue = AppPreferences.getMoviePercentageComplete(contentId);
        perCompletedValue = perCompletedValue + percentageCompletedValue;
        // A zero or negative sum stores 0, so a negative increment can lower the total but never
        // below zero. For example, stored 10 plus -25 stores 0.
        if (perCompletedValue < 0.000000 || perCompletedValue == 0.000000) {
            AppPreferences.setMoviePercentageComplete(contentId, 0.000000);
        } else if (perCompletedValue > 100.000000) {
            AppPreferences.setMoviePercentageComplete(contentId, 100.000000);
        } else {
            AppPreferences.setMoviePercentageComplete(contentId, perCompletedValue);
        }

        // Integer division truncates toward zero: 1999 ms gives 1 s, and -500 ms gives 0 before
        // the clamps below run.
        long playDurationSeconds = playDuration / 1000;
        long pauseDurationSeconds = pauseDuration / 1000;
        long subtitleDurationSeconds = subtitleOnDuration / 1000;

        // Subtitle time is capped at 21600 s and pause time at 5400 s. A play time above 16000 s
        // is replaced by 7200; for example, 20,000,000 ms becomes 20000 s and is sent as "7200".
        subtitleDurationSeconds = (subtitleDurationSeconds < 0) ? 0 : subtitleDurationSeconds;
        subtitleDurationSeconds = (subtitleDurationSeconds > 21600) ? 21600 : subtitleDurationSeconds;
        playDurationSeconds = (playDurationSeconds < 0) ? 0 : playDurationSeconds;
        playDurationSeconds = (playDurationSeconds > 16000) ? 7200 : playDurationSeconds;
        pauseDurationSeconds = (pauseDurationSeconds < 0) ? 0 : pauseDurationSeconds;
        pauseDurationSeconds = (pauseDurationSeconds > 5400) ? 5400 : pauseDurationSeconds;

        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);
        attributes.putIfNotNull("PlaybackMode", playbackMode);
        attributes.putIfNotNull("PlayDuration", Long.toString(playDurationSeconds));
        attributes.putIfNotNull("PauseDuration", Long.toString(pauseDurationSeconds));
        attributes.putIfNotNull("CallToAction", callToAction);
        attributes.putIfNotNull("PercentageCompleted", String.valueOf(AppPreferences.getMoviePercentageComplete(contentId)));
        attributes.putIfNotNull("SubtitleDuration", Long.toString(subtitleDurationSeconds));

        this.logEvent("CONTENT_PLAYBACK", "MovieViewStop", attributes, false);

    }

    public void trackStarDetails(String starId, String name, String appSection) {
        EventAttributes attributes = new EventAttributes(context);

        // The star's id and name plus the app section it was opened from go under StarID, StarName
        // and Source.
        attributes.putIfNotNull("StarID", starId);
        attributes.putIfNotNull("StarName", name);
        attributes.putIfNotNull("Source", appSection);

        this.logEvent("CONTENT_BROWSING", "StarDetails", attributes, false);
    }

    /**
     * The pause position goes from milliseconds to whole seconds and stays within 0..21600. 90,500
     * ms is sent as "90", and 30,000,000 ms as "21600".
     */
    public void trackMoviePaused(String contentId, String contentName, String playbackMode, long pausePosition) {
        EventAttributes attributes = new EventAttributes(context);
        long pausePositionSeconds;

        pausePositionSeconds = pausePosition / 1000;
        pausePositionSeconds = pausePositionSeconds > 21600 ? 21600 : pausePositionSeconds;
        pausePositionSeconds = pausePositionSeconds < 0 ? 0 : pausePositionSeconds;
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);
        attributes.putIfNotNull("PlaybackMode", playbackMode);
        attributes.putIfNotNull("PausePosition", Long.toString(pausePositionSeconds));

        this.logEvent("CONTENT_PLAYBACK", "MovieViewPaused", attributes, false);

    }

    /**
     * Counts are normalized as in the other share methods, and a negative timeTaken counts as 0.
     * Besides the logEvent path, an Answers ShareEvent is logged directly, so Fabric receives a
     * share event as well as the upper-cased custom event.
     */
    public void trackMovieShareSuccess(String fileSize, String contentId, String contentName, long timeTaken, int currentMovie, int totalMovie, boolean isReceiver) {
        EventAttributes attributes = new EventAttributes(context);

        int totalMovieCount = 3;

        if (timeTaken < 0 ){
            timeTaken = 0;
        }
        if (totalMovie < 0 ){
            totalMovie = 1;
        }
        if  (totalMovie <= 3) {
            totalMovieCount = totalMovie;
        }

        if (currentMovie > totalMovieCount || currentMovie < 0) {
            currentMovie = totalMovieCount;
        }

        Log.d(logTag, "Track movie share duration : " + contentName  + "  " + currentMovie + "  " + totalMovieCount);
        Answers.getInstance().logShare(new ShareEvent()
                .putMethod("OFFLINE_CONTENT_SHARE")
                .putContentName(contentName)
                .putContentType("CONTENT")
                .putContentId(contentId));
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);
        attributes.putIfNotNull("ContentSize", fileSize);
        attributes.putIfNotNull("Screen", "ShareFragment");
        attributes.putIfNotNull("TransferingMovieNumber", currentMovie + "");
        attributes.putIfNotNull("TotalMovieTransferCount", totalMovieCount + "");
        // Duration is whole seconds followed by "Sec"; 12,345 ms gives "12Sec".
        attributes.putIfNotNull("TransferDuration", (timeTaken / 1000) + "Sec");

        if (isReceiver) {
            attributes.putIfNotNull("UserRole", "Receiver");
        } else {
            attributes.putIfNotNull("UserRole", "Sender");
        }

        this.logEvent("OFFLINE_SHARING", "MovieShareSuccess", attributes, false);
    }

    /**
     * Adds to the same per-content completion total as trackMovieViewStop. The key is contentId,
     * not sceneId, so scene views raise the stored percentage of the whole title.
     */
    public void trackMoviePlaybackStop(String sceneId, String sceneName, String contentId, long playDuration, long pauseDuration, long subtitleOnDuration, String contentName, String genreId, double percentageCompletedValue) {
        EventAttributes attributes = new EventAttributes(context);

        double perCompletedValue = AppPreferences.getMoviePercentageComplete(contentId);
        perCompletedValue = perCompletedValue + percentageCompletedValue;
        if (perCompletedValue < 0.000000 || perCompletedValue == 0.000000) {
            AppPreferences.setMoviePercentageComplete(contentId, 0.000000);
        } else if (perCompletedValue > 100.000000) {
            AppPreferences.setMoviePercentageComplete(contentId, 100.000000);
        } else {
            AppPreferences.setMoviePercentageComplete(contentId, perCompletedValue);
        }

        // Durations are truncated to seconds. A play time above 14000 s is replaced by 300, so
        // 15,000,000 ms becomes 15000 s and is sent as "300". Pause and subtitle times are only
        // floored at 0 here, with no upper bound.
        long playDurationSeconds = playDuration / 1000;
        long pauseDurationSeconds = pauseDuration / 1000;
        long subtitleDurationSeconds = subtitleOnDuration / 1000;

        playDurationSeconds = (playDurationSeconds < 0) ? 0 : playDurationSeconds;
        playDurationSeconds = (playDurationSeconds > 14000) ? 300 : playDurationSeconds;
        pauseDurationSeconds = (pauseDurationSeconds < 0) ? 0 : pauseDurationSeconds;
        subtitleDurationSeconds = (subtitleDurationSeconds < 0) ? 0 : subtitleDurationSeconds;

        attributes.putIfNotNull("SceneID", sceneId);
        attributes.putIfNotNull("SceneName", sceneName);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("SubGenre", genreId);
        attributes.putIfNotNull("PlayDuration", Long.toString(playDurationSeconds));
        attributes.putIfNotNull("PauseDuration", Long.toString(pauseDurationSeconds));
        attributes.putIfNotNull("SubtitleDuration", Long.toString(subtitleDurationSeconds));
        attributes.putIfNotNull("ContentName", contentName);
        attributes.putIfNotNull("PercentageCompleted", String.valueOf(AppPreferences.getMoviePercentageComplete(contentId)));
        this.logEvent("CONTENT_PLAYBACK", "SceneViewStop", attributes, false);
    }

    /**
     * Uses the same conversion as trackMoviePaused: whole seconds kept within 0..21600, so 45,999
     * ms is sent as "45".
     */
    public void trackScenePaused(String sceneId, String sceneName, String contentId, long pausePosition, String contentName) {
        EventAttributes attributes = new EventAttributes(context);

        long pausePositionSeconds = pausePosition / 1000;
        pausePositionSeconds = pausePositionSeconds > 21600 ? 21600 : pausePositionSeconds;
        pausePositionSeconds = pausePositionSeconds < 0 ? 0 : pausePositionSeconds;

        attributes.putIfNotNull("PausePosition", Long.toString(pausePositionSeconds));
        attributes.putIfNotNull("SceneID", sceneId);
        attributes.putIfNotNull("SceneName", sceneName);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);

        this.logEvent("CONTENT_PLAYBACK", "SceneViewPaused", attributes, false);
    }

    /**
     * A negative playback position is sent as 0. The Pinpoint BurstCracker endpoint attribute
     * holds the cast or crew name, not the content name.
     */
    public void trackBurstCracker(String castAndCrewId, String castAndCrewName, String role, long playbackPosition, String contentId, String contentName) {
        EventAttributes attributes = new EventAttributes(context);

        if(playbackPosition < 0){
            playbackPosition = 0;
        }

        attributes.putIfNotNull("CastnCrewID", castAndCrewId);
        attributes.putIfNotNull("CastnCrewName", castAndCrewName);
        attributes.putIfNotNull("Role", role);
        attributes.putIfNotNull("CurrentPlaybackPosition", Long.toString(playbackPosition));
        attributes.putIfNotNull("ContentName", contentName);
        attributes.putIfNotNull("ContentID", contentId);

        this.logEvent("USER_ACTION", "BurstCracker", attributes, false);
        AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().addAttribute(
                "BurstCracker",
                Arrays.asList(
                        castAndCrewName
                )
        );
        AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
    }

    /**
     * Resume events carry only scene and content identity, with no timing fields.
     */
    public void trackSceneResumed(String sceneId, String sceneName, String contentId, String contentName) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("SceneID", sceneId);
        attributes.putIfNotNull("SceneName", sceneName);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);

        this.logEvent("CONTENT_PLAYBACK", "SceneViewResumed", attributes, false);

    }

    public void trackSceneFailed(String sceneId, String sceneName, String contentId, String errorMessage, String contentName) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("SceneID", sceneId);
        attributes.putIfNotNull("SceneName", sceneName);
        attributes.putIfNotNull("ContentID", contentId);
        // The error text goes under ErrorMessage, the key the other failure events also use.
        attributes.putIfNotNull("ErrorMessage", errorMessage);
        attributes.putIfNotNull("ContentName", contentName);

        this.logEvent("CONTENT_PLAYBACK", "SceneViewFailed", attributes, false);

    }

    /**
     * Counts are normalized as in the other share methods. UserRole is always Sender here,
     * whatever the caller. After logging, the content name is stored as the ShareContent endpoint
     * attribute.
     */
    public void trackShareContent(String medium, String contentId, String contentName, String genre, String language, int currentMovie, int totalMovie) {
        EventAttributes attributes = new EventAttributes(context);
        int totalMovieCount = 3;

        if (totalMovie < 0 ){
            totalMovie = 1;
        }
        if  (totalMovie <= 3) {
            totalMovieCount = totalMovie;
        }

        if (currentMovie > totalMovieCount || currentMovie < 0) {
            currentMovie = totalMovieCount;
        }

        attributes.putIfNotNull("Medium", medium);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);
        attributes.putIfNotNull("ContentLanguage", language);
        attributes.putIfNotNull("Screen", "ShareFragment");
        attributes.putIfNotNull("TransferingMovieNumber", currentMovie + "");
        attributes.putIfNotNull("TotalMovieTransferCount", totalMovieCount + "");
        attributes.putIfNotNull("Genre", genre);
        attributes.putIfNotNull("UserRole", "Sender");
        this.logEvent("OFFLINE_SHARING", "ShareContent", attributes, false);
        AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().addAttribute(
                "ShareContent",
                Arrays.asList(
                        contentName
                )
        );
        AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
    }

    /**
     * City is added only when name is non-empty. OtpValidation is referredFrom joined with an
     * empty string, so a null referredFrom is sent as the text "null".
     */
    public void trackSignupSuccess(String subscriberId, String region, String name, String operator_name, String otpProvider, String referredFrom) {
        Log.i(logTag, "trackSignUpSuccess subscriberId:-" + subscriberId + " circleName:" + region + " cityName:" + name + " operator_name:" + operator_name);

        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("Region", region);
        attributes.putIfNotNull("SubscriberID", subscriberId);
        attributes.putIfNotNull("Carrier", operator_name);
        attributes.putIfNotNull("OtpValidation", referredFrom  + "");
        attributes.putIfNotNull("OtpValidationMode", otpProvider);

        if (!TextUtils.isEmpty(name)) {
            attributes.putIfNotNull("City", name);
        }
        // The Pinpoint attribute is set only for a non-null subscriberId, but the updateEndpointProfile() call
        // below runs either way.
        if (subscriberId != null) {
            AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().addAttribute(
                    "EVENT_SIGNUP_SUCCESS",
                    Arrays.asList(
                            subscriberId
                    )
            );
        }

        // Order of side effects: the Answers signup and TRIAL_USER level-start events, then the
        // signed-up flag in AppPreferences, then the Pinpoint endpoint update, and only then the
        // USER_SIGNUP event through logEvent.
        Answers.getInstance().logSignUp(new SignUpEvent().putSuccess(true));
        Answers.getInstance().logLevelStart(new LevelStartEvent().putLevelName("TRIAL_USER"));
        AppPreferences.setSignedUp(true);
        AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
        this.logEvent("USER_SIGNUP", "SignupSuccess", attributes, false);
    }

    public void trackSetWallpaper(String starId, String starName, String userAction, String imageUrl, String contentId, String name, String source) {
        EventAttributes attributes = new EventAttributes(context);

        // The image URL and the source screen are sent alongside the star and content ids.
        attributes.putIfNotNull("StarID", starId);
        attributes.putIfNotNull("StarName", starName);
        attributes.putIfNotNull("UserAction", userAction);
        attributes.putIfNotNull("ContentName", name);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ImageURL", imageUrl);
        attributes.putIfNotNull("Source", source);

        this.logEvent("CONTENT_BROWSING", "SetAsWallpaper", attributes, false);
    }

    public void trackSceneStart(String sceneId, String sceneName, String contentId, String genreId, String totalDuration, String callToAction, String contentName, String subGenre) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("SceneID", sceneId);
        attributes.putIfNotNull("SceneName", sceneName);
        attributes.putIfNotNull("ContentID", contentId);
        // genreId is sent under Genre, while subGenre goes under SubGenre.
        attributes.putIfNotNull("Genre", genreId);
        attributes.putIfNotNull("SubGenre", subGenre);
        attributes.putIfNotNull("TotalDuration", totalDuration);
        attributes.putIfNotNull("CallToAction", callToAction);
        attributes.putIfNotNull("ContentName", contentName);

        this.logEvent("CONTENT_PLAYBACK", "SceneViewStart", attributes, false);

    }

    public void trackPlaySeek(String direction, String contentId, String movieName, String percentageSeeked, String sceneId, String sceneName, String songId, String songName, String seekPosition, String subGenre) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("Direction", direction);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("SubGenre", subGenre);
        attributes.putIfNotNull("ContentName", movieName);
        attributes.putIfNotNull("SeekToPosition", seekPosition);
        // Percentage, scene and song fields are added only when non-empty, so a song seek carries
        // no scene keys and a scene seek no song keys. Direction, content and position are passed
        // through as given.
        if (percentageSeeked != null && !TextUtils.isEmpty(percentageSeeked)) {
            attributes.putIfNotNull("PercentageSeeked", percentageSeeked);
        }
        if (sceneId != null && !TextUtils.isEmpty(sceneId)) {
            attributes.putIfNotNull("SceneID", sceneId);
        }
        if (songId != null && !TextUtils.isEmpty(songId)) {
            attributes.putIfNotNull("SongID", songId);
        }
        if (sceneName != null && !TextUtils.isEmpty(sceneName)) {
            attributes.putIfNotNull("SceneName", sceneName);
        }
        if (songName != null && !TextUtils.isEmpty(songName)) {
            attributes.putIfNotNull("SongName", songName);
        }
        this.logEvent("PLAYER_PERFORMANCE", "PlaySeek", attributes, false);
    }

    /**
     * Returns the static manager and creates it from the application context only while it is
     * null, so repeated calls and constructions reuse one manager. An InitializationException is
     * logged and swallowed, which leaves the manager null and returns null; logEvent then skips
     * all AWS recording.
     */
    public MobileAnalyticsManager initAmazonAnalytics(Context context) {
        if (analyticsManager == null) {
            try {
                analyticsManager = MobileAnalyticsManager.getOrCreateInstance(context.getApplicationContext(),
                        "YOUR_MOBILE_ANALYTICS_APP_ID",
                        "YOUR_COGNITO_IDENTITY_POOL_ID");


            } catch (InitializationException ex) {
                Log.e(logTag, "Failed to initialize Amazon Mobile Analytics", ex);
                ex.printStackTrace();
            }

        }
        return analyticsManager;
    }

    public void trackUpdateInstall() {
        // The event carries only its category and name and is submitted immediately.
        this.logEvent("USER_LOGIN", "UpdateInstall", new EventAttributes(context), true);
    }

    /**
     * Besides the USER_LOGIN event, a successful Answers LoginEvent is logged directly.
     */
    public void trackSigninSuccess(String subscriberId) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("SubscriberID", subscriberId);

        Answers.getInstance().logLogin(new LoginEvent().putSuccess(true));
        this.logEvent("USER_LOGIN", "SigninSuccess", attributes, false);
    }

    public void trackSigninFailed(String errorCode, String subscriberId) {
        EventAttributes attributes = new EventAttributes(context);
        // A failure carries both the subscriber id and the error code, the code under
        // ErrorMessage.
        attributes.putIfNotNull("SubscriberID", subscriberId);
        attributes.putIfNotNull("ErrorMessage", errorCode);
        this.logEvent("USER_LOGIN", "SigninFailed", attributes, false);
    }

    public void trackMovieDetails(String starId, String movieName, String appSection) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("StarID", starId);
        // The movie name goes under StarName, the same key trackStarDetails uses for a star's
        // name.
        attributes.putIfNotNull("StarName", movieName);
        attributes.putIfNotNull("Source", appSection);

        this.logEvent("CONTENT_BROWSING", "MovieDetails", attributes, false);
    }

    /**
     * Uses the same per-content running total and the same duration rules as
     * trackMoviePlaybackStop. Seconds are truncated, a play time above 14000 s is sent as 300, and
     * pause and subtitle times are floored at 0 only.
     */
    public void trackSongPlaybackStop(String songId, String songName, String contentId, long playDuration, long pauseDuration, long subtitleOnDuration, String contentName, String subGenre, double percentageCompletedValue) {
        EventAttributes attributes = new EventAttributes(context);

        double perCompletedValue = AppPreferences.getMoviePercentageComplete(contentId);
        perCompletedValue = perCompletedValue + percentageCompletedValue;
        if (perCompletedValue < 0.000000 || perCompletedValue == 0.000000) {
            AppPreferences.setMoviePercentageComplete(contentId, 0.000000);
        } else if (perCompletedValue > 100.000000) {
            AppPreferences.setMoviePercentageComplete(contentId, 100.000000);
        } else {
            AppPreferences.setMoviePercentageComplete(contentId, perCompletedValue);
        }

        long playDurationSeconds = playDuration / 1000;
        long pauseDurationSeconds = pauseDuration / 1000;
        long subtitleDurationSeconds = subtitleOnDuration / 1000;

        playDurationSeconds = (playDurationSeconds < 0) ? 0 : playDurationSeconds;
        playDurationSeconds = (playDurationSeconds > 14000) ? 300 : playDurationSeconds;
        pauseDurationSeconds = (pauseDurationSeconds < 0) ? 0 : pauseDurationSeconds;
        subtitleDurationSeconds = (subtitleDurationSeconds < 0) ? 0 : subtitleDurationSeconds;

        attributes.putIfNotNull("SongID", songId);
        attributes.putIfNotNull("SongName", songName);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);
        attributes.putIfNotNull("SubGenre", subGenre);
        attributes.putIfNotNull("PlayDuration", Long.toString(playDurationSeconds));
        attributes.putIfNotNull("PauseDuration", Long.toString(pauseDurationSeconds));
        attributes.putIfNotNull("SubtitleDuration", Long.toString(subtitleDurationSeconds));
        attributes.putIfNotNull("PercentageCompleted", String.valueOf(AppPreferences.getMoviePercentageComplete(contentId)));
        this.logEvent("CONTENT_PLAYBACK", "SongViewStop", attributes, false);
    }

    /**
     * The pause position becomes whole seconds within 0..21600, as for scenes and movies.
     */
    public void trackSongPaused(String songId, String songName, String contentId, long pausePosition, String contentName) {
        EventAttributes attributes = new EventAttributes(context);

        long pausePositionSeconds = pausePosition / 1000;
        pausePositionSeconds = pausePositionSeconds > 21600 ? 21600 : pausePositionSeconds;
        pausePositionSeconds = pausePositionSeconds < 0 ? 0 : pausePositionSeconds;

        attributes.putIfNotNull("PausePosition", Long.toString(pausePositionSeconds));
        attributes.putIfNotNull("SongID", songId);
        attributes.putIfNotNull("SongName", songName);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);

        this.logEvent("CONTENT_PLAYBACK", "SongViewPaused", attributes, false);
    }

    public void trackSongResumed(String songId, String songName, String contentId, String contentName) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("SongID", songId);
        attributes.putIfNotNull("SongName", songName);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);

        this.logEvent("CONTENT_PLAYBACK", "SongViewResumed", attributes, false);
    }

    public void trackSongFailed(String songId, String songName, String contentId, String errorMessage, String contentName) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("SongID", songId);
        attributes.putIfNotNull("SongName", songName);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ErrorMessage", errorMessage);
        attributes.putIfNotNull("ContentName", contentName);

        // Failure events are not submitted immediately; they wait for the next submitting call.
        this.logEvent("CONTENT_PLAYBACK", "SongViewFailed", attributes, false);
    }

    /**
     * After logging, contentName is stored as the DownloadContent Pinpoint endpoint attribute.
     */
    public void trackDownloadStart(String contentId, String contentName, String downloadPath, String selectedQuality, String genre, String language) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);
        attributes.putIfNotNull("DownloadLocation", downloadPath);
        attributes.putIfNotNull("ContentQuality", selectedQuality);
        attributes.putIfNotNull("Genre", genre);
        attributes.putIfNotNull("ContentLanguage", language);

        this.logEvent("USER_ACTION", "DownloadContentStart", attributes, false);
        AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().addAttribute(
                "DownloadContent",
                Arrays.asList(
                        contentName
                )
        );
        AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
    }

    /**
     * The Pinpoint content-view segment is updated first. The Answers ContentViewEvent uses genres
     * as its content type.
     */
    public void trackMovieStart(String contentId, String contentName, String playbackMode, String genres, String totalDuration, String callToAction, String contentQuality) {
        EventAttributes attributes = new EventAttributes(context);

        AWSPinPointUserSegments.updateUserSegmentContentViewStart();
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);
        attributes.putIfNotNull("PlaybackMode", playbackMode);
        attributes.putIfNotNull("Genre", genres);
        attributes.putIfNotNull("TotalDuration", totalDuration);
        attributes.putIfNotNull("CallToAction", callToAction);
        attributes.putIfNotNull("ContentQuality", contentQuality);

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentId(contentId)
                .putContentName(contentName)
                .putContentType(genres));
        this.logEvent("CONTENT_PLAYBACK", "MovieViewStart", attributes, false);
    }

    public void trackSongStart(String songId, String songName, String contentId, String genre, String totalDuration, String callToAction, String contentName, String subGenre) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("SongID", songId);
        attributes.putIfNotNull("SongName", songName);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("SubGenre", subGenre);
        attributes.putIfNotNull("Genre", genre);
        attributes.putIfNotNull("TotalDuration", totalDuration);
        attributes.putIfNotNull("CallToAction", callToAction);
        attributes.putIfNotNull("ContentName", contentName);

        this.logEvent("CONTENT_PLAYBACK", "SongViewStart", attributes, false);
    }

    public void trackFirstInstall() {
        // Sent with only category and name, submitted immediately.
        this.logEvent("USER_LOGIN", "FirstInstall", new EventAttributes(context), true);
    }

    /**
     * The journey string is recorded in Mobile Analytics, Pinpoint and Firebase and submitted
     * immediately, but its event name keeps it out of Fabric.
     */
    public void trackUserJourney(String journey) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("UserJourney", journey);
        this.logEvent("USER_JOURNEY", "UserJourney", attributes, true);
    }

    public void trackGenreClicked(String genreName, String genreMode) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("Genre", genreName);
        attributes.putIfNotNull("GenreMode", genreMode);
        this.logEvent("CONTENT_BROWSING", "MovieGenreClicked", attributes, false);
    }

    /**
     * tabName must be non-null. It is compared case-insensitively with the gallery, scene and song
     * tab constants, and any other value, including an unknown tab, is logged as StarMovies.
     */
    public void trackStarTabClicked(String starId, String starName, String tabName) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("StarID", starId);
        attributes.putIfNotNull("StarName", starName);
        if (tabName.equalsIgnoreCase(Constants.GALLERY_TAB)) {
            this.logEvent("CONTENT_BROWSING", "StarGallery", attributes, false);
        } else if (tabName.equalsIgnoreCase(Constants.SCENE_TAB)) {
            this.logEvent("CONTENT_BROWSING", "StarScenes", attributes, false);
        } else if (tabName.equalsIgnoreCase(Constants.SONG_TAB)) {
            this.logEvent("CONTENT_BROWSING", "StarSongs", attributes, false);
        } else {
            this.logEvent("CONTENT_BROWSING", "StarMovies", attributes, false);
        }
    }

    /**
     * ContentID and StarID are added only when non-empty, so a landing page can carry either, both
     * or neither.
     */
    public void trackLandingPage(String landingPageType, String landingPageAction, String contentId, String starId) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("LandingPageType", landingPageType);
        attributes.putIfNotNull("LandingPageAction", landingPageAction);
        if (contentId != null && !TextUtils.isEmpty(contentId)) {
            attributes.putIfNotNull("ContentID", contentId);
        }
        if (starId != null && !TextUtils.isEmpty(starId)) {
            attributes.putIfNotNull("StarID", starId);
        }
        this.logEvent("RECOMMENDATION", "LandingPage", attributes, true);
    }

    public void trackSubtitleChange(String subtitleLanguage, String contentId, String sceneId, String sceneName, String contentName) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("Subtitle", subtitleLanguage);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("SceneID", sceneId);
        attributes.putIfNotNull("SceneName", sceneName);
        attributes.putIfNotNull("ContentName", contentName);
        this.logEvent("PLAYER_PERFORMANCE", "PlaySubtitleChange", attributes, false);
    }

    /**
     * contentType must be non-null. Scene and movie are matched case-insensitively, and any other
     * value is recorded as a song with the name under SongName. sceneID is used only in the scene
     * branch and songId only in the song branch.
     */
    public void trackRecommendationShown(String id, String name, String contentType, String sceneID, String songId, String source, String screen) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("ContentID", id);
        attributes.putIfNotNull("Source", source);
        if (contentType.equalsIgnoreCase(Constants.SCENE)) {
            attributes.putIfNotNull("SceneName", name);
            attributes.putIfNotNull("ContentType", Constants.SCENE);
            attributes.putIfNotNull("SceneID", sceneID);
        } else if (contentType.equalsIgnoreCase(Constants.MOVIE)) {
            attributes.putIfNotNull("ContentName", name);
            attributes.putIfNotNull("ContentType", Constants.MOVIE);
        } else {
            attributes.putIfNotNull("SongName", name);
            attributes.putIfNotNull("ContentType", Constants.SONG);
            attributes.putIfNotNull("SongID", songId);
        }
        attributes.putIfNotNull("Screen", screen);
        this.logEvent("RECOMMENDATION", "RecommendationShown", attributes, true);
    }

    /**
     * The new bandwidth goes under BandwidthValue and the previous one under OldBandwidthValue.
     */
    public void trackBandwidthChange(String oldBandwidth, String newBandwidth, String contentId, String sceneId, String sceneName, String movieName, String songId, String songName) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("BandwidthValue", newBandwidth);
        attributes.putIfNotNull("OldBandwidthValue", oldBandwidth);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("SceneID", sceneId);
        attributes.putIfNotNull("SceneName", sceneName);
        attributes.putIfNotNull("SongID", songId);
        attributes.putIfNotNull("ContentName", movieName);
        attributes.putIfNotNull("SongName", songName);
        this.logEvent("PLAYER_PERFORMANCE", "PlayBWChange", attributes, false);

    }

    public void trackPaybackBanner() {

        EventAttributes attributes = new EventAttributes(context);
        // The attribute is a fixed "true", so the event itself is the signal.
        attributes.putIfNotNull("PaybackBanner", "true");
        this.logEvent("USER_ACTION", "PaybackBanner", attributes, true);
    }

    public void trackHomeScenesClicked(String sceneName) {
        EventAttributes attributes = new EventAttributes(context);
        // The scene name is sent under ScenesClicked with an immediate submit.
        attributes.putIfNotNull("ScenesClicked", sceneName);
        this.logEvent("USER_ACTION", "HomeScenes", attributes, true);
    }

    public void trackCastingStart(String contentId, String contentName) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);
        this.logEvent("CONTENT_PLAYBACK", "CastingStart", attributes, false);
    }

    public void trackStarMovieBrowsingClick(String starId, String starName, String userAction) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("StarID", starId);
        attributes.putIfNotNull("StarName", starName);
        attributes.putIfNotNull("UserAction", userAction);
        this.logEvent("CONTENT_BROWSING", "StarMovieBrowsingButtonClicked", attributes, false);
    }

    public void trackSetFavouriteStar(String starId, String starName, String source, String eventTime) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("Source", source);
        attributes.putIfNotNull("StarID", starId);
        attributes.putIfNotNull("StarName", starName);
        this.logEvent("USER_ACTION", "SetFavouriteStar", attributes, true);
    }

    /**
     * Branches the same way as trackRecommendationShown: scene and movie are matched
     * case-insensitively, and everything else is treated as a song.
     */
    public void trackRecommendationOpened(String id, String name, String contentType, String sceneId, String songId, String source, String screen) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("ContentID", id);
        attributes.putIfNotNull("Source", source);
        if (contentType.equalsIgnoreCase(Constants.SCENE)) {
            attributes.putIfNotNull("SceneName", name);
            attributes.putIfNotNull("ContentType", Constants.SCENE);
            attributes.putIfNotNull("SceneID", sceneId);
        } else if (contentType.equalsIgnoreCase(Constants.MOVIE)) {
            attributes.putIfNotNull("ContentName", name);
            attributes.putIfNotNull("ContentType", Constants.MOVIE);

        } else {
            attributes.putIfNotNull("SongName", name);
            attributes.putIfNotNull("ContentType", Constants.SONG);
            attributes.putIfNotNull("SongID", songId);
        }
        attributes.putIfNotNull("Screen", screen);
        this.logEvent("RECOMMENDATION", "RecommendationOpened", attributes, true);
    }


    public void trackPaybackBannerDismiss() {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("UserAction", "PayBackBannerDismiss");
        this.logEvent("USER_ACTION", "PaybackBannerDismiss", attributes, true);
    }

    public void trackSongsClicked(String songName) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("SongsClicked", songName);
        this.logEvent("USER_ACTION", "HomeSongs", attributes, true);
    }


    public void trackDownloadResume(String movieId, String movieName) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("ContentID", movieId);
        attributes.putIfNotNull("ContentName", movieName);
        this.logEvent("USER_ACTION", "DownloadContentResume", attributes, false);
    }

    /**
     * Adds GenreID to the fields that trackGenreClicked sends.
     */
    public void trackSceneGenreClicked(String genreName, String genreId, String genreMode) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("Genre", genreName);
        attributes.putIfNotNull("GenreMode", genreMode);
        attributes.putIfNotNull("GenreID", genreId);
        this.logEvent("CONTENT_BROWSING", "SceneGenreClicked", attributes, false);
    }

    public void trackRemoveFavouriteStar(String starId, String starName, String source, String eventTime) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("Source", source);
        attributes.putIfNotNull("StarID", starId);
        attributes.putIfNotNull("StarName", starName);
        this.logEvent("USER_ACTION", "RemoveFavouriteStar", attributes, true);
    }

    public void trackHomeDownloads() {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("UserAction", "HomeDownloads");
        this.logEvent("USER_ACTION", "HomeDownloads", attributes, true);
    }

    public void trackGridClicked(String gridName) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("Grid_Clicked", gridName);
        this.logEvent("USER_ACTION", "GridClicked", attributes, true);
    }

    /**
     * After logging, both the partial and the completed download records for movieId are removed.
     * trackDownloadFailed removes only the partial one.
     */
    public void trackDeleteDownloadedMovie(String movieId, String movieName) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("ContentID", movieId);
        attributes.putIfNotNull("ContentName", movieName);
        this.logEvent("USER_ACTION", "DeleteDownloadedMovie", attributes, false);
        AppPreferences.removePartialDownloadedMovie(movieId);
        AppPreferences.removeDownloadCompletedMovie(movieId);
    }

    /**
     * Mirrors trackSceneGenreClicked under the SongGenreClicked event name.
     */
    public void trackSongGenreClicked(String genreName, String genreId, String genreMode) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("Genre", genreName);
        attributes.putIfNotNull("GenreMode", genreMode);
        attributes.putIfNotNull("GenreID", genreId);
        this.logEvent("CONTENT_BROWSING", "SongGenreClicked", attributes, false);
    }

    public void trackMovieClickedFromGenre(String movieId, String name, String genre, String source) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("Source", "ClickMovieFromGenreView");
        attributes.putIfNotNull("ContentName", name);
        attributes.putIfNotNull("ContentID", movieId);
        attributes.putIfNotNull("Genre", genre);
        attributes.putIfNotNull("Source", source);
        this.logEvent("CONTENT_BROWSING", "MovieClicked", attributes, true);
    }

    public void trackHomeShare() {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("UserAction", "HomeShare");
        this.logEvent("USER_ACTION", "HomeShare", attributes, true);
    }

    public void trackAtoZClicked(String name) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("A_to_Z_Clicked", name);
        this.logEvent("USER_ACTION", "A_to_Z_Clicked", attributes, true);
    }

    /**
     * Nothing at all happens for a null or empty language, not even the Pinpoint update. Otherwise
     * the language is also stored as the DefaultLanguage endpoint attribute.
     */
    public void trackDefaultLanguage(String subscriberId, String language) {
        if (!TextUtils.isEmpty(language)) {
            EventAttributes attributes = new EventAttributes(context);
            attributes.putIfNotNull("SubscriberID", subscriberId);
            attributes.putIfNotNull("DefaultLanguage", language);
            this.logEvent("USER_PROFILE", "DefaultLanguageSelection", attributes, false);
            AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().addAttribute(
                    "DefaultLanguage",
                    Arrays.asList(
                            language
                    )
            );
            AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
        }
    }

    public void trackMovieResumed(String contentId, String contentName, String playbackMode) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);
        attributes.putIfNotNull("PlaybackMode", playbackMode);

        this.logEvent("CONTENT_PLAYBACK", "MovieViewResumed", attributes, false);

    }

    public void trackHomeAccount() {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("UserAction", "HomeAccount");
        this.logEvent("USER_ACTION", "HomeAccount", attributes, true);
    }

    public void trackOperatorSelection(String operatorName) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("UserAction", "OperatorSelection");
        attributes.putIfNotNull("Carrier", operatorName);
        this.logEvent("USER_ACTION", "OperatorSelection", attributes, true);
    }

    /**
     * Same guard as trackDefaultLanguage: an empty language skips both the event and the
     * BrowsingLanguage endpoint attribute.
     */
    public void trackBrowsingLanguage(String subscriberId, String language) {
        if (!TextUtils.isEmpty(language)) {

            EventAttributes attributes = new EventAttributes(context);
            attributes.putIfNotNull("SubscriberID", subscriberId);
            attributes.putIfNotNull("BrowsingLanguage", language);
            this.logEvent("USER_PROFILE", "BrowsingLanguage", attributes, false);
            AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().addAttribute(
                    "BrowsingLanguage",
                    Arrays.asList(
                            language
                    )
            );
            AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
        }
    }

    /**
     * Sent under CONTENT_PLAYBACK without an immediate submit.
     */
    public void trackMovieFailed(String contentId, String contentName, String errorMessage) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("ContentID", contentId);
        attributes.putIfNotNull("ContentName", contentName);
        attributes.putIfNotNull("ErrorMessage", errorMessage);

        this.logEvent("CONTENT_PLAYBACK", "MovieViewFailed", attributes, false);
    }


    public void trackFBaseImpression() {
        this.logEvent("USER_SIGNUP", "FBaseImpression", new EventAttributes(context), true);
    }

    public void trackEnterMobileNumber(String mobileNumber) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("MobileNumber", mobileNumber);

        this.logEvent("USER_SIGNUP", "EnterMobileNumber", attributes, true);
    }

    public void trackRating(String rating, String feedback) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("UserRating", rating);
        attributes.putIfNotNull("UserFeedback", feedback);
        this.logEvent("USER_ACTION", "Rating", attributes, true);
    }

    /**
     * After logging, movieName is stored as the DownloadContentComplete endpoint attribute.
     */
    public void trackDownloadComplete(String movieID, String movieName, String fileSize) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("ContentID", movieID);
        attributes.putIfNotNull("ContentName", movieName);
        attributes.putIfNotNull("ContentSize", fileSize);

        this.logEvent("USER_ACTION", "DownloadContentComplete", attributes, false);
        AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().addAttribute(
                "DownloadContentComplete",
                Arrays.asList(
                        movieName
                )
        );
        AWSMobileClient.defaultMobileClient().getPinpointManager().getTargetingClient().updateEndpointProfile();
    }

    public void trackResendOtp() {
        this.logEvent("USER_SIGNUP", "ResendFBaseOTP", new EventAttributes(context), true);
    }

    /**
     * The caller's action string goes under UserAction and its origin under Source.
     */
    public void trackCallToPay(String source, String userAction) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("Source", source);
        attributes.putIfNotNull("UserAction", userAction);

        this.logEvent("USER_ACTION", "CallToPay", attributes, true);
    }

    /**
     * After logging, only the partial-download record for movieId is cleared.
     */
    public void trackDownloadFailed(String movieId, String movieName, String errorMessage) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("ContentID", movieId);
        attributes.putIfNotNull("ContentName", movieName);
        attributes.putIfNotNull("ErrorMessage", errorMessage);

        this.logEvent("USER_ACTION", "DownloadContentFailed", attributes, false);

        AppPreferences.removePartialDownloadedMovie(movieId);
    }

    public void trackOtpButtonClick() {
        this.logEvent("USER_SIGNUP", "CallForOtpButtonClick", new EventAttributes(context), true);
    }

    public void trackHomeMovies(String movieName, String source) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("MoviesClicked", movieName);
        attributes.putIfNotNull("Source", source);

        this.logEvent("USER_ACTION", "HomeMovies", attributes, true);
    }

    /**
     * The pause reason is passed through as given under DownloadPauseReason.
     */
    public void trackDownloadPaused(String movieId, String movieName, String reason) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("ContentID", movieId);
        attributes.putIfNotNull("ContentName", movieName);
        attributes.putIfNotNull("DownloadPauseReason", reason);

        this.logEvent("USER_ACTION", "DownloadContentPaused", attributes, false);
    }

    public void trackHome() {
        this.logEvent("USER_ACTION", "Home", new EventAttributes(context), true);
    }

    public void trackNotifyMe(String movieId, String movieName) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("ContentName", movieName);
        attributes.putIfNotNull("ContentID", movieId);

        this.logEvent("USER_ACTION", "Notify_me", attributes, true);
    }

    /**
     * Nothing is logged when installType is null. The subscriber id and city are passed through
     * even when null.
     */
    public void trackAppInstallReferrer(String installType, String subscriberId, String city) {
        if (installType != null) {
            EventAttributes attributes = new EventAttributes(context);
            attributes.putIfNotNull("ReferralSource", installType);
            attributes.putIfNotNull("SubscriberID", subscriberId);
            attributes.putIfNotNull("City", city);

            this.logEvent("MARKETING", "AppInstallReferrerTracker", attributes, false);
        }
    }

    public void trackDownloadQualityCancel() {
        this.logEvent("USER_ACTION", "DownloadQualitySelectionCancel", new EventAttributes(context), true);
    }

    /**
     * The web view's state string is sent under UserAction.
     */
    public void trackSubscriptionWebView(String source, String state) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("Source", source);
        attributes.putIfNotNull("UserAction", state);

        this.logEvent("USER_ACTION", "SubscriptionWebView", attributes, true);
    }

    /**
     * Sender and referred numbers go under MobileNumber and ReferredMobileNumber.
     */
    public void trackTellMyFriend(String subscriberId, String fromPhoneNUmber, String toPhoneNumber) {

        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("SubscriberID", subscriberId);
        attributes.putIfNotNull("MobileNumber", fromPhoneNUmber);
        attributes.putIfNotNull("ReferredMobileNumber", toPhoneNumber);
        this.logEvent("SMS_REFERRAL", "Tellmyfriend", attributes, true);
    }

    public void trackShareLink() {
        this.logEvent("USER_ACTION", "ShareLink", new EventAttributes(context), true);
    }

    public void trackStarScrollInfo(String starId, String name) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("StarName", name);
        attributes.putIfNotNull("StarID", starId);

        this.logEvent("USER_ACTION", "StarScrollInfo", attributes, true);
    }

    /**
     * The panel the star was picked from is reported under Source.
     */
    public void trackStarClicked(String starPanel, String starName, String starId) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("Source", starPanel);
        attributes.putIfNotNull("StarID", starId);
        attributes.putIfNotNull("StarName", starName);

        this.logEvent("CONTENT_BROWSING", "StarClicked", attributes, true);
    }

    public void trackRechargeClicked() {
        this.logEvent("USER_ACTION", "RechargeClicked", new EventAttributes(context), true);
    }

    public void trackLeaderboardClick(String starId, String starName) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("StarID", starId);
        attributes.putIfNotNull("StarName", starName);

        this.logEvent("USER_ACTION", "GoToLeaderBoard", attributes, true);
    }

    /**
     * Logged under the USER_PULSE category but with the event name UserJourney, so it is excluded
     * from Fabric just like trackUserJourney. EventTime is the caller's string, unchanged.
     */
    public void trackUserPulse(String subscriberId, String eventTime, String phoneNumber) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("SubscriberID", subscriberId);
        attributes.putIfNotNull("EventTime", eventTime);
        attributes.putIfNotNull("MobileNumber", phoneNumber);
        this.logEvent("USER_PULSE", "UserJourney", attributes, true);
    }

    public void trackPlaybackDownload(String movieId, String movieName) {
        EventAttributes attributes = new EventAttributes(context);

        attributes.putIfNotNull("ContentID", movieId);
        attributes.putIfNotNull("ContentName", movieName);

        this.logEvent("USER_ACTION", "PlaybackDownload", attributes, true);
    }

    /**
     * The source screen goes under Source, and the event is submitted immediately.
     */
    public void trackMovieScrollInfo(String movieId, String name, String source) {
        EventAttributes attributes = new EventAttributes(context);
        attributes.putIfNotNull("ContentName", name);
        attributes.putIfNotNull("ContentID", movieId);
        attributes.putIfNotNull("Source", source);
        this.logEvent("USER_ACTION", "MovieScrollInfo", attributes, true);
    }
}
