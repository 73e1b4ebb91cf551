/*
 * Stand-in for Firebase JobDispatcher's Job and Job.Builder (library not served): the description
 * of a job that a Driver schedules. Constraints are packed into one int by the tree's Constraint.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Unlike the library's Job, which implements JobParameters with getters, this stub holds
 * package-private fields that same-package code reads directly.
 */
public final class Job {
    final Class<? extends JobService> service;
    final String tag;
    final boolean recurring;
    final int lifetime;
    final Trigger trigger;
    final boolean replaceCurrent;
    final int constraints;
    final RetryStrategy retryStrategy;
    final Bundle extras;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        recurring = builder.recurring;
        lifetime = builder.lifetime;
        trigger = builder.trigger;
        replaceCurrent = builder.replaceCurrent;
        constraints = builder.constraints;
        retryStrategy = builder.retryStrategy;
        extras = builder.extras;
    }

    public static final class Builder {
        private final ValidationEnforcer validator;
        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring;
        private int lifetime = 1;
        private Trigger trigger = Trigger.executionWindow(0, 0);
        private boolean replaceCurrent;
        private int constraints;
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
        private Bundle extras;

        Builder(ValidationEnforcer validator) {
            this.validator = validator;
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        /**
         * The library keeps the given constraints as an int array; this stub packs them into one
         * int with Constraint.compact.
         */
        public Builder setConstraints(int... constraints) {
            this.constraints = Constraint.compact(constraints);
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Job build() {
            Job job = new Job(this);
            validator.ensureValid(job);
            return job;
        }
    }
}
