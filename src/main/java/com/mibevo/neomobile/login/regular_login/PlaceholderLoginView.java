/*
 * Implements the login view contract with methods that only write a debug line under the tag
 * "SootherView" and change no state. RegularLoginPresenter2 installs it on teardown, so navigator
 * calls from the model or the connection stream that arrive after the real view is gone end up
 * here. Arguments such as the message text, resource id or availability flag are ignored, so
 * anything sent while it is installed is dropped, not queued.
 */
package com.mibevo.neomobile.login.regular_login;

import com.mibevo.neomobile.util.LogUtils;

final class PlaceholderLoginView implements RegularLoginView {
  @Override
  public final void startSamlLogin() {
    LogUtils.debug("SootherView", "startSamlLogin, soother view will deal with the presenter while a real one is not attached");
  }

  @Override
  public final void showProgress() {
    LogUtils.debug("SootherView", "showProgress, soother view will deal with the presenter while a real one is not attached");
  }

  @Override
  public final void hideProgress() {
    LogUtils.debug("SootherView", "hideProgress, soother view will deal with the presenter while a real one is not attached");
  }

  /**
   * The text is discarded; the model delivers its stored error id again through onViewAttached
   * when a real view is set up.
   */
  @Override
  public final void showError(String errorMessageTitle) {
    LogUtils.debug("SootherView", "showError, soother view will deal with the presenter while a real one is not attached");
  }

  /**
   * Logs the same text as showError, so the two calls look alike in the log.
   */
  @Override
  public final void showErrorResource(int errorMessage) {
    LogUtils.debug("SootherView", "showError, soother view will deal with the presenter while a real one is not attached");
  }

  /**
   * A success reported while this view is installed navigates nowhere; on reattach the model's
   * LOGIN_SUCCESS state calls onConnectionBannerClicked again, which reaches the real view.
   */
  @Override
  public final void onLoginCompleted() {
    LogUtils.debug("SootherView", "onLoginCompleted, soother view will deal with the presenter while a real one is not attached");
  }

  @Override
  public final void addNewPortal() {
    LogUtils.debug("SootherView", "addNewPortal, soother view will deal with the presenter while a real one is not attached");
  }

  /**
   * Logged as onConnectivityChanged, not under this method's own name.
   */
  @Override
  public final void onConnectionChanged(boolean isConnectionAvailable) {
    LogUtils.debug("SootherView", "onConnectivityChanged, soother view will deal with the presenter while a real one is not attached");
  }

  @Override
  public final void showConnectionBanner() {
    LogUtils.debug("SootherView", "showConnectionBanner, soother view will deal with the presenter while a real one is not attached");
  }

  @Override
  public final void hideConnectionBanner() {
    LogUtils.debug("SootherView", "hideConnectionBanner, soother view will deal with the presenter while a real one is not attached");
  }

  /**
   * Logged as showConnectionBannerDialog; search the log for that text.
   */
  @Override
  public final void showConnectionDialog() {
    LogUtils.debug("SootherView", "showConnectionBannerDialog, soother view will deal with the presenter while a real one is not attached");
  }

  /**
   * Logged as hideConnectionBannerDialog.
   */
  @Override
  public final void hideConnectionDialog() {
    LogUtils.debug("SootherView", "hideConnectionBannerDialog, soother view will deal with the presenter while a real one is not attached");
  }

  /**
   * Logged as onCredentialsInputChanged; the enabled flag is ignored.
   */
  @Override
  public final void setSignInEnabled(boolean haveSignInButtonEnabled) {
    LogUtils.debug("SootherView", "onCredentialsInputChanged, soother view will deal with the presenter while a real one is not attached");
  }

  @Override
  public final void setUserName() {
    LogUtils.debug("SootherView", "setUserName, soother view will deal with the presenter while a real one is not attached");
  }

  @Override
  public final void enableSignInButton() {
    LogUtils.debug("SootherView", "enableSignInButton, soother view will deal with the presenter while a real one is not attached");
  }

  @Override
  public final void disableSignInButton() {
    LogUtils.debug("SootherView", "disableSignInButton, soother view will deal with the presenter while a real one is not attached");
  }
}
