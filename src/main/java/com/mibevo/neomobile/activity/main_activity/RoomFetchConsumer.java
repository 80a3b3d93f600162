/*
 * Handles the room-properties event for a guest join started by
 * MainActivityPresenter.onGuestConferenceReceived. It turns the event into a presenter state and,
 * for a valid room, into a ConferenceState built from the guest link plus the room's id and owner.
 * It writes the presenter's package-private fields directly and hands delivery back to
 * handlePresenterState.
 */
package com.mibevo.neomobile.activity.main_activity;

import com.mibevo.neomobile.camera.RoomCallback.RoomPropertiesEvent;
import com.mibevo.neomobile.model.JoinConfModel;
import com.mibevo.neomobile.util.LogUtils;

import io.reactivex.functions.Consumer;

final class RoomFetchConsumer implements Consumer<RoomPropertiesEvent> {

    private static final String TAG = "MainActivityPresenter";

    private final MainActivityPresenter presenter;
    private final JoinConfModel guestConference;

    RoomFetchConsumer(MainActivityPresenter presenter, JoinConfModel guestConference) {
        this.presenter = presenter;
        this.guestConference = guestConference;
    }

    @Override
    public void accept(final RoomPropertiesEvent resultsEvent) {
        LogUtils.debug(TAG, "requestRoomForJoining, accept resultOk = " + resultsEvent.isValid());

        // Disposing on the first event stops any later event from changing the state again.
        presenter.roomRequestDisposable.dispose();

        if (!resultsEvent.isValid()) {
            presenter.presenterState = MainActivityPresenter.PresenterState.ROOM_FETCH_ERROR;
        } else {
            // Room id and owner come from the event, since the link does not supply them;
            // recording starts as false and participants as null.
            final String cachedDisplayName = resultsEvent.getRoomOwner();
            presenter.conferenceState = (new ConferenceState()).new ConferenceStateBuilder().

                    setRoomKey(guestConference.roomKey).
                    setIsMicMuted(guestConference.isMicMuted).
                    setIsCameraMuted(guestConference.isCameraMuted).
                    setIsAudioOnly(guestConference.isAudioOnlyEnabled).
                    setRoomId(resultsEvent.room.getId()).
                    setRoomOwner(cachedDisplayName).
                    setIsRecording(false).
                    setParticipants(null).
                    setExtData(guestConference.extData).
                    setExtDataType(guestConference.extDataType).
                    setDisplayName(guestConference.displayName).
                    setIsDisabledTC(guestConference.isDisabledTC).
                    setGuestUriPayload(guestConference.guestUriPayload).
                    setIsChatEnabled(guestConference.isChatEnabled).

                    build();
            presenter.presenterState = MainActivityPresenter.PresenterState.ROOM_FETCHED;
        }

        // With no view attached the state is kept as is, and setup's handlePresenterState delivers
        // it later.
        if(presenter.view != null) {
            LogUtils.debug(TAG, "View not null, deliver result");
            presenter.handlePresenterState();
        }
    }
}
