/*
 * Click handler for the PIN dialog's remove button that only logs and reports the request through
 * the fragment's callbacks; it shows no confirmation itself.
 */
package com.mibevo.neomobile.roomdetail;

import android.view.View;

import com.mibevo.neomobile.util.LogUtils;

final class RemovePinClickListener implements View.OnClickListener {

  private final EditRoomPinDialogFragment fragment;

  RemovePinClickListener(EditRoomPinDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    LogUtils.debug(EditRoomPinDialogFragment.TAG, "Remove pin on room");
    fragment.callbacks.onRemove();
  }
}
