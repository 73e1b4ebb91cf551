/*
 * Keeps a queue of LocalMovie objects in preferences as one JSON map under "LOCAL_QUEUED_MOVIES",
 * with each movie's id as the entry key and its toString() text as the value. queueMovie writes an
 * entry, popFirstQueuedMovie parses the entry the map's iterator yields first and deletes it, and
 * removeQueuedMovie deletes by id. After each write the map is read back and parsed only to log
 * its contents.
 */
package com.gallebex.android.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.utils.GsonUtils;
import com.gallebex.android.utils.JsonHashMap;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalMovieQueue {
    /**
     * Reads through loadJsonMap with the given Context. The removal below goes through getJsonMap,
     * which throws NotInitializedException unless PreferenceManager.init() has run. Returns null
     * when nothing is stored or the map is empty.
     */
    public static LocalMovie popFirstQueuedMovie(Context con) {
        JsonHashMap entries = PreferenceManager.loadJsonMap("LOCAL_QUEUED_MOVIES", con);
        LocalMovie queuedMovie = null;
        if (entries != null && entries.size() > 0) {
            Map.Entry<String, Object> queuedEntry = entries.entrySet().iterator().next();
            Log.d("download", " Json Hashmap entrySet " + queuedEntry);
            String key = queuedEntry.getKey();
            Log.d("download", " Json Hashmap entrySet Key" + key);

            String movieJson = queuedEntry.getValue().toString();
            queuedMovie = GsonUtils.convertToObject(movieJson, LocalMovie.class);
            Log.d("download", " Json Hashmap entrySet" + queuedMovie.getMovieId());
            removeQueuedMovie(key);
        }
        return queuedMovie;
    }

    /**
     * Parses every stored entry back into a LocalMovie. Returns null, not an empty list, when the
     * key is missing or the map is empty, so callers check for null first.
     */
    private static List<LocalMovie> getAllQueuedMovies() {
        JsonHashMap jMap = PreferenceManager.getJsonMap("LOCAL_QUEUED_MOVIES");

        if (jMap != null && !jMap.isEmpty()) {
            ArrayList<LocalMovie> movieList = new ArrayList<>();
            for (Map.Entry<String, Object> entry : jMap.entrySet()) {
                LocalMovie movie = GsonUtils.convertToObject(entry.getValue().toString(), LocalMovie.class);
                movieList.add(movie);
            }
            return movieList;
        } else {
            return null;
        }

    }

    /**
     * A null movie or one with an empty movieId is ignored; a movie whose id is already stored is
     * written under that same map key.
     */
    public static void queueMovie(LocalMovie movie) {
        if (movie != null && !TextUtils.isEmpty(movie.movieId)) {
            PreferenceManager.saveJsonEntry("LOCAL_QUEUED_MOVIES", movie.movieId, movie.toString());
            List<LocalMovie> list = getAllQueuedMovies();
            if(null != list && list.size() > 0) {
                for (LocalMovie localMovie : list) {
                    Log.d("localMovies", localMovie.getTitle() + " " + localMovie.getMovieId());
                }
            }
        }
    }

    /**
     * A null or empty id does nothing, and an id not in the map leaves preferences unwritten.
     */
    public static void removeQueuedMovie(String id) {
        if (!TextUtils.isEmpty(id)) {
            PreferenceManager.removeJsonEntry("LOCAL_QUEUED_MOVIES", id);
            List<LocalMovie> list = getAllQueuedMovies();
            if(null != list)
            Log.d("download", "after getALlQueuedMovies() size .." + list.size());
            else
                Log.d("download", "after getALlQueuedMovies() is null");
            if (null != list && list.size() > 0) {
                for (LocalMovie localMovie : list) {
                    Log.d("localMovies", localMovie.getTitle() + " " + localMovie.getMovieId());
                }
            }

        }
    }
}
