/*
 * Defers FirebaseManager.updateAccountInProfiles until subscription. It captures a user id and a
 * UserAccount at create time and hands both to the manager each time something subscribes.
 */
package com.gallebex.android.network;

import com.gallebex.android.model.firebase.UserAccount;

import rx.Observable;
import rx.Subscriber;

final class UpdateAccountInProfilesOnSubscribe implements Observable.OnSubscribe
{
    private final FirebaseManager service;
    private final String name;
    /**
     * Only the reference is kept, not a copy, so any changes made to the account object before
     * subscription are what the manager receives.
     */
    private final UserAccount account;

    private UpdateAccountInProfilesOnSubscribe(FirebaseManager service, String userId, UserAccount userAccount)
    {
        this.service = service;
        this.name = userId;
        this.account = userAccount;
    }

    public static Observable.OnSubscribe create(FirebaseManager service, String userId, UserAccount userAccount) {
        return new UpdateAccountInProfilesOnSubscribe(service, userId, userAccount);
    }

    @Override
    public void call(Object subscriber)
    {
        this.service.updateAccountInProfiles(this.name, this.account, (Subscriber) subscriber);
    }
}
