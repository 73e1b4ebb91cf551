/*
 * Holds a subscriber's profile from Firebase: subscriber ID, operator, phone number and a list of
 * UserAccount entries. Fields are private and mapped by @PropertyName, with getters and setters
 * for the scalar fields, while accounts are added through addUserAccount. toString prints it as
 * JSON.
 */
package com.gallebex.android.model.firebase;

import com.gallebex.android.utils.GsonUtils;
import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserProfiles implements Serializable {
    @PropertyName("subscriberId")
    private String subscriberId;
    @PropertyName("operator")
    private String operator;
    @PropertyName("userAccounts")
    private ArrayList<UserAccount> userAccounts;
    @PropertyName("phoneNumber")
    private String phoneNumber;

    public String getOperator() {
        return operator;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public ArrayList<UserAccount> getUserAccounts() {
        return userAccounts;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void addUserAccount(UserAccount userAccount){
        // Appends only when the list already has items; when it is null or empty a new list
        // replaces it and takes the account, so the first add always leaves a one-item list.
        if(userAccounts != null && userAccounts.size() > 0)
            userAccounts.add(userAccount);
        else{
            userAccounts = new ArrayList<>();
            userAccounts.add(userAccount);
        }
    }

    @Override
    public String toString() {
        return GsonUtils.convertToJSON(this);
    }
}
