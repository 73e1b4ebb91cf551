/*
 * A started service that creates a background HandlerThread in onCreate and posts one message to
 * it. Handling that message starts seven fetches, for movie, scene and song genres, stars, content
 * ids, scenes and songs, most of them keyed by the default language in lower case. Observable.zip
 * waits for one item from each, combines them with DataMergeFunction and hands the result to a
 * subscriber that only logs it.
 */
package com.gallebex.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;

import com.gallebex.android.api.ApiService;
import com.gallebex.android.api.ApiServiceFactory;
import com.gallebex.android.model.firebase.MovieGenre;
import com.gallebex.android.model.firebase.ScenesGenre;
import com.gallebex.android.model.firebase.SongsGenre;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Log;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDataService extends Service{
    /**
     * Assigned in onCreate to the running service.
     */
    private static FirebaseDataService instance;
    private Looper looper;
    private ServiceHandler handler;

    private List<SongsGenre> songGenres = new ArrayList<>();
    private List<ScenesGenre> sceneGenres = new ArrayList<>();
    private List<MovieGenre> movieGenres = new ArrayList<>();

    FirebaseManager apiClient;

    AppPreferences prefs;
    private ApiService api;

    /**
     * Runs on the HandlerThread, but each source subscribes on an RxJava scheduler, so the method
     * returns right after subscribing. The stars source uses the computation scheduler and the
     * rest use io. apiClient is created on first use, so later calls reuse the same
     * FirebaseManager.
     */
    private void loadInitialData() {

        if (apiClient == null) {
            apiClient = new FirebaseManager();
        }

        Observable movieObservable = apiClient.getMovieGenres(prefs.getDefaultLanguage().toLowerCase())
                .subscribeOn(rx.schedulers.Schedulers.io());
        Observable sceneGenreObservable =
                apiClient.getSceneGenres(prefs.getDefaultLanguage().toLowerCase())
                .subscribeOn(rx.schedulers.Schedulers.io());

        Observable songGenreObservable =
                apiClient.getSongGenres(prefs.getDefaultLanguage().toLowerCase())
                .subscribeOn(rx.schedulers.Schedulers.io());

        Observable starObservable =
                apiClient.fetchStarsPage(this, 40)
                        .subscribeOn(rx.schedulers.Schedulers.computation());

        Observable firstRowIdsObs =
                apiClient.fetchContentIds(this,prefs.getDefaultLanguage().toLowerCase(), 10)
                        .subscribeOn(rx.schedulers.Schedulers.io());
        Observable sceneObservable =
                apiClient.getScenesByLanguage(this,prefs.getDefaultLanguage().toLowerCase(), 10)
                        .subscribeOn(rx.schedulers.Schedulers.io());
        Observable songObservable =
                apiClient.getSongsByLanguage(this,prefs.getDefaultLanguage().toLowerCase(), 10)
                .subscribeOn(rx.schedulers.Schedulers.io());

        // Wait until every list has been loaded before reporting completion
        Observable.zip(movieObservable, sceneGenreObservable, songGenreObservable, starObservable,
                firstRowIdsObs, sceneObservable, songObservable, DataMergeFunction.getInstance())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber() {
                    // Not an override. onNext casts each zipped result to Boolean and calls this,
                    // so DataMergeFunction must emit a Boolean or the cast throws.
                    public void onDataLoaded(Boolean result) {
                        Log.d("FirebaseService", " onNext on Second zip :" + result);
                    }

                    @Override
                    public void onCompleted() {
                        Log.d("FirebaseService", " onCompleted on Second zip ");
                    }

                    // An error from any of the seven sources ends the zip and is only logged; no
                    // retry follows.
                    @Override
                    public void onError(Throwable t) {
                        Log.d("FirebaseService", " onError on Second zip :" + t);
                    }

                    @Override
                    public void onNext(Object o) {
                        onDataLoaded((Boolean) o);
                    }
                });
    }

    /**
     * Receives the seven lists in the zip's order and returns true after logging, without reading
     * them.
     */
    static Boolean mergeFetchedData(ArrayList movieGenreList, ArrayList sceneGenreList, ArrayList songGenreList, List starList,
                                    ArrayList contentIdList, List sceneList, List songList) {
        Log.d("FirebaseService", "Here got all stars, movies, genres,songs : ");
        return true;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only in started mode.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new AppPreferences(this);
        api = ApiServiceFactory.getInstance().create(ApiService.class);
        instance = this;

        // Background priority keeps the load thread from competing with the main thread.
        HandlerThread thread = new HandlerThread("FirebaseThread",
                Process.THREAD_PRIORITY_BACKGROUND);

        thread.start();

        looper = thread.getLooper();
        handler = new ServiceHandler(looper);
        // ServiceHandler does not check the message's what value, so this one send causes exactly
        // one load per service creation.
        handler.sendEmptyMessage(1);

        Log.d("FirebaseService", "FirebaseService onCreate called");
    }

    private class ServiceHandler extends Handler {

        ServiceHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            Log.d("FirebaseService", "FirebaseService handleMessage called");
            loadInitialData();
        }

    }
}
