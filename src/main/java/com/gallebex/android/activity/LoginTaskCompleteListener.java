/*
 * Task completion listener that hands the finished Task to the LoginActivity's onSignInComplete.
 * It does this whether the task succeeded or failed, so the activity must check the outcome.
 */
package com.gallebex.android.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class LoginTaskCompleteListener implements OnCompleteListener {
  private final LoginActivity activity;

  private LoginTaskCompleteListener(LoginActivity activity) {
    this.activity = activity;
  }

  public static OnCompleteListener create(LoginActivity activity) {
    return new LoginTaskCompleteListener(activity);
  }

  @Override
  public void onComplete(Task p0) {
    activity.onSignInComplete(p0);
  }
}
