/*
 * Downloads every URL in the intent's string list, one after another on the IntentService worker
 * thread, into files under a directory passed in the same intent. After each file is written it
 * reports overall progress as a percentage to an optional ProgressListener. A client binds to get
 * a DownloadBinder and sets the listener through it. The binder stores the listener on the static
 * instance that onCreate records, so the listener can only be set once the service has been
 * created.
 */
package com.gallebex.android.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.gallebex.android.utils.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MovieDownloadService extends IntentService {
    private DownloadBinder binder = new DownloadBinder();

    private ProgressListener progressListener;
    private static MovieDownloadService instance;

    public MovieDownloadService() {
        super("DownloadService");
    }

    public static MovieDownloadService getInstance() {
        return instance;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class DownloadBinder extends Binder {
        public void setProgressListener(ProgressListener progressListener) {
            // Writes through getInstance() rather than the enclosing object, so it depends on
            // onCreate having run; if several service objects exist, the listener goes to
            // whichever was created last.
            MovieDownloadService.getInstance().progressListener = progressListener;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Records this object statically so that DownloadBinder and other callers can reach the
        // running service.
        instance = MovieDownloadService.this;
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {

        // Both extras are read without null checks, so a start intent must carry the URL list and
        // the target path.
        ArrayList<String> allMedia = workIntent.getStringArrayListExtra("MovieDownloadService_URLs");
        String mainDirectory = workIntent.getStringExtra("MovieDownloadService_PATH");

        Log.e("MovieDownloadService","mttv files to Download : "+allMedia.toString());
        Log.e("MovieDownloadService","mttv path : "+mainDirectory);
        Log.e("MovieDownloadService","mttv service Start >>> ");

        for (int i = 0; i <= (allMedia.size() - 1); i++) {
            String urlLink;

            if (allMedia.get(i).contains("http"))
                urlLink = allMedia.get(i);
            else
                urlLink = "http://" + allMedia.get(i);

            Log.e("MovieDownloadService","mttv downloading : "+urlLink.replace("\\", ""));

            try {
                URL url = new URL(urlLink.replace("\\", ""));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                int splitStrLength = urlLink.split("/").length;
                String subFolderpath = urlLink.split("/")[(splitStrLength - 1)];
                // The bytes come from a separate url.openStream() call, not from the connection
                // opened above.
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(mainDirectory + subFolderpath);

                byte data[] = new byte[16384];
                int count;
                while ((count = input.read(data, 0, 16384)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }

                if (allMedia.size() > 0) {
                    // Progress counts finished files using integer division, e.g. with 3 URLs it
                    // reports 33, 66 and then 100.
                    int p = (100 * (i + 1)) / allMedia.size();
                    if (progressListener != null) {
                        progressListener.onProgress(p);
                    }
                }

                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                connection.disconnect();
            } catch (Exception e) {
                Log.e("MovieDownloadService","mttv dl exception : "+e);
            }

            if (i == (allMedia.size() - 1)) {
                Log.e("MovieDownloadService","mttv service stop >>> ");
            }
        }
    }
}
