/*
 * Stores the arguments of one CAS function call and, when run, forwards them unchanged to the
 * session client's callFunction, which only queues a CasRequestTask on the single-thread executor
 * and returns.
 */
package com.soldatec.android.drm;

import android.app.Activity;

import java.util.HashMap;

/**
 * {@link Runnable} which calls {@link CasSessionClient#callFunction(ICasFunctionCaller, Activity, String, HashMap, String, int, int, boolean)}
 * with the supplied parameters.
 *
 */
class CasCallTask implements Runnable
{
    final SoldatecDrmImpl pam;
    final ICasFunctionCaller ack;
    final Activity activity;
    final HashMap data;
    final String function;
    final String progressMessage;
    /**
     * Zero shows the progress dialog at once, a positive value delays it by that many
     * milliseconds, and a negative value shows none.
     */
    final int progressDelay;
    /**
     * Milliseconds before onTimeout fires; zero or negative starts no timeout thread.
     */
    final int timeout;
    /**
     * Passed as skipLoginCheck, so true bypasses the login check before the call.
     */
    final boolean force;

    /**
     * Constructor, sets parameters as fields
     */
    CasCallTask(final SoldatecDrmImpl pam, final ICasFunctionCaller ack, final Activity activity, final String function,
                final HashMap data, final String progressMessage, final int progressDelay, final int timeout, final boolean force)
    {
        this.pam = pam;
        this.ack = ack;
        this.activity = activity;
        this.function = function;
        this.data = data;
        this.progressMessage = progressMessage;
        this.progressDelay = progressDelay;
        this.timeout = timeout;
        this.force = force;
    }

    @Override
    public void run()
    {
        // The client is read from pam now, not when the task was built.
        pam.casClient.callFunction(ack, activity, function, data, progressMessage, progressDelay, timeout, force);
    }
}
