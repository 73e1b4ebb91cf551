/*
 * Stand-in for Firebase JobDispatcher's JobParameters (library not served): what a JobService is
 * given for one run, the job's tag and extras.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    String getTag();

    Bundle getExtras();
}
