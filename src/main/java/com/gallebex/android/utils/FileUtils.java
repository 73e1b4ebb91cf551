/*
 * Static file and storage helpers for locally stored movies. They pick a writable storage volume
 * for the GalleBex/Movies folder and report its free space. They also save and load Movie
 * metadata, copy, move, rename and delete files, zip and unzip archives, save poster thumbnails
 * and rewrite the key.drmdata file. Storage selection runs getStorageDirectories, then
 * getGalleBexMovieDirectoryPath, which getAvailableMemory and haveEnoughSpace build on. Movie
 * metadata is written by saveMovieObjectToFile and read back by getMovieObjectFromFile, and both
 * calls must use the same isJSONData flag. Most stream helpers finish through closeCloseable.
 */
package com.gallebex.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.os.EnvironmentCompat;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * Holds only static members and no instance state; the synchronized methods all lock the FileUtils
 * class object, so they exclude one another but not the unsynchronized methods.
 */
public class FileUtils
{
    private static final String TAG = FileUtils.class.getSimpleName();
    /**
     * Compiled once as a pattern that matches a single forward slash.
     */
    private static final Pattern DIR_SEPORATOR = Pattern.compile("/");
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes; the product fits in an int before it is widened to
     * long.
     */
    public static final long MIN_STORAGE_SIZE_BYTES = 200 * 1024 * 1024;
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes.
     */
    public static final long MIN_RESERVE_SPACE = 30 * 1024 * 1024;

    /**
     * Records a directory only if no existing key matches it ignoring case, so the first insertion
     * wins and its flag is never overwritten by a later duplicate.
     */
    public static synchronized void addEntryToHashMap(final HashMap<String, Boolean> map, String dirPath, Boolean addMovInDir)
    {
        if (null != map)
        {
            // Only one trailing slash is removed, so "/storage/ABCD/" and "/storage/abcd" count as
            // the same directory in the case-insensitive scan below.
            if (dirPath.endsWith("/"))
            {
                dirPath = dirPath.substring(0, (dirPath.length() - 1));
            }
            boolean isDirAlreadyExist = false;
            // Linear scan because a HashMap lookup is case-sensitive; the cost grows with map size
            // on each call.
            for (Map.Entry<String, Boolean> entry : map.entrySet())
            {
                if (entry.getKey().equalsIgnoreCase(dirPath))
                {
                    isDirAlreadyExist = true;
                    break;
                }
            }
            if (!isDirAlreadyExist)
            {
                map.put(dirPath, addMovInDir);
            }
        }
    }

    /**
     * Same de-duplication rule as addEntryToHashMap, but a null directory is ignored and the
     * LinkedHashMap keeps the order in which directories were first added.
     */
    public static synchronized void addEntryToList(final LinkedHashMap<String, Boolean> list, String dirPath, Boolean addMovInDir)
    {
        if (null != list && null != dirPath)
        {
            if (dirPath.endsWith("/"))
            {
                dirPath = dirPath.substring(0, (dirPath.length() - 1));
            }
            boolean isDirAlreadyExist = false;
            for (Map.Entry<String, Boolean> entry : list.entrySet())
            {
                if (entry.getKey().equalsIgnoreCase(dirPath))
                {
                    isDirAlreadyExist = true;
                    break;
                }
            }
            if (!isDirAlreadyExist)
            {
                list.put(dirPath, addMovInDir);
            }
        }
    }

    /**
     * Compares the lists as multisets, ignoring order but counting duplicates: ["b","a","a"]
     * equals ["a","b","a"], but ["a","a","b"] does not equal ["a","b","b"].
     */
    public static boolean checkListsAreSame(List<String> listOne, List<String> listTwo)
    {
        boolean isAllElementsAreEqual = false;
        // Two null lists count as equal; exactly one null list counts as different.
        if (null == listOne && null == listTwo)
        {
            isAllElementsAreEqual = true;
        }
        else if (null == listOne && null != listTwo || null != listOne && null == listTwo)
        {
            isAllElementsAreEqual = false;
        }
        else if (listOne.size() != listTwo.size())
        {
            isAllElementsAreEqual = false;
        }
        else
        {
            // Sorting works on copies, so the caller's lists keep their order.
            List<String> lstOne = new ArrayList<>(listOne);
            List<String> lstTwo = new ArrayList<>(listTwo);
            Collections.sort(lstOne);
            Collections.sort(lstTwo);
            isAllElementsAreEqual = lstOne.equals(lstTwo);
        }
        return isAllElementsAreEqual;
    }

    /**
     * Overwrites every byte with zero so sensitive data does not stay in memory; null or empty
     * arrays are left alone.
     */
    public static void clearByteArray(byte[] array)
    {
        if (null != array && 0 < array.length)
        {
            int size = array.length;
            clearByteArray(array, size);
        }
    }

    private static void clearByteArray(byte[] array, int size)
    {
        if (null != array || 0 != array.length)
        {
            int len = 0, offset = 0;

            // A fresh byte array is all zeros, so copying it over the target clears it.
            byte[] buff = new byte[size];
            len = buff.length;
            // With the buffer the same size as the data, size - offset equals len on the first
            // check, so the loop does not run and the single copy after it zeroes the whole array.
            while ((size - offset) > len)
            {
                System.arraycopy(buff, 0, array, offset, len);
                offset += len;
            }
            System.arraycopy(buff, 0, array, offset, (size - offset));
        }
    }

    /**
     * Each step below catches and logs its own exception, so a failed reset, flush or shutdown
     * never stops the later steps or the final close, and the method never throws.
     */
    public static void closeCloseable(final Closeable closeable)
    {
        if (closeable != null)
        {
            if (closeable instanceof InputStream)
            {
            }
            // Resetting an ObjectOutputStream clears its table of already written objects before
            // the stream is flushed and closed.
            if (closeable instanceof ObjectOutputStream)
            {
                try
                {
                    ((ObjectOutputStream) closeable).reset();
                }
                catch (final Exception e)
                {
                    Log.d(TAG, closeable.getClass().getSimpleName() + " closeCloseable (Step 2) : Exception : " + e.getMessage());// $NON-NLS-1$
                }
            }
            // Flushing before close pushes buffered bytes out even when the close itself later
            // fails.
            if (closeable instanceof Flushable)
            {
                try
                {
                    ((Flushable) closeable).flush();
                }
                catch (final Exception e)
                {
                    Log.d(TAG, closeable.getClass().getSimpleName() + " closeCloseable (Step 3) : Exception : " + e.getMessage());// $NON-NLS-1$
                }
            }
            // A socket has its input and then its output shut down separately before the close.
            if (closeable instanceof Socket)
            {
                try
                {
                    ((Socket) closeable).shutdownInput();
                }
                catch (final Exception e)
                {
                    Log.d(TAG, closeable.getClass().getSimpleName() + " closeCloseable (Step 4) : Exception : " + e.getMessage());// $NON-NLS-1$
                }
            }
            if (closeable instanceof Socket)
            {
                try
                {
                    ((Socket) closeable).shutdownOutput();
                }
                catch (final Exception e)
                {
                    Log.d(TAG, closeable.getClass().getSimpleName() + " closeCloseable (Step 5) : Exception : " + e.getMessage());// $NON-NLS-1$
                }
            }
            // Throwable is caught here, so even errors raised by close are only logged.
            try
            {
                closeable.close();
            }
            catch (final Throwable e)
            {
                Log.d(TAG, closeable.getClass().getSimpleName() + " closeCloseable (Step 6) : Exception : " + e.getMessage());// $NON-NLS-1$
            }
        }
    }

