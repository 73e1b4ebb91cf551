/*
 * Keeps scheduled movies as a JSON map in PreferenceManager under "LOCAL_HAPPY_HOURS", keyed by
 * movie id, with each value holding that movie's JSON text. addScheduledMovie writes an entry,
 * getScheduledMovies parses each entry into a LocalMovie, and popNextScheduledMovie takes one
 * entry and then deletes it through removeScheduledMovie. Values are written from
 * LocalMovie.toString and read back with GsonUtils.convertToObject, so toString must produce JSON
 * that parses as a LocalMovie. The lists rebuilt after adding and removing serve only for logging.
 */
package com.gallebex.android.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.utils.GsonUtils;
import com.gallebex.android.utils.JsonHashMap;
import com.gallebex.android.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScheduledMovies {

    public static LocalMovie popNextScheduledMovie(Context context) {
        LocalMovie localMovie = null;
        Log.d("download", " before getMapData");
        // Reads through loadJsonMap with the given Context, while the other methods use getJsonMap
        // without one.
        JsonHashMap localMovies = PreferenceManager.loadJsonMap("LOCAL_HAPPY_HOURS", context);
        Log.d("download", " in get Next Scheduled movie" + localMovies);
        if (localMovies != null && localMovies.size() > 0) {
            Set<Map.Entry<String, Object>> localMoviesSet = localMovies.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = localMoviesSet.iterator();
            // Takes the first entry the entry-set iterator yields, so which movie comes next
            // follows that map's iteration order.
            Map.Entry<String, Object> movieEntry = iterator.next();
            Log.d("download", " Json Hashmap entrySet " + movieEntry);
            String movieId = movieEntry.getKey();
            Log.d("download", " Json Hashmap entrySet Key" + movieId);
            localMovie = GsonUtils.convertToObject(movieEntry.getValue().toString(), LocalMovie.class);
            Log.d("download", " Json Hashmap entrySet" + localMovie.getMovieId());

            // Removal happens after parsing, so the returned movie is already gone from storage; a
            // missing or empty map returns null and removes nothing.
            removeScheduledMovie(movieId);
        }
        return localMovie;
    }

    public static List<LocalMovie> getScheduledMovies() {
        JsonHashMap localMovies = PreferenceManager.getJsonMap("LOCAL_HAPPY_HOURS");
        // Stays null when the map is missing or empty, so callers get null rather than an empty
        // list.
        List<LocalMovie> movies = null;
        if (localMovies != null && !localMovies.isEmpty()) {
            movies = new ArrayList<LocalMovie>();

            Set<Map.Entry<String, Object>> localMoviesSet = localMovies.entrySet();
            Iterator<Map.Entry<String, Object>> iterator = localMoviesSet.iterator();
            Map.Entry<String, Object> movieEntry = null;
            LocalMovie localMovie = null;
            while (iterator.hasNext()) {
                movieEntry = iterator.next();

                localMovie = GsonUtils.convertToObject(movieEntry.getValue().toString(), LocalMovie.class);

                movies.add(localMovie);
            }
        }
        return movies;
    }

    public static void addScheduledMovie(LocalMovie movie) {
        // A null movie, or one without a movie id, is ignored.
        if (movie != null && !TextUtils.isEmpty(movie.movieId)) {
            PreferenceManager.saveJsonEntry("LOCAL_HAPPY_HOURS", movie.movieId, movie.toString());
            // The list re-read here only feeds the log lines below.
            List<LocalMovie> localMovies = ScheduledMovies.getScheduledMovies();
            if (localMovies != null && localMovies.size() > 0) {
                for (LocalMovie localMovie : localMovies) {
                    Log.d("localMovies", localMovie.getTitle() + " " + localMovie.getMovieId());
                }
            }
        }
    }

    public static void removeScheduledMovie(String movieId) {
        // An empty id is skipped; the steps after the removal only log the movies that remain.
        if (!TextUtils.isEmpty(movieId)) {
            Log.d("download", "deleting scheduled movie");
            PreferenceManager.removeJsonEntry("LOCAL_HAPPY_HOURS", movieId);
            Log.d("download", "deleting scheduled movie completed ..");
            List<LocalMovie> localMovies = ScheduledMovies.getScheduledMovies();
            if (localMovies != null) {
                Log.d("download", "after getALlscheduledMovies() size .." + localMovies.size());
            } else {
                Log.d("download", "after getALlscheduledMovies() is null");
            }
            if (localMovies != null && localMovies.size() > 0) {
                for (LocalMovie localMovie : localMovies) {
                    Log.d("localMovies", localMovie.getTitle() + " " + localMovie.getMovieId());
                }
            }
        }
    }
}
