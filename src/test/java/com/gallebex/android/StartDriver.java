package com.gallebex.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.receiver.NotificationReceiver;
import com.gallebex.android.utils.Constants;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.observers.TestSubscriber;

/**
 * Drives the app under Robolectric as a user would, for the start command and the tests: starts
 * screens from their intents, waits for the screen each one opens, and fills in the sign-in.
 */
public final class StartDriver {

    private StartDriver() {
    }

    /**
     * What Android does for the app before its first screen and Robolectric leaves out: it creates
     * the content provider of the manifest (the Facebook SDK's initialiser), and the device is on
     * Wi-Fi, as the app's network checks expect of a connected device.
     */
    public static void bootDevice() {
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** The device's shared storage is mounted, and the app may read and write it. */
    public static void mountStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** What a registered user has stored after signing up and a first start. */
    public static void registeredUser() {
        AppPreferences.setMsisdnAlias("alias-9876543210");
        AppPreferences.setMsisdn("9876543210");
        AppPreferences.setRegisteredUser(true);
        AppPreferences.setDefaultLanguage("Tamil");
        AppPreferences.setVersion("3.2.5");
    }

    /** From the launcher through the welcome screen to the home screen, as a registered user. */
    public static HomeActivity walkToHome() throws Exception {
        start(launcherIntent());
        start(nextScreen(1000));
        return (HomeActivity) start(nextScreen(10000));
    }

    /** The user's record of a local movie in the database, or null when there is none. */
    public static LocalMovie localMovieRecord(String movieId) {
        TestSubscriber<LocalMovie> record = new TestSubscriber<>();
        FirebaseManager.getInstance().fetchLocalMovie(Constants.USER_ID, movieId).subscribe(record);
        idle();
        return record.getOnNextEvents().get(0);
    }

    /** A push message as Firebase delivers it to the app's receiver; extra holds further key, value pairs. */
    public static void push(String id, String type, String title, String message, String contentId, String... extra) {
        Bundle data = new Bundle();
        data.putString("from", "/topics/FF_TAMIL");
        data.putString("notificationId", id);
        data.putString("type", type);
        data.putString("title", title);
        data.putString("message", message);
        data.putString("contentId", contentId);
        for (int i = 0; i + 1 < extra.length; i += 2) {
            data.putString(extra[i], extra[i + 1]);
        }
        Robolectric.setupService(NotificationReceiver.class).onMessageReceived(new RemoteMessage(data));
        idle();
    }

    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's background work run until a screen is started. */
    public static Intent nextScreen(long timeoutMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long waited = 0; waited < timeoutMillis; waited += 20) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Lets the main looper and the app's background work run for a while. */
    public static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 20) {
            idle();
            Thread.sleep(20);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Intro pages until the last, then login. */
    public static Intent leaveIntro(Activity intro) throws InterruptedException {
        Intent next = null;
        for (int page = 0; page < 10 && next == null; page++) {
            click(intro, R.id.nextButton);
            next = nextScreen(100);
        }
        return next;
    }

    /** Asks for a code for the number; returns the code the sign-in stand-in issued. */
    public static String requestCode(Activity login, String phone) throws InterruptedException {
        type(login, R.id.phoneNumber, phone);
        click(login, R.id.nextBtn);
        settle(200);
        return PhoneAuthProvider.getLastIssuedCode();
    }

    public static void enterCode(Activity login, String code) {
        int[] boxes = {R.id.fbOtp1, R.id.fbOtp2, R.id.fbOtp3, R.id.fbOtp4, R.id.fbOtp5, R.id.fbOtp6};
        for (int i = 0; i < boxes.length; i++) {
            type(login, boxes[i], String.valueOf(code.charAt(i)));
        }
        click(login, R.id.continueBtn);
    }

    /** Picks the first language offered and submits it. */
    public static void chooseLanguage(Activity login) throws InterruptedException {
        RecyclerView languages = null;
        for (int waited = 0; waited < 5000 && (languages == null || languages.getChildCount() == 0); waited += 20) {
            settle(20);
            languages = login.findViewById(R.id.language_selection_recyclerview);
            if (languages != null) {
                languages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                languages.layout(0, 0, 720, 1280);
            }
        }
        languages.getChildAt(0).performClick();
        click(login, R.id.submitLanguageSelectionButton);
    }

    /** Lays a list out on a tall screen, so that all its rows exist. */
    public static <T extends ViewGroup> T laidOut(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** The text of the view with the given id in each row of a list. */
    public static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectText(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectText(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void savePicture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The list of the popup window shown last (the window manager's newest view). */
    public static ListView popupList() throws Exception {
        Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.getField(windows, "mViews");
        return findList(views.get(views.size() - 1));
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
