/*
 * Binds locally stored movies to download rows in a RecyclerView, turning each movie's download
 * state into a status label, a progress bar and one state-specific action control. User actions
 * are not carried out here but forwarded to the fragment's MovieActionListener, as a position plus
 * an action constant or as a movie id. A popup menu and a confirmation dialog sit between a row's
 * menu icon and the delete or remove callbacks. Opening a finished download first reads the
 * movie's metadata from disk and asks a PlaybackLauncher whether playback is allowed.
 */
package com.gallebex.android.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gallebex.android.R;
import com.gallebex.android.activity.PlaybackLauncher;
import com.gallebex.android.adapter.holders.DownloadViewHolder;
import com.gallebex.android.fragments.DownloadsFragment;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.utils.FileUtils;
import com.gallebex.android.utils.Glider;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;

import java.util.ArrayList;

/**
 * Adapter used for Downloads
 */
public class DownloadsAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<LocalMovie> movies;
    private LayoutInflater inflater;
    private boolean cleared = false;
    /**
     * Receives every download, pause, cancel, remove, select and play request raised from the
     * rows.
     */
    DownloadsFragment.MovieActionListener callback;
    /**
     * Ids of movies whose rows show the selected icon; clearMovies replaces it with an empty list.
     */
    private ArrayList<String> movieIds;
    private DownloadsFragment fragment;
    /**
     * Consulted in onMovieOpenClick before a downloaded movie is played.
     */
    private PlaybackLauncher accessChecker;

    /**
     * Expects milliseconds and returns HH:MM:SS. For example, 3725000 becomes 3725 s, then 1 hour,
     * 125 % 3600 / 60 = 2 minutes and 5 seconds, giving "01:02:05". Hours are not capped at 24.
     */
    private String formatTime(int duration){

        Log.d("TIME","Time : " + duration);
        duration = duration / 1000;
        int hours = duration / 3600;
        int minutes = (duration % 3600) / 60;
        int seconds = duration % 60;
        String movieLength = String.format("%02d:", hours)
                + String.format("%02d:", minutes)
                + String.format("%02d", seconds);
        return movieLength;
    }
    /**
     * Compares the stored int against enum ordinals, so the stored status must use DownloadState's
     * ordering. DOWNLOADING shows the percent (42 gives "42%"), PAUSED and INTERRUPTED both read
     * "PAUSED", and any unmatched value reads "INVALID".
     */
    private String statusText(int downloadStatus, int downloadPercent) {
        return (downloadStatus == DownloadState.INITIALIZING.ordinal() ?
                "INITIALIZING" :
                (downloadStatus == DownloadState.DOWNLOADING.ordinal() ?
                        downloadPercent+ "%" :
                        (downloadStatus == DownloadState.PAUSED.ordinal()||downloadStatus ==DownloadState.INTERRUPTED.ordinal()
                                ? "PAUSED" : (downloadStatus == DownloadState.DOWNLOADED.ordinal() ?
                                    "DOWNLOADED" : (downloadStatus == DownloadState.QUEUED.ordinal() ?
                                        "QUEUED" :(downloadStatus == DownloadState.SCHEDULED.ordinal() ?
                                            "SCHEDULED" : "INVALID"))))));
    }

    /**
     * The menu is anchored to the given layout and aligned to its end edge. Selections go to
     * onMenuItemSelected, which dismisses it.
     */
    private void showMenu(LinearLayout layout, final LocalMovie movie) {
        PopupMenu popup = new PopupMenu(context, layout, Gravity.END);
        popup.getMenuInflater().inflate(R.menu.option_menu, popup.getMenu());

        popup.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                return onMenuItemSelected(movie, popup, item);

            }

        });
        popup.show();
    }

    /**
     * Only the OK button reaches onDeleteConfirmed. Cancel just closes the dialog.
     */
    private void confirmDelete(final LocalMovie movie) {
        new AlertDialog.Builder(context).setTitle(R.string.delete_title)
                .setMessage(R.string.delete_msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDeleteConfirmed(movie,dialog,which);

                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();

    }

    /**
     * Reached from any popup item other than delete, and forwards the movie and its id to the
     * listener's shareMovie.
     */
    private void removeMovie(final LocalMovie movie) {
        callback.shareMovie(movie.movieId, movie);
    }

    /**
     * The movie list is kept by reference, so the item count follows whatever the owner does to
     * that list.
     */
    public DownloadsAdapter(Context context,ArrayList<LocalMovie> movies,DownloadsFragment.MovieActionListener callback, DownloadsFragment fragment) {
        this.context = context;
        this.movies = movies;
        this.callback = callback;
        this.inflater = LayoutInflater.from(context);
        this.movieIds = new ArrayList<>();
        this.fragment = fragment;
        this.accessChecker = new PlaybackLauncher(context);
    }


    /**
     * The view type is ignored because every download row uses the same layout.
     */
    public DownloadViewHolder createHolder(ViewGroup parent, int viewType) {
        return new DownloadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_layout,parent,false));
    }

    /**
     * Clears only the selection set, not the movie list, then redraws all rows so no selected icon
     * remains.
     */
    public void clearMovies() {
        this.movieIds = new ArrayList<>();
        cleared = true;
        notifyDataSetChanged();
    }


    void onPauseClick(int position, View v) {
        callback.downloadMovie(position,DownloadsFragment.PAUSE_ACTION);
    }

    /**
     * Rows are recycled, so every action view is first hidden and only the controls for the
     * current state are shown again. Otherwise a row could keep buttons from a movie bound to it
     * earlier.
     */
    public void bindHolder(final DownloadViewHolder holder, final int position){

        final LocalMovie movie = movies.get(position);
        holder.movieTitle.setText(movie.getTitle());
        Glider.load(context,movie.getThumbnailUrl(),holder.thumbnail);
        holder.downloadStatus.setText(this.statusText(movie.getDownloadStatus(),movie.getDownloadPercent()));
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(movie.getDownloadPercent());
        Log.d("localMovie", "Realm Movie Duration : " + movie.getDuration());
        // A zero duration is treated as unknown and leaves the time view invisible, which keeps
        // its space in the layout.
        if(movie.getDuration() != 0) {
            holder.movieTime.setVisibility(View.VISIBLE);
            holder.movieTime.setText(this.formatTime((int) movie.getDuration()));
        } else
            holder.movieTime.setVisibility( View.INVISIBLE);

        // Reset block: after this, at most one action button, plus the status text, is made
        // visible by the state chain below.
        holder.pauseButton.setVisibility(View.GONE);
        holder.dequeButton.setVisibility(View.GONE);
        holder.downloadButton.setVisibility(View.GONE);
        holder.cancelDownloadIcon.setVisibility(View.GONE);
        holder.selectedDownloadIcon.setVisibility(View.GONE);
        holder.playMovieLayout.setVisibility(View.GONE);
        holder.deScheduleButton.setVisibility(View.GONE);
        holder.downloadStatus.setVisibility(View.GONE);

        if(movie.getDownloadStatus() == DownloadState.DOWNLOADING.ordinal()) {
            holder.pauseButton.setVisibility(View.VISIBLE);
            holder.downloadStatus.setVisibility(View.VISIBLE);

        } else if(movie.getDownloadStatus() == DownloadState.PAUSED.ordinal() || movie.getDownloadStatus() == DownloadState.INTERRUPTED.ordinal()) {

            // PAUSED and INTERRUPTED rows offer the resume button and keep the bar at the saved
            // percent.
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.downloadStatus.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(movie.getDownloadPercent());

        } else if(movie.getDownloadStatus() == DownloadState.QUEUED.ordinal()) {
            holder.dequeButton.setVisibility( View.VISIBLE);
            holder.downloadStatus.setVisibility(View.VISIBLE);

        } else if(movie.getDownloadStatus() == DownloadState.SCHEDULED.ordinal()) {
            holder.deScheduleButton.setVisibility( View.VISIBLE);
            holder.downloadStatus.setVisibility(View.VISIBLE);

        }else if(movie.getDownloadStatus() == DownloadState.DOWNLOADED.ordinal()) {
            // Finished downloads drop the progress bar and show only the play area. INITIALIZING
            // and unmatched states end up with no action button and no status text.
            holder.pauseButton.setVisibility(View.GONE);
            holder.dequeButton.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.playMovieLayout.setVisibility( View.VISIBLE );
        }

        // Selection is matched by movie id, so the icon follows the movie rather than the row
        // position.
        if(movieIds.contains(movie.getMovieId())) {
            holder.selectedDownloadIcon.setVisibility(View.VISIBLE);
        }

        // The listeners capture the position and movie at bind time; each click handler below
        // decides what, if anything, reaches the callback.
        holder.cancelDownloadIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancelClick(position,v);
            }

        });

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onResumeClick(position,v);
            }

        });
        holder.pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPauseClick(position, v);
            }

        });

        holder.dequeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onMovieCancelClick(movie, position, v);
            }

        });
        holder.deScheduleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onMovieResumeClick(movie,position,v);
            }

        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onMovieSelectClick(movie, holder, v);
            }

        });
        holder.downloadItemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onMovieOpenClick(movie,position,v);
            }

        });


    }


    /**
     * Plays only DOWNLOADED movies. Every other state just shows a toast naming the state through
     * statusText.
     */
    void onMovieOpenClick(LocalMovie movie, int position, View v) {

        if(movie.getDownloadStatus() == DownloadState.DOWNLOADED.ordinal()) {
            // Metadata is read from a file named by the movie id inside the movie's directory, for
            // example "<dir>/<movieId>".
            String moviePath = movie.getMovieDirectoryPath() + "/" + movie.getMovieId();
            try {
                Movie selectedMovie = FileUtils.getMovieObjectFromFile(moviePath,true);
                // A refused check, or any exception while reading or checking, returns without
                // playing. The exception is only printed.
                if (!accessChecker.isPlaybackAllowed(selectedMovie.contentLanguage, false, selectedMovie.premium)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            callback.playMovie(position);
        } else {
            Toast.makeText(context,"Movie is in " + statusText(movie.downloadStatus, movie.getDownloadPercent()) + " state.",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Confirmed deletes are reported through onMovieSelected with the movie's id, and the dialog
     * is then closed.
     */
    void onDeleteConfirmed(LocalMovie movie, DialogInterface dialog, int which) {
        callback.onMovieSelected(movie.movieId, movie);
        dialog.dismiss();
    }

    /**
     * A movie that is actively downloading cannot open the menu; the user is told to pause or
     * cancel first.
     */
    void onMovieSelectClick(LocalMovie movie, DownloadViewHolder holder, View v) {
        if(movie.getDownloadStatus() == DownloadState.DOWNLOADING.ordinal()) {
            Toast.makeText(context,"Downloading movie can't be selected .. Please Pause/Cancel",Toast.LENGTH_SHORT).show();
            return;
        }
        this.showMenu(holder.deleteIcon, movie);

    }

    /**
     * Always reports the click as handled. The delete item asks for confirmation first, while any
     * other item goes straight to removeMovie.
     */
    boolean onMenuItemSelected(LocalMovie movie, PopupMenu menu, MenuItem item) {
        if(item.getItemId() == R.id.deleteMovie) {
            this.confirmDelete(movie);

        } else {
            this.removeMovie(movie);

        }
        menu.dismiss();
        return true;
    }

    /**
     * Resuming needs a network connection. Without one, only a toast is shown and the listener is
     * not called.
     */
    void onResumeClick(int position, View v) {

            if(!NetworkConnectionUtil.isConnected(context)){
                Toast.makeText(context,"Please Connect to Internet",Toast.LENGTH_SHORT).show();
            }else
            callback.downloadMovie(position,DownloadsFragment.DOWNLOAD_ACTION);
    }
    /**
     * Bound to the de-schedule button and passes true as the third argument of removeMovie.
     */
    void onMovieResumeClick(LocalMovie movie, int position, View v) {
        callback.removeMovie(movie.getMovieId(),position,true);

    }

    /**
     * When offline, the cancel click is dropped silently with no message.
     */
    void onCancelClick(int position, View v) {
        if(NetworkConnectionUtil.isConnected(context)){
            callback.downloadMovie(position,DownloadsFragment.CANCEL_ACTION);
        }
    }
    /**
     * Bound to the dequeue button, the same call as de-scheduling but with false as the flag.
     */
    void onMovieCancelClick(LocalMovie movie, int position, View v) {
        callback.removeMovie(movie.getMovieId(),position,false);

    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DownloadViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
