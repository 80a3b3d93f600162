/*
 * When a remote microphone is removed, drops its participant's id from LoudestSpeakerManagerImpl's
 * unmuted set and rebuilds the speaker list, so that participant stops being reported.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import com.mibevo.neomobile.camera.EndpointEventHandler.RemoteMicrophoneRemoved;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

final class RemoteMicRemovedHandler implements io.reactivex.functions.Consumer<Object> {
    private final LoudestSpeakerManagerImpl manager;

    RemoteMicRemovedHandler(LoudestSpeakerManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object obj) {
        LoudestSpeakerManagerImpl loudestSpeakerManagerImpl = this.manager;
        RemoteMicrophoneRemoved remoteMicrophoneRemoved = (RemoteMicrophoneRemoved) obj;
        LogUtils.debug("LoudestSpeakerManagerImpl", "handleRemoteMicRemovedUpdates, remoteMicrophoneRemoved = " + remoteMicrophoneRemoved);
        Participant2 participant = remoteMicrophoneRemoved.participant;
        LogUtils.debug("LoudestSpeakerManagerImpl", "handleRemoteMicRemovedUpdates, participant: id = " + participant.id + ", name = " + participant.name);
        // Removing an id that is absent does nothing, but the rebuild still runs. If this
        // participant was the loudest, the next unmuted participant in call order is reported, or
        // null if none remain.
        loudestSpeakerManagerImpl.unmutedParticipantIds.remove(participant.id);
        loudestSpeakerManagerImpl.updateSpeakerList();
    }
}
