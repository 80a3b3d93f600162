/*
 * Consumes the room-created event: success enters the room through the service, and failure
 * reports a generic leave, sets state 5, stores the enter-room error and shows it.
 */
package com.mibevo.neomobile.conference_service;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.camera.UserCallbacks;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.model.types.ErrorTypes;

import io.reactivex.functions.Consumer;

/**
 * Enters the room once it is received, or reports the failure.
 */
public final class RoomReceivedConsumer implements Consumer<UserCallbacks.RoomCreatedEvent> {
    final ConferenceService service;

    public RoomReceivedConsumer(ConferenceService service) {
        this.service = service;
    }

    @Override
    public final void accept(UserCallbacks.RoomCreatedEvent roomReceivedEvent) {
        LogUtils.debug("ConferenceService", ">> RoomReceived, is room ok ? " + roomReceivedEvent.isSuccess());

        // Entering subscribes the service to all room events before the enter request.
        if (roomReceivedEvent.isSuccess()) {
            service.enterAlreadyCreatedRoom();
            return;
        }

        // Same failure steps as a failed enter-room result inside the service.
        service.failureReporter.trackLeftConference(ErrorTypes.ErrorType.GENERIC_FAIL);
        service.callState.setConferenceState(5);
        service.callState.setConferenceError(new ConferenceError(R.string.ERRORS__room_unableToJoinTheConference, R.string.MESSAGE__text_enter_room_failed));
        service.conferenceUi.onShowErrorDialog(R.string.ERRORS__room_unableToJoinTheConference, R.string.MESSAGE__text_enter_room_failed);
    }
}
