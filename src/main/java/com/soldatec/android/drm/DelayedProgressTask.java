package com.soldatec.android.drm;

import android.app.Activity;

/**
 * Runnable, run by new CasRequestTask in separate thread, sleeps for delay(ms), then posts Runnable to show progressDialog
 *
 */
class DelayedProgressTask implements Runnable {

    final CasRequestTask task;
    final int delay;
    final Activity activity;

    DelayedProgressTask(CasRequestTask task, int delay, Activity activity) {
        this.task = task;
        this.delay = delay;
        this.activity = activity;
    }

    @Override
    public void run() {
        // First, sleep for 'delay' ms
        try {
            // An interrupt from finish ends the sleep early; the state check below then skips
            // showing the dialog.
            Thread.sleep(delay);
        } catch (InterruptedException ex) {
            // nothing else, just stop sleeping
        }

        // This locks on the progress task, not the request task, so it does not exclude the
        // request thread.
        synchronized (this) {
            // Then check if we managed to receive something *and* if we're not timed out already!
            if (!task.isTimedOut() && !task.isFinished()) {
                // Display progress
                // This has to be run on the UI thread.
                activity.runOnUiThread(new ShowProgressTask(this));
            }
        }
    }
}
