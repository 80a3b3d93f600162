/*
 * RxJava consumer of participant added or removed events. For any event whose participant is not
 * local, it marks the conference started in the service and the UI, disposes the remote-user-added
 * subscription and cancels the pending bootUserTimeoutRunnable on the service's handler.
 */
package com.mibevo.neomobile.conference_service;

import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.util.LogUtils;
import io.reactivex.functions.Consumer;

final class RemoteParticipantAddedHandler implements Consumer<RoomCallback.ParticipantAddedRemoved> {

    private static final String TAG = "ConferenceService";

    private final ConferenceService conferenceService;

    RemoteParticipantAddedHandler(ConferenceService conferenceService) {
        this.conferenceService = conferenceService;
    }

    @Override
    public final void accept(RoomCallback.ParticipantAddedRemoved event) {
        // Events about the local participant are ignored, so only a remote participant starts the
        // conference.
        if (!event.participant.participant.isLocal()) {
            LogUtils.debug(TAG, "accept, remote participant added");
            conferenceService.conferenceStarted();
            conferenceService.conferenceUi.onConferenceStarted();
            conferenceService.disposeRemoteUserAddedSubscription();
            conferenceService.handler.removeCallbacks(conferenceService.bootUserTimeoutRunnable);
        }
    }
}
