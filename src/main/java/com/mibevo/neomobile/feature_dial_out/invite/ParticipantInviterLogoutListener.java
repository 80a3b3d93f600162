/*
 * Reacts to a user logout while an invite is pending by dropping the inviter's logout
 * subscription, so a later cancel skips withdrawing the invite and leaving the room.
 */
package com.mibevo.neomobile.feature_dial_out.invite;

import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class ParticipantInviterLogoutListener implements Consumer<User.UserLogoutReason> {
  final BaseParticipantInviter participantInviter;

  ParticipantInviterLogoutListener(BaseParticipantInviter participantInviter) {
    this.participantInviter = participantInviter;
  }

  @Override
  public void accept(User.UserLogoutReason userLogoutReason) {
    LogUtils.debug("BaseParticipantInviter", "logout, reason " + userLogoutReason);
    participantInviter.unregisterLogoutSubscription();
  }
}
