/*
 * Streams one or more downloaded movies over a TCP socket to a receiving device on a background
 * thread, reporting progress to a ShareStateListener, a system notification and analytics.
 * doInBackground connects and optionally writes a version header and the movie count. For each
 * movie it then writes the file count, directory name and total size, then every file name (with
 * the movie as JSON after any name containing "movie."), every file length, and finally every
 * file's bytes. onProgressUpdate and showResult run on the UI thread and read the movie,
 * currentIndex and progress fields that the background loop sets. cancelTransfer closes the socket
 * and streams from another thread, so pending writes fail and the loop ends in its catch block.
 */
package com.gallebex.android.services;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.format.Formatter;
import android.widget.Toast;

import com.gallebex.android.analytics.AnalyticsTracker;
import com.gallebex.android.fragments.ShareFragment;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.utils.FileUtils;
import com.gallebex.android.utils.GsonUtils;
import com.gallebex.android.utils.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Random;

public class ShareMovieTask extends AsyncTask<Void, Integer, Boolean> {

  private static final String tag = ShareMovieTask.class.getSimpleName();

  private List<Movie> movies;

  private String host;

  private int port;

  /**
   * Starts random, but doInBackground replaces it per movie, so later notifications use index +
   * 1234.
   */
  private int notificationId = 0;

  private NotificationManager notificationManager;

  private NotificationCompat.Builder notificationBuilder;

  /**
   * Last percentage published for the current movie; it is reported on failure and in the final
   * stopped state.
   */
  private int progress = 0;

  /**
   * Kept in a field so cancelTransfer and the finally block can close the stream of the file being
   * sent.
   */
  private FileInputStream fis = null;

  private BufferedInputStream bis = null;

  private Activity activity;

  private Socket socket;

  private DataOutputStream oos = null;

  private ShareFragment.ShareStateListener listener;

  private AnalyticsTracker analytics;

  /**
   * Stays null until the send loop starts, which is why the final callbacks check it.
   */
  private Movie movie;

  private int currentIndex;

  /**
   * Set only by cancelTransfer; it makes showResult pick the canceled message and makes the catch
   * block leave the socket alone.
   */
  private boolean cancelled = false;

  private boolean useV2Protocol;

  public ShareMovieTask(Activity activity, String serverAddress, int serverPort, List<Movie> mvs, ShareFragment.ShareStateListener listener, AnalyticsTracker analytics, boolean useV2Protocol) {
    this.movies = mvs;
    this.activity = activity;
    this.host = serverAddress;
    this.port = serverPort;
    this.notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    this.notificationId = new Random().nextInt();
    this.listener = listener;
    this.analytics = analytics;
    this.useV2Protocol = useV2Protocol;
  }


  /**
   * Resolves the directory holding the movie's segments, using the path found in its video playlist.
   *
   * @return the movie directory
   */
  private File findMovieDirectory(Movie movie) {
    File movieDirectoryFile = new File(movie.getDownloadFolder() + "/" + movie.getId());
    Log.d(tag, "getMovieDirectory File : " + movieDirectoryFile);
    for (File file : movieDirectoryFile.listFiles()) {
      if (file.getName().contains("Video.m3u8")) {
        FileInputStream fisVideo = null;
        BufferedReader in = null;
        String segmentFilePath = null;
        try {
          fisVideo = new FileInputStream(file);
          in = new BufferedReader(new InputStreamReader(fisVideo));
          // The six header lines are skipped, so the seventh line is read as the first segment
          // path.
          for (int i = 0; i < 6; ++i) {
            in.readLine();
          }
          segmentFilePath = in.readLine();
          Log.i(tag, "segmentFilePath: " + segmentFilePath);
          // Only a path containing "<id>/<id>_VIDEO_" moves the result to that segment's parent
          // folder. For example, for id 42 the path must contain "42/42_VIDEO_"; otherwise the
          // default download folder is kept.
          if (segmentFilePath.contains(movieDirectoryFile.getName() + "/" + movieDirectoryFile.getName() + "_VIDEO_")) {
            movieDirectoryFile = new File(segmentFilePath).getParentFile();
            Log.e(tag, "movieDirectoryFile :" + movieDirectoryFile);
          }
        } catch (FileNotFoundException fne) {
          fne.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          FileUtils.closeCloseable(in);
          FileUtils.closeCloseable(fisVideo);
        }
        // Only the first matching playlist is read.
        break;
      }
    }
    return movieDirectoryFile;
  }

