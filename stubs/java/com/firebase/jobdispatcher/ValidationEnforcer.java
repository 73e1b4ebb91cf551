/*
 * Stand-in for Firebase JobDispatcher's ValidationEnforcer (library not served): wraps the Driver's
 * JobValidator; Job.Builder.build() refuses an invalid job with it.
 */
package com.firebase.jobdispatcher;

import java.util.List;

public final class ValidationEnforcer {
    private final JobValidator validator;

    public ValidationEnforcer(JobValidator validator) {
        this.validator = validator;
    }

    void ensureValid(Job job) {
        List<String> errors = validator.validate(job);
        // The library throws ValidationException instead.
        if (errors != null) {
            throw new IllegalArgumentException("JobParameters is invalid: " + errors);
        }
    }
}
