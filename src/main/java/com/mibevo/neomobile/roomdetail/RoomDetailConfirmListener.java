/*
 * Dialog button handler that passes a positive click to the room detail fragment's presenter and
 * leaves the response to it.
 */
package com.mibevo.neomobile.roomdetail;

import android.content.DialogInterface;

final class RoomDetailConfirmListener implements DialogInterface.OnClickListener {

  private final RoomDetailFragment fragment;

  RoomDetailConfirmListener(RoomDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.presenter.onPositiveClicked();
  }

}
