/*
 * Walks a registered user to Home and runs the GCM registration service from the start request the
 * app queued. It checks that a token is stored, then records the Collections genres. After picking
 * language 1 from Home's popup menu, it checks the stored language, the label and the new genre
 * list. Finally it picks every item the menu offers in turn. After each pick, the label must equal
 * the item and the promotions pager must have at least one page.
 */
package com.gallebex.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.notification.RegistrationIntentService;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.stubs.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picking another browsing language on Home stores it and reloads the tabs in that language; each
 * language the menu offers opens its home page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void anotherLanguageIsStoredAndBrowsed() throws Exception {
        StubServers.start();
        StartDriver.bootDevice();
        StartDriver.registeredUser();
        // The token is cleared first, so a non-null token afterwards shows that the registration
        // service stored one.
        AppPreferences.setGcmToken(null);
        HomeActivity home = StartDriver.walkToHome();
        Intent registration;
        // Skips started services until it finds the registration service; if it was never started,
        // the queue returns null and getComponent throws.
        do {
            registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (registration.getComponent() == null
                || !RegistrationIntentService.class.getName().equals(registration.getComponent().getClassName()));
        // Runs onHandleIntent directly on the test thread with the start intent Home sent.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).handleIntent();
        assertNotNull(AppPreferences.getGcmToken());
        StartDriver.click(home, R.id.collections_layout);
        StartDriver.settle(300);
        assertEquals(Arrays.asList("Action", "Comedy", "Drama", "Family"), genres(home));
        // The language menu is opened from the home tab.
        StartDriver.click(home, R.id.home_layout);

        pickLanguage(home, 1);

        // The language is stored in lower case, while the label shows the capitalised name.
        assertEquals("telugu", AppPreferences.getDefaultLanguage());
        assertEquals("Telugu", ((TextView) home.findViewById(R.id.language_name)).getText().toString());
        StartDriver.click(home, R.id.collections_layout);
        StartDriver.settle(300);
        assertEquals(Arrays.asList("Action", "Comedy", "Drama", "Thriller"), genres(home));

        // Each language the menu offers opens its home page, with its promotions.
        StartDriver.click(home, R.id.home_layout);
        // offered starts at 1 so the loop runs at least once; after each pick it becomes the
        // menu's count, so with 3 languages the picks are 0, 1 and 2.
        for (int item = 0, offered = 1; item < offered; item++) {
            ListView languages = pickLanguage(home, item);
            offered = languages.getCount();
            assertEquals(languages.getItemAtPosition(item).toString(),
                    ((TextView) home.findViewById(R.id.language_name)).getText().toString());
            // Every language's home page must show at least one promotion page.
            assertTrue(((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount() > 0);
        }
    }

    /** Opens Home's language menu and picks the item at the given place; returns the menu's list. */
    private static ListView pickLanguage(HomeActivity home, int item) throws Exception {
        // Each call opens a fresh popup, and popupList reads the newest window, so the list always
        // belongs to this menu.
        StartDriver.click(home, R.id.languageChange);
        ListView languages = StartDriver.popupList();
        // A 400×800 layout creates the rows that getChildAt needs; the position and id passed to
        // the click are both the item index.
        languages.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        languages.layout(0, 0, 400, 800);
        languages.performItemClick(languages.getChildAt(item), item, item);
        StartDriver.settle(300);
        return languages;
    }

    /**
     * Does the same as StartDriver.texts on a list laid out to 720×4000, reading each row's
     * category title.
     */
    private static List<String> genres(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.collection_list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.category_title)).getText().toString());
        }
        return texts;
    }
}
