/*
 * Screen calls the presenter makes: navigation, an error toast or dialog, login completion, and
 * the red banner calls from RedBannerView.
 */
package com.mibevo.neomobile.login.saml;

import android.app.Activity;

import com.mibevo.neomobile.features.connection.RedBannerView;

public interface SamlLoginView extends RedBannerView {
  void navigateTo(final Class<? extends Activity> activityClass);

  void showError(final int errorResId);

  void showErrorDialog(final int titleID, final int messageId);

  void onLoginCompleted();
}
