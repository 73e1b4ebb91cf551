/*
 * Shows the user's locally stored movie downloads in a two-column grid and lets the user play,
 * pause, resume, cancel, remove and share them. Once the view exists it checks storage
 * permissions, then loads the records from FirebaseManager. It drops DOWNLOADED records whose file
 * is gone, sorts the rest by download state and, one second later, rebuilds the adapter from the
 * shared movies list. Progress arrives as EventBus DownloadEvents between onStart and onStop and
 * is applied to the matching entry by movie id. Most actions run through asynchronous rx
 * subscribers that refetch the movie, send commands to DownloadService and then edit the list and
 * notify the adapter.
 */
package com.gallebex.android.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gallebex.android.BaseFragment;
import com.gallebex.android.R;
import com.gallebex.android.adapter.DownloadsAdapter;
import com.gallebex.android.callbacks.IndexListener;
import com.gallebex.android.downloader.DownloadService;
import com.gallebex.android.downloader.MovieDownloader;
import com.gallebex.android.home.HomeActivity;
import com.gallebex.android.model.DownloadEvent;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.Sharable;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.soldatec.ShareDialog;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.prefs.LocalMovieQueue;
import com.gallebex.android.prefs.ScheduledMovies;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.DownloadUtils;
import com.gallebex.android.utils.FileUtils;
import com.gallebex.android.utils.PermissionUtility;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.MovieKeyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadsFragment extends BaseFragment {

    /**
     * Action names passed to handleAction and matched there with equals; any other string makes
     * handleAction do nothing after its fetch.
     */
    public static String CANCEL_ACTION = "CANCEL";
    public static String PAUSE_ACTION = "PAUSE";
    public static String DOWNLOAD_ACTION = "DOWNLOAD";

    /**
     * Used as the log tag and passed to playMovie; the fragment manager registers this fragment
     * under Constants.DOWNLOADS_FRAGMENT instead.
     */
    public static String FRAGMENT_TAG = "com.gallebex.android.MY_VIDEOS_FRAGMENT_TAG";
    private RecyclerView recyclerView;
    private View rootView;
    private MovieActionListener actionListener;
    /**
     * The list the grid shows, found by position in the action callbacks. loadMovies and
     * sortMovies replace it with a new list, and the current adapter keeps the old one until
     * updateListState builds a fresh adapter.
     */
    private @Nullable List<LocalMovie> movies = new ArrayList<>();
    /**
     * Null until updateListState first finds movies while attached to an activity;
     * onDownloadUpdate checks for null, but the delete callbacks and finishRefresh do not.
     */
    private DownloadsAdapter adapter = null;
    private FirebaseManager movieService = new FirebaseManager();
    private IndexListener progressCallback;
    private DownloadUtils downloadUtils = new DownloadUtils();
    /**
     * Time in ms of the last accepted download-button click; starting at 0 lets the first click
     * through.
     */
    private long lastClickTime = 0;
    private ShareDialog permissionHelper;
    /**
     * Set only when the permission dialog is shown, and nothing in this class resets it, so every
     * later list update with movies repeats the key refresh in updateListState.
     */
    private boolean permissionPending = false;

    public DownloadsFragment() {

    }

    /**
     * Reuses the fragment already registered under Constants.DOWNLOADS_FRAGMENT or makes a new
     * one. Only a new fragment receives the callback, so a reused one keeps its earlier listener.
     * The fragment then replaces whatever fills content_main, and the transaction goes on the back
     * stack.
     */
    public static void showDownloads(HomeActivity activity, IndexListener callback) {

        DownloadsFragment videoFragment = (DownloadsFragment) activity.getSupportFragmentManager().findFragmentByTag(Constants.DOWNLOADS_FRAGMENT);
        if (videoFragment == null) {
            videoFragment = new DownloadsFragment();
            videoFragment.setIndexListener(callback);
            Log.i(DownloadsFragment.FRAGMENT_TAG, "MyVideos Fragment not found... ");
        }

        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_main, videoFragment, Constants.DOWNLOADS_FRAGMENT)
                .addToBackStack(Constants.DOWNLOADS_FRAGMENT)
                .commit();

    }

    /**
     * Linear search that returns the position of the first entry whose id equals movieId. It
     * returns -1 for a null or empty list, an empty id or no match, and skips null entries and
     * entries with empty ids. Positions belong to the current list, so a caller that keeps one
     * across an async step must look it up again.
     */
    private int indexOfMovie(String movieId) {
        if (movies != null && movies.size() > 0 && !TextUtils.isEmpty(movieId)) {
            for (int i = 0; i < movies.size(); i++) {
                LocalMovie localMovie = movies.get(i);
                if (localMovie != null && !TextUtils.isEmpty(localMovie.getMovieId())) {
                    if (localMovie.getMovieId().equals(movieId)) {
                        return i;
                    }
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * On API 23 and up, collects whichever of read and write storage is not granted. With none
     * missing it loads at once; otherwise a non-cancelable dialog leads to the system request, and
     * loading waits for onRequestPermissionsResult. Below 23 storage access is granted at install,
     * so it loads directly.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {

            List<String> permissionsNeeded = new ArrayList<>();

            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionsNeeded.isEmpty()) {
                loadMovieList();
            } else {
                // Storage permissions are needed before the downloads can be loaded
                permissionPending = true;
                new AlertDialog.Builder(getActivity()).
                        setTitle(getString(R.string.need_permission)).
                        setMessage(R.string.sd_card_permission_pre_information).
                        setCancelable(false).
                        setPositiveButton("Yes", PermissionDialogClickListener.create(this, permissionsNeeded)).
                        show();
            }

        } else {
            loadMovieList();
        }
    }

    /**
     * Starts the async load and shows the spinner at once; the list appears later, when the
     * delayed updateListState from refreshAll runs.
     */
    private void loadMovieList() {
        loadMovies(false);
        updateLoadingOnUi();
    }

    /**
     * Looks only at the first DOWNLOADING record and returns after it, acted on or not. It sends
     * DOWNLOAD_ACTION only when the downloader's state is not DOWNLOADING and its current movie id
     * differs from this record's.
     */
    private void resumeActiveDownload() {
        if (movies == null || movies.size() == 0) return;
        for (int i = 0; i < movies.size(); i++) {
            LocalMovie localMovie = movies.get(i);
            if (localMovie.getDownloadStatus() == DownloadState.DOWNLOADING.ordinal()) {
                if (MovieDownloader.currentState != MovieDownloader.DownloaderState.DOWNLOADING.ordinal() && !MovieDownloader.getCurrentMovieId().equals(localMovie.getMovieId())) {
                    handleAction(localMovie, DownloadsFragment.DOWNLOAD_ACTION, i);
                }
                return;
            }
        }
    }

    /**
     * Adds every listed movie id to the stored set of un-updated shared movies, which
     * updateListState then passes to the DRM key refresh.
     */
    private void clearMovieKeys() {
        if (movies == null || movies.size() == 0) return;
        for (int i = 0; i < movies.size(); i++) {
            AppPreferences.addUnUpdatedSharedMovie(movies.get(i).movieId);
        }
    }

    // Orders the list: active, paused, queued, scheduled, then finished or invalid downloads
    private void sortMovies() {
        if (movies == null || movies.size() == 0) return;

        // Five passes, one per group, keep the original order inside each group. A record whose
        // state is none of the eight listed states is left out of the result.
        List<LocalMovie> sortedMovies = new ArrayList<>();
        int i = 0;
        for (i = 0; i < movies.size(); i++) {
            LocalMovie tempMovie = movies.get(i);
            if (tempMovie.getDownloadStatus() == DownloadState.DOWNLOADING.ordinal()
                    || tempMovie.getDownloadStatus() == DownloadState.INITIALIZING.ordinal()) {
                sortedMovies.add(tempMovie);
            }
        }

        for (i = 0; i < movies.size(); i++) {
            LocalMovie tempMovie = movies.get(i);
            if (tempMovie.getDownloadStatus() == DownloadState.PAUSED.ordinal()
                    || tempMovie.getDownloadStatus() == DownloadState.INTERRUPTED.ordinal()) {

                sortedMovies.add(tempMovie);
            }
        }

        for (i = 0; i < movies.size(); i++) {
            LocalMovie tempMovie = movies.get(i);
            if (tempMovie.getDownloadStatus() == DownloadState.QUEUED.ordinal()) {
                sortedMovies.add(tempMovie);
            }
        }

        for (i = 0; i < movies.size(); i++) {
            LocalMovie tempMovie = movies.get(i);
            if (tempMovie.getDownloadStatus() == DownloadState.SCHEDULED.ordinal()) {
                sortedMovies.add(tempMovie);
            }
        }

        for (i = 0; i < movies.size(); i++) {
            LocalMovie tempMovie = movies.get(i);
            if (tempMovie.getDownloadStatus() == DownloadState.DOWNLOADED.ordinal()
                    || tempMovie.getDownloadStatus() == DownloadState.INVALID.ordinal()) {
                sortedMovies.add(tempMovie);
            }
        }

        // The field now points at a new list; the adapter still holds the old one until
        // updateListState builds another.
        movies = sortedMovies;
    }

    /**
     * Drops DOWNLOADED records whose file is missing at directory + "/" + movieId. The removal
     * runs in a callback and removes the movie by object, so shifts in the list do not matter.
     */
    private void removeMissingMovies() {
        if (movies == null || movies.size() == 0) return;

        for (int i = 0; i < movies.size(); i++) {
            final LocalMovie movie = movies.get(i);
            if (movie.getDownloadStatus() == DownloadState.DOWNLOADED.ordinal()) {

                boolean exists = FileUtils.isFileExists(movie.getMovieDirectoryPath() + "/" + movie.getMovieId());
                if (!exists) {
                    // Only the stored record is deleted here. The list entry is removed when the
                    // service reports back, whatever Boolean it sends, and the adapter is not
                    // notified, so the grid changes on its next rebuild.
                    movieService.deleteLocalMovie(Constants.USER_ID, movie.getMovieId()).subscribe(new rx.Subscriber() {
                        public void onDeleted(Boolean value) {
                            movies.remove(movie);
                            Log.d(DownloadsFragment.FRAGMENT_TAG, "After deleting movie size " + movies.size());
                        }

                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable error) {}

                        @Override
                        public void onNext(Object result) {
                            onDeleted((Boolean) result);
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the callbacks the adapter uses. It must run before any updateListState, because that
     * passes actionListener into each new adapter; onViewCreated calls it before the permission
     * check for this reason.
     */
    private void createActionListener() {
        this.actionListener = new MovieActionListener() {
            @Override
            public void playMovie(int position) {
                LocalMovie movie = movies.get(position);
                // Plays from the record's playback URL; the other flags and nulls go to the base
                // class playMovie as they stand.
                DownloadsFragment.this.playMovie(getActivity(), movie, movie.getPlaybackURL(), true, true, movie.getMovieId(), true, 0L, false, null, false, null, FRAGMENT_TAG, false);
            }

            @Override
            public void downloadMovie(int position, String action) {
                long clickTime = System.currentTimeMillis();
                Log.d(FRAGMENT_TAG, " Time : " + ((clickTime - lastClickTime) / 1000));
                // Ignore clicks that come less than five seconds after the last accepted one
                if ((clickTime - lastClickTime) / 1000 < 5) {
                    Toast.makeText(getActivity(), "Please wait few seconds for next click!!", Toast.LENGTH_SHORT).show();
                } else {
                    lastClickTime = clickTime;
                    handleAction(movies.get(position), action, position);
                }
            }

            @Override
            public void removeMovie(final String movieId, final int index, boolean isSchedule) {
                // The queue or schedule entry is dropped at once, before the service confirms that
                // the record is deleted.
                if (isSchedule) {
                    ScheduledMovies.removeScheduledMovie(movieId);
                } else {
                    LocalMovieQueue.removeQueuedMovie(movieId);
                }
                movieService.deleteLocalMovie(Constants.USER_ID, movieId).subscribe(new rx.Subscriber() {
                    public void onRemoved(Boolean value) {
                        if (value) {
                            // The position is looked up by id when the callback fires, since the
                            // list may have changed since the click.
                            int current = indexOfMovie(movieId);
                            if (current != -1) {
                                analyticsManager.trackDeleteDownloadedMovie(movies.get(current).getMovieId(),movies.get(current).getTitle());
                                movies.remove(current);
                            }
                            // Runs on every true result, even when the id is no longer in the
                            // list.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable error) {}

                    @Override
                    public void onNext(Object result) {
                        onRemoved((Boolean) result);
                    }
                });
            }

            @Override
            public void onMovieSelected(String id,LocalMovie moviePreview) {
                // Looks the movie up by id and does nothing for an id that is not listed.
                int position = indexOfMovie(id);
                if (position != -1) {
                    LocalMovie tempMovie = movies.get(position);
                    onMovieClicked(tempMovie, position);
                }
            }

            @Override
            public void shareMovie(final String movieId,LocalMovie moviePreview) {

                // Fetches the full movie by id and hands it to the share helper; a failed fetch
                // ends in the empty onError and no share dialog opens.
                movieService.getMovieById(movieId).subscribe(new rx.Subscriber() {
                    public void onMovieFetched(Movie movie) {
                        permissionHelper.share(new Sharable(getActivity(), movie), null);
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable error) {}

                    @Override
                    public void onNext(Object result) {
                        onMovieFetched((Movie) result);
                    }
                });
            }
        };
    }

    public void setIndexListener(IndexListener listener) {
        this.progressCallback = listener;
    }

    /**
     * Runs on the UI thread through DownloadUpdateRunnable, and events for ids not in the list are
     * ignored. An INVALID status removes the entry and runs a full refreshAll. Any other status
     * overwrites the entry's percent and status and redraws only that item.
     */
    void onDownloadUpdate(DownloadEvent downloadEvent) {
        int position = indexOfMovie(downloadEvent.getMovieId());
        if (position != -1) {
            Log.d("download", "setting Download event in myVideos fragment in position :" + position);
            if(downloadEvent.getCurrentStatus() == DownloadState.INVALID.ordinal()){
                // if Download status is Invalid then remove download
                movies.remove(position);
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                refreshAll();
            }else{
                movies.get(position).setDownloadPercent(downloadEvent.getCurrentProgress());
                movies.get(position).setDownloadStatus(downloadEvent.getCurrentStatus());
                if(adapter != null){
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Shows the spinner, then acts by state. DOWNLOADED deletes the files and record. PAUSED
     * cancels through the service when it is the downloader's current movie and deletes directly
     * otherwise. QUEUED, INITIALIZING and INVALID leave the queue, and SCHEDULED leaves the
     * schedule. DOWNLOADING and INTERRUPTED match no branch. In every case the list is cleared and
     * reloaded two seconds later.
     */
    public void onMovieClicked(LocalMovie movie, int position) {
        rootView.findViewById(R.id.loading_bar).setVisibility(View.VISIBLE);
        if (movie.getDownloadStatus() == DownloadState.DOWNLOADED.ordinal()) {
            deleteMovie(movie, position);
        } else if (movie.getDownloadStatus() == DownloadState.PAUSED.ordinal()) {
            if (MovieDownloader.getCurrentMovieId().equals(movie.getMovieId())) {
                handleAction(movie, DownloadsFragment.CANCEL_ACTION, position);
            } else {
                deleteMovie(movie, position);
            }
        } else if (movie.getDownloadStatus() == DownloadState.QUEUED.ordinal()) {
            actionListener.removeMovie(movie.getMovieId(), position, false);
        } else if (movie.getDownloadStatus() == DownloadState.SCHEDULED.ordinal()) {
            actionListener.removeMovie(movie.getMovieId(), position, true);
        } else if (movie.getDownloadStatus() == DownloadState.INITIALIZING.ordinal()) {
            actionListener.removeMovie(movie.getMovieId(), position, false);
        }else if(movie.getDownloadStatus() == DownloadState.INVALID.ordinal()){
            actionListener.removeMovie(movie.getMovieId(), position, false);
        }

        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // with one, such as the main thread that delivers clicks.
        new Handler().postDelayed(FinishRefreshRunnable.create(this), 2000);
    }

    /**
     * Refetches the movie from the service, points it at the local download folder with the
     * SD-card flag on, and resolves its URL before acting. CANCEL and PAUSE reach the service only
     * when this movie is the downloader's current one. DOWNLOAD resumes only when the downloader
     * is AVAILABLE; it stores the partial-download time and resumes from the saved quality and
     * percent.
     */
    public void handleAction(final LocalMovie movie, final String action, final int position) {
        movieService.getMovieById(movie.getMovieId()).subscribe(new rx.Subscriber() {
            public void onMovieFetched(Movie firebaseMovie) {
                firebaseMovie.setDownloadFolder(movie.getMovieDirectoryPath());
                firebaseMovie.setDownloadToSdCard(true);

                downloadUtils.fetchMovieUrl(firebaseMovie);
                Log.d("download", "fetched next movie from firebase");

                if (action.equals(DownloadsFragment.CANCEL_ACTION)) {
                    if (MovieDownloader.getCurrentMovieId().equals(movie.getMovieId())) {
                        DownloadService.sendCancel(getActivity().getApplicationContext(), firebaseMovie);
                    } else {
                        Log.d(DownloadsFragment.FRAGMENT_TAG, "deleting movie manually");
                        // When the downloader is working on another movie, the files and record
                        // are deleted here without the service.
                        deleteMovie(movie, position);
                    }
                } else if (action.equals(DownloadsFragment.PAUSE_ACTION)) {
                    if (MovieDownloader.getCurrentMovieId().equals(movie.getMovieId())) {
                        DownloadService.sendPause(getActivity(), firebaseMovie, false);
                    } else {
                        Toast.makeText(activity, "Movie already in Paused state.", Toast.LENGTH_SHORT).show();
                    }
                } else if (action.equals(DownloadsFragment.DOWNLOAD_ACTION)) {
                    Log.d(DownloadsFragment.FRAGMENT_TAG, "Download continue movie : " + MovieDownloader.currentState);
                    if (MovieDownloader.currentState == MovieDownloader.DownloaderState.AVAILABLE.ordinal()) {
                        AppPreferences.addPartialDownloadedMovie(movie.getMovieId(), System.currentTimeMillis());
                        DownloadService.sendResume(getActivity().getApplicationContext(), firebaseMovie, movie.getVideoQuality(), movie.getDownloadPercent());
                    } else {
                        Toast.makeText(activity, "Please pause downloading movie", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable error) {}

            @Override
            public void onNext(Object result) {
                onMovieFetched((Movie) result);
            }
        });
    }

    /**
     * Turns the raw list into a String array and asks for it with request code 1000, the code
     * onRequestPermissionsResult checks for this dialog.
     */
    void requestPermissionsFromDialog(List permissionsNeeded, DialogInterface dialog, int which) {
        String[] permissionArray = (String[]) permissionsNeeded.toArray(new String[permissionsNeeded.size()]);
        requestPermissions(permissionArray, 1000);
    }

    /**
     * Reads on the io scheduler and delivers on the main thread, then replaces the list wholesale
     * and calls refreshAll. With shouldAddTask true and a non-null result, it first tries to
     * resume an active download.
     */
    public void loadMovies(final boolean shouldAddTask) {
        movieService.getLocalMovies(Constants.USER_ID).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {
            public void onMoviesLoaded(List<LocalMovie> movies) {
                DownloadsFragment.this.movies = movies;
                if (movies != null && shouldAddTask) {
                    resumeActiveDownload();
                }
                refreshAll();
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable error) {}

            @Override
            public void onNext(Object result) {
                onMoviesLoaded((List) result);
            }
        });

    }

    /**
     * Deletes in two steps: first the files through DownloadUtils, then, on true, the stored
     * record. Only when both report true is the movie removed from the list by object and the grid
     * redrawn; a false or an error at either step leaves the list as it was.
     */
    public void deleteMovie(final LocalMovie movie, final int position) {
        downloadUtils.deleteMovie(movie).subscribe(new rx.Subscriber() {
            public void onFileDeleted(Boolean value) {
                if (value) {
                    movieService.deleteLocalMovie(Constants.USER_ID, movie.getMovieId()).subscribe(new rx.Subscriber() {
                        public void onRecordRemoved(Boolean value) {
                            if (value) {
                                analyticsManager.trackDeleteDownloadedMovie(movie.getMovieId(), movie.getTitle());
                                movies.remove(movie);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable error) {}

                        @Override
                        public void onNext(Object result) {
                            onRecordRemoved((Boolean) result);
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable error) {}

            @Override
            public void onNext(Object result) {
                onFileDeleted((Boolean) result);
            }
        });
    }


    /**
     * The write-storage request code is passed to the share helper along with the results.
     */
    public void ensureWritePermission() {
        // Below API 23 storage access is granted at install, so the share dialog opens directly;
        // on 23 and up it opens only when write access is already held.
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                permissionHelper.showShareDialog();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PermissionUtility.WRITE_STORAGE_PERMISSION_CODE);
            }
        } else {
            permissionHelper.showShareDialog();
        }
    }

    /**
     * The spinner goes up, missing files are pruned, the list is re-sorted, and one second later
     * updateListState rebuilds the adapter. Record deletions for missing files finish in their own
     * callbacks and can land before or after that rebuild.
     */
    public void refreshAll() {
        updateLoadingOnUi();
        removeMissingMovies();
        sortMovies();
        new Handler().postDelayed(UpdateListStateRunnable.create(this), 1000);
    }

    /**
     * Posts showLoading to the UI thread and does nothing while the fragment has no activity.
     */
    public void updateLoadingOnUi() {
        if(getActivity() != null){
            getActivity().runOnUiThread(ShowLoadingRunnable.create(this));
        }
    }

    /**
     * Hides both empty-state texts and the grid and shows the spinner; it reads rootView, so it
     * needs the view to have been created.
     */
    void showLoading() {
        rootView.findViewById(R.id.downloadsmallTextView).setVisibility(View.GONE);
        rootView.findViewById(R.id.downloadTextView).setVisibility(View.GONE);
        rootView.findViewById(R.id.download_movies_list_view).setVisibility(View.GONE);
        if (rootView.findViewById(R.id.loading_bar).getVisibility() != View.VISIBLE) {
            rootView.findViewById(R.id.loading_bar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the adapter, then reloads from storage; resets the index to 0 when a callback is
     * set. Assumes adapter is non-null.
     */
    void finishRefresh() {
        rootView.findViewById(R.id.loading_bar).setVisibility(View.GONE);
        adapter.clearMovies();
        adapter.notifyDataSetChanged();
        // The reload ends in refreshAll, whose delayed updateListState builds a new adapter in
        // place of the one just emptied.
        loadMovies(false);
        if (progressCallback != null) {
            progressCallback.onIndexChanged(0);
        }
    }

    /**
     * Hides the spinner, then shows either the two empty-state texts or the grid. With movies
     * present it builds a new adapter over the current list each time, and the cast means the list
     * must be an ArrayList. The adapter is replaced only while an activity is attached.
     */
    void updateListState() {
        rootView.findViewById(R.id.loading_bar).setVisibility(View.GONE);
        if (movies == null || movies.size() == 0) {
            rootView.findViewById(R.id.downloadsmallTextView).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.downloadTextView).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            rootView.findViewById(R.id.loading_bar).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.downloadsmallTextView).setVisibility(View.GONE);
            rootView.findViewById(R.id.downloadTextView).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.loading_bar).setVisibility(View.GONE);
            if (permissionPending) {
                clearMovieKeys();
                MovieKeyUtils.upDateMovieDrmKeys(AppPreferences.getUnUpdatedSharedMovies(), movieService);
            }
            if(getActivity() != null){
                adapter = new DownloadsAdapter(getActivity(), (ArrayList) movies, actionListener,this);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.myvideos_fragment, container, false);
        return rootView;
    }

    /**
     * Delivered on the main thread only while the fragment is between onStart and onStop;
     * runOnUiThread then runs the update at once, since the caller is already on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        if(getActivity() != null){
            getActivity().runOnUiThread(DownloadUpdateRunnable.create(this, event));
        }
    }

    /**
     * Request 1000 comes from the storage dialog and checks only the first result. When both
     * permissions were asked, grantResults[0] is the read permission, so a granted read with a
     * denied write still loads. The write-permission code goes to the share helper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1000: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadMovieList();
                } else {
                    showToast(getString(R.string.please_give_requested_permissions));
                }
                return;
            }
            case PermissionUtility.WRITE_STORAGE_PERMISSION_CODE:
                permissionHelper.onRequestPermissionsResult(grantResults,permissions);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so download events are received only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets up the two-column grid, the share helper and the action listener before the permission
     * check, because loading can end in updateListState and shareMovie, which use them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.download_movies_list_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        permissionHelper = new ShareDialog(this);
        createActionListener();

        requestStoragePermissions();
    }


    /**
     * Callbacks the adapter calls for item actions; positions refer to the movies list as it is at
     * call time.
     */
    public interface MovieActionListener {
        void playMovie(int position);

        void downloadMovie(int position, String action);

        void removeMovie(String id, int position, boolean isSchedule);

        void onMovieSelected(String id,LocalMovie moviePreview);

        void shareMovie(String id,LocalMovie moviePreview);
    }

}
