package com.gallebex.android.model;

/**
 * A phone contact picked for a referral: name, number and its contacts lookup URI.
 */
public class Contact {
    private final String name;
    private final String number;
    private final String uri;

    /**
     * Values are stored as given, null included, and cannot change after construction.
     */
    public Contact(String name, String number, String uri) {
        this.name = name;
        this.number = number;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getUri() {
        return uri;
    }
}
