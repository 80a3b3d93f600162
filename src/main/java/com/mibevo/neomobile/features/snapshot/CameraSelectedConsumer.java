/*
 * Reacts to a remote camera event by publishing the participant and room it names on the manager's
 * state subject. It then asks the manager to treat that participant's camera option as
 * unavailable.
 */
package com.mibevo.neomobile.features.snapshot;

import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.features.participants.action.ParticipantActionProvider;

import io.reactivex.functions.Consumer;

final class CameraSelectedConsumer implements Consumer {

    private final SnapshotManagerImpl manager;

    @Override
    public final void accept(Object event) {
        SnapshotManagerImpl manager1 = manager;
        EndpointEventHandler.RemoteCameraEvent cameraEvent = (EndpointEventHandler.RemoteCameraEvent) event;
        manager1.stateSubject.onNext(new ParticipantActionProvider.ParticipantInfo(cameraEvent.participantId, cameraEvent.roomId));
        // The participant id is the value compared. The manager acts only if an active CAMERA
        // snapshot targets that same participant and the option is not already flagged
        // unavailable.
        manager1.onParticipantUnavailable(SnapshotOption.OptionType.CAMERA, cameraEvent.participantId);
    }

    CameraSelectedConsumer(SnapshotManagerImpl manager1) {
        manager = manager1;
    }

}
