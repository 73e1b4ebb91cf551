/*
 * Wraps Glide requests for the app: two helpers prefetch a URL into Glide's cache without showing
 * it, and load resolves a source into an ImageView with bounded retries. load accepts an Integer
 * resource id or a String holding an http URL or an absolute file path. It skips the work when the
 * hosting BaseActivity is finishing and caches source data on disk. Each failure reported by Glide
 * starts a fresh load with a higher retry count, up to MAX_RETRY_COUNT attempts. Log calls here go
 * through this package's Log class.
 */
package com.gallebex.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.gallebex.android.BaseActivity;

import java.io.File;

public class Glider {

    private static final String TAG = Glider.class.getSimpleName();
    /**
     * Total attempts allowed per image, counting the first one.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * The prefetch runs only on API 23 and above; on older versions the call does nothing. The
     * empty callbacks leave the downloaded file to Glide's cache.
     */
    public static void download(Context context, String url) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (url == null || url.isEmpty() || context == null) return;
            try {
                Glide.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {

                    }

                    @Override
                    public void onDestroy() {
                        super.onDestroy();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Error on load glide.download : " + e);
            }
        }
    }

    /**
     * Same prefetch, but with no API-level check and no exception handling.
     */
    public static void downloadOnAndroid5(Context context, String url) {
        if (url == null || url.isEmpty() || context == null) return;
        Glide.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {

            }
        });
    }

    /**
     * The public entry always passes animate as false, so images are centre-cropped and shown
     * without animation.
     */
    public static void load(Context context, Object src, ImageView imageView) {
        load(context, src, imageView, false);
    }

    private static void load(Context context, Object src, ImageView imageView, boolean animate) {
        load(context, src, imageView, animate, 0);
    }

    /**
     * retryCount counts the attempts already made; 0 means the first call.
     */
    private static void load(Context context, Object src, ImageView imageView, boolean animate, int retryCount) {
        if (retryCount >= MAX_RETRY_COUNT) {
            Log.e(TAG, "load: Failed to load image after " + (retryCount + 1) + " attempts. Aborting load");
            return;
        }
        if (src == null) {
            Log.e(TAG, "load: Requested from empty source");
            return;
        }
        // Any other source type, such as a Uri, is ignored without logging.
        if (src instanceof String || src instanceof Integer) {
            // Contexts that are not a BaseActivity are never checked for finishing.
            if (context instanceof BaseActivity && ((BaseActivity) context).isFinishing()) {
                Log.e(TAG, "load: Activity destroyed. Aborting Glider");
                return;
            }
            RequestManager requestManager = Glide.with(context);
            DrawableTypeRequest requestBuilder;
            // An Integer is passed to Glide as a resource id.
            if (src instanceof Integer) {
                requestBuilder = requestManager.load((Integer) src);
            } else if (((String) src).startsWith("http")) {
                requestBuilder = requestManager.load((String) src);
            } else if (((String) src).startsWith("/")) {
                requestBuilder = requestManager.load(new File((String) src));
            } else {
                Log.e(TAG, "load: Unknown Image Source String - " + src);
                return;
            }
            DrawableRequestBuilder br = requestBuilder
                    .listener(new RequestListener<Object, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Trace with MAX_RETRY_COUNT 3: failures at counts 0 and 1 start new
                            // loads at 1 and 2; a failure at 2 gives 3, which is not below 3, so
                            // loading stops after three attempts.
                            int nextRetryCount = retryCount + 1;
                            if (nextRetryCount < MAX_RETRY_COUNT) {
                                Log.e(TAG, "onException: Failed to load image. Retrying.. #" + nextRetryCount);
                                load(context, src, imageView, animate, nextRetryCount);
                            } else {
                                Log.e(TAG, "load: Failed to load image after " + nextRetryCount + " attempts. Aborting load");
                            }
                            // Returning false leaves the error handling to Glide and the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE);
            if (!animate) {
                br.centerCrop().dontAnimate();
            }
            // Without an ImageView the request is built but never started, so the listener and the
            // retries never fire.
            if (imageView != null) {
                br.into(imageView);
            }
        }
    }
}
