/*
 * Outcome callbacks for a dial-out attempt; BaseDialOutModel implements them and registers itself
 * as its controller's callback.
 */
package com.mibevo.neomobile.feature_dial_out.model;

public interface ModelCallback {

    void onParticipantAdded(String participantName);

    void onConnectionFailed();
}
