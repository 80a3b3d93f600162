/*
 * Gives the outgoing-call specifics to BaseParticipantInviter. The action is a plain invite sent
 * through RoomCallbackManager.inviteUser, using the room id and participant name kept by the base
 * class, with a 60-second invite timeout. The constructor forwards its four collaborators to the
 * base class unchanged.
 */
package com.mibevo.neomobile.features.direct_call.outgoing_call.model;

import com.mibevo.neomobile.feature_dial_out.invite.BaseDialOutAction;
import com.mibevo.neomobile.feature_dial_out.invite.BaseParticipantInviter;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.util.LogUtils;

/**
 * {@link com.mibevo.neomobile.feature_dial_out.invite.BaseParticipantInviter} implementation for Outgoing Calls
 *
 * @see com.mibevo.neomobile.feature_dial_out.invite.BaseParticipantInviter
 */
@SuppressWarnings("WeakerAccess")
public final class OutgoingParticipantInviter extends BaseParticipantInviter {

    OutgoingParticipantInviter(final BaseDialOutAction.ActionListener actionListener,
                               final ParticipantAddedListener participantAddedListener,
                               final RoomIdProvider roomIdProvider,
                               final String contactUri) {
        super(actionListener, participantAddedListener, roomIdProvider, contactUri);
    }

    @Override
    protected final void performAction() {
        // The inviter's action is just the invite flow of the base class.
        inviteParticipant();
    }

    @Override
    protected final void sendInvite(final RoomCallbackManager roomCallbackManager) {
        LogUtils.debug("BaseParticipantInviter", "inviteParticipant");
        // getRoomId() comes from the RoomIdProvider given to the constructor.
        roomCallbackManager.inviteUser(getRoomId(), participantName);
    }

    @Override
    protected final long getInviteTimeoutMillis() {
        LogUtils.debug("BaseParticipantInviter", "getTimeOutInviting");
        // 60000 ms is 60 seconds.
        return 60000;
    }
}
