/*
 * Static helpers that switch Wi-Fi and Wi-Fi P2P on and off, manage saved Wi-Fi networks, report
 * connection state and show dialogs that start these actions. Wi-Fi toggling and network enable,
 * disable and removal run inside RxJava Observables on computation or io threads, and the result
 * reaches an optional ErrorListener on the main thread through onComplete or onError. P2P enable
 * and disable, persistent-group deletion and device renaming call WifiP2pManager methods by
 * reflection: each first looks a method up by exact signature and, on failure, scans public
 * methods by name. Connectivity checks share one lazily cached static ConnectivityManager. The
 * no-argument isConnected, isWifiConnected and isCellularConnected rely on that cache or on the
 * static context set by the constructor, so one of those must exist before they are called.
 */
package com.gallebex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import com.gallebex.android.R;
import com.gallebex.android.callbacks.ErrorListener;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class NetworkConnectionUtil {
    /**
     * Filled by the first isConnected call of either overload and then reused, so the context
     * passed first decides which ConnectivityManager every later check uses.
     */
    private static ConnectivityManager connectivityManager;
    /**
     * Written by each constructor call; read only by isConnected() when the ConnectivityManager
     * cache is still empty.
     */
    private static Context context;
    /**
     * Compared with NetworkInfo.getTypeName() to detect Wi-Fi; the equal-valued
     * CONNECTION_TYPE_WIFI is the label getType returns.
     */
    private static final String WIFI = "WIFI";

    /**
     * Labels returned by getType; UNKNOWN is also the result for connected networks that are
     * neither Wi-Fi nor a listed cellular subtype.
     */
    private static final String CONNECTION_TYPE_WIFI ="WIFI";
    private static final String CONNECTION_TYPE_2G ="2G";
    private static final String CONNECTION_TYPE_3G ="3G";
    private static final String CONNECTION_TYPE_4G ="4G";
    private static final String CONNECTION_TYPE_DISCONNECTED ="DISCONNECTED";
    private static final String CONNECTION_TYPE_UNKNOWN ="UNKNOWN";

    /**
     * Type name NetworkInfo reports for a cellular connection, matched in isCellularConnected.
     */
    private static final String MOBILE = "MOBILE";

    private static final String TAG = NetworkConnectionUtil.class.getSimpleName();

    /**
     * The instance keeps no state of its own; constructing one only stores the context in the
     * shared static field for the no-argument checks.
     */
    public NetworkConnectionUtil(Context context) {
        NetworkConnectionUtil.context = context;
    }


    /**
     * Any of the manager, channel or group arguments may be null: the first two are then built
     * from the context, and enableWiFi relies on this by passing null for all three.
     */
    public static void deleteWifiP2PersistentGroup(Context context, WifiP2pGroup oldGroup, WifiP2pManager wifiP2pMgr, WifiP2pManager.Channel channel) {
        Log.e(TAG, "deleteWifiP2PersistentGroup()");

        if (wifiP2pMgr == null) {
            wifiP2pMgr = (WifiP2pManager)context.getSystemService(Context.WIFI_P2P_SERVICE);
        }

        if (channel == null) {
            // The channel is tied to the main looper, so ActionListener callbacks for calls made
            // on it are delivered on the main thread; no channel listener is registered.
            channel = wifiP2pMgr.initialize(context, context.getMainLooper(), null);
        }

        // 1. Round1: requestPersistentGroup
        try {
            // A failure in this lookup is only logged and does not prevent the deletion attempt
            // that follows.
            Class[] paramTypes = new Class[2];
            paramTypes[0] = WifiP2pManager.Channel.class;
            paramTypes[1] = Class.forName("android.net.wifi.p2p.WifiP2pManager$PersistentGroupInfoListener");
            Method m = WifiP2pManager.class.getMethod("requestPersistentGroupInfo", paramTypes);
        }
        catch (Exception exception) {
            Log.e(TAG, "deletePersistentGroup - Exception:" + exception.getMessage());
        }

        // 2. Round2: deletePersistentGroup
        try {
            // The group's network id is read reflectively; when oldGroup is null the invoke
            // throws, so callers passing null always end up in the fallback scan below.
            Integer networkId = (Integer)WifiP2pGroup.class.getMethod("getNetworkId").invoke(oldGroup);

            Class<?>[] paramTypes = new Class[3];
            paramTypes[0] = WifiP2pManager.Channel.class;
            // getMethod matches parameter types exactly, so this finds only a method declared with
            // a boxed Integer; a primitive int declaration raises NoSuchMethodException and sends
            // control to the name-based fallback.
            paramTypes[1] = Integer.class;
            paramTypes[2] = WifiP2pManager.ActionListener.class;
            Method m = WifiP2pManager.class.getMethod("deletePersistentGroup", paramTypes);

            // Success and failure are only logged; the caller gets no result back from this
            // method.
            m.invoke(wifiP2pMgr, channel, networkId, new WifiP2pManager.ActionListener() {
                @Override
                public void onFailure(int reason) {
                    Log.e(TAG, "deletePersistentGroup : onFailure - " + reason);
                }

                @Override
                public void onSuccess() {
                    Log.e(TAG, "deletePersistentGroup : onSuccess");

                }
            });
        }
        catch (Exception exception) {
            Log.e(TAG, "deletePersistentGroup - Exception:" + exception.getMessage());

            // Fall back to deleting every group id from 0 to 31
            try {
                // Scanning by name does not depend on the exact parameter types; every public
                // method named deletePersistentGroup is called for ids 0 through 31 with a null
                // listener. An exception on any id stops the remaining ids and is logged below.
                final String methodName = "deletePersistentGroup";
                Method[] methods = WifiP2pManager.class.getMethods();
                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().equals(methodName)) {
                        for(int netid = 0 ; netid < 32 ; netid++) {
                            methods[i].invoke(wifiP2pMgr, channel, netid, null);
                        }
                    }
                }
                Log.e(TAG, "deletePersistentGroup : onSuccess");

            }
            catch(Exception e) {
                Log.e(TAG, "deletePersistentGroup - Exception:" + e.getMessage());
            }
        }
    }



    /**
     * Turns off WiFi P2P.
     */
    private static boolean disableWiFiP2P(Activity activity)
    {
        // Returns true once either reflective path finishes without throwing, false when both
        // throw.
        boolean done = false;

        Log.e(TAG, "disableWiFiP2P()");

        WifiP2pManager wifiP2pMgr = (WifiP2pManager) (activity.getSystemService(Context.WIFI_P2P_SERVICE));
        // A new channel is initialized on every call, bound to the activity's main looper.
        WifiP2pManager.Channel channel = wifiP2pMgr.initialize(activity, activity.getMainLooper(), null);

        try {
            Class c = wifiP2pMgr.getClass();
            // Exact-signature lookup on the runtime class of the manager; any lookup or invoke
            // failure falls through to the name scan.
            Method m = c.getMethod("disableP2p", WifiP2pManager.Channel.class);
            m.invoke(wifiP2pMgr, channel);

            done = true;
        }
        catch (final Exception e) {
            Log.e(TAG, "disableWiFiP2P :: Exception: " + e.getMessage());

            try {
                final String methodName = "disableP2p";
                // Every public method named disableP2p is invoked with the channel alone.
                Method[] methods = WifiP2pManager.class.getMethods();
                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().equals(methodName)) {
                        methods[i].invoke(wifiP2pMgr, channel);
                    }
                }
                done = true;
            }
            catch(final Exception e2) {
                Log.e(TAG, "disableWiFiP2P :: Exception2: " + e.getMessage());
                e.printStackTrace();
            }

        }

        return done;
    }

    /**
     * Turn off WiFi on device if enabled
     */
    public static void disableWifi(Activity activity) {
        // Public entry point: disables P2P along with Wi-Fi and reports to no listener.
        disableWifi(activity, true, null);
    }

    private static void disableWifi(Activity activity, boolean disableP2p) {
        disableWifi(activity, disableP2p, null);
    }

    /**
     * Turn off WiFi on device if enabled
     */
    private static void disableWifi(final Activity activity, final boolean disableP2p, ErrorListener errorRequestListener) {
        // The body runs on a computation thread. When Wi-Fi is on, P2P is turned off first, only
        // if requested, and then the radio is switched off; when Wi-Fi is already off, P2P is
        // turned off regardless of the flag.
        Observable.create(subcriber -> {
            Log.e(TAG, "disableWifi(" + disableP2p + ")");
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(activity.WIFI_SERVICE);
            // Turn off WiFi if enabled
            if (wifiManager.isWifiEnabled()) {
                // Disable P2P connection
                if (disableP2p) {
                    disableWiFiP2P(activity);
                }
                // Disable WiFi
                wifiManager.setWifiEnabled(false);
            }
            else {
                // Disable P2P connection
                disableWiFiP2P(activity);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if(errorRequestListener != null) errorRequestListener.onComplete();
                });
    }

    /**
     * If Wi-Fi is off and enable is false, onError(null) is called synchronously and nothing else
     * happens. If enable is true, the Wi-Fi switch-on is only requested asynchronously and the
     * disconnect below proceeds without waiting for it.
     */
    private static void disconnectWiFiNetwork(Context context, boolean enable, ErrorListener errorRequestListener) {
        if(!isWifiEnabled(context)) {
            if (!enable) {
                if(errorRequestListener != null) errorRequestListener.onError(null);
                return;
            }
            else {
                // Turn WiFi on
                enableWiFi(context, true);
            }
        }

        // On an io thread the current connection info is captured, the active network is dropped,
        // and every saved network is disabled, with the configuration saved after each one, so the
        // device does not rejoin any of them.
        Observable.<String>create(subcriber -> {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
                    WifiInfo connectionInfo = getConnectedWiFiNetworkInfo(context, enable);
                    Log.e(TAG, "disconnectWiFiNetwork:: ConnectionInfo : " + connectionInfo);
                    wifiManager.disconnect();
                    List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
                    for(WifiConfiguration configuration : configurations)
                    {
                        wifiManager.disableNetwork(configuration.networkId);
                        wifiManager.saveConfiguration();
                    }
                    // The BSSID is emitted only to trigger onNext; the listener receives
                    // onComplete and never sees the value itself.
                    subcriber.onNext(connectionInfo.getBSSID());
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions raised inside the Observable body are forwarded to the
                        // listener.
                        if(errorRequestListener != null) errorRequestListener.onError(e);
                    }

                    @Override
                    public void onNext(String bssid) {
                        if(errorRequestListener != null) errorRequestListener.onComplete();
                    }
                });
    }

    /**
     * Turn on WiFi if not enabled
     */
    public static void enableWiFi(Activity activity) {
        // Public entry point: enables P2P, keeps persistent groups and reports to no listener.
        enableWiFi(activity, true, false, null);
    }

    /**
     * Turn on WiFi if not enabled
     */
    private static void enableWiFi(Activity activity, boolean enableP2P, boolean deletePersistentGroup) {
        enableWiFi(activity, enableP2P, deletePersistentGroup, null);
    };

    /**
     * Turn on WiFi if not enabled
     */
    private static void enableWiFi(Context context, boolean enableP2P) {
        enableWiFi(context, enableP2P, false, null);
    }

    /**
     * Turn on WiFi if not enabled
     */
    private static void enableWiFi(Context context, final boolean enableP2P, final boolean deletePersistentGroup, ErrorListener errorRequestListener)
    {
        // Both branches run the same P2P steps; the only difference is that Wi-Fi is switched on
        // first when it is off. P2P is enabled immediately after setWifiEnabled(true), without
        // waiting for the radio to come up.
        Observable.create(subcriber -> {
            Log.e(TAG, "enableWiFi(" + enableP2P + "," + deletePersistentGroup + ")");
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
            // WiFi is off
            if (!wifiManager.isWifiEnabled()) {
                // Enable WiFi
                wifiManager.setWifiEnabled(true);
                // Enable P2P connection
                if (enableP2P) {
                    enableWiFiP2P(context);
                    if(deletePersistentGroup) {
                        // Passing nulls makes deleteWifiP2PersistentGroup build its own manager
                        // and channel, and the null group routes it to the scan over network ids 0
                        // through 31.
                        deleteWifiP2PersistentGroup(context, null, null, null);
                    }
                }
            }
            else {
                // Enable P2P connection
                if (enableP2P) {
                    enableWiFiP2P(context);
                    if(deletePersistentGroup) {
                        deleteWifiP2PersistentGroup(context, null, null, null);
                    }
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if(errorRequestListener != null)errorRequestListener.onComplete();
        });
    }

    /**
     * Turn on WiFi P2P
     */
    private static boolean enableWiFiP2P(Context context)
    {
        // Same two-step reflective pattern as disableWiFiP2P, with a new main-looper channel per
        // call; returns false only when both attempts throw.
        boolean done = false;

        Log.e(TAG, "enableWiFiP2P()");

        WifiP2pManager wifiP2pMgr = (WifiP2pManager) (context.getSystemService(context.WIFI_P2P_SERVICE));
        WifiP2pManager.Channel channel = wifiP2pMgr.initialize(context, context.getMainLooper(), null);
        try {
            Class c = wifiP2pMgr.getClass();
            Method m = c.getMethod("enableP2p", WifiP2pManager.Channel.class);

            m.invoke(wifiP2pMgr, channel);

            done = true;
        }
        catch (final Exception e) {
            Log.e(TAG, "enableWiFiP2P :: Exception: " + e.getMessage());

            try {
                final String methodName = "enableP2p";
                Method[] methods = WifiP2pManager.class.getMethods();
                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().equals(methodName)) {
                        methods[i].invoke(wifiP2pMgr, channel);
                    }
                }
                done = true;
            }
            catch(final Exception e2) {
                Log.e(TAG, "enableWiFiP2P :: Exception2: " + e.getMessage());
                e.printStackTrace();
            }

        }

        return done;
    }


    /**
     * Returns null only when Wi-Fi is off and enable is false. With enable true the switch-on is
     * asynchronous, so the connection info may be read before the radio is up.
     */
    private static WifiInfo getConnectedWiFiNetworkInfo(Context context, boolean enable) {
        if(!isWifiEnabled(context)) {
            if(!enable) {
                return null;
            }
            else {
                enableWiFi(context, true);
            }
        }
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }


    public static String getIpAddress(Activity actvity) {
        WifiManager wifiManager = (WifiManager) actvity.getApplicationContext().getSystemService(actvity.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();

        String ipStr = Formatter.formatIpAddress(ip);

        return ipStr;
    }

    /**
     * Returns the first non-loopback address in interface enumeration order, which may be an IPv6
     * literal since no address family is filtered. Returns null when nothing matches or the
     * enumeration throws.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if(!inetAddress.isLoopbackAddress()) {
                        String ipStr = inetAddress.getHostAddress();

                        Log.e(TAG, "***** IP=" + ipStr);
                        return ipStr;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        return null;
    }

    /**
     * Checks run in order: disconnected, then Wi-Fi, then cellular subtype. For example, an active
     * MOBILE network reporting NETWORK_TYPE_LTE gives "4G", while a cellular subtype missing from
     * the switch or a non-Wi-Fi, non-mobile network stays "UNKNOWN".
     */
    public static String getType(Context context) {
        String type = CONNECTION_TYPE_UNKNOWN;
        if (!isConnected(context)) {
            type = CONNECTION_TYPE_DISCONNECTED;
        }
        else
        {
            // isConnected(context) just above has filled the ConnectivityManager cache, so this
            // no-argument check does not depend on the constructor's context.
            if(isWifiConnected()) {
                type = CONNECTION_TYPE_WIFI;
            }
            else if(isCellularConnected()) {
                TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int subType = teleMgr.getNetworkType();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        type = CONNECTION_TYPE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        type = CONNECTION_TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = CONNECTION_TYPE_4G;
                        break;
                }
            }
        }
        return type;
    }


    /**
     * Gets the state of Airplane Mode.
     *
     * @return true if enabled.
     */
    public static boolean isAirplaneModeOn(Context context) {
        // From API 17 the flag is read from Settings.Global, on older releases from
        // Settings.System under the same key name; a missing value defaults to 0, meaning off.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? Settings.Global.getInt(
                context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0 :
                Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Depends on isConnected() having a cached ConnectivityManager or a constructor-set context;
     * the active network's type name must equal "MOBILE".
     */
    public static boolean isCellularConnected() {
        return isConnected() && connectivityManager.getActiveNetworkInfo().getTypeName().equals(MOBILE);
    }

    /**
     * Fills the cache from the static context when it is empty; connected means an active network
     * exists and reports isConnected().
     */
    public static boolean isConnected() {
        connectivityManager = connectivityManager != null ? connectivityManager
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The given context is used only when the cache is empty; once cached, later contexts are
     * ignored.
     */
    public static boolean isConnected(Context context) {
        connectivityManager = connectivityManager != null ? connectivityManager
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * With enable false this never turns Wi-Fi on; it only reports the current association.
     */
    public static boolean isConnectedWithWiFiNetwork(Activity activity) {
        return isConnectedWithWiFiNetwork(activity, false);
    }

    public static boolean isConnectedWithWiFiNetwork(Context context, boolean enable) {
        WifiInfo connectionInfo = getConnectedWiFiNetworkInfo(context, enable);
        // A network id of -1 means the Wi-Fi radio is not associated with any saved network; null
        // info, when Wi-Fi is off and not being enabled, also counts as not connected.
        if(connectionInfo != null && connectionInfo.getNetworkId() != -1) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Like isCellularConnected, but matches the "WIFI" type name against the shared
     * ConnectivityManager.
     */
    private static boolean isWifiConnected() {
        return isConnected() && connectivityManager.getActiveNetworkInfo().getTypeName().equals(WIFI);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }


    /**
     * Reconnect WiFi network on device if disconnected
     */
    public static void reconnectWiFiNetwork(Activity activity, boolean enable, ErrorListener errorRequestListener) {
        // When Wi-Fi is already associated, the method returns without calling the listener at
        // all. When Wi-Fi is off and enable is false, the listener gets onError(null).
        if (!isConnectedWithWiFiNetwork(activity, enable))
        {
            if(!isWifiEnabled(activity)) {
                if (!enable) {
                    if(errorRequestListener != null) errorRequestListener.onError(null);
                    return;
                }
                else {
                    // Turn WiFi on
                    enableWiFi(activity, true);
                }
            }
            // Every saved network is enabled again, reversing disconnectWiFiNetwork, and then
            // reconnect and reassociate are requested; a single true emission leads to one
            // onComplete on the main thread.
            Observable.create(subcriber -> {
                WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(activity.WIFI_SERVICE);
                // Enable all configured networks, then reconnect
                List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
                for (WifiConfiguration configuration : configurations) {
                    // The false argument enables the network without disabling the others, so all
                    // saved networks stay candidates.
                    wifiManager.enableNetwork(configuration.networkId, false);
                    wifiManager.saveConfiguration();
                }
                wifiManager.reconnect();
                wifiManager.reassociate();
                subcriber.onNext(true);
                subcriber.onCompleted();
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (errorRequestListener != null) errorRequestListener.onComplete();
                    }, error -> {
                        if (errorRequestListener != null) errorRequestListener.onError(error);
                    });
        }
    }

    /**
     * Remove all configured WiFi networks on device
     */
    public static void removeWiFiNetwork(Activity activity, boolean enable, ErrorListener errorRequestListener) {
        // Unlike the reconnect and disconnect helpers, a disabled radio with enable false returns
        // silently without notifying the listener.
        if(!isWifiEnabled(activity)) {
            if (!enable) {
                return;
            }
            else {
                // Turn WiFi on
                enableWiFi(activity, true);
            }
        }

        Observable.create(subcriber -> {
                    WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(activity.WIFI_SERVICE);
                    List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
                    // A null list of saved networks is skipped, so the call still reports
                    // onComplete with nothing removed.
                    if (configurations != null) {
                        for(WifiConfiguration configuration : configurations) {
                            wifiManager.removeNetwork(configuration.networkId);
                            wifiManager.saveConfiguration();
                        }
                    }
                    subcriber.onNext(true);
                    subcriber.onCompleted();
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if(errorRequestListener != null) errorRequestListener.onComplete();
                }, error -> {
                    if(errorRequestListener != null) errorRequestListener.onError(error);
                });
    }

    /**
     * Reset WiFi (WiFi P2P if desired)
     */
    private static void resetWifi(Activity activity, boolean resetWifiP2P, boolean deletePersistentGroup) {
        // Blocks the calling thread for up to three seconds, so callers run it off the main
        // thread, as showResetWiFiDialog does. The same flag controls whether P2P is turned off
        // and whether it is turned back on.
        Log.e(TAG, "resetWifi(" + resetWifiP2P + "," + deletePersistentGroup + ")");
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(activity.WIFI_SERVICE);
        if (wifi.isWifiEnabled()) {
            // Disable
            disableWifi(activity, resetWifiP2P);

            try {
                // disableWifi only schedules its work on another thread, so this pause gives the
                // radio time to go down before the enable request; an interrupt ends the wait
                // early and the enable still follows.
                Thread.sleep(3000);
            }
            catch(InterruptedException ex) {
            }

            // Enable after wait
            enableWiFi(activity, resetWifiP2P, deletePersistentGroup);
        }
        else {
            // Enable
            enableWiFi(activity, resetWifiP2P, deletePersistentGroup);
        }
    }

    /**
     * Reset WiFi P2P
     */
    public static void resetWifiP2P(Activity activity) {
        // Runs synchronously on the caller's thread, each step with its own new channel; neither
        // step's success result is checked.
        Log.e(TAG, "resetWifiP2P()");

        disableWiFiP2P(activity);

        enableWiFiP2P(activity);
    }

    /**
     * The first attempt looks up setDeviceName with the declared Channel type and makes it
     * accessible; results are only logged through the listener.
     */
    public static void setDeviceName(WifiP2pManager wifiP2pMgr, WifiP2pManager.Channel channel, final String newDeviceName) {
        Log.e(TAG, "setDeviceName("+newDeviceName+")");

        try {
            Class<?>[] paramTypes = new Class[3];
            paramTypes[0] = WifiP2pManager.Channel.class;
            paramTypes[1] = String.class;
            paramTypes[2] = WifiP2pManager.ActionListener.class;

            Method setNameMethod = wifiP2pMgr.getClass().getMethod("setDeviceName",  paramTypes);
            setNameMethod.setAccessible(true);
            setNameMethod.invoke(wifiP2pMgr, channel, newDeviceName, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "setDeviceName succeeded");
                }

                @Override
                public void onFailure(int arg0) {
                    Log.e(TAG, "1. setDeviceName fail");
                }
            });
        }
        catch (Exception exception) {
            Log.e(TAG, "setDeviceName - Exception:e " + exception.getMessage());

            // Retry with the channel's runtime class
            try {

                Class<?> arg3 = WifiP2pManager.ActionListener.class;
                // The retry looks the method up with the channel's runtime class instead of the
                // declared type; a null channel throws here and is only logged.
                Class<?> arg1 = channel.getClass();
                Method m = wifiP2pMgr.getClass().getMethod("setDeviceName", arg1, String.class, arg3);
                m.invoke(wifiP2pMgr, channel, newDeviceName, new WifiP2pManager.ActionListener() {

                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "Success device name changed to " + newDeviceName);
                    }

                    @Override
                    public void onFailure(int reason) {
                        Log.e(TAG, "2. setDeviceName fail");
                    }

                });
            }
            catch(Exception e) {
                Log.e(TAG, "setDeviceName - Exception:e2 " + e.getMessage());
            }
        }
    }

    /**
     * The positive button disconnects with enable true, so a disabled radio is switched on first.
     * The negative button reports an error to the listener, and the dialog cannot be dismissed
     * without choosing one of the two.
     */
    public static void showDisconnectWiFiNetworkDialog(Activity activity, ErrorListener errorRequestListener) {
        new AlertDialog.Builder(activity).setMessage(R.string.wifi_network_enable).setIcon(android.R.drawable.stat_sys_warning)
                .setPositiveButton("Yes", (dialog, which) -> {
                    NetworkConnectionUtil.disconnectWiFiNetwork(activity, true, errorRequestListener);
                })
                .setNegativeButton("No", (dialog, which) -> {
                    if(errorRequestListener != null) errorRequestListener.onError(new Exception("WiFi network is connected"));
                })
                .setCancelable(false).create().show();
    }

    /**
     * Same dialog, but the disconnect runs with the separate context while the activity is used
     * only to build and show the dialog.
     */
    public static void showDisconnectWiFiNetworkDialog(Context context, Activity activity, ErrorListener errorRequestListener) {
        new AlertDialog.Builder(activity).setMessage(R.string.wifi_network_enable).setIcon(android.R.drawable.stat_sys_warning)
                .setPositiveButton("Yes", (dialog, which) -> {
                    NetworkConnectionUtil.disconnectWiFiNetwork(context, true, errorRequestListener);
                })
                .setNegativeButton("No", (dialog, which) -> {
                    if(errorRequestListener != null) errorRequestListener.onError(new Exception("WiFi network is connected"));
                })
                .setCancelable(false).create().show();
    }

    /**
     * Enabling from here also enables P2P and keeps persistent groups; there is no negative
     * button, so dismissing the dialog leaves Wi-Fi unchanged.
     */
    public static void showEnableWiFiDialog(Activity activity)
    {
        new AlertDialog.Builder(activity).setTitle(R.string.wifi_not_enable).setMessage(R.string.enable_wifi_warning).setIcon(android.R.drawable.stat_sys_warning)
                .setPositiveButton("Enable", (dialog, which) -> {
                    NetworkConnectionUtil.enableWiFi(activity, true, false);
                }).create().show();
    }

    /**
     * The two flags are passed straight to resetWifi, choosing whether P2P is reset and whether
     * persistent groups are deleted after Wi-Fi comes back.
     */
    public static void showResetWiFiDialog(Activity activity, boolean isWifiP2PReset, boolean isWifiP2PDelete)
    {
        new AlertDialog.Builder(activity).setTitle(R.string.wifi_reset_required).setMessage(R.string.reset_wifi_warning).setIcon(android.R.drawable.stat_sys_warning)
                .setPositiveButton("Reset", (dialog, which) -> {
                    // Runs on a background thread, so the 3 second wait in resetWifi does not
                    // block the button callback.
                    new Thread(() -> NetworkConnectionUtil.resetWifi(activity, isWifiP2PReset, isWifiP2PDelete)).start();
                }).create().show();

    }



}
