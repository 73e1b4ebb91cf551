/*
 * Finds downloaded movie folders on the device's storage and registers each one as a LocalMovie
 * with a Firebase backend, keeping a LoadListener informed while the work runs. onHandleIntent
 * first extracts matching zip archives under every storage root, then walks the tree and collects
 * each directory that holds movie.json, the DRM key file and a master playlist named after the
 * directory. For every collected directory it builds the Movie from disk and fetches any stored
 * LocalMovie record, then creates or updates that record. When the folder is not writable, it
 * first copies the playlist files into the app's own movie directory. Throughout, the shared
 * static AppConstants.scanCompleted flag is set false together with a call to
 * scanListener.onLoadEnd, and set true together with scanListener.onLoadStart.
 */
package com.gallebex.android.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gallebex.android.callbacks.LoadListener;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.services.binder.ServiceBinder;
import com.gallebex.android.utils.AppConstants;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.FileUtils;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.NetworkConnectionUtil;
import com.gallebex.android.utils.ShareMovieUtil;
import com.gallebex.android.utils.VideoQuality;

import rx.Scheduler;
import rx.Subscriber;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

public class MovieScannerService extends IntentService {

    /**
     * Assigned in onCreate so other code can reach the running service through getInstance, for
     * example to set scanListener.
     */
    private static MovieScannerService instance;

    /**
     * Paths of directories that passed the test in scanDirectory. As a set, a folder reached from
     * two overlapping storage roots is stored only once.
     */
    private Set<String> foundDirectories = new HashSet<>();
    /**
     * Destination parent for copies made when a movie folder cannot be written in place; it is set
     * at the start of each onHandleIntent.
     */
    private File movieDirectory;
    private FirebaseManager apiClient = new FirebaseManager();
    private String logTag = "MovieScanner";

    private Scheduler ioScheduler = rx.schedulers.Schedulers.from(Executors.newSingleThreadExecutor());

    private ServiceBinder binder = new ServiceBinder();
    private String drmKeyFileName = "key.drmdata";
    private String masterPlaylistSuffix = "_Master.m3u8";

    /**
     * Public so callers can attach it directly; every notification below is skipped while it is
     * null.
     */
    public LoadListener scanListener;

    public MovieScannerService() {
        super("MovieScannerService");
    }

