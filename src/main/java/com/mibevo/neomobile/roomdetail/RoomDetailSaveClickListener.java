/*
 * View click handler that passes save button presses to the room detail fragment's presenter.
 */
package com.mibevo.neomobile.roomdetail;

import android.view.View;

final class RoomDetailSaveClickListener implements View.OnClickListener {

  private final RoomDetailFragment fragment;

  RoomDetailSaveClickListener(RoomDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.presenter.onSaveClicked();
  }

}
