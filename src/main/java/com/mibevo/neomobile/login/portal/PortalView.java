/*
 * The calls the presenter makes on its attached screen, which add error-bubble, navigation,
 * continue-button, progress and field-fill operations to the red-banner callbacks.
 */
package com.mibevo.neomobile.login.portal;

import com.mibevo.neomobile.features.connection.RedBannerView;

public interface PortalView extends RedBannerView {
    void showRedErrorBubble(int messageId);
    void continueSamlLoginFlow(String url);
    void continueRegularLoginFlow();
    void enableContinueButton();
    void disableContinueButton();
    void showProgress();
    void hideProgress();
    void hideRedErrorBubble();
    void handleAutoLogin();
}