    public static MovieScannerService getInstance() {
        return instance;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = MovieScannerService.this;
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {

        String movieDirectoryPath = null;
        try {
            movieDirectoryPath = FileUtils.getGalleBexMovieDirectoryPath(this);
            Log.e(logTag, "GalleBexMovieDirectoryPath :" + movieDirectoryPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (movieDirectoryPath != null) {
            movieDirectory = new File(movieDirectoryPath);
        }


        // Cleared for each intent so directories found by an earlier run on the same service
        // object are not processed again.
        foundDirectories = new HashSet<>();

        Set<String> scannableDirectories = FileUtils.getStorageDirectories(this, false);
        Log.e(logTag, "Scannable DirectorySet :" + scannableDirectories);

        // With no storage roots there is nothing to scan, so the scan is marked complete and the
        // service stops without notifying the listener.
        if (scannableDirectories == null || scannableDirectories.isEmpty()) {
            AppConstants.scanCompleted = true;
            stopSelf();
            return;
        }

        if (scanListener != null) {
            AppConstants.scanCompleted = false;
            scanListener.onLoadEnd();
        }

        for (String directoryPath : scannableDirectories) {

            File dir = new File(directoryPath);
            if (dir != null && dir.exists()) {
                // Extraction runs before the scan so that movie folders coming out of archives are
                // seen by scanDirectory in the same pass.
                unzipFiles(dir);
            }

            // This call is not guarded by the exists check; for a missing root, listFiles returns
            // null and nothing is added.
            scanDirectory(dir);
        }

        Log.d(logTag, " Scanning directories completed: " + foundDirectories.size() + "  " + foundDirectories);


        // When no movie folder is found, storeScannedMovie never runs, so the completion signal
        // has to be given here instead.
        if (foundDirectories == null || foundDirectories.isEmpty()) {
            AppConstants.scanCompleted = true;
            if (scanListener != null) {
                scanListener.onLoadStart();
            }
            return;
        }
        String[] foundDirectoryArray = new String[foundDirectories.size()];
        foundDirectoryArray = foundDirectories.toArray(foundDirectoryArray);
        Log.e(logTag, " movie directories :" + foundDirectoryArray);

        for (int i = 0; i < foundDirectoryArray.length; i++) {
            String movieDirectoryPath1 = foundDirectoryArray[i];
            Log.e(logTag, "movieDirectoryPath1 :" + movieDirectoryPath1);
            try {
                Movie movieObj = FileUtils.getMovieObjectFromFile(movieDirectoryPath1, true);

                // Only the final directory is flagged, so only its processing can mark the scan
                // complete. An exception for that directory skips the flag entirely.
                if (i == foundDirectoryArray.length - 1) {
                    storeScannedMovie(movieObj, movieDirectoryPath1, true);
                } else {
                    storeScannedMovie(movieObj, movieDirectoryPath1, false);
                }


            } catch (Exception e) {
                Log.d(logTag, "Exception for " + movieDirectoryPath1 + " Movie " + i );
                e.printStackTrace();
            }
        }
    }

    /**
     * In both branches, saveLocalMovie is then started asynchronously. With lastMovie set, the
     * scan is marked complete right after that save starts, without waiting for its result.
     */
    private void storeMovie(final Movie movieObj, final LocalMovie localMovie, boolean lastMovie) {
        Log.d(logTag, "in store movie in firebase : " + lastMovie);

        if (NetworkConnectionUtil.isConnected(this)) {


            Log.e(logTag, "updateKey for " + localMovie.getTitle());
            // The id is queued in preferences as not yet updated, and the subscriber below holds
            // the handling that would remove it again.
            AppPreferences.addUnUpdatedSharedMovie(movieObj.getId());

            // The subscriber is created but never subscribed to anything
            new Subscriber<String>() {
                @Override
                public void onNext(String _id) {
                    Log.e(logTag, "ShareMovieUtil.updateKey success " + _id + " : " + localMovie.getTitle());
                    AppPreferences.removeUnUpdatedSharedMovie(_id);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(logTag, "ShareMovieUtil.updateKey fail for " + localMovie.getMovieId());
                    AppPreferences.addUnUpdatedSharedMovie(localMovie.getMovieId());
                }

                @Override
                public void onCompleted() {

                }
            };
        } else {
            Log.d(logTag, "in store movie in firebase else: ");
            // isMovieUnlocked returns false only when this id is already in the un-updated list,
            // so the id is re-added only in that case.
            boolean isMovieUnloked = isMovieUnlocked(localMovie);
            if (!isMovieUnloked) {
                AppPreferences.addUnUpdatedSharedMovie(localMovie.getMovieId());
            }
            Log.d(logTag, "in store movie in firebase else: after unlocked ");

            // The remote list for the user alias is checked, and the movie id is queued when no
            // entry matches it, compared case-insensitively.
            apiClient.getLocalMovies(AppPreferences.getMsisdnAlias())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<LocalMovie>>() {
                        @Override
                        public void onNext(List<LocalMovie> localMovies) {
                            boolean movieExist = false;
                            if (localMovies != null && localMovies.size() > 0) {
                                for (LocalMovie lM : localMovies) {
                                    if (lM.getMovieId().equalsIgnoreCase(localMovie.getMovieId())) {
                                        movieExist = true;
                                        break;
                                    }
                                }
                            }
                            if (!movieExist) {
                                AppPreferences.addUnUpdatedSharedMovie(localMovie.getMovieId());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onCompleted() {

                        }
                    });

        }

        Log.d(logTag, "scan completed in scanner after storeLocal movie : " + lastMovie);
        apiClient.saveLocalMovie(Constants.USER_ID, localMovie)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.d(logTag, "store local movie on next " + aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(logTag, "store local movie on error");
                    }

                    @Override
                    public void onCompleted() {
                        Log.d(logTag, "store local movie on completed");
                    }
                });
        Log.d(logTag, "scan completed in scanner after storeLocal movie done here: " + lastMovie);
        // This is the completion point for a normal run, reached when the last found directory
        // gets through to storeMovie.
        if (lastMovie) {
            Log.d(logTag, "scan completed in scanner");
            AppConstants.scanCompleted = true;
            if (scanListener != null) {
                scanListener.onLoadStart();
            }

        }


    }

    /**
     * Marks the scan as running, then fetches the stored LocalMovie for this movie id and decides
     * what to do in onNext. No schedulers are applied, so the callback runs on whatever thread the
     * fetch observable uses.
     */
    private void storeScannedMovie(final Movie movieObj, final String directoryPath, final boolean lastMovie) {
        AppConstants.scanCompleted = false;
        if (scanListener != null) {
            scanListener.onLoadEnd();
        }

        Subscriber<LocalMovie> pageCallback = new Subscriber<LocalMovie>() {

            @Override
            public void onNext(LocalMovie localMovie) {
                boolean movieExist = false;
                // A stored record whose status is anything other than DOWNLOADED makes the folder
                // be skipped. A missing record, or one already marked DOWNLOADED, is built or
                // refreshed from the files on disk.
                if (localMovie != null && localMovie.getDownloadStatus()!=DownloadState.DOWNLOADED.ordinal()) {
                    movieExist = true;
                }
                if (!movieExist) {
                    // When the folder is writable in place, all paths point into it. For example,
                    // "/sd/Movies/Foo" gives the thumbnail "/sd/Movies/Foo/Foo.jpg", the playlist
                    // "/sd/Movies/Foo/Foo_Master.m3u8" and the movie directory "/sd/Movies".
                    if (FileUtils.isDirWritable(directoryPath, false)) {
                        File dir = new File(directoryPath);
                        String directoryName = dir.getName();
                        if (localMovie == null)
                            localMovie = new LocalMovie(movieObj, DownloadState.DOWNLOADED.ordinal(), 100, VideoQuality.AUTO);
                        localMovie.setThumbnailUrl(directoryPath + "/" + directoryName + ".jpg");
                        localMovie.setMovieDirectoryPath(new File(directoryPath).getParent());
                        localMovie.setDuration(movieObj.duration);
                        localMovie.setPlaybackURL(directoryPath + "/" + directoryName + "_Master.m3u8");
                        Log.e(logTag, "playbackUrl :" + localMovie.getPlaybackURL());
                        storeMovie(movieObj, localMovie, lastMovie);

                        try {
                            ShareMovieUtil.updateVideoM3U8File(directoryPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.d(logTag, " Directory 2" + directoryPath + directoryName);
                        
                    } else {

                        // Not writable in place: copy the movie files into the app's movie directory
                        File srcDir = new File(directoryPath);
                        // The copy keeps the source folder's name, so "/sd/Movies/Foo" is copied
                        // to "<movieDirectory>/Foo".
                        File destDir = new File(movieDirectory, srcDir.getName());

                        if (!destDir.exists())
                            destDir.mkdirs();


                        boolean movieCopied = copyMovieFiles(srcDir, destDir);
                            if (movieCopied) {
                                String destDirectoryPath = destDir.getAbsolutePath();
                                String directoryName = destDir.getName();
                                if (localMovie == null)
                                    localMovie = new LocalMovie(movieObj, DownloadState.DOWNLOADED.ordinal(), 100, VideoQuality.AUTO);
                                // Only the playback URL points into the copy. The thumbnail and
                                // movie directory still refer to the source folder, and the
                                // playlists are rewritten against it below.
                                localMovie.setThumbnailUrl(directoryPath + "/" + directoryName + ".jpg");
                                localMovie.setMovieDirectoryPath(new File(directoryPath).getParent());
                                localMovie.setPlaybackURL(destDirectoryPath + "/" + directoryName + masterPlaylistSuffix);
                                localMovie.setDuration(movieObj.duration);
                                storeMovie(movieObj, localMovie, lastMovie);
                                try {
                                ShareMovieUtil.updateVideoM3U8File(destDirectoryPath, directoryPath);
                                ShareMovieUtil.checForSubstitleFileAndUpdate(destDirectoryPath + "/" + directoryName + masterPlaylistSuffix, directoryPath);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (lastMovie) {
                                AppConstants.scanCompleted = true;
                                if (scanListener != null) {
                                    scanListener.onLoadStart();
                                }
                            }
                        }

                } else if (lastMovie) {
                    AppConstants.scanCompleted = true;
                    if (scanListener != null) {
                        scanListener.onLoadStart();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        };
        apiClient.fetchLocalMovie(Constants.USER_ID, movieObj.getId()).subscribe(pageCallback);

    }

    /**
     * Walks the tree depth-first and skips any file or folder whose trimmed name starts with "."
     * along with everything beneath it. Each archive is extracted into its own parent folder. The
     * listener is notified once for every directory visited.
     */
    private void unzipFiles(File dir) {

        if (scanListener != null) {
            scanListener.onLoadEnd();
        }

        String unZipFilePath = dir.getAbsolutePath();
        Log.e(logTag, "unZipFilePath :" + unZipFilePath);
        if (!(dir.getName().trim().startsWith("."))) {

            File[] files = dir.listFiles();
            Log.e(logTag, "dir :" + dir + "list files :" + files);

            if (files != null && files.length > 0) {
                Log.i(logTag, dir.getAbsolutePath() + " | Items: " + files.length);
            }
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        unzipFiles(files[i]);

                    } else {

                        // A file is extracted only when its name contains "zip" and also the
                        // "FFZZIPFILE" marker. A failed extraction is logged and the walk carries
                        // on.
                        if ((files[i].getName().contains("zip")) || (files[i].getName().contains(".zip"))) {
                            Log.e(logTag, "Unzipping file ? : " + files[i].getName());


                            if ((files[i].getName().trim().contains("FFZZIPFILE"))) {
                                try {
                                    Log.e(logTag, "Unzipping file : " + files[i].getName());
                                    Log.e(logTag, "Unzipping AbsolutePath : " + files[i].getAbsolutePath());
                                    FileUtils.unzip(files[i].getAbsolutePath(), files[i].getParent());
                                } catch (Exception e) {
                                    Log.e(logTag, "Jordan >>> Exception : " + e + ", while unzipping file : " + files[i].getName());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false when the movie id, trimmed, equals any trimmed entry of the un-updated list,
     * and true otherwise.
     */
    private boolean isMovieUnlocked(LocalMovie localMovie) {
        List<String> unUpdateMovies = AppPreferences.getUnUpdatedSharedMovies();
        // A list holding a single blank entry is treated like an empty one, so the method returns
        // true without comparing.
        if (unUpdateMovies != null && !unUpdateMovies.isEmpty() && (unUpdateMovies.size() != 1 || !TextUtils.isEmpty(unUpdateMovies.get(0).trim())))
            for (String string : unUpdateMovies) {
                if (localMovie.getMovieId().trim().equals(string.trim())) {
                    return false;
                }
            }
        return true;
    }

    /**
     * Copies the thumbnail and the master playlist, and then, only if the master copy succeeded,
     * the first file whose name contains "Video.m3u8". The result is the outcome of the last copy
     * attempted, and an IOException gives false.
     */
    private boolean copyMovieFiles(File srcDir, File destDir) {
        boolean created = false;
        Log.e(logTag,"moveMovieDataFile("+srcDir+","+destDir+")");
        String directoryName = srcDir.getName();
        try {

            File srcJpgFile = new File(srcDir, directoryName + ".jpg");
            File destJpgFile = new File(destDir, directoryName + ".jpg");
            // The thumbnail copy's result is not checked, so a missing jpg does not make the copy
            // fail.
            FileUtils.copyFile(srcJpgFile, destJpgFile);

            File masterM3U8FileSrc = new File(srcDir, directoryName + masterPlaylistSuffix);
            File masterM3U8FileDest = new File(destDir, directoryName + masterPlaylistSuffix);
            boolean copied = FileUtils.copyFile(masterM3U8FileSrc, masterM3U8FileDest);
            Log.e(logTag,"masterM3U8FileName: "+copied);

            if (copied) {

                File[] fileList = srcDir.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    if((fileList[i].getName().contains("Video.m3u8"))) {
                        Log.e(logTag,fileList[i].getName()+" file path : "+fileList[i].getAbsolutePath());
                        File videoM3u8FileSrc = new File(srcDir, fileList[i].getName());
                        File videoM3u8FileDest = new File(destDir, fileList[i].getName());
                        copied = FileUtils.copyFile(videoM3u8FileSrc, videoM3u8FileDest);
                        Log.e(logTag,fileList[i].getName()+": "+copied);
                        // Only the first matching variant playlist is copied. If none is found,
                        // the result stays true from the master playlist copy.
                        break;
                    }
                }
            }

            Log.e(logTag,"moveMovieDataFile: "+copied);
            created = copied;
        } catch (IOException e) {
            Log.e(logTag, "IOException: " + e);

            e.printStackTrace();
        }

        return created;
    }

    /**
     * Recurses depth-first into every subdirectory whose name does not start with "." and adds
     * this directory to foundDirectories only if its own files include all three markers. Each
     * call resets scanCompleted to false and notifies the listener.
     */
    private void scanDirectory(File dir) {
        AppConstants.scanCompleted = false;
        if (scanListener != null) {
            scanListener.onLoadEnd();
        }
        String presentDirectoryPath = dir.getAbsolutePath();
        Log.e(logTag, "presentDirectoryPath1 :" + presentDirectoryPath);
        if (!(dir.getName().trim().startsWith("."))) {
            boolean isMovieFileInDir = false;
            boolean isMasteM3U8DataFile = false;
            boolean isDrmKeyFile = false;
            String fileNamePrefix = dir.getName();


            File[] files = dir.listFiles();
            Log.e(logTag, "dir :" + dir + "list files :" + files);
            if (files != null && files.length > 0) {
                Log.i(logTag, dir.getAbsolutePath() + " | Items: " + files.length);
            }
            if (files != null) {
                for (int i = 0; i < files.length; i++) {

                    if (files[i].isDirectory()) {
                        scanDirectory(files[i]);

                    } else {

                        if (presentDirectoryPath.contains("com.gallebex.android")) {
                        }

                        if ((files[i].getName().trim().equals("movie.json"))) {
                            isMovieFileInDir = true;
                        } else if ((files[i].getName().trim().equals(drmKeyFileName))) {
                            // The name matched after trimming, so a raw name with spaces is
                            // renamed to the exact key name, e.g. "key.drmdata " becomes
                            // "key.drmdata".
                            if (files[i].getName().contains(" ")) {
                                File toDrmKeyFile = new File(files[i].getParentFile(), drmKeyFileName);
                                FileUtils.renameFile(files[i], toDrmKeyFile);
                                Log.e(logTag, "tofile :" + toDrmKeyFile.getName() + " " + toDrmKeyFile);
                            }

                            isDrmKeyFile = true;
                        } else if ((files[i].getName().trim().equals(fileNamePrefix + masterPlaylistSuffix))) {
                            isMasteM3U8DataFile = true;
                        }
                    }
                }
                // A movie directory holds movie.json, the DRM key file and the master playlist
                if (isMovieFileInDir && isMasteM3U8DataFile && isDrmKeyFile) {
                    Log.e(logTag, "presentDirectoryPath: " + presentDirectoryPath);
                    foundDirectories.add(presentDirectoryPath);
                }
            }
        }
    }
}
