/*
 * Error callback for the inviter's wait for a participant: when the room-event stream fails, it
 * makes the inviter leave the room and then report failure to its action listener.
 */
package com.mibevo.neomobile.feature_dial_out.invite;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class ParticipantAddedErrorHandler implements Consumer<Throwable> {
  final BaseParticipantInviter participantInviter;

  ParticipantAddedErrorHandler(BaseParticipantInviter participantInviter) {
    this.participantInviter = participantInviter;
  }

  @Override
  public void accept(Throwable throwable) {
    LogUtils.debug(
        "BaseParticipantInviter",
        "participantAddedRemoved doOnError, accept [throwable] ["
            + throwable + "]");
    // Leaving comes first, so the room is already left by the time the failure reaches the
    // listener.
    participantInviter.leaveRoom();

    participantInviter.notifyFailed();

    LogUtils.debug(
        "BaseParticipantInviter",
        "<< observeParticipantEntrance doOnError, accept [throwable] ["
            + throwable + "]");
  }
}
