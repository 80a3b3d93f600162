/*
 * A runnable unit of dial-out work that can also be cancelled.
 */
package com.mibevo.neomobile.feature_dial_out.invite;

public interface Action extends Runnable {

  /**
   * Cancel action.
   */
  void cancel();
}
