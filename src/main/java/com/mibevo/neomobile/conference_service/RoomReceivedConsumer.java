package com.mibevo.neomobile.conference_service;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.events.room.RoomReceivedEvent;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.model.types.ErrorTypes;

import io.reactivex.functions.Consumer;

/**
 * Enters the room once it is received, or reports the failure.
 */
public final class RoomReceivedConsumer implements Consumer<RoomReceivedEvent> {
    final ConferenceService service;

    public RoomReceivedConsumer(ConferenceService service) {
        this.service = service;
    }

    @Override
    public final void accept(RoomReceivedEvent roomReceivedEvent) {
        // Logging is done under the ConferenceService tag so these lines appear with the service's
        // own.
        LogUtils.debug("ConferenceService", ">> RoomReceived, is room ok ? " + roomReceivedEvent.isOk());

        // A received room continues straight into entering it; the failure handling below does not
        // run.
        if (roomReceivedEvent.isOk()) {
            service.enterAlreadyCreatedRoom();
            return;
        }

        service.failureReporter.reportFailure(ErrorTypes.ErrorType.GENERIC_FAIL);
        // A failure is recorded the same way as a failed enter-room result: status 5, the same
        // error texts, and a GENERIC_FAIL report.
        service.callState.setStatus(5);
        service.callState.setError(new CallError(R.string.ERRORS__room_unableToJoinTheConference, R.string.MESSAGE__text_enter_room_failed));
        service.conferenceUi.showError(R.string.ERRORS__room_unableToJoinTheConference, R.string.MESSAGE__text_enter_room_failed);
    }
}