  /**
   * Turns a socket closed by cancelTransfer into a ConnectException, which the catch block in
   * doInBackground handles like any other failure.
   */
  private void ensureConnected(Socket socket) throws ConnectException {
    if (socket.isClosed() || !socket.isConnected()) {
      throw new ConnectException("Connection closed");
    }
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    Log.e(tag, "doInBackground()");
    socket = new Socket();
    long fileSize = 0;

    try {
      Log.d(tag, "Opening client socket - ");
      // Binding to null picks an ephemeral local port before the connect, which waits at most 20
      // seconds.
      socket.bind(null);
      socket.connect((new InetSocketAddress(host, port)), 20000);
      Log.d(tag, "Client socket - " + socket.isConnected());
      oos = new DataOutputStream(socket.getOutputStream());
      // The V2 stream begins with the "FFV2" marker and the movie count, so the receiver knows how
      // many movie blocks follow.
      if (useV2Protocol) {
        oos.writeUTF("FFV2");
        oos.writeInt(movies.size());
      }
      for (int j = 0; j < movies.size(); j++) {
        Log.d(tag, "Start sending : " + j + " movie");
        movie = movies.get(j);
        currentIndex = j;
        notificationId = currentIndex + 1234;
        // Uses the first genre, or an empty string when the list is null or empty.
        analytics.trackShareContent("Offline Share", movie.getId(), movie.title, movie.genreList != null && movie.genreList.size() != 0 ? movie.genreList.get(0) : "", movie.contentLanguage, j + 1, movies.size());
        listener.onShareStateChanged(true, -1, 1, movie.title, currentIndex, movies.size());
        long startTime = System.currentTimeMillis();
        File movieDirectory = findMovieDirectory(movie);
        String absoluteDirPath = movieDirectory.getAbsolutePath();
        String dirName = new File(absoluteDirPath).getName();
        android.util.Log.i(tag, "dirName :  " + dirName + " path : " + absoluteDirPath);
        File[] files = movieDirectory.listFiles();
        // The directory total is the denominator for the progress percentages below.
        fileSize = FileUtils.getFileSize(movieDirectory);
        int flength = files.length;
        // The header order here (count, name, total size) must match the order in which the
        // receiver reads it.
        oos.writeInt(flength);
        android.util.Log.i(tag, "files.length : " + flength);
        oos.writeUTF(movieDirectory.getName());
        android.util.Log.i(tag, "movieDirectoryFile.getName() : " + movieDirectory.getName());
        oos.writeLong(fileSize);
        android.util.Log.i(tag, "FileUtils.getFileSize(movieDirectoryFile) : " + fileSize);

        // sends the name of each file
        for (int i = 0; i < flength; i++) {
          ensureConnected(socket);
          oos.writeUTF(files[i].getName());
          android.util.Log.i(tag, i + " :: file Name: " + files[i].getName());
          // The movie JSON follows this file name directly, so the receiver has to test names the
          // same way to stay in sync.
          if (files[i].getName().contains("movie.")) {
            String movieJson = GsonUtils.convertToJSON(movie);
            oos.writeUTF(movieJson);
          }
          ensureConnected(socket);
        }

        // sends the size length of each file
        for (int i = 0; i < flength; i++) {
          ensureConnected(socket);
          // The cast keeps only the low 32 bits, so the sent length matches the byte count only
          // for files under 2 GiB.
          int fileLength = (int) files[i].length();
          oos.writeInt(fileLength);
          ensureConnected(socket);
        }

        double totalRead = 0;

        // sends the content of each file
        for (int j2 = 0; j2 < flength; j2++) {
          ensureConnected(socket);
          int fl = (int) files[j2].length();
          File file = files[j2];
          android.util.Log.i(tag, "Copy stream: " + j2 + ":: name : " + file.getName() + " of size : " + fl);
          fis = new FileInputStream(file.getAbsoluteFile());
          FileUtils.copyFile(fis, oos, fl, false);
          // Each file adds its share of the total. For example, a 250,000-byte file in a
          // 1,000,000-byte directory adds 25.0, and the running sum is truncated to an int when
          // published.
          totalRead += ((double) fl * 100 / (double) fileSize);
          oos.flush();
          publishProgress((int) totalRead);
          ensureConnected(socket);
        }
        try {
          // The pause falls inside the timing, so it is counted in timeTaken.
          Thread.sleep(1500);
        } catch (InterruptedException e) {
        }

        long endTime = System.currentTimeMillis();
        long timeTaken = endTime - startTime;
        analytics.trackMovieShareSuccess(Formatter.formatFileSize(activity, fileSize), movie.getId(), movie.title, timeTaken, j + 1, movies.size(), false);
      }
      // Reached only after every movie has been fully written.
      return true;
    } catch (Exception e) {
      // When cancelled, cancelTransfer has already closed the socket.
      if (!cancelled) {
        // closeCloseable is used only from API 19, where Socket implements Closeable; older
        // versions call close directly.
        if (Build.VERSION.SDK_INT >= 19) {
          FileUtils.closeCloseable(socket);
        } else {
          try {
            socket.close();
          } catch (IOException e1) {
            e1.printStackTrace();
          }
        }
      }
      listener.onShareCompleted(1);
      analytics.trackMovieShareFailure(Formatter.formatFileSize(activity, fileSize), movie, progress, e, false, currentIndex + 1, movies.size());
      Log.e(tag, "Exception : " + e.getMessage());
      e.printStackTrace();
    } finally {
      // Runs on success, failure and cancel alike, so the listener always hears the stopped state
      // with the last progress.
      FileUtils.closeCloseable(fis);
      FileUtils.closeCloseable(bis);
      FileUtils.closeCloseable(oos);
      if (movie != null) {
        listener.onShareStateChanged(false, progress, 1, movie.title, currentIndex, movies.size());
      }
      if (Build.VERSION.SDK_INT >= 19) {
        FileUtils.closeCloseable(socket);
      } else {
        try {
          socket.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
    }
    // Returned only when an exception was caught above.
    return false;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // The builder is created on the UI thread before the background work starts; onProgressUpdate
    // and showResult both depend on it.
    this.notificationBuilder = new NotificationCompat.Builder(activity);
    Log.e(tag, "onPreExecute()");
  }

  @Override
  protected void onPostExecute(Boolean result) {
    showResult(result);
  }

  protected void showResult(Boolean result) {
    Log.e(tag, "onPostExecute(" + result + ")");
    // Success needs both a true result and a movie that was actually processed.
    if (result != null && result && movie != null) {
      notificationBuilder.setContentTitle(movie.title).
              setContentText("Transfer Completed ").
              setSmallIcon(android.R.drawable.stat_sys_upload_done).
              setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), com.gallebex.android.R.drawable.app_launcher_icon)).
              setProgress(0, 0, false).
              setOngoing(false).
              setAutoCancel(true);
      // Reusing the last movie's notificationId replaces its progress notification instead of
      // adding a new one.
      notificationManager.notify(notificationId, notificationBuilder.build());
      Toast.makeText(activity, "Movie sent!", Toast.LENGTH_SHORT).show();
    } else if (cancelled) {
      notificationBuilder.setContentTitle("Share via GalleBex").
              setContentText("Sharing canceled!").
              setSmallIcon(android.R.drawable.stat_notify_error)
              .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), com.gallebex.android.R.drawable.app_launcher_icon))
              .setProgress(0, 0, false)
              .setOngoing(false)
              .setAutoCancel(true);
      notificationManager.notify(notificationId, notificationBuilder.build());
      Toast.makeText(activity, "Sharing canceled!", Toast.LENGTH_SHORT).show();
    } else {
      notificationBuilder.setContentTitle("Share via GalleBex")
              .setContentText("Error in Transfer ")
              .setSmallIcon(android.R.drawable.stat_notify_error)
              .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), com.gallebex.android.R.drawable.app_launcher_icon))
              .setProgress(0, 0, false)
              .setOngoing(false)
              .setAutoCancel(true);
      notificationManager.notify(notificationId, notificationBuilder.build());
      Toast.makeText(activity, "Error in File Transfer!", Toast.LENGTH_SHORT).show();
    }
    if (movie != null) {
      // Repeats the stopped state already sent by the finally block in doInBackground, this time
      // from the UI thread.
      listener.onShareStateChanged(false, progress, 1, movie.title, currentIndex, movies.size());
    }
  }


  public void cancelTransfer(boolean state) {
    // Passing false does nothing.
    if (state) {
      // Set before closing, so the resulting write failure in doInBackground is treated as a
      // cancellation.
      this.cancelled = state;
      if (Build.VERSION.SDK_INT >= 19) {
        FileUtils.closeCloseable(socket);
      } else {
        try {
          socket.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      FileUtils.closeCloseable(fis);
      FileUtils.closeCloseable(bis);
      FileUtils.closeCloseable(oos);
    }
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    // The value is the cumulative percentage for the current movie only.
    progress = values[0];
    if (movie != null) {
      listener.onShareStateChanged(true, progress, 1, movie.title, currentIndex, movies.size());
    }
    // A threshold of 99 is used because truncating summed fractions can stop short of 100. For
    // example, three equal files add 33.33 each, and 99.99 is published as 99.
    if (progress >= 99) {
      notificationBuilder.setContentTitle(movie != null ? movie.title : "Share via Gallebex")
              .setContentText("Transfer Completed ")
              .setSmallIcon(android.R.drawable.stat_sys_upload_done)
              .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), com.gallebex.android.R.drawable.app_launcher_icon))
              .setProgress(0, 0, false)
              .setOngoing(false)
              .setAutoCancel(true);
      notificationManager.notify(notificationId, notificationBuilder.build());
    } else {
      // Shows a determinate bar out of 100, updating the timestamp on each step.
      notificationBuilder.setContentTitle(movie != null ? movie.title : "Share via Gallebex")
              .setContentText("Sent " + progress + "% out of 100%")
              .setSmallIcon(android.R.drawable.stat_sys_upload)
              .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), com.gallebex.android.R.drawable.app_launcher_icon))
              .setWhen(System.currentTimeMillis())
              .setProgress(100, progress, false)
              .setAutoCancel(true);

      notificationManager.notify(notificationId, notificationBuilder.build());
    }
    super.onProgressUpdate(values);
  }
}
