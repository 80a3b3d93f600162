/*
 * Callbacks for an outgoing connection's progress: started, participant added, or failed.
 */
package com.mibevo.neomobile.feature_dial_out.data;

/**
 * Connection status listener.
 */
public interface CallEventsListener {
    void onConnectionInProgress();

    void onParticipantAdded(String cid);

    void onConnectionFailed();
}
