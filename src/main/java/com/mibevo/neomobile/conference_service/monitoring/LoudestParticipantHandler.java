/*
 * Receives the current loudest participant from a room stream, stores it on
 * LoudestSpeakerManagerImpl, and rebuilds the speaker list so the listener is told the result.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

final class LoudestParticipantHandler implements io.reactivex.functions.Consumer<Object> {
    private final LoudestSpeakerManagerImpl manager;

    LoudestParticipantHandler(LoudestSpeakerManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object obj) {
        LoudestSpeakerManagerImpl loudestSpeakerManagerImpl = this.manager;
        // The cast throws ClassCastException if the stream emits anything other than a
        // Participant2.
        Participant2 participant = (Participant2) obj;
        LogUtils.debug("LoudestSpeakerManagerImpl", "handleLoudestParticipantUpdates, participant: id = " + participant.id + ", name = " + participant.name);
        // This must be set before updateSpeakerList runs, because that method moves this
        // participant to the front only while they are unmuted and in the call.
        loudestSpeakerManagerImpl.loudestParticipant = participant;
        loudestSpeakerManagerImpl.updateSpeakerList();
    }
}
