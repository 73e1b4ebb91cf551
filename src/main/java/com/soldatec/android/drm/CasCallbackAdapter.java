package com.soldatec.android.drm;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Implementation of {@link ICasFunctionCaller} that records the outcome of a CAS call
 * in the fields of {@link SoldatecDrmImpl}.
 *
 */
class CasCallbackAdapter implements ICasFunctionCaller
{
    final SoldatecDrmImpl pam;
    /**
     * Constructor, just a field assignment
     */
    CasCallbackAdapter(final SoldatecDrmImpl pam)
    {
        this.pam = pam;
    }

    /*
     * @see com.soldatec.android.drm.ICasFunctionCaller#onFailure(android.app.Activity, com.soldatec.android.drm.CasError)
     */
    @Override
    public void onFailure(final Activity a, final CasError error)
    {
        this.pam.responseReceived = true;
    }

    @Override
    public void onSuccess(final Activity a, final JSONObject response)
    {
        // lastResponse is written before responseReceived so a reader seeing the flag also sees
        // the response.
        this.pam.lastResponse = response;
        this.pam.responseReceived = true;
    }

    @Override
    public void onTimeout(final Activity a)
    {
        // A failure or timeout leaves lastResponse unchanged.
        this.pam.responseReceived = true;
    }
}
