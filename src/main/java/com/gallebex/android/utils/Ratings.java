package com.gallebex.android.utils;

import com.google.firebase.database.PropertyName;

/**
 * A user's app rating with its feedback text, stored under userRating/<msisdn>.
 */
public class Ratings {
    @PropertyName("rating")
    private int rating;
    @PropertyName("feedback")
    private String feedback;

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
