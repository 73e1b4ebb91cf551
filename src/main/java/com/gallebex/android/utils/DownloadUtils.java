package com.gallebex.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.prefs.AppPreferences;
import com.soldatec.android.drm.SoldatecDrm;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

import rx.Observable;

/**
 * Download helpers: where a movie is stored, its DRM playlist URL, the metadata kept beside its
 * files (movie.json, the same file MovieScannerService and the share tasks read back) and the
 * removal of those files.
 */
public class DownloadUtils {
    private static final String TAG = DownloadUtils.class.getSimpleName();
    /**
     * There is one file per movie folder; every write below merges into it rather than replacing
     * it.
     */
    private static final String METADATA_FILE = "movie.json";

    /**
     * Deletes the movie's folder (<movieDirectoryPath>/<movieId>) and its download-reminder entries.
     * Emits true once the folder is gone, also when there was none; the caller removes the record.
     */
    public Observable<Boolean> deleteMovie(final LocalMovie movie) {
        // fromCallable runs the deletion only when subscribed, on the subscriber's scheduler.
        return Observable.fromCallable(() -> deleteMovieFiles(movie.getMovieId(), movie.getMovieDirectoryPath(), movie.getPlaybackURL()));
    }

    public Observable<Boolean> deleteMovie(final Movie movie) {
        return Observable.fromCallable(() -> deleteMovieFiles(movie.getId(), movie.getDownloadFolder(), movie.getPlaybackUrl()));
    }

    /**
     * Sets the movie's playback URL to its DRM playlist. A non-numeric id or a DRM failure is only
     * logged and leaves the URL as it was.
     */
    public void fetchMovieUrl(Movie movie) {
        try {
            // A non-numeric id throws NumberFormatException, which the catch below takes like a
            // DRM failure.
            movie.setPlaybackUrl(SoldatecDrm.getInst().getTopLevelVodM3u8Url(Integer.parseInt(movie.getId())));
        } catch (Exception e) {
            Log.e(TAG, "Error while fetching URL : " + e.toString());
        }
    }

    /**
     * The operator chosen at sign-up is Aircel.
     */
    public boolean isAircelUser(Context context) {
        return isOperator("AIRCEL");
    }

    /**
     * The operator chosen at sign-up is Airtel and the device is on a 3G or 4G mobile network.
     */
    public boolean isAirtel3G4GUser(Context context) {
        String type = NetworkConnectionUtil.getType(context);
        // The network type must be exactly "3G" or "4G"; Wi-Fi or any other type gives false even
        // for Airtel.
        return isOperator("AIRTEL") && ("3G".equals(type) || "4G".equals(type));
    }

    /**
     * Stores the percent in the metadata beside the downloaded playlist at localPath; nothing is
     * stored while the path is not known yet.
     */
    public void recordDownloadProgressUpdate(String localPath, String progress) {
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        try {
            JSONObject values = new JSONObject();
            // The percent is stored as given, as text.
            values.put("downloadPercent", progress);
            writeMetadata(new File(localPath).getParentFile(), values);
        } catch (Exception e) {
            Log.e(TAG, "recordDownloadProgressUpdate : " + e);
        }
    }

    /**
     * Writes the movie into the metadata of its folder (the folder of localPath, or
     * <downloadFolder>/<id>) and saves its poster there as <id>.jpg. The poster is fetched with
     * Glide, so subscribe on the main thread.
     */
    public Observable<Void> saveMovieMetadata(final Movie movie, final String localPath, final Context context) {
        return Observable.fromCallable(() -> {
            // A known playlist path wins, since its folder is where the download already sits.
            File movieDirectory = !TextUtils.isEmpty(localPath) ? new File(localPath).getParentFile()
                    : new File(movie.getDownloadFolder(), movie.getId());
            writeMetadata(movieDirectory, new JSONObject(GsonUtils.convertToJSON(movie)));
            FileUtils.saveImage(context, movie, movieDirectory.getAbsolutePath());
            // fromCallable needs a return value, and Void can only be null.
            return null;
        });
    }

    /**
     * Points the movie at the app's movie directory on the storage with the most free space.
     */
    public Movie setDownloadFolder(Movie movie, Context context) {
        movie.setDownloadFolder(FileUtils.getGalleBexMovieDirectoryPath(context));
        return movie;
    }

    /**
     * Records the downloaded playlist and the video quality in the metadata of the movie's folder.
     */
    public Observable<Boolean> updateMovieMetadata(final String movieId, final String localPath, final int videoQuality) {
        return Observable.fromCallable(() -> {
            // Without a playlist path there is no folder to write to, so false is emitted.
            if (TextUtils.isEmpty(localPath)) {
                return false;
            }
            JSONObject values = new JSONObject();
            values.put("movieId", movieId);
            values.put("playbackUrl", localPath);
            values.put("videoQuality", videoQuality);
            return writeMetadata(new File(localPath).getParentFile(), values);
        });
    }

    private boolean isOperator(String operator) {
        String operatorName = AppPreferences.getOperatorName();
        // This is an upper-cased contains match, so "Airtel India" or "airtel" both count; no
        // stored operator means false.
        return operatorName != null && operatorName.toUpperCase().contains(operator);
    }

    /**
     * Without an id or a folder there is nothing to delete, so the files count as gone. An empty id
     * must never reach the folder lookup, or the whole movie directory would be deleted.
     */
    private boolean deleteMovieFiles(String movieId, String downloadFolder, String playbackPath) {
        if (TextUtils.isEmpty(movieId)) {
            return true;
        }
        // The reminder entries are removed even when no folder is found below.
        AppPreferences.removePartialDownloadedMovie(movieId);
        AppPreferences.removeDownloadCompletedMovie(movieId);
        File movieDirectory = null;
        if (!TextUtils.isEmpty(downloadFolder)) {
            movieDirectory = new File(downloadFolder, movieId);
        } else if (!TextUtils.isEmpty(playbackPath) && !playbackPath.startsWith("http")) {
            // Reached only for a local path: one starting with "http" is a remote URL and names no
            // folder to delete.
            movieDirectory = new File(playbackPath).getParentFile();
        }
        if (movieDirectory == null) {
            return true;
        }
        Log.d(TAG, "deleteMovie : " + movieDirectory);
        FileUtils.deleteFile(movieDirectory);
        // True only when the folder is gone afterwards; a partly deleted folder gives false.
        return !movieDirectory.exists();
    }

    /**
     * Merges the values into the folder's movie.json, keeping the keys already there, so the
     * movie, its progress and its quality can be written in any order.
     */
    private static synchronized boolean writeMetadata(File movieDirectory, JSONObject values) throws Exception {
        // This is synchronized because progress updates and metadata saves can run on different
        // threads; the lock keeps one read-merge-write from losing another's keys. A missing
        // folder writes nothing and gives false.
        if (movieDirectory == null || !movieDirectory.isDirectory()) {
            return false;
        }
        File metadataFile = new File(movieDirectory, METADATA_FILE);
        JSONObject metadata = metadataFile.exists()
                ? new JSONObject(FileUtils.readFileContentToString(metadataFile.getAbsolutePath()))
                : new JSONObject();
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            metadata.put(key, values.get(key));
        }
        return FileUtils.writeDataToFile(metadataFile.getAbsolutePath(), metadata.toString());
    }
}
