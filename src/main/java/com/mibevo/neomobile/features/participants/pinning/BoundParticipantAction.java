/*
 * Participant action that keeps a reference to the participant it applies to, alongside the
 * inherited type and status.
 */
package com.mibevo.neomobile.features.participants.pinning;

import com.mibevo.neomobile.features.participants.action.ParticipantAction;
import com.mibevo.neomobile.model.Participant2;

public final class BoundParticipantAction extends ParticipantAction {
    public final Participant2 participant;

    public BoundParticipantAction(int actionType, int actionStatus, Participant2 participant) {
        super(actionType, actionStatus);
        this.participant = participant;
    }
}
