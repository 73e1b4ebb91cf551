package com.firebase.jobdispatcher;

import android.support.annotation.NonNull;

public final class FirebaseJobDispatcher {
  private final Driver driver;
  private final ValidationEnforcer validator;
  private RetryStrategy.Builder retryStrategyBuilder;

  public FirebaseJobDispatcher(Driver driver) {
    this.driver = driver;
    // driver.getValidator() is called once, and every builder returned below gets the same resulting
    // instance.
    this.validator = new ValidationEnforcer(driver.getValidator());

    this.retryStrategyBuilder = new RetryStrategy.Builder(validator);
  }

  // Returns 2 when the driver is unavailable
  public int schedule(@NonNull Job job) {
    // When isAvailable() is false, this returns 2 without asking the driver.
    if (!driver.isAvailable()) {
      return 2;
    }

    return driver.schedule(job);
  }

  public int cancel(@NonNull String tag) {
    // As in schedule, an unavailable driver yields 2 and its cancel is never called.
    if (!driver.isAvailable()) {
      return 2;
    }

    return driver.cancel(tag);
  }

  @NonNull
  public Job.Builder newJobBuilder() {
    return new Job.Builder(validator);
  }

  public void mustSchedule(Job job) {
    // Any non-zero result, including 2, throws.
    if (schedule(job) != 0) {
      throw new ScheduleFailedException();
    }
  }

  /**
   * Unchecked, so callers of mustSchedule need not declare it; it carries no message or status
   * code.
   */
  public static final class ScheduleFailedException extends RuntimeException {}
}
