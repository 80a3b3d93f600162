/*
 * Commands the presenter issues to the dial-out screen: toggles for the call button, number field,
 * clear button, hints, connection status, switches and info bubble, plus call start and end
 * callbacks and launching the conference.
 */
package com.mibevo.neomobile.feature_dial_out.dialout.ui;

import com.mibevo.neomobile.view.infobubble.IntValues;

public interface DialOutView {

    void enableCallButton();

    void disableCallButton();

    void setCallButtonPending();

    void setInvalidNumberColor();

    void setValidNumberColor();

    void showIncorrectDialOutFormatTip();

    void hideIncorrectDialOutFormatTip();

    void showConnectionErrorView();

    void hideConnectionErrorView();

    void showConnectionInProgressView();

    void hideConnectionInProgressView();

    void disableNumberInput();

    void enableNumberInput();

    void clearNumberEdit();

    void disableClearButton();

    void enableClearButton();

    void updateClearEditButtonState();

    void onCallStarted();

    void onCallEnded();

    void enableEnterButton();

    void disableEnterButton();

    void setCameraChecked(boolean checked);

    void setMicChecked(boolean checked);

    void showInfoBubble(IntValues resources);

    void hideInfoBubble();

    void disableCamera();

    /**
     * The room identifier is handed to the conference screen together with the current mic and
     * camera choices.
     */
    void startConference(String roomID);
}
