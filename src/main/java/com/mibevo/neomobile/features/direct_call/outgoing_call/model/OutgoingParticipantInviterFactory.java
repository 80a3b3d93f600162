/*
 * Creates one OutgoingParticipantInviter per contact URI. It passes itself as the action listener,
 * the participant-added listener and the room-id provider.
 */
package com.mibevo.neomobile.features.direct_call.outgoing_call.model;

import com.mibevo.neomobile.feature_dial_out.invite.BaseDialOutCallInitiator;
import com.mibevo.neomobile.feature_dial_out.invite.BaseParticipantInviter;

/**
 * {@link com.mibevo.neomobile.feature_dial_out.invite.BaseDialOutCallInitiator} for Outgoing Calls,
 * creating {@link OutgoingParticipantInviter} instances.
 *
 * @see com.mibevo.neomobile.feature_dial_out.invite.BaseParticipantInviter
 */
public final class OutgoingParticipantInviterFactory extends BaseDialOutCallInitiator {

    @Override
    protected final BaseParticipantInviter createParticipantInviter(final String contactUri) {
        // The same factory instance fills all three roles, so each inviter reports to and reads
        // its room id from this object.
        return new OutgoingParticipantInviter(this, this, this, contactUri);
    }
}
