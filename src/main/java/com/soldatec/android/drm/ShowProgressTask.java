package com.soldatec.android.drm;

/**
 * Runnable, posted to activity to show progressDialog
 *
 */
class ShowProgressTask implements Runnable {

    final DelayedProgressTask parent;

    ShowProgressTask(DelayedProgressTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Run this on the UI thread, as it is needed for the dialog to be displayed!
        parent.task.progressDialog.show();
    }

}
