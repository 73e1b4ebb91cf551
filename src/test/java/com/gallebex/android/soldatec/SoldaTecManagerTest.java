/*
 * Runs the SoldaTecManager licence flow against the local servers with an empty user alias and 30
 * days stored. It expects the remaining-days query to emit 0 and overwrite the stored value with
 * 0. The await helper lets each Observable finish before the next call, so initialize is done
 * before getRemainingDays runs.
 */
package com.gallebex.android.soldatec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.stubs.server.StubServers;
import com.soldatec.android.drm.SoldatecDrm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.observers.TestSubscriber;

/** The subscription days come from the CAS licence server, whose stand-in grants nothing. */
@RunWith(RobolectricTestRunner.class)
public class SoldaTecManagerTest {

    /**
     * Idles the main looper and sleeps 25 ms each round, for at most 200 rounds (about five
     * seconds), until the subscriber sees completion or an error. It returns either way and leaves
     * a timeout for the assertions to catch.
     */
    private static <T> TestSubscriber<T> await(Observable<T> observable) throws InterruptedException {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        for (int i = 0; i < 200 && subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return subscriber;
    }

    @Test
    public void noOrderFromTheLicenceServerGivesZeroDays() throws Exception {
        StubServers.start();
        // The DRM module as on a fresh start: screens run by earlier tests of this JVM set it up.
        SoldatecDrm.getInst().deinit();
        AppPreferences.setMsisdnAlias("");
        // Starts from a non-zero value, so the last check shows the manager wrote 0 rather than
        // leaving the old value.
        AppPreferences.setRemainingSubscriptionDays(30);

        await(SoldaTecManager.initialize(RuntimeEnvironment.getApplication()));
        TestSubscriber<Integer> days = await(SoldaTecManager.getRemainingDays());

        days.assertNoErrors();
        days.assertValue(0);
        assertEquals(0, AppPreferences.getRemainingSubscriptionDays());
    }
}
