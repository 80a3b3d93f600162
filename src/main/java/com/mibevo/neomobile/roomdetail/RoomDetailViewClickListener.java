/*
 * View click handler that asks the room detail fragment's presenter to hide its loading state when
 * the view is clicked.
 */
package com.mibevo.neomobile.roomdetail;

import android.view.View;

final class RoomDetailViewClickListener implements View.OnClickListener {

  private final RoomDetailFragment fragment;

  RoomDetailViewClickListener(RoomDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.presenter.hideLoading();
  }

}
