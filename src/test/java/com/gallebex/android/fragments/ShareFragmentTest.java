package com.gallebex.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.gallebex.android.R;
import com.gallebex.android.StartDriver;
import com.gallebex.android.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiP2pManager;

/** Offline sharing: receiving over Wi-Fi Direct, up to what runs without a second device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareFragmentTest.NoPeerNearby.class)
public class ShareFragmentTest {

    /**
     * The device's Wi-Fi Direct where Robolectric's leaves off: it accepts cancel-connect and
     * discovery, and no other device is near, so a peer request answers an empty list. Answers
     * come on the channel's looper, as on a device.
     */
    @Implements(WifiP2pManager.class)
    public static class NoPeerNearby extends ShadowWifiP2pManager {
        /**
         * This is static, so every shadow instance shares it and it carries over between runs; the
         * test resets it before tapping.
         */
        static int discoveries;

        @Implementation
        protected void cancelConnect(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
            // cancelConnect tolerates a null listener; discovery and peer requests assume one is
            // given.
            if (listener != null) {
                // Posting rather than calling keeps the answer asynchronous, so it runs only once
                // the main looper is idled.
                new Handler(Looper.getMainLooper()).post(listener::onSuccess);
            }
        }

        @Implementation
        protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
            discoveries++;
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        }

        @Implementation
        protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
            // An empty list means no peers, after which the peer-list spinner is hidden.
            new Handler(Looper.getMainLooper()).post(() -> listener.onPeersAvailable(new WifiP2pDeviceList()));
        }
    }

    @Test
    public void receiveAsksForWifiThenSetsUpAGroupAndLooksForPeers() throws Exception {
        StartDriver.bootDevice();
        // The device's shared storage is mounted, where received movies go.
        StartDriver.mountStorage();
        AppPreferences.setMsisdnAlias("alias-9876543210");
        AppPreferences.setRegisteredUser(true);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so the first tap shows the warning and sets nothing up.
        wifi.setWifiEnabled(false);
        NoPeerNearby.discoveries = 0;

        // Nothing in the app hosts the share screen; a plain activity holds it here.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareFragment share = new ShareFragment();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, share, ShareFragment.TAG3).commitNow();

        StartDriver.click(host, R.id.receive);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("Wi-Fi is off", ((TextView) warning.findViewById(R.id.alertTitle)).getText().toString());
        // There is no channel yet: with Wi-Fi off, receive stops at the warning.
        assertNull(share.p2pChannel);

        wifi.setWifiEnabled(true);
        StartDriver.click(host, R.id.receive);
        // This lets the posted cancel, discovery and peer answers run.
        StartDriver.settle(300);

        assertEquals("Configuring receiver! Please wait...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, host.findViewById(R.id.movieDetailLayout).getVisibility());
        // One tap with Wi-Fi on starts exactly one discovery.
        assertEquals(1, NoPeerNearby.discoveries);
        assertEquals(View.GONE, host.findViewById(R.id.progressPeerlist).getVisibility());
    }
}
