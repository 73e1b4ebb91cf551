/*
 * Holds the profile details of one linked account as a serializable bean for the Firebase Realtime
 * Database mapper. Every field is a string and carries @PropertyName with its own name as the
 * stored key. The getters and setters only pass values through, with no checks, so any field may
 * be null.
 */
package com.gallebex.android.model.firebase;

import com.google.firebase.database.PropertyName;

import java.io.Serializable;

/**
 * An account linked to a user profile (the app's own profile or a social login), one per source.
 */
public class UserAccount implements Serializable {
    @PropertyName("accountSource")
    private String accountSource;
    @PropertyName("userId")
    private String userId;
    @PropertyName("name")
    private String name;
    @PropertyName("email")
    private String email;
    /**
     * The birthday, gender and age range are free text, and nothing here checks their format.
     */
    @PropertyName("birthday")
    private String birthday;
    @PropertyName("gender")
    private String gender;
    @PropertyName("ageRange")
    private String ageRange;
    /**
     * The picture location is kept as a plain string and is not parsed here.
     */
    @PropertyName("pictureUrl")
    private String pictureUrl;

    public String getAccountSource() {
        return accountSource;
    }

    public void setAccountSource(String accountSource) {
        this.accountSource = accountSource;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
