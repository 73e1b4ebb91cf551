// Stub code (not the app's): starts the loopback stand-ins of the app's servers (CAS licence server,
// billing, sign-in, recommendations, referral, user data, LAN download box, IP geolocation) and
// points the app's settings at them: each gallebex.<name>.url system property that the app's code
// reads instead of its fixed URL.
package com.gallebex.stubs.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServers {
    private static final List<StubHttp> running = new ArrayList<>();
    private static Map<String, String> urls;
    private static PostRecorderStub referral;
    private static PostRecorderStub userData;

    private StubServers() {
    }

    /**
     * Starts the stand-ins once per class loader (later calls return the same URLs), sets the
     * system properties and returns property name -> base URL (no trailing slash).
     */
    public static synchronized Map<String, String> start() {
        if (urls != null) {
            return urls;
        }
        Map<String, String> map = new LinkedHashMap<>();
        try {
            // Read by the stand-in of the native library pandrm as the CAS default server URL,
            // which CasSessionClient uses while the "global"/"casUrl" preference is unset.
            map.put("gallebex.cas.url", launch(new CasServerStub()));

            String billing = launch(new BillingStub());
            map.put("gallebex.payment.url", billing);
            map.put("gallebex.voucher.url", billing);
            map.put("gallebex.coupon.url", billing);

            String signIn = launch(new SignInStub());
            map.put("gallebex.otp.url", signIn);
            map.put("gallebex.token.url", signIn);

            map.put("gallebex.reco.url", launch(new RecommendationStub()));
            referral = new PostRecorderStub("/referral");
            map.put("gallebex.referral.url", launch(referral));
            userData = new PostRecorderStub("/appEvent/schedule/userPost");
            map.put("gallebex.userdata.url", launch(userData));
            map.put("gallebex.lanbox.url", launch(new LanBoxStub()));
            map.put("gallebex.geoip.url", launch(new GeoIpStub()));
        } catch (IOException e) {
            stop();
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            System.setProperty(entry.getKey(), entry.getValue());
        }
        urls = Collections.unmodifiableMap(map);
        return urls;
    }

    /** For tests: the referral server, which keeps what it was sent. */
    public static PostRecorderStub referral() {
        return referral;
    }

    /** For tests: the user-data server, which keeps what it was sent. */
    public static PostRecorderStub userData() {
        return userData;
    }

    /** Stops the stand-ins and clears the properties that start() set. */
    public static synchronized void stop() {
        for (StubHttp stub : running) {
            stub.stop();
        }
        running.clear();
        if (urls != null) {
            for (String property : urls.keySet()) {
                System.clearProperty(property);
            }
            urls = null;
        }
    }

    private static String launch(StubHttp stub) {
        String url = stub.start();
        running.add(stub);
        return url;
    }
}
