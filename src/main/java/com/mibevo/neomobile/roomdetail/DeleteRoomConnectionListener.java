/*
 * Receives connection status values from an RxJava stream and passes each one to the delete
 * dialog, which enables or disables its delete button to match.
 */
package com.mibevo.neomobile.roomdetail;

import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class DeleteRoomConnectionListener implements Consumer<Boolean> {

  private final DeleteRoomDialogFragment fragment;

  DeleteRoomConnectionListener(DeleteRoomDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Boolean isConnected) {
    LogUtils.debug(DeleteRoomDialogFragment.TAG,
        "internet connection changed, isConnected[" + isConnected + "]");
    fragment.updateViewsDueToInternetConnection(isConnected);
  }

}
