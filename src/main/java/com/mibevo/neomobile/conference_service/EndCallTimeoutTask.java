/*
 * Runnable that, when run, disposes the service's remote-user-added subscription and then ends the
 * call if isCurrentUserOnlyRemainingParticipant accepts the participant count.
 */
package com.mibevo.neomobile.conference_service;

import com.mibevo.neomobile.util.LogUtils;

final class EndCallTimeoutTask implements Runnable {

    private static final String TAG = "ConferenceService";

    private final ConferenceService conferenceService;

    EndCallTimeoutTask(ConferenceService conferenceService) {
        this.conferenceService = conferenceService;
    }

    @Override
    public final void run() {
        LogUtils.debug(TAG, "mEndCallWithTimeout->run");
        conferenceService.disposeRemoteUserAddedSubscription();
        LogUtils.debug(TAG, "endCallIfTheOnlyRemainingParticipant");
        // The count comes from the repository's participant list for the service's current room
        // id.
        int size = conferenceService.repository.getParticipantsList(conferenceService.getRoomId()).size();
        boolean isAllowed = ConferenceService.isCurrentUserOnlyRemainingParticipant(size);
        if (isAllowed) {
            conferenceService.endCall();
        }
    }
}