    /**
     * Takes ownership of the stream: it is closed on return or on failure, so the caller must not
     * reuse it.
     */
    public static String convertStreamToString(InputStream inputStream) throws Exception
    {
        BufferedReader reader = null;
        try
        {
            // Bytes are decoded with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line = "";
            // readLine drops each line terminator and a newline is appended instead, so "a\r\nb"
            // becomes "a\nb\n" and any non-empty result ends in a newline.
            while ((line = reader.readLine()) != null)
            {
                sb.append(line).append("\n");
            }
            return sb.toString();
        }
        finally
        {
            closeCloseable(reader);
            closeCloseable(inputStream);
            reader = null;
        }
    }

    /**
     * Copies until end of stream in BUFFER_SIZE chunks and then closes both streams, output first
     * so it is flushed before the input is released.
     */
    public static void copyFile(InputStream inputStream, OutputStream outputStream) throws IOException
    {
        try
        {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len, totalCount = 0;
            long stTime = System.currentTimeMillis();
            // available() only estimates the bytes readable without blocking and is used here only
            // for the log, not to bound the copy.
            int fileLength = inputStream.available();
            Log.i(TAG, "copyFile totalSize = " + fileLength);

            while ((len = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, len);
                Log.i(TAG, "copyFile status" + len);
                totalCount += len;
            }
            long endTime = System.currentTimeMillis();
            Log.e(TAG, "Time taken to transfer all bytes is : " + (endTime - stTime) + "ms of length : " + totalCount);
        }
        finally
        {
            // The streams are closed even when a read or write throws, so the caller cannot keep
            // using either one.
            closeCloseable(outputStream);
            outputStream = null;

            closeCloseable(inputStream);
            inputStream = null;
        }
    }

    /**
     * Copies at most length bytes. Unlike the two-argument version, it closes only one stream and
     * leaves the other open for the caller.
     */
    public static void copyFile(InputStream inputStream, OutputStream outputStream, int length, boolean isOnlySaving) throws IOException
    {
        try
        {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len = 0;
            long stTime = System.currentTimeMillis();
            int fileLength = inputStream.available();
            Log.i(TAG, "copyFile fileLength = " + length);
            Log.i(TAG, "copyFile totalSize = " + fileLength);
            // Each read asks for at most the remaining count, so the copy stops at exactly length
            // bytes; for length 10000 the reads are 4096, 4096 and 1808. A length of zero or less
            // copies nothing, and an earlier end of stream ends the loop.
            while (length > 0 && (len = inputStream.read(buffer, 0, Math.min(buffer.length, length))) != -1)
            {
                outputStream.write(buffer, 0, len);
                length -= len;
                // Flushing after every chunk hands each piece on to the output at once rather than
                // holding it in a buffer.
                outputStream.flush();
            }
            long endTime = System.currentTimeMillis();
            Log.i(TAG, "Time taken to transfer all bytes is : " + (endTime - stTime) + "ms of length : " + fileLength);
        }
        finally
        {
            // When isOnlySaving is set, only the output is closed and the input stays open;
            // otherwise only the input is closed and the output stays open.
            if (isOnlySaving)
            {
                closeCloseable(outputStream);
            }
            else
            {
                closeCloseable(inputStream);
            }
        }
    }

    /**
     * Plain copy that leaves the source in place; see the three-argument version for the rules.
     */
    public static boolean copyFile(File source, File dest) throws IOException
    {
        return copyFile(source, dest, false);
    }

    /**
     * flag starts true, so a missing source, or a destination with the same absolute path, returns
     * true without any file being touched.
     */
    private static boolean copyFile(File source, File dest, boolean isDeleteFile) throws IOException
    {
        boolean flag = true;
        // Comparing absolute paths stops a file from being copied onto itself, because opening the
        // FileOutputStream would first truncate the source.
        if (source.exists() && !source.getAbsolutePath().equals(dest.getAbsolutePath()))
        {
            FileChannel src = new FileInputStream(source).getChannel();
            // Opening the output stream creates the destination or truncates an existing one.
            FileChannel dst = new FileOutputStream(dest).getChannel();
            try
            {
                long size = src.size();
                long position = 0;
                // transferTo may move fewer bytes than asked for, so the loop advances position
                // until the whole size is copied or a call moves nothing.
                while (position < size)
                {
                    long count = src.transferTo(position, size - position, dst);
                    if (count <= 0)
                    {
                        break;
                    }
                    position += count;
                }
                // Success means every byte was transferred; a copy cut short returns false and
                // keeps the source.
                flag = position == size;
                // The source is deleted only after a complete copy, which is how moveFile(File,
                // File) behaves as a move.
                if (flag && isDeleteFile)
                {
                    FileUtils.deleteFile(source);
                }
            }
            finally
            {
                if (null != src)
                {
                    src.close();
                }
                if (null != dst)
                {
                    dst.close();
                }
            }
        }
        return flag;
    }

    /**
     * FileWriter creates or overwrites the file, using the default charset; the method returns
     * true or throws.
     */
    private static boolean createAndSaveFile(String path, String data) throws IOException
    {
        Log.e(TAG, " ***** createAndSaveFile ***** ");
        Log.e(TAG, "filePath : " + path);
        Log.e(TAG, "fileData : " + data);
        FileWriter writer = null;
        try
        {
            writer = new FileWriter(path);
            writer.write(data);
            return true;
        }
        finally
        {
            closeCloseable(writer);
            writer = null;
        }
    }

