/*
 * Sends the OK press on the offline connection dialog to the presenter's red banner delegate,
 * which is told the dialog closed.
 */
package com.mibevo.neomobile.login.saml;

import android.content.DialogInterface;

final class ConnectionBannerDialogListener implements DialogInterface.OnClickListener {

  private final SamlLoginActivity activity;

  ConnectionBannerDialogListener(final SamlLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final DialogInterface dialogInterface, final int i) {
    activity.mPresenter.redBannerPresenter.onConnectionDialogClosed();
  }
}
