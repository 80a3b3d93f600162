/*
 * Presenter contract for the endpoint details screen: view lifecycle and dial-out state callbacks
 * from its parent interfaces, plus menu, favorite and start/stop hooks.
 */
package com.mibevo.neomobile.feature_dial_out.endpointdetails.presenter;

import com.mibevo.neomobile.modules.ModuleLifecycle;
import com.mibevo.neomobile.feature_dial_out.presenter.DialOutStateView;
import com.mibevo.neomobile.feature_dial_out.endpoint.details.EndpointDetailsView;

public interface EndpointDetailsPresenterContract extends ModuleLifecycle<EndpointDetailsView>, DialOutStateView {
    void onMenuCreated();

    void onFavoriteButtonPressed();

    void setFavoriteVisible(boolean visible);

    void setFavoriteEnabled(boolean favoriteEnabled);

    void onStart();

    void onStop();
}
