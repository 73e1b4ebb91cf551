/*
 * Refreshes the DRM key of shared movies that have finished downloading. For each pending id it
 * posts a delayed task that fetches the current user's movie record from FirebaseManager. If the
 * movie is downloaded and has a directory path, the task hands it to ShareMovieUtil.updateKey. The
 * outcome updates the AppPreferences list of un-updated shared movies: a key error adds the id,
 * and a success removes the emitted value.
 */
package com.gallebex.android.utils;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;

import rx.Subscriber;

import java.util.ArrayList;

public class MovieKeyUtils {

    // updates the DRM key of each downloaded shared movie
    public static void upDateMovieDrmKeys(@Nullable ArrayList<String> listOfUnProcessedSharedMovie, FirebaseManager firebaseManager) {
        if (listOfUnProcessedSharedMovie != null && listOfUnProcessedSharedMovie.size() > 0) {
            for (String movieId : listOfUnProcessedSharedMovie) {
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one. All tasks are posted together with the same 2000 ms
                // delay, so they run back to back rather than spaced out.
                new Handler().postDelayed(() ->
                        firebaseManager.fetchLocalMovie(Constants.USER_ID, movieId)
                                .subscribe(new Subscriber<LocalMovie>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    // Fetch errors are dropped, so the id is neither added to nor
                                    // removed from the pending list.
                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(LocalMovie localMovie) {
                                        // Movies not yet downloaded, or with no directory path,
                                        // are skipped and their pending status is left as it was.
                                        if (null != localMovie && localMovie.downloadStatus == DownloadState.DOWNLOADED.ordinal() && !TextUtils.isEmpty(localMovie.getMovieDirectoryPath())) {
                                            ShareMovieUtil.updateKey(localMovie, new Subscriber<String>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable throwable) {
                                                    AppPreferences.addUnUpdatedSharedMovie(movieId);
                                                }

                                                @Override
                                                public void onNext(String s) {
                                                    // Removes the string that the key update emits, not
                                                    // movieId itself.
                                                    AppPreferences.removeUnUpdatedSharedMovie(s);
                                                }
                                            }, false);
                                        }
                                    }
                                }), 2000);
            }
        }
    }
}
