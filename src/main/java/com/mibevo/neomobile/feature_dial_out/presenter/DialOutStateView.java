package com.mibevo.neomobile.feature_dial_out.presenter;

/**
 * Dial-out state callbacks from the model to its presenter, plus the two view events every
 * dial-out presenter handles (call button pressed, view removed for good).
 */
public interface DialOutStateView {
    void onConnectionInProgress();

    void onParticipantAdded(String participantId);

    void onConnectionFailed();

    void onStateIdle();

    void onInternetDisabled();

    /**
     * A separate callback from onInternetDisabled, for a connection lost while a call is being
     * placed.
     */
    void onInternetDisabledWhileCalling();

    void onCallButtonClicked();

    void onViewRemoved();
}
