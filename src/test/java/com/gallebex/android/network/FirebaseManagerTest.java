/*
 * Reads seeded catalogue data and round-trips one user's download record through the
 * FirebaseManager singleton. Each Observable is turned into its first emitted value by the first
 * helper. Every check rests on specific data: movie 101, star 401, the tamil genres, and the
 * record saved under test-user.
 */
package com.gallebex.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallebex.android.model.LocalMovie;
import com.gallebex.android.model.firebase.Movie;
import com.gallebex.android.model.firebase.MovieGenre;
import com.gallebex.android.model.firebase.Star;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

/** Reads and writes through FirebaseManager against the local database of stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseManagerTest {

    /**
     * Subscribes, drains the main looper once so callbacks posted there run, and returns the first
     * onNext value. An error fails the test, and no value at all makes get(0) throw
     * IndexOutOfBoundsException. Values emitted later on other threads are not waited for.
     */
    private static <T> T first(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        shadowOf(Looper.getMainLooper()).idle();
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents().get(0);
    }

    @Test
    public void readsAMovieAStarAndTheGenresOfALanguage() {
        FirebaseManager manager = FirebaseManager.getInstance();

        Movie movie = first(manager.getMovieById("101"));
        assertEquals("The Lantern Road", movie.title);
        assertTrue(movie.genreList.contains("Drama"));

        List<Star> stars = first(manager.fetchStarsByIds(Collections.singletonList("401")));
        assertEquals("Arun Velmoran", stars.get(0).name);

        ArrayList<MovieGenre> tamil = first(manager.getMovieGenres("tamil"));
        assertFalse(tamil.isEmpty());
        for (MovieGenre genre : tamil) {
            // Each returned genre must list tamil among its languages, compared ignoring case, so
            // the filtering is checked as well as the list being non-empty.
            assertTrue(genre.languages.stream().anyMatch(l -> l.languageName.equalsIgnoreCase("tamil")));
        }
    }

    @Test
    public void aSavedLocalMovieIsReadBack() {
        FirebaseManager manager = FirebaseManager.getInstance();
        LocalMovie saved = new LocalMovie();
        saved.setMovieId("104");
        saved.setTitle("Saved Title");
        saved.setDownloadPercent(40);

        // The save emits a boolean, and it must be true before the read is tried.
        assertTrue(first(manager.saveLocalMovie("test-user", saved)));

        LocalMovie read = first(manager.fetchLocalMovie("test-user", "104"));
        assertEquals("Saved Title", read.getTitle());
        // Checks a number as well as a string, so non-text fields must survive the write and read
        // too.
        assertEquals(40, read.getDownloadPercent());
    }
}
