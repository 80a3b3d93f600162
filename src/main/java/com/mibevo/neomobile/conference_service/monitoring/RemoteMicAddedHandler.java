/*
 * When a remote microphone is added, marks its participant as unmuted in LoudestSpeakerManagerImpl
 * and rebuilds the speaker list, so that participant can become the reported speaker.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import com.mibevo.neomobile.camera.EndpointEventHandler.RemoteMicrophoneAdded;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

final class RemoteMicAddedHandler implements io.reactivex.functions.Consumer<Object> {
    private final LoudestSpeakerManagerImpl manager;

    RemoteMicAddedHandler(LoudestSpeakerManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object obj) {
        LoudestSpeakerManagerImpl loudestSpeakerManagerImpl = this.manager;
        RemoteMicrophoneAdded remoteMicrophoneAdded = (RemoteMicrophoneAdded) obj;
        LogUtils.debug("LoudestSpeakerManagerImpl", "handleRemoteMicAddedUpdates, remoteMicAdded = " + remoteMicrophoneAdded);
        // The id comes from the participant attached to the event; a null participant would throw
        // at the log line below.
        Participant2 participant = remoteMicrophoneAdded.participant;
        LogUtils.debug("LoudestSpeakerManagerImpl", "handleRemoteMicAddedUpdates, participant: id = " + participant.id + ", name = " + participant.name);
        // Adding an id that is already present changes nothing because the field is a set, but the
        // list is still rebuilt and the listener called again.
        loudestSpeakerManagerImpl.unmutedParticipantIds.add(participant.id);
        loudestSpeakerManagerImpl.updateSpeakerList();
    }
}
