package com.firebase.jobdispatcher;

import android.support.annotation.NonNull;

public final class e_2 {
  private final c_2 a;
  private final ValidationEnforcer b;
  private RetryStrategy.Builder c;

  public e_2(c_2 validator) {
    this.a = validator;
    // validator.a() is called once, and every builder returned below gets the same resulting
    // instance.
    this.b = new ValidationEnforcer(validator.a());

    this.c = new RetryStrategy.Builder(b);
  }

  // Returns 2 when the validator is unavailable
  public int a(@NonNull Job job) {
    // When b() is false, this returns 2 without asking the validator.
    if (!a.b()) {
      return 2;
    }

    return a.a(job);
  }

  public int a(@NonNull String tag) {
    if (!a.b()) {
      return 2;
    }

    return a.a(tag);
  }

  @NonNull
  public Job.Builder a() {
    return new Job.Builder(b);
  }

  public void b(Job job) {
    // Any non-zero result, including 2, throws.
    if (a(job) != 0) {
      throw new a_2();
    }
  }

  public static final class a_2 extends RuntimeException {}
}
