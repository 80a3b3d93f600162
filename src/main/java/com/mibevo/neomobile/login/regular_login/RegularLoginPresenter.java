/*
 * Contract for the login model the activity calls through controller.model: it supplies the stored
 * username, portals, selected portal and auto-login state, and takes input events, login requests
 * and lifecycle notices.
 */
package com.mibevo.neomobile.login.regular_login;

import java.util.List;

interface RegularLoginPresenter {
    void onPasswordChanged();

    void onErrorMessageReceived(int errorMessage);

    List<String> getPortals();

    boolean isAutoLoginEnabled();

    boolean isSamlPortal(String portal);

    void setSelectedPortal(String selectedPortal);

    void onLoginButtonClicked(String userName, String password, String portal);

    void onRememberMeChanged(boolean checked);

    String getSelectedPortal();

    String getUserName();

    void onViewAttached();

    void onViewDestroyed();

    boolean hasSavedCredentials();
}
