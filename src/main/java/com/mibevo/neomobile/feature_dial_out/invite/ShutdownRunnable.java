/*
 * Timeout task posted to the main thread when an invite starts; if the initiator's executor is
 * still running when it fires, the dial-out is treated as failed.
 */
package com.mibevo.neomobile.feature_dial_out.invite;

import com.mibevo.neomobile.util.LogUtils;

final class ShutdownRunnable implements Runnable {
  private final BaseDialOutCallInitiator initiator;

  ShutdownRunnable(BaseDialOutCallInitiator initiator) {
    this.initiator = initiator;
  }

  @Override
  public final void run() {
    LogUtils.debug("BaseDialOutCallInitiator", "mShutdownRunnable->run");

    if (!initiator.executor.isShutdown()) {
      LogUtils.debug("BaseDialOutCallInitiator", "mShutdownRunnable->run, executor isn't shutdown - do it now");

      initiator.onFail();
    }
  }
}
