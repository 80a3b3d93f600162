/*
 * Participant action that also carries which snapshot option was chosen.
 */
package com.mibevo.neomobile.features.snapshot;

import com.mibevo.neomobile.features.participants.action.ParticipantAction;

public final class ParticipantSnapshotAction extends ParticipantAction {
    public final SnapshotOption option;

    public ParticipantSnapshotAction(int type, int remoteParticipantId, SnapshotOption option) {
        super(type, remoteParticipantId);
        this.option = option;
    }

    /**
     * Prints only the option, not the type or participant id passed to the parent.
     */
    public final String toString() {
        return "ParticipantSnapshotAction{mOption=" + this.option + "}";
    }
}
