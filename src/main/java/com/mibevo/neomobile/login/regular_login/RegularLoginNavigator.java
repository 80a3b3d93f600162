/*
 * Declares callbacks for navigation actions on the login screen and for showing errors and the
 * connection banner.
 */
package com.mibevo.neomobile.login.regular_login;

interface RegularLoginNavigator {
    void onRetryClicked();

    void onBackClicked();

    void onAddPortalClicked();

    void onConnectionBannerClicked();

    void showErrorMessage(int errorMessage);

    void setConnectionBannerVisible(boolean visible);

    void prepareView();
}
