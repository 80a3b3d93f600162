package com.mibevo.neomobile.features.participants.pinning;

import com.mibevo.neomobile.features.participants.action.ParticipantAction;
import com.mibevo.neomobile.participant.Participant;

/**
 * An action that carries the participant it applies to, so a handler knows its target without a
 * separate lookup.
 */
public final class BoundParticipantAction extends ParticipantAction {
    public final Participant participant;

    public BoundParticipantAction(int actionType, int actionStatus, Participant participant) {
        super(actionType, actionStatus);
        this.participant = participant;
    }
}
