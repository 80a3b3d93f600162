/*
 * Callbacks the presenter uses to drive the login screen, on top of the red-banner view;
 * RegularLoginActivity implements them for progress, errors, sign-in state and navigation.
 */
package com.mibevo.neomobile.login.regular_login;

import com.mibevo.neomobile.features.connection.RedBannerView;

public interface RegularLoginView extends RedBannerView {
    void showErrorResource(int errorMessage);

    void showError(String error);

    void setSignInEnabled(boolean isEnabled);

    void hideProgress();

    void addNewPortal();

    void setUserName();


    void enableSignInButton();

    void disableSignInButton();

    void startSamlLogin();

    void showProgress();

    void onLoginCompleted();
}
