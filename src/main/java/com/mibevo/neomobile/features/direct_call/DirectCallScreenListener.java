/*
 * Callback a call screen uses to ask its host to close.
 */
package com.mibevo.neomobile.features.direct_call;

public interface DirectCallScreenListener {
  void finishDirectCall();
}
