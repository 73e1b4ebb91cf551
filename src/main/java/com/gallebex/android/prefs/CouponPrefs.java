/*
 * Stores the coupon apply count and the last coupon access time as int and long values in
 * PreferenceManager under fixed keys, with matching static getters.
 */
package com.gallebex.android.prefs;

public class CouponPrefs {
    public static long getCouponAccessTime() {
        return PreferenceManager.getLong("COUPON_ACCESS_TIME");
    }

    public static void setCouponApplyCount(int i) {
        PreferenceManager.saveInt("COUPON_APPLY_COUNT", i);
    }

    public static void setCouponAccessTime(long currentTimeMillis) {
        PreferenceManager.saveLong("COUPON_ACCESS_TIME", currentTimeMillis);
    }

    public static int getCouponApplyCount() {
        return PreferenceManager.getInt("COUPON_APPLY_COUNT");
    }
}
