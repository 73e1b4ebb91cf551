/*
 * Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher (com.firebase:firebase-jobdispatcher is
 * not served). The dispatcher itself is the library class kept in the tree under its minified name,
 * e_2 (schedule, cancel, newJobBuilder, mustSchedule with its ScheduleFailedException e_2.a_2); this
 * class gives it its real name. The Driver is the tree's c_2; GooglePlayDriver implements it.
 */
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {
    private final e_2 dispatcher;

    public FirebaseJobDispatcher(c_2 driver) {
        dispatcher = new e_2(driver);
    }

    public int cancel(String tag) {
        return dispatcher.a(tag);
    }

    public Job.Builder newJobBuilder() {
        return dispatcher.a();
    }

    public void mustSchedule(Job job) {
        dispatcher.b(job);
    }
}
