/*
 * Sends a tap on the red connection banner to the activity presenter's red banner delegate as a
 * banner click.
 */
package com.mibevo.neomobile.login.saml;

import android.view.View;

final class ConnectionBannerClickListener implements View.OnClickListener {

  private final SamlLoginActivity activity;

  ConnectionBannerClickListener(final SamlLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    activity.mPresenter.redBannerPresenter.onRedBannerClicked();
  }
}
