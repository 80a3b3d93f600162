/*
 * Shared stateless click handler that closes the clicked dialog through RoomDetailFragment's
 * static dismiss helper; one instance serves every caller.
 */
package com.mibevo.neomobile.roomdetail;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

  static final DialogInterface.OnClickListener INSTANCE = new DismissDialogListener();

  private DismissDialogListener() {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    RoomDetailFragment.dismissDialog(dialog);
  }

}
