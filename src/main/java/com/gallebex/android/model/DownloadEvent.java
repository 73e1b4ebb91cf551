/*
 * Bundles a movie id with its current download progress and status as mutable values, all set by
 * the constructor and changeable through setters.
 */
package com.gallebex.android.model;

public class DownloadEvent {
    private String movieId;
    /**
     * Progress is stored exactly as given; nothing here limits its range.
     */
    private int currentProgress;
    /**
     * A plain int rather than a DownloadState, so sender and reader must agree on what each code
     * means.
     */
    private int currentStatus;

    public DownloadEvent(String movieId, int currentProgress, int currentStatus) {
        this.movieId = movieId;
        this.currentProgress = currentProgress;
        this.currentStatus = currentStatus;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }
}
