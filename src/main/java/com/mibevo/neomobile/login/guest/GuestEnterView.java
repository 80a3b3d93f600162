/*
 * Contract for a guest entry screen: adds loading, form visibility and a join-options display with
 * terms and confirm/consent flags to the connectivity callbacks.
 */
package com.mibevo.neomobile.login.guest;

import com.mibevo.neomobile.features.connection.ConnectionStatusListener;
import com.mibevo.neomobile.features.connection.RedBannerView;
import com.mibevo.neomobile.features.tos.TosRequestResult;

public interface GuestEnterView extends ConnectionStatusListener, RedBannerView {

    void setLoading(boolean loading);

    void showEnterForm();

    void hideEnterForm();

    void showJoinOptions(TosRequestResult termsOfService, boolean shouldShowConfirm, boolean shouldShowConsent);

}
