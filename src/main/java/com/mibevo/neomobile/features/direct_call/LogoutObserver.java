/*
 * Closes the direct-call activity whenever the logout event changes, ignoring whatever value
 * arrives with it.
 */
package com.mibevo.neomobile.features.direct_call;

import android.arch.lifecycle.Observer;

import com.mibevo.neomobile.util.LogUtils;

final class LogoutObserver
    implements Observer {

  private final DirectCallActivity activity;

  @Override
  public final void onChanged(Object o) {
    LogUtils.debug("DirectCallActivity", "onLoggedOut");
    activity.finishDirectCall();
  }

  LogoutObserver(DirectCallActivity activity) {
    this.activity = activity;
  }
}
