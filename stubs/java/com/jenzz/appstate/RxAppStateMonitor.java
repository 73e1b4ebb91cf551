/*
 * Stand-in for RxAppState's RxAppStateMonitor (not served by any registry): watches the
 * application's activities and emits FOREGROUND when the first of them starts and BACKGROUND when
 * the last of them stops. Only activities started after subscribing are counted; the callbacks are
 * removed on unsubscribe.
 */
package com.jenzz.appstate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class RxAppStateMonitor {

    public static Observable<AppState> monitor(final Application application) {
        return Observable.create(new Observable.OnSubscribe<AppState>() {
            @Override
            public void call(final Subscriber<? super AppState> subscriber) {
                final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                    private final Set<Activity> started = new HashSet<>();

                    @Override
                    public void onActivityStarted(Activity activity) {
                        if (started.add(activity) && started.size() == 1) {
                            subscriber.onNext(AppState.FOREGROUND);
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (started.remove(activity) && started.isEmpty()) {
                            subscriber.onNext(AppState.BACKGROUND);
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        started.remove(activity);
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                };
                application.registerActivityLifecycleCallbacks(callbacks);
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        application.unregisterActivityLifecycleCallbacks(callbacks);
                    }
                }));
            }
        });
    }
}
