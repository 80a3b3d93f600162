/*
 * RxJava consumer of room reconnection status updates for a ConferenceService. It counts
 * consecutive updates with code 1 in the service's tilesManagerState and resumes the conference
 * activity on the first of such a run, only below Android Q. It then stores the status in the call
 * state and passes it on to updateConnectionState.
 */
package com.mibevo.neomobile.conference_service;

import android.os.Build;

import com.mibevo.neomobile.connection.RoomConnectionController;
import com.mibevo.neomobile.util.LogUtils;
import io.reactivex.functions.Consumer;

final class ConnectionStatusHandler implements Consumer<RoomConnectionController.ReconnectionStatusState> {

    private static final String TAG = "ConferenceService";

    private final ConferenceService conferenceService;

    ConnectionStatusHandler(ConferenceService conferenceService) {
        this.conferenceService = conferenceService;
    }

    @Override
    public final void accept(RoomConnectionController.ReconnectionStatusState status) {
        LogUtils.debug(TAG, "RoomConnectionStatusChanged, new status [" + status.code + "]");

        ReconnectionState reconnectionInteractor = conferenceService.tilesManagerState;
        LogUtils.debug("ServiceReconnectionInteractor", "shouldResumeActivity");
        boolean shouldResumeActivity;
        // Example: codes 1, 1, 0, 1 give counts 1, 2, 0, 1; any code other than 1 resets the run
        // to zero.
        reconnectionInteractor.count = status.code == 1
                ? reconnectionInteractor.count + 1 : 0;
        // Only the first update of a run gives true, so the activity is resumed once per run, not
        // on every repeat.
        shouldResumeActivity = reconnectionInteractor.count == 1;

        if (shouldResumeActivity && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            conferenceService.resumeConferenceActivity();
        }

        CallState callState = conferenceService.callState;
        LogUtils.debug("CallState", "setConnectionStatus, mConnectionStatus [" + status.code + "]");
        // Stored in the call state before updateConnectionState is called with the same status.
        callState.connectionStatus = status;

        conferenceService.updateConnectionState(status);
    }
}
