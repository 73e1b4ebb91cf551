/*
 * Stand-in for Firebase JobDispatcher's RetryStrategy (library not served): the default exponential
 * back-off (30 s, at most 1 h) a job carries, and the Builder the tree's FirebaseJobDispatcher
 * makes. The stand-in driver does not retry (see JobService).
 */
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(1, 30, 3600);

    final int policy;
    final int initialBackoff;
    final int maximumBackoff;

    private RetryStrategy(int policy, int initialBackoff, int maximumBackoff) {
        this.policy = policy;
        this.initialBackoff = initialBackoff;
        this.maximumBackoff = maximumBackoff;
    }

    /**
     * Unlike the library's, this Builder builds no strategy.
     */
    public static final class Builder {
        private final ValidationEnforcer validator;

        Builder(ValidationEnforcer validator) {
            this.validator = validator;
        }
    }
}
