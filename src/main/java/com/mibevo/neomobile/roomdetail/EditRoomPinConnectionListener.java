/*
 * Passes each connection status from an RxJava stream to the PIN editing dialog, which then
 * re-evaluates its save, remove and confirmation buttons.
 */
package com.mibevo.neomobile.roomdetail;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class EditRoomPinConnectionListener implements Consumer<Boolean> {

  private final EditRoomPinDialogFragment fragment;

  EditRoomPinConnectionListener(EditRoomPinDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Boolean isConnected) {
    LogUtils.debug(EditRoomPinDialogFragment.TAG,
        "internet connection changed, isConnected[" + isConnected + "]");
    fragment.updateViewsDueToInternetConnection(isConnected);
  }
}
