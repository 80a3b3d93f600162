/*
 * Presenter for the dial-out screen, taking UI events from a DialOutView, following its lifecycle
 * through ModuleLifecycle and receiving model status changes as a DialOutStateView.
 */
package com.mibevo.neomobile.feature_dial_out.presenter;

import com.mibevo.neomobile.modules.ModuleLifecycle;
import com.mibevo.neomobile.feature_dial_out.dialout.ui.DialOutView;

public interface DialOutPresenter extends ModuleLifecycle<DialOutView>, DialOutStateView {
    void onNumberStringChanged(CharSequence sequence);

    void onMuteCameraChanged(boolean isChecked);

    void onMuteMicChanged(boolean isChecked);

    void onEnterKeyPressed();

    void onAfterConference();

    void onDisabledCameraClicked();

    void hideInfoBubble();

    void onDisconnectRequested();
}
