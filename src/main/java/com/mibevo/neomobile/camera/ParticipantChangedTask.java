/*
 * Runs on demand to report one participant's change: it looks up the participant by the stored id
 * in the RoomCallback's participantsById map and pushes a ParticipantCameraUpdate for it onto that
 * callback's cameraStateChanges stream. Debug logs mark the start and end of the run.
 */
package com.mibevo.neomobile.camera;

import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

public final class ParticipantChangedTask implements Runnable {
    private final RoomCallback callbacks;
    private final String participantId;

    public ParticipantChangedTask(RoomCallback callbacks, String participantId) {
        this.callbacks = callbacks;
        this.participantId = participantId;
    }

    @Override
    public final void run() {
        RoomCallback callback = callbacks;
        String str = participantId;
        Participant2 participant = callback.participantsById.get(str);
        LogUtils.debug("RoomCallback", String.format(">> run, participantChanged, updatedParticipant[%s]", participant));
        // The update is an inner-class instance bound to this same RoomCallback.
        callback.cameraStateChanges.onNext(callback.new ParticipantCameraUpdate(participant));
        LogUtils.debug("RoomCallback", "<< run participantChanged");
    }
}
