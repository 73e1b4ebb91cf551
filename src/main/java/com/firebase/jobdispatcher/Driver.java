/*
 * Backend contract: schedule a Job, cancel by tag, report availability, and supply a JobValidator.
 */
package com.firebase.jobdispatcher;

import android.support.annotation.NonNull;

public interface Driver {
  int schedule(@NonNull Job job);

  int cancel(@NonNull String tag);

  boolean isAvailable();

  @NonNull
  JobValidator getValidator();
}
