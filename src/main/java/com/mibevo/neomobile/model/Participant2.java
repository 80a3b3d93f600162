/*
 * Wraps an SDK Participant in the Contact2 model. It holds the one Participant object in five
 * fields, so each name a caller uses reaches the same reference, and copies the id Contact2 took
 * from getId() into participantId.
 */
package com.mibevo.neomobile.model;

import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.neomobile.features.participants.action.ParticipantAction;

/**
 * The app's wrapper around an SDK Participant; callers name the SDK object participant, info,
 * endpointParticipant, mibevoParticipant or participantUri, and its id participantId.
 */
public class Participant2 extends Contact2 {
    /**
     * Transient, so a serialized copy keeps only the Contact2 fields, participantId and
     * hasCameraEnabled; when it is read back, these five references and pendingAction are null.
     */
    public final transient Participant participant;
    public final transient Participant info;
    public final transient Participant endpointParticipant;
    public final transient Participant mibevoParticipant;
    public final transient Participant participantUri;
    public final String participantId;
    public boolean hasCameraEnabled;
    public transient ParticipantAction pendingAction;

    public Participant2(Participant participant) {
        super(participant);
        this.participant = participant;
        this.info = participant;
        this.endpointParticipant = participant;
        this.mibevoParticipant = participant;
        this.participantUri = participant;
        this.participantId = id;
    }

    public void setPendingAction(ParticipantAction pendingAction) {
        this.pendingAction = pendingAction;
    }
}
