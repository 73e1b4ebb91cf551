package com.firebase.jobdispatcher;

import android.support.annotation.NonNull;

public interface c_2 {
  /**
   * Implementations receive non-null arguments and must return non-null from the no-argument
   * method.
   */
  int a(@NonNull Job job);

  int a(@NonNull String tag);

  boolean b();

  @NonNull
  JobValidator a();
}
