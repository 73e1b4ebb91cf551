/*
 * Stand-in for Firebase JobDispatcher's JobValidator (library not served): the check a Driver
 * hands out (Driver.getValidator()); it returns the list of errors of a job, or null when it is
 * valid.
 */
package com.firebase.jobdispatcher;

import java.util.List;

public interface JobValidator {
    List<String> validate(Job job);
}
