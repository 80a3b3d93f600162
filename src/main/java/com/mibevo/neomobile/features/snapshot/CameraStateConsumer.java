/*
 * Forwards each remote camera event to observers of the manager's state subject as participant and
 * room info, without changing snapshot state.
 */
package com.mibevo.neomobile.features.snapshot;

import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.features.participants.action.ParticipantActionProvider;

import io.reactivex.functions.Consumer;

final class CameraStateConsumer implements Consumer {

    private final SnapshotManagerImpl manager;

    @Override
    public final void accept(Object event) {
        SnapshotManagerImpl manager = this.manager;
        EndpointEventHandler.RemoteCameraEvent cameraEvent = (EndpointEventHandler.RemoteCameraEvent) event;
        // In setPermissionStrategy the manager observes this stream on the main thread, so the
        // subject emits from there.
        manager.stateSubject.onNext(new ParticipantActionProvider.ParticipantInfo(cameraEvent.participantId, cameraEvent.roomId));
    }

    CameraStateConsumer(SnapshotManagerImpl manager) {
        this.manager = manager;
    }

}
