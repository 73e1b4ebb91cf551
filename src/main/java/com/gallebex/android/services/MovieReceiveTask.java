/*
 * Receives one or more movies from a peer device over a plain TCP socket on port 8988 and stores
 * each movie as a directory of files under the app's movie storage. doInBackground accepts one
 * connection and reads a header: a client id and movie count in the version-2 protocol. For each
 * movie it then reads a file count, a directory name, the total size, the file names with embedded
 * JSON metadata, the file sizes and finally the raw bytes of each file. Progress goes through
 * publishProgress to onProgressUpdate, which updates the share listener and a system notification,
 * while onPostExecute picks a final notification from the flags lowMemory, betterQualityExists and
 * cancelled and from the last progress value. cancelTransfer shares the socket fields with the
 * worker and aborts it by closing them, and each fully copied movie is registered as a downloaded
 * local movie.
 */
package com.gallebex.android.services;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.Toast;

import com.gallebex.android.R;
import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.fragments.ShareFragment;
import com.gallebex.android.model.DownloadState;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.network.FirebaseManager;
import com.gallebex.android.prefs.AppPreferences;
import com.gallebex.android.utils.Constants;
import com.gallebex.android.utils.DiskUtils;
import com.gallebex.android.utils.FileUtils;
import com.gallebex.android.utils.GsonUtils;
import com.gallebex.android.utils.Log;
import com.gallebex.android.utils.ShareMovieUtil;
import com.gallebex.android.utils.VideoQuality;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Takes no parameters and publishes whole-percent progress for the current movie. It returns true
 * only when the receive loop finishes without an exception.
 */
public class MovieReceiveTask extends AsyncTask<Void, Integer, Boolean> {
  private static final String TAG = MovieReceiveTask.class.getSimpleName();

  private FirebaseManager serviceClient = new FirebaseManager();


  private Activity activity;
  private NotificationManager notificationManager;
  private NotificationCompat.Builder notificationBuilder;


  /**
   * Set when the existing directory already holds a better-quality copy. It skips the directory
   * deletion in doInBackground's catch and selects its own final notification.
   */
  private boolean betterQualityExists;
  /**
   * Set when the target directory can't be created or written, or when disk space is short.
   * onPostExecute checks it before betterQualityExists.
   */
  private boolean lowMemory;

  private AnalyticsTracker callback;

  /**
   * Random at construction, then replaced for each movie by index + 1234, so movie 0 notifies
   * under 1234 and movie 1 under 1235.
   */
  private int notificationId = 0;

  /**
   * Last percent delivered to onProgressUpdate. It is reset to 0 for each movie and is read again
   * by onPostExecute to choose between the completed and the error messages.
   */
  private int progress = 0;

  /**
   * Both sockets are kept in fields so that cancelTransfer and the cleanup paths can close them
   * and unblock a pending accept or read.
   */
  private ServerSocket serverSocket = null;

  private Socket socket = null;
  /**
   * Metadata of the movie being received, parsed from the JSON sent with its "movie." file. It is
   * not cleared between movies, so it keeps the last parsed value.
   */
  private Movie movie;
  private File movieDir = null;
  private ShareFragment.ShareStateListener uiListener;

  private OutputStream outputStream = null;
  private DataInputStream inputStream = null;
  /**
   * Chooses the header format: version 2 starts with a UTF client id and an int movie count, while
   * older senders send exactly one movie with no header.
   */
  private boolean isVersion2;

  /**
   * Set only by cancelTransfer. It suppresses failure tracking in doInBackground's catch and
   * selects the cancel notification.
   */
  private boolean cancelled = false;
  /**
   * These lists grow across every movie of the session; filePaths and dirNames record each target
   * directory in arrival order.
   */
  private List<Movie> movies = new ArrayList<>();
  private List<String> filePaths = new ArrayList<>();
  private List<String> dirNames = new ArrayList<>();
  String clientId;
  private int movieCount;
  private int movieIndex;
  /**
   * Number of movies fully copied, reported to analytics at the end and on cancel.
   */
  private int completedCount = 0;

  public MovieReceiveTask(Activity activity, FirebaseManager firebaseClient,
                          ShareFragment.ShareStateListener uiListener, AnalyticsTracker callback, boolean isVersion2) {
    this.activity = activity;
    this.serviceClient = firebaseClient;
    this.notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    this.notificationId = new Random().nextInt();
    this.callback = callback;
    this.uiListener = uiListener;
    this.isVersion2 = isVersion2;
  }

