/*
 * Wraps a single mutable id, nextMovieId, which is set by the constructor and can be replaced
 * through setNextMovieId.
 */
package com.gallebex.android.model;

public class NextMovie {

    private String nextMovieId;

    public NextMovie(String movieId) {
        nextMovieId = movieId;
    }

    public String getNextMovieId() {
        return nextMovieId;
    }

    public void setNextMovieId(String nextMovieId) {
        this.nextMovieId = nextMovieId;
    }
}
