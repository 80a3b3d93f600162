/*
 * Builds and shows the confirmation dialog for removing a room's PIN. It stores the dialog in the
 * PIN fragment's confirmationDialog, so the fragment can dismiss it or switch its confirm button
 * with connectivity. Confirm reports onRemoveConfirmed and cancel reports onRemoveCancelled
 * through the fragment's callbacks, and AlertDialog's default behavior closes the dialog after
 * either click.
 */
package com.mibevo.neomobile.roomdetail;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

final class ShowRemovePinConfirmationRunnable implements Runnable {

  final EditRoomPinDialogFragment fragment;

  ShowRemovePinConfirmationRunnable(EditRoomPinDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // Needs the fragment attached, because the builder uses its activity.
    fragment.confirmationDialog = new AlertDialog.Builder(
        fragment.getActivity())
        .setMessage(R.string.CALLINITIATION__notification_heading_removeAccessCode)
        .setPositiveButton(R.string.GENERIC__remove, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            LogUtils.debug(EditRoomPinDialogFragment.TAG, "Edit/set pin: Creating a new MibevoRoom "
                + "object or retrieving from cache to call set pin...");

            fragment.callbacks.onRemoveConfirmed();
          }
        })
        .setNegativeButton(R.string.GENERIC__cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            LogUtils.debug(EditRoomPinDialogFragment.TAG, "Confirmation dialog : Cancel clicked");
            fragment.callbacks.onRemoveCancelled();
          }
        }).create();
    fragment.confirmationDialog.show();
  }
}
