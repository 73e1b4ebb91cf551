/*
 * Local record of a movie for downloads and playback: id, title, thumbnail, download status and
 * percent, directory path, playback URL, video quality, duration and a recently watched flag. Both
 * copy constructors fill it from a Movie, and the longer one also takes download status, percent
 * and quality. Both skip all copying when the movie is null or its id is empty, which leaves every
 * field at its default. toString renders the object as JSON.
 */
package com.gallebex.android.model;

import android.support.annotation.Nullable;

import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.utils.GsonUtils;
import com.gallebex.android.utils.Log;
import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Unknown keys are ignored when instances are mapped from property data.
 */
@IgnoreExtraProperties
public class LocalMovie {

    /**
     * These public fields also have getters and setters, so they can be read or written either
     * way.
     */
    public String movieId;
    public String title;
    public int downloadPercent;
    public int downloadStatus;
    /**
     * Stays null only when construction copied nothing. Otherwise it holds the first portrait
     * poster, or an empty string when there is none.
     */
    @Nullable
    public String thumbnailUrl;

    /**
     * Neither constructor sets this, so it is false until setRecentlyWatched is called.
     */
    private boolean isRecentlyWatched;

    private String movieDirectoryPath;
    private String playbackURL;
    private int videoQuality;

    /**
     * Copied from movie.duration; it stays 0 when construction skipped copying.
     */
    private long duration;


    /**
     * No-argument constructor for mappers and for callers that fill the fields through setters.
     */
    public LocalMovie() {
    }

    public LocalMovie(Movie movie) {
        if (movie != null) {
            // getId must return non-null here, because an empty id skips every assignment and
            // leaves, for example, movieId null and downloadPercent 0.
            if (!movie.getId().isEmpty()) {
                this.setMovieDirectoryPath(movie.getDownloadFolder());
                this.setMovieId(movie.getId());
                this.setPlaybackURL(movie.getPlaybackUrl());
                this.setTitle(movie.title);
                Log.e("LocalMovie", "Running Time :" + movie.duration);
                this.setDuration(movie.duration);
                // A null or empty poster list gives an empty thumbnail rather than null, so a
                // copied movie always has a non-null thumbnail.
                if (movie.portraitPoster != null && movie.portraitPoster.size() > 0) {
                    this.setThumbnailUrl(movie.portraitPoster.get(0));
                } else {
                    this.setThumbnailUrl("");
                }
            }
        }
    }

    /**
     * Same copying as the shorter constructor, plus the given status, percent and quality. When
     * copying is skipped, those three arguments are dropped as well.
     */
    public LocalMovie(Movie movie, int downloadStatus, int downloadPercent, int videoQuality) {
        Log.d("LocalMovie", "here 1");
        if (movie != null) {
            if (!movie.getId().isEmpty()) {
                this.setMovieDirectoryPath(movie.getDownloadFolder());
                this.setMovieId(movie.getId());
                this.setPlaybackURL(movie.getPlaybackUrl());
                this.setDownloadStatus(downloadStatus);
                this.setTitle(movie.title);
                Log.e("LocalMovie", "Running Time :" + movie.duration);
                this.setDuration(movie.duration);
                if (movie.portraitPoster != null && movie.portraitPoster.size() > 0) {
                    this.setThumbnailUrl(movie.portraitPoster.get(0));
                } else {
                    this.setThumbnailUrl("");
                }
                // Set after the thumbnail, and only on the copying path.
                this.setDownloadPercent(downloadPercent);
                this.setVideoQuality(videoQuality);
            }
        }
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public long getDuration() {
        return duration;
    }

    public String getMovieDirectoryPath() {
        return movieDirectoryPath;
    }

    public String getMovieId() {
        return movieId;
    }

    public String getPlaybackURL() {
        return playbackURL;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public boolean isRecentlyWatched() {
        return isRecentlyWatched;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMovieDirectoryPath(String movieDirectoryPath) {
        this.movieDirectoryPath = movieDirectoryPath;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setPlaybackURL(String playbackURL) {
        this.playbackURL = playbackURL;
    }

    public void setRecentlyWatched(boolean recentlyWatched) {
        isRecentlyWatched = recentlyWatched;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    @Override
    public String toString() {
        // Serialized through GsonUtils, so the private fields such as playbackURL and duration
        // appear in the output too.
        return GsonUtils.convertToJSON(this);
    }
}
