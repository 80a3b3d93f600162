/*
 * Forwards each remote window share event to observers of the manager's state subject as
 * participant and room info; snapshot state is left untouched.
 */
package com.mibevo.neomobile.features.snapshot;

import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.features.participants.action.ParticipantActionProvider;

import io.reactivex.functions.Consumer;

final class ShareStateConsumer implements Consumer {

    private final SnapshotManagerImpl manager;

    @Override
    public final void accept(Object remoteCameraStatus) {
        SnapshotManagerImpl manager = this.manager;
        // The manager subscribes this consumer to the remote camera status stream, so that stream
        // must deliver RemoteWindowShareEvent objects for this cast to succeed.
        EndpointEventHandler.RemoteWindowShareEvent shareEvent = (EndpointEventHandler.RemoteWindowShareEvent) remoteCameraStatus;
        manager.stateSubject.onNext(new ParticipantActionProvider.ParticipantInfo(shareEvent.participantId, shareEvent.roomId));
    }

    ShareStateConsumer(SnapshotManagerImpl manager) {
        this.manager = manager;
    }

}
