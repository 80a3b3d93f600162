/*
 * Callback contract for the name chosen as the current loudest speaker, which
 * LoudestSpeakerManagerImpl passes as null when no unmuted participant is in the call.
 */
package com.mibevo.neomobile.conference_service.monitoring;

public interface LoudestSpeakerListener {
    void onLoudestSpeakerChanged(String participantName);
}
