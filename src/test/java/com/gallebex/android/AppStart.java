package com.gallebex.android;

import android.app.Activity;
import android.content.Intent;

import com.gallebex.android.activity.IntroScreenActivity;
import com.gallebex.android.activity.LoginActivity;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the loopback stand-ins of the servers, then runs the app
 * under Robolectric from the manifest's launcher, for a new user (who pages through the intro,
 * signs in with the code the sign-in stand-in issues and picks a language) and for a registered
 * one, until the home screen. It prints each screen reached with its visible text and writes its
 * picture to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * This caps the walk, so screens that keep opening one another still end.
     */
    private static final int MAX_SCREENS = 12;

    @Test
    public void newUser() throws Exception {
        // An empty alias and no registration make the app treat this as a new user.
        AppPreferences.setMsisdnAlias("");
        AppPreferences.setRegisteredUser(false);
        walk("new-user");
    }

    @Test
    public void registeredUser() throws Exception {
        StartDriver.registeredUser();
        walk("registered-user");
    }

    private static void walk(String user) throws Exception {
        // The servers start before the first screen, so its startup calls reach them.
        StubServers.start();
        StartDriver.bootDevice();
        Intent intent = StartDriver.launcherIntent();
        System.out.println("== " + user + ": launcher " + intent.getComponent().getClassName());
        // A null intent means no screen opened within the wait, which ends the walk.
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Activity activity = StartDriver.start(intent);
            show(user, screen, activity);
            if (activity instanceof HomeActivity) {
                return;
            }
            if (activity instanceof IntroScreenActivity) {
                intent = StartDriver.leaveIntro(activity);
            } else if (activity instanceof LoginActivity) {
                StartDriver.enterCode(activity, StartDriver.requestCode(activity, "9876543210"));
                StartDriver.settle(500);
                // Sign-in and the language choice happen in the same activity, so it is shown
                // again under the next screen number.
                show(user, ++screen, activity);
                StartDriver.chooseLanguage(activity);
                intent = StartDriver.nextScreen(5000);
            } else {
                intent = StartDriver.nextScreen(10000);
            }
        }
        System.out.println(user + ": no further screen opened");
    }

    private static void show(String user, int screen, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println(user + " " + screen + ": " + activity.getClass().getName() + " " + StartDriver.visibleTexts(activity));
        // For example, target/screens/new-user-3-LoginActivity.png.
        StartDriver.savePicture(activity, new File("target/screens/" + user + "-" + screen + "-" + name + ".png"));
    }
}
