/*
 * Concrete dial-out model that adds setIdleState(), letting the presenter force the idle status
 * and refresh its view.
 */
package com.mibevo.neomobile.feature_dial_out.model;

import com.mibevo.neomobile.feature_dial_out.presenter.DialOutPresenter;
import com.mibevo.neomobile.util.LogUtils;

public final class DialOutModel extends BaseDialOutModel implements IdleDialOutModel {

    /**
     * Accepts only a DialOutPresenter, narrowing the base class's DialOutStateView.
     */
    public DialOutModel(DialOutPresenter stateView) {
        super(stateView);
        LogUtils.debug("DialOutModel", "DialOutModel");
    }

    @Override
    public void setIdleState() {
        LogUtils.debug("BaseDialOutModel", "setIdleState");
        // Sets status 0 even while a call is connecting, and does not notify the controller.
        connectionState.setConnectionStatus(0);
        stateView.onStateIdle();
    }
}
