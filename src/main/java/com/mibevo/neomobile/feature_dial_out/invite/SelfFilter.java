/*
 * Predicate that drops room participant events about the current user by comparing the event's
 * user ID with the session's, so the inviter waits only for someone else to join.
 */
package com.mibevo.neomobile.feature_dial_out.invite;

import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Predicate;

final class SelfFilter implements Predicate<RoomCallback.ParticipantAddedRemoved> {
  final BaseParticipantInviter participantInviter;

  SelfFilter(BaseParticipantInviter participantInviter) {
    this.participantInviter = participantInviter;
  }

  @Override
  public boolean test(RoomCallback.ParticipantAddedRemoved participantAddedRemoved) {
    String userId = participantAddedRemoved.participant.userId;
    // equals is called on the session ID, so a null user ID in the event simply counts as not
    // self.
    boolean isSelf = StateProvider.getInstance().getUserId().equals(userId);
    LogUtils.debug("BaseParticipantInviter", "isSelf[" + isSelf + "]");

    // pass all but self
    return !isSelf;
  }
}
