/*
 * Reacts to a remote window share event by publishing its participant and room on the manager's
 * state subject. It then lets the manager drop an active SHARE snapshot aimed at that participant.
 */
package com.mibevo.neomobile.features.snapshot;

import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.features.participants.action.ParticipantActionProvider;

import io.reactivex.functions.Consumer;

final class ShareSelectedConsumer implements Consumer {

    private final SnapshotManagerImpl manager;

    @Override
    public final void accept(Object remoteCameraStatus) {
        SnapshotManagerImpl manager1 = manager;
        EndpointEventHandler.RemoteWindowShareEvent shareEvent = (EndpointEventHandler.RemoteWindowShareEvent) remoteCameraStatus;
        manager1.stateSubject.onNext(new ParticipantActionProvider.ParticipantInfo(shareEvent.participantId, shareEvent.roomId));
        // Ignored by the manager unless a snapshot is active, its option type is SHARE for this
        // participant id, and it is not already flagged unavailable.
        manager1.onParticipantUnavailable(SnapshotOption.OptionType.SHARE, shareEvent.participantId);
    }

    ShareSelectedConsumer(SnapshotManagerImpl manager1) {
        manager = manager1;
    }

}
