/*
 * On user logout during room entrance, drops the tracker's logout subscription so a later cancel
 * neither disposes it again nor leaves the room; the properties subscription is still left for
 * cancel to dispose.
 */
package com.mibevo.neomobile.feature_dial_out.invite;

import com.mibevo.MibevoClient.Endpoint.User;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class RoomEntranceTrackerLogoutListener implements Consumer<User.UserLogoutReason> {
  final RoomEntranceTracker roomEntranceTracker;

  RoomEntranceTrackerLogoutListener(RoomEntranceTracker roomEntranceTracker) {
    this.roomEntranceTracker = roomEntranceTracker;
  }

  @Override
  public void accept(User.UserLogoutReason userLogoutReason) {
    LogUtils.debug("RoomEntranceTracker", "logout, reason " + userLogoutReason);

    roomEntranceTracker.unregisterLogoutSubscription();
  }
}
