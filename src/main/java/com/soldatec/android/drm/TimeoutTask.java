package com.soldatec.android.drm;

import android.app.Activity;

/**
 * Runnable, run by new CasRequestTask in separate thread, sleeps for timeout ms,
 * then, if the task has not finished yet, marks it as timed out and calls
 * {@link ICasFunctionCaller#onTimeout(Activity)} with the supplied Activity
 *
 */
class TimeoutTask implements Runnable {

    final CasRequestTask task;
    final int timeout;
    final ICasFunctionCaller caller;
    final Activity activity;

    /**
     * Constructor, just sets the fields
     */
    TimeoutTask(final CasRequestTask task, final int timeout, final ICasFunctionCaller caller, final Activity activity) {
        this.task = task;
        this.timeout = timeout;
        this.caller = caller;
        this.activity = activity;
    }

    /**
     * Method that performs the sleep of manually specified length
     * on separate thread
     */
    @Override
    public void run() {
        // First, sleep for 'timeout' ms
        try {
            Thread.sleep(timeout);
        } catch (InterruptedException ex) {
            // nothing else, just stop sleeping
        }

        // This lock is on the timeout task, not the request task, so it does not block the request
        // thread's synchronized(this) checks.
        synchronized (this) {
            // Then check if we managed to receive something *and* if we're not timed out already!
            if (task.isTimedOut() || task.isFinished()) {
                return;
            }

            // Mark the task as timed out and finished
            task.setTimedOut(true);
            // Marking the task finished makes the request thread drop its late result instead of
            // calling back a second time.
            task.finish(true);
        }

        // finish already closes the dialog; closing it again is repeated here.
        if (task.progressDialog != null) {
            task.progressDialog.cancel();
            task.progressDialog.dismiss();
        }

        // Tell the caller about the timeout
        if (caller != null) {
            caller.onTimeout(activity);
        }
    }
}
