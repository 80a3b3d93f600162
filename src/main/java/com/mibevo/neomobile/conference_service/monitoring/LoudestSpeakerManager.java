/*
 * Contract for tracking a call's loudest speaker: set a listener, start tracking a room with
 * onCallStarted, and end tracking with destroy.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import com.mibevo.neomobile.model.Participant2;

public interface LoudestSpeakerManager {

    void setListener(LoudestSpeakerListener listener);

    void onCallStarted(String mibevoRoomUrl);

    void onAudioOnlyModeEnabled();

    Participant2 getLoudestParticipant();

    void destroy();
}
