/*
 * Defers FirebaseManager.updateLocalMovieStatus until subscription, holding two strings, a page
 * number, a page size and two tag strings. Every subscription repeats the call with the same
 * values.
 */
package com.gallebex.android.network;

import rx.Observable;
import rx.Subscriber;

/**
 * Seven values are captured in constructor order and passed through unchanged.
 */
final class UpdateLocalMovieStatusOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    private final String firstName;
    private final String secondName;
    /**
     * The page number and page size are stored as given, with no range check, so zero or negative
     * values reach updateLocalMovieStatus unchanged.
     */
    private final int page;
    private final int size;
    private final String firstTag;
    private final String secondTag;

    private UpdateLocalMovieStatusOnSubscribe(FirebaseManager service, String firstName, String secondName, int pageNumber, int pageSize, String firstTag, String secondTag)
    {
        this.service = service;
        this.firstName = firstName;
        this.secondName = secondName;
        this.page = pageNumber;
        this.size = pageSize;
        this.firstTag = firstTag;
        this.secondTag = secondTag;
    }

    /**
     * Four of the six arguments are String, so a mix-up between any of them still compiles but
     * changes what the manager receives.
     */
    public static Observable.OnSubscribe create(FirebaseManager service, String firstName, String secondName, int pageNumber, int pageSize,
                                                String firstTag, String secondTag) {
        return new UpdateLocalMovieStatusOnSubscribe(service, firstName, secondName, pageNumber, pageSize, firstTag, secondTag);
    }

    @Override
    public void call(Object subscriber)
    {
        // The argument order must match updateLocalMovieStatus: two strings, page, size, two tags,
        // then the subscriber.
        this.service.updateLocalMovieStatus(this.firstName, this.secondName, this.page, this.size, this.firstTag, this.secondTag, (Subscriber) subscriber);
    }
}
