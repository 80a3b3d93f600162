/*
 * RxJava consumer of internet connection status for a ConferenceService. STATUS_OK is only logged.
 * ERROR always tells the UI that the connection failed. Unless the call is already in error state
 * 5, ERROR also reports a generic failure to the analytics tracker, moves the call to state 5 with
 * a connection-lost ConferenceError and shows an error dialog.
 */
package com.mibevo.neomobile.conference_service;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.model.types.ErrorTypes.ErrorType;
import io.reactivex.functions.Consumer;

final class InternetStatusHandler implements Consumer<UserCallbacks.ConnectionStatus> {

    private static final String TAG = "ConferenceService";

    private final ConferenceService conferenceService;

    InternetStatusHandler(ConferenceService conferenceService) {
        this.conferenceService = conferenceService;
    }

    @Override
    public final void accept(UserCallbacks.ConnectionStatus status) {
        // Any other status value does nothing.
        switch (status) {
            case STATUS_OK:
                LogUtils.debug(TAG, "accept, internet status changed to STATUS_OK");
                break;
            case ERROR:
                LogUtils.debug(TAG, "accept, internet status changed to ERROR");
                conferenceService.conferenceUi.onInternetConnectionFailed();
                // With the state 5 check, repeated ERROR updates track, record and show the dialog
                // only once while the call stays in error state.
                if (!conferenceService.callState.isInErrorState()) {
                    conferenceService.failureReporter.trackLeftConference(ErrorType.GENERIC_FAIL);
                    conferenceService.callState.setConferenceState(5);
                    conferenceService.callState.setConferenceError(new ConferenceError(
                            R.string.ERRORS__login_connectionLost, R.string.ERRORS__login_connectionLost));
                    conferenceService.conferenceUi.onShowErrorDialog(R.string.ERRORS__login_connectionLost, R.string.ERRORS__login_connectionLost);
                }
                break;
        }
    }
}