    /**
     * Deletes a file or a whole directory tree; any exception is swallowed, and no result is
     * reported.
     */
    public static void deleteFile(File f)
    {
        if (null != f)
        {
            try
            {
                if (f.exists())
                {
                    // Children are deleted first because File.delete only removes empty
                    // directories.
                    if (f.isDirectory())
                    {
                        File[] files = f.listFiles();
                        for (File file : files)
                        {
                            deleteFile(file);
                        }
                    }
                    f.delete();
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Wraps the path in a File and applies the same recursive delete.
     */
    public static void deleteFile(String path)
    {
        deleteFile(new File(path));
    }

    /**
     * Returns the free bytes on the volume that holds the chosen movie directory, or 0 when no
     * writable storage directory is found.
     */
    public static long getAvailableMemory(Context context)
    {
        Log.e(TAG, " ***** getAvailableMemory ***** ");
        long freeSpace = 0L;
        String galleBexMovieDirectoryPath = getGalleBexMovieDirectoryPath(context);
        Log.e(TAG, "galleBexMovieDirectoryPath: " + galleBexMovieDirectoryPath);

        if (TextUtils.isEmpty(galleBexMovieDirectoryPath))
        {
            return freeSpace;
        }

        File file = new File(galleBexMovieDirectoryPath);
        // getFreeSpace reports the whole volume, not the directory, in bytes.
        freeSpace = file.getFreeSpace();
        file = null;
        return freeSpace;
    }

    /**
     * Passing 0 means no minimum free space is required.
     */
    public static synchronized String getGalleBexMovieDirectoryPath(Context context)
    {
        return getGalleBexMovieDirectoryPath(context, 0);
    }

    /**
     * Picks, among candidate storage roots, the writable movie folder on the volume with the most
     * free space, and creates it if needed; returns null when none qualifies.
     */
    public static synchronized String getGalleBexMovieDirectoryPath(Context context, long minRequiredSize) throws NullPointerException
    {
        Log.e(TAG, " ***** getGalleBexMovieDirectoryPath ***** ");
        String bestStorage = null;
        long bestFreeSpace = 0L;
        Set<String> storageDirectories = null;
        // 1024 is divided in twice below to turn bytes into megabytes.
        long min = 1024;

        // minRequiredSize is in MB; any value above 999 is treated as 0, which turns off the
        // minimum check at the end.
        if (minRequiredSize > 999)
        {
            minRequiredSize = 0;
        }

        Log.e(TAG, "minRequiredSize: " + minRequiredSize + "MB");

        // Directories come from a HashSet, so the order in which volumes are visited is not fixed.
        storageDirectories = getStorageDirectories(context, true);

        for (String storage : storageDirectories)
        {
            if (storage != null && !storage.isEmpty())
            {

                File file = new File(storage);

                // Bytes to whole MB: 5,368,709,120 free bytes give 5120.
                long temp = file.getFreeSpace() / min / min;
                Log.e(TAG, "storageDirectoryPath: " + storage);
                Log.e(TAG, "maxAvailableStorage: " + bestFreeSpace);
                Log.e(TAG, "freeSpace: " + temp + "MB");

                // The strict comparison means that on equal free space the volume seen first is
                // kept.
                if (bestFreeSpace < temp)
                {
                    // isDirWritable with false tries to create this path itself, so checking a
                    // candidate can leave the folder in place even when it is not chosen.
                    String temPath = file.getAbsolutePath() + "/GalleBex/Movies";
                    if (isDirWritable(temPath, false))
                    {
                        Log.e(TAG, "defaultDownloadPathWriteable: " + temPath);
                        bestFreeSpace = temp;
                        bestStorage = temPath;
                    }
                    else
                    {
                        // Falls back to the app-specific folder under Android/data when the
                        // top-level GalleBex folder cannot be written, for example on a removable
                        // card.
                        temPath = file.getAbsolutePath() + "/Android/data/com.gallebex.android/GalleBex/Movies";
                        if (isDirWritable(temPath, false))
                        {
                            Log.e(TAG, "defaultDownload: " + temPath);
                            bestFreeSpace = temp;
                            bestStorage = temPath;
                        }
                    }
                }
            }
        }

        // No writable storage directory has the requested free space (in MB)
        if (minRequiredSize > 0 && bestFreeSpace < minRequiredSize)
        {
            // With a 500 MB minimum and a best volume of 300 MB, no path is returned.
            bestStorage = null;
        }
        else
        {
            // bestStorage is still null when no candidate was writable, so nothing is created.
            if (bestStorage != null)
            {
                File file = new File(bestStorage);
                if (!file.exists())
                {
                    // mkdirs creates any missing parent folders as well.
                    file.mkdirs();
                }
                file = null;
            }
        }

        return bestStorage;
    }

    /**
     * Returns a file's length, or the recursive total of every file under a directory; a missing
     * file counts as 0 bytes.
     */
    public static long getFileSize(File file)
    {
        long size = 0;
        if (file.isDirectory())
        {
            File[] filesList = file.listFiles();
            for (File fileItem : filesList)
            {
                size += getFileSize(fileItem);
            }
        }
        else
        {
            // Only regular files add bytes; the size of the directory entries themselves is not
            // counted.
            size = file.length();
        }
        return size;
    }

    /**
     * Builds a File from the path and applies the same recursive size rule.
     */
    public static long getFileSize(String path)
    {
        return getFileSize(new File(path));
    }

    /**
     * Same value as getAvailableMemory, turned into a short human-readable size string for
     * display.
     */
    public static String getFormattedDeviceMemory(final Context context)
    {
        final long availableMemory = FileUtils.getAvailableMemory(context);
        // Formatter picks the unit and follows the context's locale.
        return Formatter.formatFileSize(context, availableMemory);
    }

    /**
     * Fallback used only when getStorageDirectories finds nothing: it looks for card-like writable
     * folders under /mnt.
     */
    private static Set<String> getLogicalPath(boolean isRequiredWritable)
    {
        Set<String> st = new HashSet<String>();
        File mnt = new File("/mnt");
        if (null != mnt)
        {
            File[] files = mnt.listFiles();
            if (null != files)
            {
                for (File file : files)
                {
                    // Entries are kept only when isRequiredWritable is true, when the name
                    // contains "card" and when a test folder can be created under it.
                    if (file.isDirectory() && file.getName().contains("card") && isRequiredWritable && isDirWritable(file.getAbsolutePath(), true))
                    {
                        st.add(file.getAbsolutePath());
                    }
                }
            }
        }

        // If the scan found nothing, a fixed list of common card mount names is tried next.
        if (st.isEmpty())
        {
            String fullPath = null;
            // Each name is checked in turn, and fullPath keeps the result of the last name that
            // exists as a writable directory.
            String[] extSdMountPointsPossible = { "external_sd", "ext_sd", "external", "extSdCard", "SD card", "sdcard", "sdcard0", "sdcard1", "sdcard2" };
            for (String mountPoint : extSdMountPointsPossible)
            {
                File file = new File("/mnt/", mountPoint);
                if (file.isDirectory() && file.canWrite())
                {
                    // isDirWritable with true also creates the GalleBex/Movies folder under that
                    // mount point.
                    if (isDirWritable(file.getAbsolutePath(), true))
                    {
                        fullPath = file.getAbsolutePath();
                    }
                    else
                    {
                        // A later match that fails the write test clears any earlier match, so
                        // only the final writable candidate survives.
                        fullPath = null;
                    }
                }
            }

            // The surviving path is tested once more before it is added, so at most one path comes
            // from this list.
            if (null != fullPath && isDirWritable(fullPath, true))
            {
                st.add(new File(fullPath).getAbsolutePath());
            }
        }

        return st;
    }

    /**
     * Loads a Movie saved by saveMovieObjectToFile from movie.json or movie.data, chosen by
     * isJSONData, and points its playback URL at the master playlist in the same folder.
     */
    public static Movie getMovieObjectFromFile(String movieDirectoryPath, boolean isJSONData) throws Exception
    {
        if (TextUtils.isEmpty(movieDirectoryPath))
        {
            throw new NullPointerException("DirectoryPath is null");
        }

        Movie tempMovie = null;
        String movieFilePath = null;
        String filePath = null;
        // The movie id is the last path segment: for "/x/Movies/abc123" it is "abc123", which
        // gives a playback URL of "/x/Movies/abc123/abc123_Master.m3u8".
        String movieId = new File(movieDirectoryPath).getName();
        if (isJSONData)
        {
            // File path of movie.json
            movieFilePath = movieDirectoryPath + "/movie.json";
            Log.i(TAG, "getMovieObjectFromFile : movieDataFilePath : " + movieFilePath);

            String movieDataFromTheJson = readFileData(movieFilePath);
            Log.e(TAG, "movieDataFromTheGson :" + movieDataFromTheJson);
            // An empty file is refused with an exception instead of being handed to Gson.
            if (movieDataFromTheJson == null || TextUtils.isEmpty(movieDataFromTheJson))
            {
                throw new NullPointerException("MovieData is null");
            }

            // It will create Movie object from the JSON
            tempMovie = GsonUtils.convertToObject(movieDataFromTheJson, Movie.class);

            // PlayBack URL
            filePath = movieDirectoryPath + "/" + movieId + "_Master.m3u8";
            // The playback URL is a local file path, recomputed from the folder on every load.
            tempMovie.setPlaybackUrl(filePath);

            // The same text is parsed a second time as a raw JSONObject to read "runningTime" into
            // duration; when the key is absent, duration keeps the value Gson produced.
            JSONObject json = new JSONObject(movieDataFromTheJson);
            if (json.has("runningTime"))
            {
                tempMovie.duration = json.getLong("runningTime");
            }
            Log.d(TAG, "Movie fetched : " + tempMovie.toString());
        }
        else
        {
            // Binary branch: movie.data holds a Java-serialized Movie written by
            // ObjectOutputStream.
            movieFilePath = movieDirectoryPath + "/movie.data";

            FileInputStream inputStream = null;
            ObjectInputStream objectInputStream = null;
            try
            {
                inputStream = new FileInputStream(new File(movieFilePath));
                // The ObjectInputStream constructor reads the stream header at once and throws if
                // the file is not a serialization stream.
                objectInputStream = new ObjectInputStream(inputStream);

                // readObject returns Object, so the cast fails with ClassCastException if the file
                // holds a different type.
                tempMovie = (Movie) objectInputStream.readObject();

                filePath = movieDirectoryPath + "/" + movieId + "_Master.m3u8";
                tempMovie.setPlaybackUrl(filePath);
            }
            finally
            {
                // Both streams are closed even when deserialization throws.
                closeCloseable(inputStream);
                inputStream = null;

                closeCloseable(objectInputStream);
                objectInputStream = null;
            }
        }

        return tempMovie;
    }

    /**
     * Gathers candidate storage roots from several sources, filters them by platform version, then
     * adds the primary external storage when it is mounted, with a /mnt scan as the last fallback.
     */
    public static synchronized Set<String> getStorageDirectories(Context context, boolean isRequiredWritable)
    {
        // Final set of paths
        final Set<String> rv = new HashSet<String>();
        // Secondary SD-CARD storage from the environment
        final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        // The environment value is added whole, even if it lists several paths.
        if (rawSecondaryStoragesStr != null)
        {
            rv.add(rawSecondaryStoragesStr);
        }
        // The primary external storage path is added here and may be removed by the filter, but it
        // is added again further down when storage is mounted.
        File file = Environment.getExternalStorageDirectory();
        if (file != null)
        {
            rv.add(file.getAbsolutePath());
        }

        // From KitKat on, getExternalFilesDirs lists one app folder per mounted volume, and some
        // entries can be null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            File[] files = context.getExternalFilesDirs(null);
            if (files.length > 0)
            {
                for (File f : files)
                {
                    if (f != null)
                    {
                        String applicationSpecificAbsolutePath = f.getPath();
                        // Keeps the volume root by cutting at "/Android":
                        // "/storage/1A2B-3C4D/Android/data/pkg/files" becomes
                        // "/storage/1A2B-3C4D".
                        String rootPath = applicationSpecificAbsolutePath.split("/Android")[0];

                        boolean addPath = false;
                        // From Lollipop on, a root is kept only if its app folder exists and its
                        // volume is removable; on KitKat a root is kept if its volume state is
                        // mounted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            if (f.exists())
                            {
                                addPath = Environment.isExternalStorageRemovable(f);
                            }
                        }
                        else
                        {
                            addPath = "mounted".equals(EnvironmentCompat.getStorageState(f));
                        }

                        if (addPath && rootPath != null)
                        {
                            rv.add(rootPath);
                        }

                    }

                }

            }

        }
        // A shell mount listing is used only when every earlier source gave nothing.
        if (rv.isEmpty())
        {
            String strMounts = "";
            try
            {
                // Output is read only after the process has ended, and any failure is printed and
                // leaves strMounts empty.
                ProcessBuilder s = new ProcessBuilder().command("mount | grep /dev/block/vold");
                s.redirectErrorStream(true);
                Process p = s.start();
                p.waitFor();
                InputStream is = p.getInputStream();

                byte[] buf = new byte[1024];
                while (is.read(buf) != -1)
                {
                    strMounts = strMounts + new String(buf);
                }
                is.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Each line of the mount listing is split on spaces and its third field is taken as
            // the mount path.
            if (!strMounts.trim().isEmpty())
            {
                String[] mounts = strMounts.split("\n");

                for (String item : mounts)
                {
                    String path = item.split(" ")[2];

                    if (path != null)
                    {
                        rv.add(path);
                    }
                }
            }
        }
        // Null and empty strings are removed before filtering so the string checks below get real
        // paths.
        rv.remove(null);
        rv.remove("");

        List<String> listToRemove = null;

        // From Marshmallow on, only paths ending in a hex volume id of the form XXXX-XXXX are
        // kept: "/storage/1a2b-3c4d" stays and "/storage/emulated/0" is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Exclude dump path from sd card list
            listToRemove = new LinkedList<String>();
            if (rv.size() > 0)
            {
                for (String directory : rv)
                {
                    // Lowercasing first lets upper-case ids such as "1A2B-3C4D" match the
                    // lower-case hex class.
                    if (!directory.toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}"))
                    {
                        Log.d(TAG, directory + " might not be extSDcard");
                        listToRemove.add(directory);
                    }
                }
            }
            rv.removeAll(listToRemove);
        }
        else
        {
            // Only select the available path if its matching with ext sdcard
            // naming pattern
            listToRemove = new LinkedList<String>();
            if (rv.size() > 0)
            {
                for (String directory : rv)
                {
                    // Before Marshmallow, a path is kept only if it contains "ext" or "sdcard" in
                    // any case.
                    if (!directory.toLowerCase().contains("ext") && !directory.toLowerCase().contains("sdcard"))
                    {
                        listToRemove.add(directory);
                    }
                }
            }
            rv.removeAll(listToRemove);
        }
        // The primary storage is added after filtering, so it stays a candidate whenever it is
        // mounted, whatever its name.
        String exRootStringPath = null;
        String state = Environment.getExternalStorageState();
        boolean exAvail = state.equals(Environment.MEDIA_MOUNTED);
        if (file != null && exAvail)
        {
            exRootStringPath = file.getAbsolutePath();
            rv.add(exRootStringPath);
        }
        // The /mnt scan is used only when no other candidate is left.
        if (rv.isEmpty())
        {
            // isRequiredWritable is passed through, so a false value makes the first /mnt scan add
            // nothing.
            rv.addAll(getLogicalPath(isRequiredWritable));
        }
        rv.remove(null);
        rv.remove("");
        Log.d(TAG, "Final movie directory list : " + rv.toString());
        return rv;
    }

    /**
     * The thumbnail file is the asset id with ".jpg" appended, for example "abc123.jpg".
     */
    private static String getThumbFileName(String assetId)
    {
        String name = assetId + ".jpg";
        return name;
    }

    /**
     * Checks if the size of the given file exceeds the required space
     * by more than 10 MB
     */
    public static boolean haveBetterQuality(long requiredSpace, File file)
    {
        // The log label reads haveEnoughSpace although this is haveBetterQuality.
        Log.e(TAG, "haveEnoughSpace(" + requiredSpace + " , " + file.getAbsolutePath() + ")");
        // 0x989680 is 10,000,000 bytes: a required size of 500,000,000 becomes 510,000,000.
        requiredSpace += (0x989680L); // keeping 10 MB extra for operations
        long availableMovieSize = FileUtils.getFileSize(file);
        Log.e(TAG, "availableMovieSize : " + availableMovieSize);
        Log.e(TAG, "totalMemoryRequired : " + requiredSpace);
        // Strict comparison on the recursive size: a 520,000,000-byte movie passes the example
        // above, while exactly 510,000,000 does not.
        return availableMovieSize > requiredSpace;
    }

    /**
     * Checks if there is atleast 30MB additional space apart from the required space
     * for downloading a movie
     */
    public static boolean haveEnoughSpace(Context context, long requiredSpace)
    {
        // 0x1C9C380 is 30,000,000 bytes, added as headroom: a 100,000,000-byte download needs more
        // than 130,000,000 free bytes.
        requiredSpace += 0x1C9C380L;
        // Free space is measured on the chosen movie directory's volume, and 0 free bytes, as when
        // no directory is found, always fails.
        return FileUtils.getAvailableMemory(context) > requiredSpace;
    }

    /**
     * Proves a location is writable by creating and deleting a timestamped test folder; this can
     * leave the target, or with isCreateAppDir its GalleBex/Movies subfolder, created on disk.
     */
    public static boolean isDirWritable(String targetDirectoryPath, boolean isCreateAppDir)
    {
        // The timestamp to the second, such as test_05032024_142530, keeps the test folder name
        // from clashing with a real folder.
        SimpleDateFormat s = new SimpleDateFormat("ddMMyyyy_HHmmss");
        String format = s.format(new Date());
        File parentDirectory = new File(targetDirectoryPath);

        // With isCreateAppDir the existence check and creation apply to GalleBex/Movies under the
        // target, while the test folder itself is still made directly under the target.
        if (isCreateAppDir)
        {
            parentDirectory = new File(targetDirectoryPath, "/GalleBex/Movies");
        }

        // The test folder sits in the target itself, not under parentDirectory.
        File dir = new File(targetDirectoryPath, "test_" + format);
        // mkdirs returns false when the folder cannot be created, so a true result shows that
        // creation worked, and the folder is removed at once.
        if (parentDirectory.exists())
        {
            if (dir.mkdirs())
            {
                dir.delete();
                return true;
            }
        }
        else
        {
            // When the parent is missing, both it and the test folder must be creatable; the
            // parent is left in place afterwards.
            if (parentDirectory.mkdirs() && dir.mkdirs())
            {
                dir.delete();
                return true;
            }
        }

        return false;
    }

    /**
     * Only reports existence, so a directory at the path also returns true.
     */
    public static boolean isFileExists(final String fullyQualifiedPath)
    {
        return new File(fullyQualifiedPath).exists();
    }

    /**
     * Dumps each key and value of a bundle to the log at error level, or notes that the bundle is
     * null.
     */
    public static void logBundelValues(final Bundle bundle)
    {
        Log.e(TAG, " logBundelValues ");
        if (bundle == null)
        {
            Log.e(TAG, "Bundle is Null.!");
        }
        else
        {
            int bundleSize = bundle.size();
            Log.e(TAG, "Bundle size is " + bundleSize);
            Set<String> keySet = bundle.keySet();
            // bundle.get returns each value untyped, and string concatenation prints it through
            // toString.
            for (String key : keySet)
            {
                Log.e(TAG, "" + key + " : " + bundle.get(key));
            }
        }
    }

    /**
     * Copy followed by deleting the source, done only when every byte was copied; a missing source
     * returns true without any action.
     */
    public static boolean moveFile(File source, File dest) throws IOException
    {
        return copyFile(source, dest, true);
    }

    /**
     * This method will move source file to specified file path.
     * @param source
     * @param fileName
     * @param dest
     * @return boolean value which identifies success or failure
     */
    public static boolean moveFile(String source, String fileName, String dest)
    {
        // Moves the file with the given name from one directory to another: it requires an
        // existing writable destination directory and an existing source, never overwrites, and
        // returns false on failure.
        boolean isMoved = false;
        try
        {
            File srcFile = new File(source);
            File destFile = new File(dest);
            // fileName is appended to both directories, so source "/a", name "m.ts" and dest "/b"
            // move "/a/m.ts" to "/b/m.ts".
            String src = srcFile.getAbsolutePath() + "/" + fileName;
            String dst = destFile.getAbsolutePath() + "/" + fileName;
            File sourceFile = new File(src);
            File destinationFile = new File(dst);
            // An existing destination file blocks the move, so nothing is ever overwritten.
            if (destFile.exists() && destFile.canWrite() && sourceFile.exists() && !destinationFile.exists())
            {
                InputStream is = new FileInputStream(sourceFile.getAbsolutePath());
                OutputStream os = new FileOutputStream(destinationFile.getAbsolutePath());

                // A plain byte copy, so the move also works across volumes where a rename would
                // fail.
                byte[] buff = new byte[1024];
                int len;
                while ((len = is.read(buff)) != -1)
                {
                    os.write(buff, 0, len);
                }
                os.flush();
                os.close();
                is.close();

                // The source is deleted only once the destination exists; the result of that
                // delete is not checked before reporting success.
                if (destinationFile.exists())
                {
                    // Deleting after the copy is what turns the copy into a move.
                    sourceFile.delete();
                    Log.i(TAG, "Source file - " + src + " moved successfuly to - " + dst);
                    isMoved = true;
                }
                else
                {
                    Log.e(TAG, "Failed to create destination file - " + dst);
                }
            }
            else
            {
                Log.e(TAG, "One of the parameters provided is invalid. " + "Failed to move the file - " + fileName + " from given location - " + source + "to destination location - " + dest);
            }
        }
        catch (IOException ioe)
        {
            Log.e(TAG, "Caught IOException with message = " + ioe.getMessage());
        }
        return isMoved;
    }

    /**
     * Returns the whole file as text with a newline after every line, or null for a null path; a
     * missing file throws from FileReader.
     */
    public static String readFileContentToString(final String fullyQualifiedPath) throws IOException
    {
        String content = null;
        String line;
        // A null path returns null instead of throwing.
        if (null == fullyQualifiedPath)
        {
            return content;
        }
        final BufferedReader br = new BufferedReader(new FileReader(fullyQualifiedPath));
        try
        {
            StringBuilder stb = new StringBuilder();
            // Line terminators are normalised to '\n', so the text may differ byte for byte from
            // the file.
            line = br.readLine();
            while (line != null)
            {
                stb.append(line);
                stb.append('\n');
                line = br.readLine();
            }
            content = stb.toString();
        }
        finally
        {
            br.close();
        }
        return content;
    }

    /**
     * Returns only the first line without its terminator, or null for an empty file or a null
     * path.
     */
    public static String readFileContentsFirstLineToString(final String fullyQualifiedPath) throws IOException
    {
        String result = null;
        if (null == fullyQualifiedPath)
        {
            return null;
        }
        final BufferedReader brStream = new BufferedReader(new FileReader(fullyQualifiedPath));
        try
        {
            // Only one line is read and the reader is closed at once, so the rest of the file is
            // never read.
            result = brStream.readLine();
        }
        finally
        {
            brStream.close();
        }
        return result;
    }

    /**
     * Reads a whole file as UTF-8 text, throwing a plain Exception when the file is missing or
     * unreadable.
     */
    private static String readFileData(String filePath) throws Exception
    {
        FileInputStream fis = null;
        try
        {
            File file = new File(filePath);
            // Checking up front gives one clear error in place of a FileNotFoundException from the
            // stream.
            if (!file.exists() || !file.canRead())
            {
                Log.e(TAG, "Trying to read data from a invalid file path. Failed.");
                throw new Exception("Trying to read data from a invalid file path. Failed."); //$NON-NLS-1$
            }

            fis = new FileInputStream(file);
            // The buffer is sized from file.length(), which is cast to int.
            byte[] buff = new byte[(int) file.length()];
            int offset = 0, read;
            // read may return fewer bytes than asked for, so the loop keeps filling from offset
            // until the buffer is full or the stream ends.
            while (offset < buff.length && (read = fis.read(buff, offset, buff.length - offset)) != -1)
            {
                offset += read;
            }

            StringBuilder stringBuilder = new StringBuilder();
            // Decodes only the bytes actually read, so a file that shrank during the read does not
            // leave trailing zero bytes in the text.
            stringBuilder.append(new String(buff, 0, offset, "UTF-8"));
            Log.e(TAG, "stringBuilder :" + stringBuilder.toString());
            return stringBuilder.toString();
        }
        finally
        {
            if (fis != null)
            {
                closeCloseable(fis);
                fis = null;
            }
        }
    }

    /**
     * Returns false without trying when the source does not exist; otherwise returns what
     * File.renameTo reports.
     */
    public static boolean renameFile(File source, File dest)
    {
        boolean isRenamed = false;
        if (source.exists())
        {
            // renameTo can fail, for example across volumes, and then reports false without
            // throwing.
            isRenamed = source.renameTo(dest);
        }
        return isRenamed;
    }

    /**
     * Same as the File version, but null or empty paths return false first.
     */
    public static boolean renameFile(String source, String dest)
    {
        boolean isRenamed = false;
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(dest))
        {
            File sourceFile = new File(source);
            File destFile = new File(dest);
            if (sourceFile.exists())
            {
                isRenamed = sourceFile.renameTo(destFile);
            }
        }
        return isRenamed;
    }

    /**
     * Writes the bitmap as JPEG, replacing any existing file; failures are printed and not passed
     * on.
     */
    private static void saveBitmap(File file, Bitmap bitmap)
    {
        try
        {
            FileOutputStream fos = new FileOutputStream(file);
            // 90 is the JPEG quality on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous download of one poster image and saves it as <movie id>.jpg in an
     * existing directory; the method returns before the file is written.
     */
    public static void saveImage(final Context context, Movie movie, final String dir)
    {
        if (movie == null)
        {
            Log.e(TAG, "saveImage: movie is null");
            return;
        }

        String imageUrl = "";

        // Only the first URL of the first non-empty list is used, tried in this order: landscape
        // poster, portrait poster, landscape thumb, portrait thumb.
        if (movie.landscapePoster != null && movie.landscapePoster.size() > 0)
        {
            imageUrl = movie.landscapePoster.get(0);
        }
        else if (movie.portraitPoster != null && movie.portraitPoster.size() > 0)
        {
            imageUrl = movie.portraitPoster.get(0);
        }
        else if (movie.landscapeThumbPoster != null && movie.landscapeThumbPoster.size() > 0)
        {
            imageUrl = movie.landscapeThumbPoster.get(0);
        }
        else if (movie.portraitThumbPoster != null && movie.portraitThumbPoster.size() > 0)
        {
            imageUrl = movie.portraitThumbPoster.get(0);
        }

        // imageUrl can be null or empty
        if (TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http"))
        {
            // URLs not starting with "http", which includes "https", are refused, as is the case
            // where no list had an entry.
            Log.e(TAG, "saveImage: Invalid imageUrl received");
            return;
        }

        // The directory is not created here and must already exist.
        final File mediaStorageDir = new File(dir);
        if (mediaStorageDir.exists())
        {
            // The file name comes from getThumbFileName with the movie id.
            String path = mediaStorageDir.getAbsolutePath() + "/" + getThumbFileName(movie.getId());
            Log.i(TAG, "Movie thumbnail path = " + path);
            final File imageFile = new File(path);
            // Glide is given the application context, so the load is bound to the application
            // rather than to a screen.
            Glide.with(context.getApplicationContext())
                    .load(imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>()
                    {
                        // Only onResourceReady is overridden, so a failed download writes nothing
                        // and reports nothing to the caller.
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition)
                        {
                            Log.i(TAG, "Glide received the image. Saving the image to the file = " + imageFile.getAbsolutePath());
                            saveBitmap(imageFile, bitmap);
                        }
                    });
        }
        else
        {
            Log.e(TAG, "saveImage failed for movie with id " + movie.getId() + "at location " + dir);
        }
    }

    /**
     * Writes the movie into movieObjectPath either as movie.json, through Gson, or as a
     * Java-serialized movie.data; getMovieObjectFromFile must be called with the same flag to read
     * it back.
     */
    public static void saveMovieObjectToFile(Context context, String movieObjectPath, Movie movie, boolean isJSONData) throws Exception
    {
        OutputStream outputStream = null;
        ObjectOutputStream objectOutputStream = null;

        // Null checks throw NullPointerException with a message, before any file is touched.
        if (movie == null)
        {
            throw new NullPointerException("Movie object is null");
        }

        if (TextUtils.isEmpty(movieObjectPath))
        {
            throw new NullPointerException("MovieObjectPath is null");
        }

        Log.i(TAG, "Getting movie data from JSON object");
        // The JSON text is built for both branches; the binary branch only logs it.
        String movieDataFromTheGson = GsonUtils.convertToJSON(movie);
        Log.e(TAG, "Movie : " + movieDataFromTheGson);

        File file = null;

        // The folder must already exist, since neither branch creates it.
        if (!isJSONData)
        {
            String movieDataPath = movieObjectPath + "/movie.data";
            Log.e(TAG, "saveMovieObjectToFile : movieObjectPath: " + movieObjectPath);
            try
            {
                file = new File(movieDataPath);
                outputStream = new FileOutputStream(file);
                // Java serialization of the whole Movie graph fails if the Movie or any object it
                // holds is not serializable.
                objectOutputStream = new ObjectOutputStream(outputStream);

                objectOutputStream.writeObject(movie);
                // The explicit closes run on success; the closeCloseable calls in finally cover
                // the exception path.
                objectOutputStream.close();
                outputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
            finally
            {
                closeCloseable(objectOutputStream);
                objectOutputStream = null;

                closeCloseable(outputStream);
                outputStream = null;
            }
        }
        else
        {
            // The JSON file replaces any earlier movie.json in the same folder.
            String movieJSONDataPath = movieObjectPath + "/movie.json";
            Log.e(TAG, "saveMovieObjectToFile : movieObjectPath: " + movieObjectPath);
            createAndSaveFile(movieJSONDataPath, movieDataFromTheGson);
        }
    }

    /**
     * Unzip a file to a given folder
     * 
     * @param zipFilePath
     *        - Full path of the zip file
     * @param destFolder
     *        - destination folder to extract
     * @throws IOException
     */
    public static void unzip(String zipFilePath, String destFolder) throws IOException
    {
        // The zip path must contain a "." for these substring calls.
        Log.e(TAG, "unzip file : " + zipFilePath);
        Log.e(TAG, "unzip folder : " + zipFilePath.substring(0, zipFilePath.lastIndexOf(".")));
        String folderName = zipFilePath.substring(0, zipFilePath.lastIndexOf("."));
        long startTime = System.currentTimeMillis();
        byte[] buffer = new byte[BUFFER_SIZE];

        // A trailing slash is ensured so entry names can simply be appended to the folder path.
        if (!destFolder.endsWith("/"))
        {
            destFolder += "/";
        }

        File destFolderFile = new File(destFolder);
        if (!destFolderFile.isDirectory())
        {
            destFolderFile.mkdirs();
        }
        // The canonical destination is used below to check that no entry writes outside it.
        String destFolderCanonicalPath = destFolderFile.getCanonicalPath();

        // The ZipInputStream reads entries one after another from a buffered file stream.
        ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath), BUFFER_SIZE));
        try
        {
            ZipEntry ze = null;

            // Entries are handled in archive order; getNextEntry returns null after the last one.
            while ((ze = zipIn.getNextEntry()) != null)
            {
                String filePath = destFolder + ze.getName();
                File extractedFile = new File(filePath);
                // Canonical paths resolve ".." and links, so an entry named "../x.txt" resolves
                // outside the destination.
                String extractedCanonicalPath = extractedFile.getCanonicalPath();
                // An entry must resolve to the destination itself or to a path under it: for
                // destination "/data/out", "/data/out/a/b.txt" is accepted and "/data/x.txt"
                // throws and stops the unzip.
                if (!extractedCanonicalPath.equals(destFolderCanonicalPath) && !extractedCanonicalPath.startsWith(destFolderCanonicalPath + File.separator))
                {
                    throw new IOException("Zip entry is outside of the target folder: " + ze.getName());
                }
                Log.d(TAG, "unzipFile: " + extractedFile.getName());
                if (!ze.isDirectory())
                {
                    // Parent folders are created for each file because archives do not always list
                    // directory entries before their files.
                    File parentDirectory = extractedFile.getParentFile();
                    if (parentDirectory != null && !parentDirectory.isDirectory())
                    {
                        parentDirectory.mkdirs();
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(extractedFile, false);
                    BufferedOutputStream bufferOut = new BufferedOutputStream(fileOutputStream, BUFFER_SIZE);

                    try
                    {
                        int len;
                        // read returns -1 at the end of the current entry, not the end of the
                        // archive, so each loop copies exactly one file.
                        while ((len = zipIn.read(buffer, 0, BUFFER_SIZE)) != -1)
                        {
                            bufferOut.write(buffer, 0, len);
                        }
                        // closeEntry is reached only on success; a failed write still closes the
                        // output in finally.
                        zipIn.closeEntry();
                    }
                    finally
                    {
                        closeCloseable(bufferOut);
                        bufferOut = null;
                    }

                }
                else
                {
                    // Directory entries only create the folder.
                    if (!extractedFile.isDirectory())
                    {
                        extractedFile.mkdirs();
                    }
                }

            }
        }
        finally
        {
            // The archive stream is closed before the zip file is deleted.
            closeCloseable(zipIn);
            zipIn = null;
            // The zip file is deleted in all cases, including when extraction throws, so a failed
            // unzip cannot be retried from the same file.
            deleteFile(zipFilePath);
        }
        long endTime = System.currentTimeMillis();
        Log.e(TAG, "Time taken to unzip is : " + (endTime - startTime));
    }

    /**
     * Overwrites key.drmdata in the folder above the movie path with drmKeys, first trying to make
     * it readable and writable for all users; returns true only when the bytes were written.
     */
    public static Boolean updateDRMFile(LocalMovie movie, byte[] drmKeys)
    {
        final String movieDataPath = movie.getMovieDirectoryPath();
        Log.i(TAG, "updateDRMFile called to update DRM keys for movie = " + movie.getMovieId() + "with local path = " + movieDataPath);
        if (TextUtils.isEmpty(movieDataPath))
        {
            return false;
        }
        boolean status = false;
        try
        {
            // Keeps everything up to the last "/": "/s/Movies/abc" gives "/s/Movies/"; a path
            // without "/" makes substring throw, which is caught and returns false.
            String drmDataFileDirectory = movieDataPath.substring(0, movieDataPath.lastIndexOf("/")) + "/";
            File drmFile = new File(drmDataFileDirectory + "key.drmdata");
            Log.i(TAG, "key.drmdata path = " + drmFile.getAbsolutePath());
            // Both checks are false for a missing file, and the permission setters then fail too,
            // so the key file must already exist to be updated.
            Boolean isWriteEnabled = drmFile.canWrite();
            Boolean isReadEnabled = drmFile.canRead();
            if (!isWriteEnabled)
            {
                Log.i(TAG, "No write permission to update key.drmdata file at location = " + drmFile.getAbsolutePath());
                // ownerOnly false grants write permission to all users, not just the owner.
                isWriteEnabled = drmFile.setWritable(true, false);
            }
            if (!isReadEnabled)
            {
                Log.i(TAG, "Not even read permission for key.drmdata file at location = " + drmFile.getAbsolutePath());
                isReadEnabled = drmFile.setReadable(true, false);
            }

            // Writing happens only when both permissions are in place after the attempts above.
            if (!(isReadEnabled && isWriteEnabled))
            {
                Log.i(TAG, "Not able to update DRM key due to lack of file permissions for key.drmdata file for the movie = " + movie.getMovieId());
            }
            else // We have all requisite permissions
            {
                Log.i(TAG, "Updating key.drmdata file at location = " + drmFile.getAbsolutePath());
                // The old keys are replaced; nothing is appended.
                OutputStream outputStream = new FileOutputStream(drmFile);
                outputStream.write(drmKeys);
                outputStream.flush();
                outputStream.close();
                Log.i(TAG, "Successfully updated DRM keys and permissions for movie = " + movie.getMovieId());
                status = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e(TAG, "Exception raised while updating permissions for key.drmdata file for movie = " + movie.getMovieId() + ". Exception message = " + e.getMessage());
            status = false;
        }

        return status;
    }

    /**
     * Writes text to a file, creating it if absent and replacing its contents; null arguments and
     * I/O errors give false.
     */
    public static boolean writeDataToFile(String filePath, String data)
    {
        if (null == filePath || null == data)
        {
            return false;
        }

        Boolean success = false;
        try
        {
            File outputFile = new File(filePath);
            // createNewFile does nothing when the file already exists, and its result is not
            // needed because canWrite is checked next.
            outputFile.createNewFile();
            // A file that exists but cannot be written is left unchanged and reported as false
            // without an exception.
            if (outputFile.canWrite())
            {
                // FileWriter opens without append, so earlier contents are replaced, using the
                // default charset.
                FileWriter out = new FileWriter(outputFile);
                BufferedWriter bw = new BufferedWriter(out);
                bw.write(data);
                bw.flush();
                bw.close();
                out.close();
                success = true;
            }
        }
        catch (IOException e)
        {
            Log.i(TAG, "Exception thrown while writing to file at " + filePath + "Exception message : " + e.getMessage());
        }
        return success;
    }

    /**
     * Shared chunk size for the stream copies and for unzip.
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * Zips the given files into a zip file at targetPath. For a directory,
     * the files directly inside it are added.
     * @param srcFiles
     * @param targetPath
     */
    public static void zip(String[] srcFiles, String targetPath) throws IOException
    {
        // Builds a flat archive whose entry names are bare file names, so files from different
        // folders land side by side at the top level.
        Log.e(TAG, "zip file : " + targetPath);
        long startTime = System.currentTimeMillis();
        // Opening the target creates it or truncates an existing archive.
        FileOutputStream fileOutputStream = new FileOutputStream(targetPath);
        ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
        try
        {
            List<File> filesListToZip = new ArrayList<>();
            // A folder contributes only the entries it holds directly; nested subfolders are not
            // walked.
            for (String singleFile : srcFiles)
            {
                // Each path is checked once with isDirectory to decide between expanding a folder
                // and adding a single file.
                if (new File(singleFile).isDirectory())
                {
                    filesListToZip.addAll(Arrays.asList(new File(singleFile).listFiles()));
                }
                else
                {
                    filesListToZip.add(new File(singleFile));
                }
            }
            File[] fil = filesListToZip.toArray(new File[0]);
            Log.e(TAG, "Total files to zip : " + fil.length);
            for (int i = 0; i < fil.length; i++)
            {
                Log.d(TAG, "GeAdding file: " + fil[i].getName());
                byte[] buffer = new byte[1024];
                FileInputStream fileInputStream = new FileInputStream(fil[i]);

                // Entry names drop all folder parts, so two sources sharing a name clash, and
                // ZipOutputStream rejects a duplicate entry name with an exception.
                zipOutputStream.putNextEntry(new ZipEntry(fil[i].getName()));
                int length;
                // A read returning 0 or -1 ends the copy for this entry.
                while ((length = fileInputStream.read(buffer)) > 0)
                {
                    zipOutputStream.write(buffer, 0, length);
                }

                zipOutputStream.closeEntry();
                fileInputStream.close();

            }
        }
        finally
        {
            // Closing the ZipOutputStream writes the archive's central directory and also closes
            // the underlying file stream.
            closeCloseable(zipOutputStream);
            zipOutputStream = null;
        }
        long endTime = System.currentTimeMillis();
        Log.e(TAG, "Time taken to zip is : " + (endTime - startTime));
    }

}
