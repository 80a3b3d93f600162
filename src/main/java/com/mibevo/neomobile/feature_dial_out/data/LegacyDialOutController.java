/*
 * Concrete call initiator whose only customisation is the inviter factory: each participant name
 * gets a new DialOutParticipantInviter.
 */
package com.mibevo.neomobile.feature_dial_out.data;

import com.mibevo.neomobile.feature_dial_out.invite.BaseDialOutCallInitiator;
import com.mibevo.neomobile.feature_dial_out.invite.BaseParticipantInviter;
import com.mibevo.neomobile.feature_dial_out.invite.DialOutParticipantInviter;

/**
 * Dial out controller implementation
 */
public final class LegacyDialOutController extends BaseDialOutCallInitiator {

    @Override
    protected BaseParticipantInviter createParticipantInviter(String participantName) {
        // This instance is passed in three argument positions of the inviter's constructor.
        return new DialOutParticipantInviter(this, this, this, participantName);
    }
}
