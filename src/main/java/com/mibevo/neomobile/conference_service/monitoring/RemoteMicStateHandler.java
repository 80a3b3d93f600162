/*
 * Turns remote microphone pause and resume events into changes to LoudestSpeakerManagerImpl's
 * unmuted id set, then rebuilds the speaker list.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import com.mibevo.neomobile.camera.EndpointEventHandler.RemoteMicrophoneStateUpdated;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

final class RemoteMicStateHandler implements io.reactivex.functions.Consumer<Object> {
    private final LoudestSpeakerManagerImpl manager;

    RemoteMicStateHandler(LoudestSpeakerManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void accept(Object obj) {
        LoudestSpeakerManagerImpl loudestSpeakerManagerImpl = this.manager;
        RemoteMicrophoneStateUpdated remoteMicrophoneStateUpdated = (RemoteMicrophoneStateUpdated) obj;
        LogUtils.debug("LoudestSpeakerManagerImpl", "handleRemoteMicStateUpdates, remoteMicStateUpdated = " + remoteMicrophoneStateUpdated);
        Participant2 participant = remoteMicrophoneStateUpdated.participant;
        LogUtils.debug("LoudestSpeakerManagerImpl", "handleRemoteMicStateUpdates, participant: id = " + participant.id + ", name = " + participant.name);
        // Paused removes the participant's id and Resumed adds it. Any other state leaves the set
        // as it is, though the list is still rebuilt below.
        switch (remoteMicrophoneStateUpdated.state) {
            case MIBEVO_DEVICESTATE_Paused:
                loudestSpeakerManagerImpl.unmutedParticipantIds.remove(participant.id);
                break;
            case MIBEVO_DEVICESTATE_Resumed:
                loudestSpeakerManagerImpl.unmutedParticipantIds.add(participant.id);
                break;
        }
        // This runs for every event, including events that changed nothing, so the listener can
        // receive the same name twice in a row.
        loudestSpeakerManagerImpl.updateSpeakerList();
    }
}
