/*
 * Operations the call screen invokes on the presenter that runs a call: attaching and detaching
 * the service and view, joining and hanging up, media and fecc controls, chat, snapshot steps,
 * screen sharing and participant actions, plus state queries. ConferenceUiPresenter drives it by
 * delegating its join, hang-up, fecc, controls, cleanup, stop and snapshot-exit calls.
 */
package com.mibevo.neomobile.conference_service.presenter;

import android.content.Intent;
import android.view.ViewGroup;

import com.mibevo.neomobile.call.CallManager;
import com.mibevo.neomobile.conference_service.CallState;
import com.mibevo.neomobile.conference_service.ConferenceService;
import com.mibevo.neomobile.conference_service.ConferenceServiceView;
import com.mibevo.neomobile.conference_service.InitialCallState;
import com.mibevo.neomobile.features.participants.action.ParticipantAction;
import com.mibevo.neomobile.features.share.crop.CropParameters;
import com.mibevo.neomobile.model.Participant2;

import java.util.List;

public interface ConferencePresenter
{
	void initRoomProperties(InitialCallState initialCallState);

	void attachService(ConferenceService service);

	void attachView(ConferenceServiceView service);

	void detachView();

	void detachService();

	@Deprecated
	CallManager getCallConfig();

	/**
	 * ConferenceUiPresenter.checkFeccMode reads this right after setFeccMode, so its result is
	 * whatever the implementation holds after that call.
	 */
	boolean isFeccEnabled();

	void joinConference();

	void onScreenShareBoundsUpdated(CropParameters bounds);

	void startShare(CropParameters cropParameters);

	void clearNewMessagesCounter();

	void setMicrophoneState(boolean muted);

	void setCameraState(boolean muted);

	void setNeverShowFeccHintChecked(boolean neverShowChecked);

	/**
	 * Takes a per-call flag, while the never-show choice comes separately through
	 * setNeverShowFeccHintChecked.
	 */
	void onFeccDialogClosed(boolean showAgainForThisCall);

	void handleFeccHintOnConfigChange();

	void setControlsVisible(boolean visible);

	void setFeccMode(boolean enabled);

	void cycleLocalCamera();

	boolean isLoggedIn();

	boolean isInConference();

	void hangUp();

	void cleanup();

	CallState getConferenceState();

	void sendMessage(String roomId, String message);

	void exitSnapshot();

	void saveSnapshot();

	void saveSnapshotTryAgain();

	void retakeSnapshot();

	void goToSettingsClicked();

	void onSnapshotPreviewShown();

	void requestCancelSnapshotPreview();

	void onSnapshotConsentContinue();

	void retrySnapshotOnPermissionTimeout();

	void onStoragePermissionGranted();

	void onStoragePermissionDenied();

	void activateSnapshot();

	boolean isRecording();

	boolean isBroadcasting();

	boolean isSecureStatusOn();

	void takeSnapshot(ViewGroup animationTarget);

	void requestShare();

	/**
	 * Stopping a share is split across requestStopShare, cancelStopShareRequest and stopShare.
	 */
	void requestStopShare();

	void cancelStopShareRequest();

	void stopService();

	void showControlsNow();

	void activateCallManager();

	void deactivateCallManager();

	void enterPassword(String password);

	void stopShare();

	List<ParticipantAction> getParticipantActions(Participant2 participant);

	void onParticipantActionClicked(ParticipantAction participantAction);

	void onAudioOnlyModeEnabled();

	void onAudioOnlyModeDisabled();

	void setShareData(Intent shareData, CropParameters crop);
}
