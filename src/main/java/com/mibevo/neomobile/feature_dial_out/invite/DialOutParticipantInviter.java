package com.mibevo.neomobile.feature_dial_out.invite;

import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.util.LogUtils;

/**
 * Action, encapsulates invite participant logic for create call process. Provides API just to
 * invite participant and to cancel invitation.
 */
public class DialOutParticipantInviter extends BaseParticipantInviter {

  /**
   * Create invite action.
   */
  public DialOutParticipantInviter(
      ActionListener listener,
      ParticipantAddedListener participantAddedListener,
      RoomIdProvider initiator,
      String participantName
  ) {
    super(listener, participantAddedListener, initiator, participantName);
  }

  /**
   * Perform action.
   */
  @Override
  public final void performAction() {
    LogUtils.debug("DialOutParticipantInviter", "performAction");

    inviteParticipant();
  }

  /**
   * Send invite for the specified participant to call into the room.
   */
  @Override
  protected final void sendInvite(RoomCallbackManager roomCallbackManager) {
    LogUtils.debug("DialOutParticipantInviter", "inviteParticipant, [" + participantName + "]");
    // Needs the room ID the creator stored before this action ran. If the creator failed, that ID
    // may be null.
    roomCallbackManager.inviteDialParticipant(getRoomId(), participantName);
  }

  @Override
  protected final long getInviteTimeoutMillis() {
    LogUtils.debug("DialOutParticipantInviter", "getTimeOutInviting");
    // 65000 ms is 65 seconds. It is the timeout for the whole call, from queueing until the
    // participant joins.
    return 65000L;
  }
}
