package com.gallebex.android.activity;

/**
 * Binds the URL and key at creation, then requests the AES URL with the emitted result.
 */
final class PlaybackLoadTask implements e.e_2.a_2 {

    private final PlaybackActivity activity;
    private final String url;
    private final String key;

    private PlaybackLoadTask(PlaybackActivity activity, String url, String key) {
        this.activity = activity;
        this.url = url;
        this.key = key;
    }

    public static e.e_2.a_2 create(PlaybackActivity activity, String url, String key) {
        return new PlaybackLoadTask(activity, url, key);
    }

    @Override
    public void call(Object o) {
        // The emitted object must be an e.k, or this cast throws ClassCastException.
        e.k pageLoadResult = (e.k) o;
        activity.requestAesUrl(url, key, pageLoadResult);
    }
}
