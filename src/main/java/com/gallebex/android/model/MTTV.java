/*
 * Serializable holder of a movie id, a name and an image URL, filled from url1, url2 and url3 in
 * that order, and printed as JSON.
 */
package com.gallebex.android.model;

import com.gallebex.android.utils.GsonUtils;

import java.io.Serializable;

public class MTTV implements Serializable {

    public String movieId;
    public String movieName;
    public String imageUrl;

    public MTTV(String url1, String url2, String url3) {
        this.movieId = url1;
        this.movieName = url2;
        this.imageUrl = url3;
    }


    @Override
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }
}
