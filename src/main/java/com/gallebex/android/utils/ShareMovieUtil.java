package com.gallebex.android.utils;

import android.text.TextUtils;

import com.gallebex.android.soldatec.SoldaTecManager;
import com.gallebex.android.model.LocalMovie;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShareMovieUtil {
  private static final String TAG = ShareMovieUtil.class.getSimpleName();

  /**
   * Rewrites the subtitle entries of the master playlist so they point into the movie folder
   */
  public static void checForSubstitleFileAndUpdate(String masterM3u8FileApth, String movieFolder) {

    File masterM3U8 = new File(masterM3u8FileApth);
    // A missing master playlist is a silent no-op.
    if (!masterM3U8.exists()) return;
    FileInputStream fileInputStream = null;
    BufferedReader buffreader = null;
    BufferedWriter out = null;
    try {
      fileInputStream = new FileInputStream(masterM3u8FileApth);
      buffreader = new BufferedReader(new InputStreamReader(fileInputStream));
      StringBuilder file_str_builder = new StringBuilder();
      for (String line; (line = buffreader.readLine()) != null; ) {
        if (line.contains("Subtitle")) {
          line = editSubtitlePath(line, movieFolder);
          file_str_builder.append(line);
        } else {
          file_str_builder.append(line);
        }
        // Every line, including the last, is followed by "\n", so a file without a trailing
        // newline gains one.
        file_str_builder.append("\n");
      }
      FileWriter fw = new FileWriter("" + masterM3u8FileApth);
      out = new BufferedWriter(fw);
      out.write(file_str_builder.toString());
    } catch (Exception e) {
      Log.e(TAG, "Exception while updating master file for subtitles : " + e);
    } finally {
      FileUtils.closeCloseable(buffreader);
      FileUtils.closeCloseable(fileInputStream);
      FileUtils.closeCloseable(out);
    }
  }

  /**
   * Inserts path + "/" right after the second-to-last double quote. For example, URI="sub.m3u8"
   * with path "/m" becomes URI="/m/sub.m3u8". A line with fewer than two quotes is returned
   * unchanged.
   */
  private static String editSubtitlePath(String subStr, String path) {
    String line1 = subStr, line2;
    int index = line1.lastIndexOf("\"");
    if (index != -1) {
      line2 = line1.substring(index);
      line1 = line1.substring(0, index);
      int index2 = line1.lastIndexOf("\"");
      if (index2 != -1) {
        String edited = line1.substring(0, index2) + "\"" + path + "/" + line1.substring(index2 + 1);
        subStr = edited + line2;
        Log.e(TAG, "editSubtitlePath : " + edited + "////" + line2);
        Log.e(TAG, "editsubtitle1 :" + line1);
        Log.e(TAG, "editsubtitle2" + subStr);
      }
    }
    return subStr;
  }


  /**
   * @param directoryFilePath folder that holds the video playlist and the key file
   */
  public static void updateVideoM3U8File(String directoryFilePath) throws IOException {
    // A null segment path means only the key line is rewritten.
    updateVideoM3U8File(directoryFilePath, null);
  }

  /**
   * Points the key line of the video playlist at the local key file and optionally
   * prefixes the segment entries with segmentFilesPath.
   *
   * @param directoryFilePath folder that holds the video playlist and the key file
   */
  public static void updateVideoM3U8File(String directoryFilePath, String segmentFilesPath) throws IOException {
    // An empty or nonexistent folder is reported as NullPointerException, not IOException, so a
    // caller catching only IOException will not handle it.
    if (TextUtils.isEmpty(directoryFilePath) || !new File(directoryFilePath).exists()) {
      throw new NullPointerException("directoryFilePath is empty");
    }

    Log.e(TAG, "segmentFilesPath: " + segmentFilesPath);
    Log.e(TAG, "directoryFilePath: " + directoryFilePath);

    // directoryName + "_VIDEO_" is the prefix that marks segment lines; for a folder named "123",
    // lines starting with "123_VIDEO_" match.
    String directoryName = new File(directoryFilePath).getName();
    Log.e(TAG, directoryName + "_VIDEO_");

    File directoryFile = new File(directoryFilePath);
    File[] files = directoryFile.listFiles();

    //path of the video m3u8 file
    String videoM3u8 = null;

    // The first name containing "Video.m3u8" wins. listFiles gives no guaranteed order, so if
    // several files match, which one is picked is not fixed. If none match, the method does
    // nothing.
    for (File file : files) {
      if (file.getName().contains("Video.m3u8")) {
        Log.d("Files", "FileName:" + file.getAbsolutePath());
        videoM3u8 = file.getAbsolutePath();
        Log.e(TAG, "videoM3u8 :" + videoM3u8);
        break;
      }
    }
    String keyFilePath = directoryFilePath + "/" + "key.drmdata";

    if (videoM3u8 != null) {
      FileInputStream fileInputStream = null;
      BufferedReader buffreader = null;
      BufferedWriter out = null;
      try {
        fileInputStream = new FileInputStream(videoM3u8);
        buffreader = new BufferedReader(new InputStreamReader(fileInputStream));
        StringBuilder file_str_builder = new StringBuilder();
        int line_no = 0;
        for (String line; (line = buffreader.readLine()) != null; ) {
          line_no++;
          if (line_no == 5) {
            String[] s = line.split("\"");
            line = s[0] + "\"" + keyFilePath + "\"";
            file_str_builder.append(line);
          } else {
            // With segmentFilesPath "/sd/seg", the line "123_VIDEO_0.ts" becomes
            // "/sd/seg/123_VIDEO_0.ts"; all other lines are copied as they are.
            if (!TextUtils.isEmpty(segmentFilesPath) && line.startsWith(directoryName + "_VIDEO_")) {
              file_str_builder.append(segmentFilesPath).append("/").append(line);
            } else {
              file_str_builder.append(line);
            }
          }
          file_str_builder.append("\n");
        }
        FileWriter fw = new FileWriter("" + videoM3u8);
        out = new BufferedWriter(fw);
        out.write(file_str_builder.toString());
      } finally {
        FileUtils.closeCloseable(buffreader);
        FileUtils.closeCloseable(fileInputStream);
        FileUtils.closeCloseable(out);
      }
    }
  }

  /**
   * The synchronized lock covers only building the subscription; the key work itself runs later on
   * the io scheduler. A null observer returns before the null check on the movie, so a null movie
   * is only reported when an observer is given.
   */
  public static synchronized void updateKey(LocalMovie realmMovie, Subscriber observer, boolean isTrailer) {
    if (observer == null) {
      return;
    }
    if (realmMovie == null) {
      throw new NullPointerException("realmMovie is null!");
    }
    SoldaTecManager.updateKeyForMovie(realmMovie, isTrailer)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
  }
}
