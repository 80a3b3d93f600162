/*
 * Dialog button handler that passes a negative click to the room detail fragment's presenter and
 * leaves the response to it.
 */
package com.mibevo.neomobile.roomdetail;

import android.content.DialogInterface;

final class RoomDetailCancelListener implements DialogInterface.OnClickListener {

  private final RoomDetailFragment fragment;

  RoomDetailCancelListener(RoomDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.presenter.onNegativeClicked();
  }

}
