/*
 * Dialog button handler that closes its dialog, logs the action and opens the system application
 * details screen for this app's own package, started through the owning room detail fragment.
 */
package com.mibevo.neomobile.roomdetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mibevo.neomobile.util.LogUtils;

final class AppSettingsClickListener implements DialogInterface.OnClickListener {

  private final RoomDetailFragment fragment;

  AppSettingsClickListener(RoomDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    LogUtils.info("RoomDetailFragment", "goToAppSettings");
    // The package name comes from the fragment's context, so the fragment must still be attached
    // when the button is pressed.
    fragment.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
        Uri.fromParts("package", fragment.getContext().getPackageName(), null)));
  }

}