  @Override
  protected void onPreExecute() {
    Log.e(TAG, "onPreExecute()");
    super.onPreExecute();
    // The builder is created here and reused by every onProgressUpdate and by onPostExecute, so
    // each notification edits the same builder.
    notificationBuilder = new NotificationCompat.Builder(activity);

    // Closes any socket still held by this instance before the worker binds port 8988.
    try {
      if (socket != null && !socket.isClosed()) {
        socket.close();
        socket.shutdownInput();
      }
      if (serverSocket != null && !serverSocket.isClosed()) {
        serverSocket.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    Log.e(TAG, "doInBackground()");
    long startTime = 0;
    long movieSize = 0;
    double totalProgress = 0;

    try {
      // Create a server socket and wait for client connections. This
      // call blocks until a connection is accepted from a client
      serverSocket = new ServerSocket(8988);
      // A 500000 ms (about 8.3 minute) limit for accept; when it passes, accept throws
      // SocketTimeoutException and the catch below reports a failure.
      serverSocket.setSoTimeout(500000);
      Log.e(TAG, "Server: Socket opened");
      socket = serverSocket.accept();
      // The same limit applies to every blocking read on the connection.
      socket.setSoTimeout(500000);
      Log.e(TAG, "Server: connection done");

      boolean isRunning = true;
      startTime = System.currentTimeMillis();
      totalProgress = 0;
      movieSize = 0;
      // isRunning turns false only when the last file of a movie starts copying, so the while ends
      // after the first complete batch. A batch in which every movie has zero files loops back and
      // reads a fresh header from the same stream.
      while (isRunning) {
        Log.d(TAG, "Running while loop : " + isRunning);
        // The socket stream is wrapped anew on each pass; DataInputStream buffers nothing itself,
        // so no bytes are lost between passes.
        inputStream = new DataInputStream(socket.getInputStream());
        Log.e(TAG, "Starting... isVersion2: " + isVersion2);
        if (isVersion2) {
          clientId = inputStream.readUTF();
          movieCount = inputStream.readInt();
        } else {
          movieCount = 1;
        }
        // Listener calls inside doInBackground run on the AsyncTask worker thread, not on the main
        // thread.
        uiListener.onTotalMoviesChanged(movieCount);
        for (int index = 0; index < movieCount; index++) {
          Log.d(TAG, "start receiving movie : " + index);
          movieIndex = index;
          movieDir = null;
          progress = 0;
          totalProgress = 0;
          notificationId = index + 1234;
          movieSize = 0;
          uiListener.onShareStateChanged(true, -1, 2, "", movieIndex, movieCount);
          // Per-movie header, in this order: int file count, UTF directory name, long total byte
          // size.
          int fileCount = inputStream.readInt();
          Log.e(TAG, "fileCount : " + fileCount);
          String dirName = inputStream.readUTF();
          Log.e(TAG, "dirName :: " + dirName);
          movieSize = inputStream.readLong();
          Log.e(TAG, "Movie Size : " + movieSize + " " + Formatter.formatFileSize(activity, movieSize));

          // The base directory is chosen from movieSize, before any of the checks below.
          String baseDirPath = FileUtils.getGalleBexMovieDirectoryPath(activity.getApplication().getApplicationContext(), movieSize);
          // Throws IOException if dirName resolves outside the base directory (for example
          // "../x"), which ends the transfer before any directory is created.
          resolveInside(new File(String.valueOf(baseDirPath)), dirName);
          String dirPath = baseDirPath + "/" + dirName;
          if (dirPath != null && !dirPath.isEmpty()) {
            filePaths.add(dirPath);
            dirNames.add(dirName);
            movieDir = new File(dirPath);
          }
          // Each failing check calls cancelTransfer, which closes the sockets. Execution continues
          // here, but the next checkConnection then throws, so control reaches the catch with
          // cancelled set.
          if (movieDir == null) {
            lowMemory = true;
            cancelTransfer(true);
          }
          if (!movieDir.exists()) {
            if (!movieDir.mkdirs()) {
              lowMemory = true;
              cancelTransfer(true);
            }
          } else {
            if (!movieDir.canWrite()) {
              lowMemory = true;
              cancelTransfer(true);
            }
            // An existing directory is compared against the incoming size. When a better copy is
            // present the transfer is cancelled and onPostExecute reports the better-quality case.
            if (FileUtils.haveBetterQuality(movieSize, movieDir)) {
              betterQualityExists = true;
              cancelTransfer(true);
            }
          }
          if (!DiskUtils.isDiskSpaceEnough(activity.getApplication().getApplicationContext(), movieSize)) {
            lowMemory = true;
            cancelTransfer(true);
          }

          List<File> list = new ArrayList<>(fileCount);
          List<Integer> fileSize = new ArrayList<>(fileCount);
          // First block: every file name, each checked by resolveInside so it stays inside
          // movieDir. A name containing "movie." is followed on the stream by one UTF JSON string
          // describing the movie.
          for (int i = 0; i < fileCount; i++) {
            checkConnection(socket, serverSocket);
            String name = inputStream.readUTF();
            list.add(resolveInside(movieDir, name.trim()));
            Log.i(TAG, "File No : " + i + " | File Name : " + name);
            if (list.get(i).getName().contains("movie.")) {
              String movieData = inputStream.readUTF();
              Log.e(TAG, "movieData : " + movieData);
              // Replaces movie; its title then feeds the listener and the notifications.
              movie = GsonUtils.convertToObject(movieData, Movie.class);
              movies.add(movie);
              uiListener.onShareStateChanged(true, -1, 2, movie.title, movieIndex, movieCount);
            }
            checkConnection(socket, serverSocket);
          }

          // Second block: one int byte length per file, in the same order as the names, so a
          // single file is limited to Integer.MAX_VALUE bytes.
          for (int i = 0; i < fileCount; i++) {
            checkConnection(socket, serverSocket);
            int size = inputStream.readInt();
            fileSize.add(size);
            Log.i(TAG, "File No : " + i + " | File Size :" + size);
            checkConnection(socket, serverSocket);
          }

          totalProgress = 0;
          // Third block: the raw bytes of each file. The files follow each other with no
          // separator, so each copy is given its announced size.
          for (int i = 0; i < fileCount; i++) {
            checkConnection(socket, serverSocket);
            if ((fileCount - i) == 1) {
              isRunning = false;
            }
            int size = fileSize.get(i);
            File file = list.get(i);
            Log.i(TAG, "Copy stream: " + i + ":: name : " + file.getName()
                + " of size : " + size);
            outputStream = new FileOutputStream(file);
            FileUtils.copyFile(inputStream, outputStream, size, true);
            // Adds this file's share of the movie size as a percentage. For example, movieSize
            // 1000 with files of 200 and 800 bytes publishes 20 and then 100.
            totalProgress += ((fileSize.get(i) * 100.0) / movieSize);
            publishProgress((int) totalProgress);
            checkConnection(socket, serverSocket);
          }
          completedCount++;
          // Measured from connection time, not from the start of this movie, so for later movies
          // it also covers all earlier ones.
          long endTime = System.currentTimeMillis() - startTime;
          String length = Formatter.formatFileSize(activity, movieSize);
          Log.e(TAG, "Time taken to transfer Full Movie : " + endTime + "ms of size : " + length);
          callback.trackMovieShareSuccess(length, movie.getId(), movie.title, endTime, index + 1, movieCount, true);
          registerDownloadedMovie(dirPath, dirName);
        }
      } // end while with i flag making isRunning to false

      // Normal shutdown: errors while closing are swallowed so that the method still returns true.
      try {
        callback.trackOfflineShareScreen(completedCount, movieCount, true);
        Log.e(TAG, "Cliosing the socket connections.. ");
        FileUtils.closeCloseable(outputStream);
        FileUtils.closeCloseable(inputStream);
        if (socket != null)
          socket.close();
        if (serverSocket != null)
          serverSocket.close();
        uiListener.onShareStateChanged(false, progress, 2, movie != null ? movie.title : "", movieIndex, movieCount);
      } catch (Exception e) {
      }
      return true;
    } catch (Exception e) {
      if (!cancelled) {
        callback.trackMovieShareFailure(Formatter.formatFileSize(activity, movieSize), movie, totalProgress, e, true, movieIndex + 1, movieCount);
      }
      if (!betterQualityExists) {
        FileUtils.deleteFile(movieDir);
      }
      try {
        if (serverSocket != null && !serverSocket.isClosed())
          serverSocket.close();
        if (socket != null && !socket.isClosed()) {
          socket.close();
          socket.shutdownInput();
        }
      } catch (IOException ioException) {
        ioException.printStackTrace();
      }
      uiListener.onShareStateChanged(false, progress, 2, movie != null ? movie.title : "", movieIndex, movieCount);
      Log.e(TAG, "Exception in transfer: " + e.getMessage());
      e.printStackTrace();
      return false;
    } finally {
      try {
        if (serverSocket != null && !serverSocket.isClosed())
          serverSocket.close();
        if (socket != null && !socket.isClosed()) {
          socket.close();
          socket.shutdownInput();
        }
        uiListener.onShareStateChanged(false, progress, 2, movie != null ? movie.title : "", movieIndex, movieCount);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Builds a LocalMovie marked DOWNLOADED at 100% from the movie just received, pointing its
   * playback URL at dirName_Master.m3u8 and its thumbnail at dirName.jpg inside dirPath. Its
   * directory path is set to the base directory. movie is loaded from disk only when no metadata
   * has been parsed yet in this task.
   */
  private void registerDownloadedMovie(String dirPath, String dirName) throws IOException, Exception {
    if (!TextUtils.isEmpty(dirPath)) {
      if (movie == null)
        movie = FileUtils.getMovieObjectFromFile(dirPath, true);
      if (movie != null) {
        movie.setPlaybackUrl(dirPath + "/" + dirName + "_Master.m3u8");
        Log.e(TAG, "movie.getId() : " + movie.getId());
        Log.e(TAG, "movie.getPlaybackUrl() : " + movie.getPlaybackUrl());
        LocalMovie localMovie = new LocalMovie(movie, DownloadState.DOWNLOADED.ordinal(), 100, VideoQuality.AUTO);
        localMovie.setThumbnailUrl(dirPath + "/" + dirName + ".jpg");
        localMovie.setMovieDirectoryPath(new File(dirPath).getParent());
        // subscribe() with no handlers starts the save without waiting for it or observing its
        // errors.
        serviceClient.saveLocalMovie(Constants.USER_ID, localMovie).subscribe();
        ShareMovieUtil.updateVideoM3U8File(dirPath);
        Log.e(TAG, "Fetching keys");
        AppPreferences.addUnUpdatedSharedMovie(movie.getId());
      }
    }
  }

  /**
   * Returns base/name only if its canonical path lies strictly inside base, otherwise throws
   * IOException. For example, base /data/movies with name "../x" resolves to /data/x and is
   * rejected, while "a/b.ts" is accepted.
   */
  private static File resolveInside(File base, String name) throws IOException {
    File target = new File(base, name);
    String basePath = base.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    // Adding the separator stops a sibling such as /data/moviesX from passing as inside
    // /data/movies.
    if (!targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
      throw new IOException("Invalid path: " + name);
    }
    return target;
  }

  /**
   * Checks only local socket state. A peer that disconnects is detected by the next read, which
   * throws EOFException, and not here.
   */
  private void checkConnection(Socket sk, ServerSocket serverSocket) throws ConnectException {
    if (sk.isClosed() || !sk.isConnected() || serverSocket.isClosed()) {
      throw new ConnectException("Connection closed");
    }
  }

  @Override
  protected void onPostExecute(Boolean result) {
    Log.e(TAG, "onPostExecute(" + result + ")");
    try {
      uiListener.onShareStateChanged(false, progress, 2, movie != null ? movie.title : "", movieIndex, movieCount);
      // Success means a parsed movie plus either a true result or progress already at 100. If that
      // fails, the flags are checked in order: low memory, better quality, cancelled.
      if (result != null && (result || progress == 100) && movie != null) {
        notificationBuilder.setContentTitle(movie.title)
            .setContentText("Transfer Completed ")
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.app_launcher_icon)).setProgress(0, 0, false).setOngoing(false)
            .setAutoCancel(true);

        notificationManager.notify(notificationId, notificationBuilder.build());
        Toast.makeText(activity, "Movie received!", Toast.LENGTH_SHORT).show();
      } else if (lowMemory) {
        notificationBuilder.setContentTitle("Share via GalleBex")
            .setContentText("Sharing canceled! You don't have enough memory in device to receive this movie.")
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.app_launcher_icon)).setProgress(0, 0, false).setOngoing(false)
            .setAutoCancel(true);

        notificationManager.notify(notificationId, notificationBuilder.build());
        Toast.makeText(activity, "Sharing canceled! Low memory!", Toast.LENGTH_SHORT).show();
      } else if (betterQualityExists) {
        notificationBuilder.setContentTitle("Share via GalleBex")
            .setContentText("Sharing canceled! Seems like you have better Quality.")
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.app_launcher_icon)).setProgress(0, 0, false).setOngoing(false)
            .setAutoCancel(true);

        notificationManager.notify(notificationId, notificationBuilder.build());
      } else if (cancelled) {
        notificationBuilder.setContentTitle("Share via GalleBex")
            .setContentText("Sharing canceled!")
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.app_launcher_icon)).setProgress(0, 0, false).setOngoing(false)
            .setAutoCancel(true);

