/*
 * Callback contract through which conference events reach an implementation: call lifecycle,
 * secure, recording and broadcasting status, camera and microphone state, chat counts, participant
 * and room updates, connection and login outcomes, error dialogs and the loudest speaker. Each
 * event arrives as one method call with plain values, and the interface sets no order between
 * them.
 */
package com.mibevo.neomobile.conference_service.presenter;

import com.mibevo.MibevoClient.Device.RemoteCamera;
import com.mibevo.neomobile.camera.EndpointEventHandler;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.features.notification.NotificationAction;
import com.mibevo.neomobile.model.Participant2;

import java.util.List;

public interface ConferenceCallbacks
{
	void onCloseConferenceActivity();

	void onBooted();

	void onUpdateSecureStatus(boolean active);

	void onUpdateRecordingStatus(boolean active);

	void onUpdateBroadcastingStatus(boolean active);

	/**
	 * status is a bare int whose values come from the caller; localMuted travels with it in the
	 * same call.
	 */
	void onUpdateCameraState(int status, boolean localMuted);

	void onUpdateMicrophoneState(int status, boolean localMuted);

	void onConferenceActionRequested(NotificationAction conferenceAction);

	void onConferenceStarted();

	void onUpdateVoiceContentOnlyState();

	void onInChatMessageReceived(int participantId);

	void onUnreadMessageCountChanged(int unreadMessages);

	void showMessageOnUpdateCameraState(int visibility);

	void onParticipantsCountChanged(int count);

	/**
	 * Both this and onParticipantListUpdated receive the whole RoomCallback rather than a change
	 * record.
	 */
	void setRoomDetails(RoomCallback room);

	void onParticipantListUpdated(RoomCallback room);

	void showMessageOnUpdateMicState(int visibility);

	void onCallAvailabilityChanged(final EndpointEventHandler.CallAvailability availabilityState);

	void onParticipantChanged(RoomCallback.ParticipantCameraUpdate info);

	void onParticipantsAddedRemoved(RoomCallback.ParticipantAddedRemoved update);

	void onRemoteCameraStateUpdated(RemoteCamera mainView);

	void onConnectedStateAttained();

	void onConnectedStateFailed();

	void onInternetConnectionFailed();

	/**
	 * title and message are ints, not strings, as in onShowErrorDialog.
	 */
	void onUserLogOutError(int title, int message);

	void onUserLoggedOut();

	void onGuestUserLoggedOutDueToReconnectionFailure();

	void onRoomAccessDenied();

	void onShowErrorDialog(int title, int message);

	void onDisplayTurnedOff();

	void onReconnectingStateAttained(List<Participant2> participants);

	void onTilesReady();

	void onConferenceActivityRemoved();

	void onSuspensionStateAttained();

	void onLoudestParticipantChanged(String name);

	void onLoudestParticipantVisibilityChanged(boolean name);

	/** The chat's generateLogs debug command. */
	void generateLogs();
}
