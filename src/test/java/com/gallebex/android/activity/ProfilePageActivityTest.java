/*
 * Drives the profile page from the Account tab: checks the number and operator shown, renames the
 * user twice and reads the stored profile back through FirebaseManager, checks the cracker count
 * after a push carrying a start time, and checks that the Facebook button starts FacebookActivity.
 * The InputMethodManager shadow reports a view as active only while it has focus, which is why
 * rename needs two taps on Done. openProfile expects the Account tab to be open already, and
 * savedAccounts reads the profile after the page has finished.
 */
package com.gallebex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.firebase.UserAccount;
import com.gallebex.android.model.firebase.UserProfiles;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.List;

import rx.observers.TestSubscriber;

/**
 * The profile page of the Account tab: the user's number, a name edited and saved with Done, and
 * the Facebook button that opens the Facebook login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfilePageActivityTest.KeyboardOnFocusedField.class)
public class ProfilePageActivityTest {

    /**
     * As on a device, the keyboard serves the field that has the focus (Robolectric's input method
     * manager serves none), so the page's first Done closes it and the second one saves.
     */
    @Implements(InputMethodManager.class)
    public static class KeyboardOnFocusedField extends ShadowInputMethodManager {
        /**
         * Only isActive is shadowed; every other InputMethodManager call keeps Robolectric's
         * behaviour.
         */
        @Implementation
        protected boolean isActive(View view) {
            return view.hasFocus();
        }
    }

    /**
     * Taps the profile entry, checks that the started intent targets ProfilePageActivity, starts
     * it and settles 100 ms so its fields are filled before the caller reads them.
     */
    private static ProfilePageActivity openProfile(HomeActivity home) throws Exception {
        StartDriver.click(home, R.id.profile);
        Intent intent = StartDriver.nextScreen(500);
        assertEquals(ProfilePageActivity.class.getName(), intent.getComponent().getClassName());
        ProfilePageActivity profile = (ProfilePageActivity) StartDriver.start(intent);
        StartDriver.settle(100);
        return profile;
    }

    /** Taps the name, types it and presses Done until the page closes. */
    private static void rename(ProfilePageActivity profile, String name) throws Exception {
        StartDriver.click(profile, R.id.profile_name_edit);
        StartDriver.type(profile, R.id.name_box, name);
        // The first Done finds the keyboard active on the focused name box and only closes it, so
        // the page must still be open; the second Done saves and finishes the page.
        StartDriver.click(profile, R.id.done);
        assertFalse(profile.isFinishing());
        StartDriver.click(profile, R.id.done);
        assertTrue(profile.isFinishing());
        // Gives the save time to reach the preferences and the profile store before the caller
        // reads them back.
        StartDriver.settle(200);
    }

    /**
     * Subscribes a TestSubscriber to the profile read and runs pending work with idle, so the
     * first onNext event is present; get(0) throws if no event arrived.
     */
    private static List<UserAccount> savedAccounts(String alias) {
        TestSubscriber<UserProfiles> saved = new TestSubscriber<>();
        new FirebaseManager().getUserProfiles(alias).subscribe(saved);
        StartDriver.idle();
        UserProfiles profiles = saved.getOnNextEvents().get(0);
        // The profile read back must belong to this alias, so a profile saved under another alias
        // cannot satisfy the test.
        assertEquals(alias, profiles.getSubscriberId());
        return profiles.getUserAccounts();
    }

    @Test
    public void aNewNameIsSavedToTheProfileAndThenReplaced() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A user who has never saved a profile.
        String alias = "alias-" + System.nanoTime();
        // nanoTime makes the alias one not used before, so no stored profile exists and the first
        // save has to create it.
        AppPreferences.setMsisdnAlias(alias);
        AppPreferences.setMsisdn("9876543210");
        AppPreferences.setRegisteredUser(true);
        AppPreferences.setDefaultLanguage("Tamil");
        AppPreferences.setVersion("3.2.5");
        AppPreferences.setOperatorName("Skyline Mobile");
        // An empty stored name makes the first rename the profile's first name.
        AppPreferences.setProfileUserName("");

        HomeActivity home = StartDriver.walkToHome();
        StartDriver.settle(300);
        StartDriver.click(home, R.id.account_layout);
        StartDriver.settle(200);

        ProfilePageActivity profile = openProfile(home);
        assertEquals("9876543210", ((TextView) profile.findViewById(R.id.phone_number)).getText().toString());
        assertEquals("Skyline Mobile", ((TextView) profile.findViewById(R.id.operator_name)).getText().toString());
        rename(profile, "Meena");

        // The new name is checked in both places it is stored: the local preferences and the
        // remote profile.
        assertEquals("Meena", new AppPreferences(RuntimeEnvironment.getApplication()).getProfileUserName());
        List<UserAccount> accounts = savedAccounts(alias);
        // Exactly one account exists after the first save, and its source is SELF.
        assertEquals(1, accounts.size());
        assertEquals("Meena", accounts.get(0).getName());
        assertEquals("SELF", accounts.get(0).getAccountSource());

        // Once the profile exists, a second edit replaces the account of the same source.
        profile = openProfile(home);
        // The reopened page fills the name box from the saved name.
        assertEquals("Meena", ((TextView) profile.findViewById(R.id.name_box)).getText().toString());
        rename(profile, "Meena R");

        assertEquals("Meena R", new AppPreferences(RuntimeEnvironment.getApplication()).getProfileUserName());
        accounts = savedAccounts(alias);
        // Still one account: the second save replaces the SELF account rather than adding a second
        // one.
        assertEquals(1, accounts.size());
        assertEquals("Meena R", accounts.get(0).getName());
    }

    @Test
    public void aPushWithAStartTimeLeavesTheCrackerCountReadable() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartDriver.registeredUser();
        // Two crackers are stored before a push with a startTime value of 1200 arrives; the
        // profile must still show 2 after the home screen has been walked to.
        AppPreferences.setNewStartTime(2);
        StartDriver.push("6161", "PLAY_MOVIE", "Now streaming", "Paper Kites is here", "103", "startTime", "1200");
        HomeActivity home = StartDriver.walkToHome();
        StartDriver.click(home, R.id.account_layout);
        StartDriver.settle(200);

        TextView crackers = openProfile(home).findViewById(R.id.numbers_of_crackers);
        assertEquals("2", crackers.getText().toString());
    }

    @Test
    public void theFacebookButtonOpensTheFacebookLogin() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartDriver.registeredUser();
        // The Facebook login flag is cleared before the page opens, so the button is tapped for a
        // user not marked as logged in.
        AppPreferences.setFacebookLogin(false);
        HomeActivity home = StartDriver.walkToHome();
        StartDriver.click(home, R.id.account_layout);
        StartDriver.settle(200);

        StartDriver.click(openProfile(home), R.id.fb_login);

        // FacebookActivity must be the next screen started within 500 ms of the tap.
        assertEquals(FacebookActivity.class.getName(), StartDriver.nextScreen(500).getComponent().getClassName());
    }
}