        notificationManager.notify(notificationId, notificationBuilder.build());
        Toast.makeText(activity, "Sharing canceled!", Toast.LENGTH_SHORT).show();
      } else if (progress == 100) {
        notificationBuilder.setContentTitle("Share via GalleBex")
            .setContentText("Error in updating keys!")
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.app_launcher_icon)).setProgress(0, 0, false).setOngoing(false)
            .setAutoCancel(true);

        notificationManager.notify(notificationId, notificationBuilder.build());
        Toast.makeText(activity, "Error in updating keys!", Toast.LENGTH_SHORT).show();
      } else {
        notificationBuilder.setContentTitle("Share via GalleBex")
            .setContentText("Error in Transfer ")
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.app_launcher_icon)).setProgress(0, 0, false).setOngoing(false)
            .setAutoCancel(true);

        notificationManager.notify(notificationId, notificationBuilder.build());
        Toast.makeText(activity, "Error in File Transfer!", Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      Log.e(TAG, "Exception : " + e.getMessage());
      e.printStackTrace();
    }

  }

  /**
   * Called from doInBackground's checks and usable from outside the worker. It records the partial
   * count, marks the task cancelled and closes both sockets so a blocked accept or read fails at
   * once. It then closes the streams, deletes the current movie directory and reports the idle
   * state; any exception on this path is only logged.
   */
  public void cancelTransfer(boolean cancelled) {
    try {
      if (cancelled) {
        callback.trackOfflineShareScreen(completedCount, movieCount, true);
        Log.d(TAG, "1.Trying to cancel transfer ........");
        this.cancelled = cancelled;
        if (socket != null) {
          socket.close();
          socket.shutdownInput();
        }
        if (serverSocket != null) {
          serverSocket.close();
          serverSocket.close();
          serverSocket.close();
        }
        FileUtils.closeCloseable(outputStream);
        FileUtils.closeCloseable(inputStream);
        FileUtils.deleteFile(movieDir);
        uiListener.onShareStateChanged(false, progress, 2, movie != null ? movie.title : "", movieIndex, movieCount);
        Log.d(TAG, "2. Trying to cancel transfer ........");
      }
    } catch (Exception e) {
      Log.d(TAG, "Cancelling exception ......");
    }
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    // Values come from publishProgress in doInBackground and are delivered on the main thread.
    progress = values[0];
    Log.d(TAG, " in Progress update .. progress :  " + progress);
    uiListener.onShareStateChanged(true, progress, 2, movie != null ? movie.title : "", movieIndex, movieCount);
    // A threshold of 99 also covers totals that the int cast truncates, for example 99.9999
    // becoming 99.
    if (progress >= 99) {
      notificationBuilder.setContentTitle(movie != null ? movie.title : "Share via Gallebex")
          .setContentText("Transfer Completed ")
          .setSmallIcon(android.R.drawable.stat_sys_download_done)
          .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
              R.drawable.app_launcher_icon)).setProgress(0, 0, false).setOngoing(false)
          .setAutoCancel(true);
      notificationManager.notify(notificationId, notificationBuilder.build());
    } else {
      notificationBuilder.setContentTitle(movie != null ? movie.title : "Share via Gallebex")
          .setContentText("Received " + progress + "% out of 100%")
          .setSmallIcon(android.R.drawable.stat_sys_download)
          .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
              R.drawable.app_launcher_icon)).setWhen(System.currentTimeMillis())
          .setProgress(100, progress, false).setAutoCancel(true);
      notificationManager.notify(notificationId, notificationBuilder.build());
    }

    super.onProgressUpdate(values);
  }
}
