/*
 * Wraps one ConferenceUiView fixed at construction and keeps no state of its own. Every value it
 * returns therefore comes straight from the wrapped view, from the four boolean queries to the PIN
 * text of dismissEnterPinDialog. Blocked calls log at verbose level, and hideConferenceView is the
 * only forwarded call that also logs. Putting this wrapper in front of a view changes what that
 * view receives only for the blocked callbacks.
 */
package com.mibevo.neomobile.conference_ui;

import static com.mibevo.neomobile.util.LogUtils.verbose;

import android.content.Intent;
import android.graphics.Bitmap;

import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.conference_service.CallState;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarControls;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarMessage;
import com.mibevo.neomobile.model.Participant2;

import java.util.List;

// Forwards to the wrapped view, except for resume and connection state changes, which are only logged.
public final class SensitiveConferenceView implements ConferenceUiView
{
	private final ConferenceUiView view;

	/**
	 * No null check: a null view is accepted and the first forwarded call then throws
	 * NullPointerException, while the blocked callbacks still run because they never touch it.
	 */
	public SensitiveConferenceView(ConferenceUiView view)
	{
		this.view = view;
	}

	@Override
	public final void onConferenceResumed(CallState conferenceState)
	{
		// The CallState is dropped, and the wrapped view's onConferenceResumed is never called
		// from here.
		verbose("SensitiveConferenceView", "conferenceResumed, do nothing. We cannot change the UI in this state");
	}

	@Override
	public final void hideConferenceView(ConferenceController model)
	{
		// Logged before forwarding, so the line is written even if the wrapped view then throws.
		verbose("SensitiveConferenceView", "hideConferenceView");
		view.hideConferenceView(model);
	}

	@Override
	public final void setPinEnabled(boolean enabled)
	{
		// Forwarded without a log, so the length-based PIN enabling from ConferenceUiPresenter
		// still reaches the wrapped view when this wrapper is its view.
		view.setPinEnabled(enabled);
	}

	@Override
	public final void onReconnectingStateAttained(List<Participant2> unable)
	{
		// The list is dropped here, yet updateReconnectingParticipants forwards, so a list sent
		// through that call still reaches the wrapped view.
		verbose("SensitiveConferenceView", "onReconnectingStateAttained, do nothing. we cannot change reconnect in this state");
	}

	@Override
	public final void onConnectedStateAttained()
	{
		// Both this and onConnectedStateFailed stop here, so the wrapped view hears neither
		// outcome of reconnecting.
		verbose("SensitiveConferenceView", "onConnectedStateAttained, do nothing. we cannot change reconnect in this state");
	}

	@Override
	public final void onConnectedStateFailed()
	{
		verbose("SensitiveConferenceView", "onConnectedStateFailed, do nothing. we cannot change reconnect in this state");
	}

	@Override
	public final void onInternetConnectionFailed()
	{
		// Unlike the connected-state callbacks, loss of the internet connection is forwarded.
		view.onInternetConnectionFailed();
	}

	@Override
	public final void onUserLogOut(int title, int message)
	{
		// The title and message ints pass through unchanged, and the other logout callbacks
		// forward as well.
		view.onUserLogOut(title, message);
	}

	@Override
	public final void onUserLoggedOut()
	{
		view.onUserLoggedOut();
	}

	@Override
	public final void onGuestUserLoggedOutDueToReconnectionFailure()
	{
		view.onGuestUserLoggedOutDueToReconnectionFailure();
	}

	@Override
	public final void onParticipantChanged(RoomCallback.ParticipantCameraUpdate info)
	{
		// Participant and roster updates pass through even while connection changes are blocked.
		view.onParticipantChanged(info);
	}

	@Override
	public final void onInvalidPasswordError()
	{
		view.onInvalidPasswordError();
	}

	@Override
	public final void showPinDialog(String userName)
	{
		// userName passes through as given, null included.
		view.showPinDialog(userName);
	}

	@Override
	public final String dismissEnterPinDialog()
	{
		// Returns the wrapped view's result as is, null included.
		return view.dismissEnterPinDialog();
	}

	@Override
	public final void onShowErrorDialog(int title, int message)
	{
		// Error dialogs are forwarded, so failures still surface through the wrapped view.
		view.onShowErrorDialog(title, message);
	}

	@Override
	public final void onParticipantsAddedRemoved(RoomCallback.ParticipantAddedRemoved ignored)
	{
		view.onParticipantsAddedRemoved(ignored);
	}

	@Override
	public final void onCloseConferenceActivity()
	{
		view.onCloseConferenceActivity();
	}

	@Override
	public final void showWaitingProgress()
	{
		// Progress and keyboard calls forward one to one, so their pairing is left to the caller
		// and the wrapped view.
		view.showWaitingProgress();
	}

	@Override
	public final void dismissWaitingProgress()
	{
		view.dismissWaitingProgress();
	}

	@Override
	public final void showKeyboard()
	{
		view.showKeyboard();
	}

	@Override
	public final void hideKeyboard()
	{
		view.hideKeyboard();
	}

	@Override
	public final void showConferenceView(ConferenceController model)
	{
		// Show forwards without a log while hide logs first; both reach the wrapped view.
		view.showConferenceView(model);
	}

	@Override
	public final void updateReconnectingParticipants(List<Participant2> participants)
	{
		view.updateReconnectingParticipants(participants);
	}

	@Override
	public final void onGenerateLogs()
	{
		view.onGenerateLogs();
	}

	@Override
	public final void showFeccHint()
	{
		view.showFeccHint();
	}

	@Override
	public final void hideFeccHint()
	{
		view.hideFeccHint();
	}

	@Override
	public final void displaySnapshotPermissionConsent()
	{
		// From here on, every snapshot call forwards unchanged, in the order the caller makes
		// them.
		view.displaySnapshotPermissionConsent();
	}

	@Override
	public final void dismissSnapshotPermissionConsent()
	{
		view.dismissSnapshotPermissionConsent();
	}

	@Override
	public final void displaySnapshotPermissionSentMessage()
	{
		view.displaySnapshotPermissionSentMessage();
	}

	@Override
	public final void snapshotPermissionGranted()
	{
		view.snapshotPermissionGranted();
	}

	@Override
	public final void snapshotPermissionDenied()
	{
		view.snapshotPermissionDenied();
	}

	@Override
	public final void displaySnapshotPermissionError()
	{
		view.displaySnapshotPermissionError();
	}

	@Override
	public final void dismissSnapshotPermissionError()
	{
		view.dismissSnapshotPermissionError();
	}

	@Override
	public final void displaySnapshotPermissionTimeout()
	{
		view.displaySnapshotPermissionTimeout();
	}

	@Override
	public final void dismissSnapshotPermissionTimeout()
	{
		view.dismissSnapshotPermissionTimeout();
	}

	@Override
	public final void displaySnapshotGenericError()
	{
		view.displaySnapshotGenericError();
	}

	@Override
	public final void onSnapshotMainLayoutClosed()
	{
		view.onSnapshotMainLayoutClosed();
	}

	@Override
	public final void openMainSnapshotLayout()
	{
		view.openMainSnapshotLayout();
	}

	@Override
	public final void displaySnapshotPreview(Bitmap previewBitmap)
	{
		// The same Bitmap reference is handed on; this class neither keeps nor changes it.
		view.displaySnapshotPreview(previewBitmap);
	}

	@Override
	public final void dismissSnapshotPreview()
	{
		view.dismissSnapshotPreview();
	}

	@Override
	public final void snapshotSavingInProgress()
	{
		view.snapshotSavingInProgress();
	}

	@Override
	public final void snapshotSaved()
	{
		view.snapshotSaved();
	}

	@Override
	public final void showFailedToSaveSnapshot(int title, int message)
	{
		view.showFailedToSaveSnapshot(title, message);
	}

	@Override
	public final void requestStoragePermission()
	{
		view.requestStoragePermission();
	}

	@Override
	public final void closeSnapshotMainLayout()
	{
		view.closeSnapshotMainLayout();
	}

	@Override
	public final void displaySnapshotPreviewCancelConsent()
	{
		view.displaySnapshotPreviewCancelConsent();
	}

	@Override
	public final void dismissSnapshotPreviewCancelConsent()
	{
		view.dismissSnapshotPreviewCancelConsent();
	}

	@Override
	public final boolean shouldShowMediaPermissionRationale()
	{
		// The four boolean queries return the wrapped view's answers; this class adds no default.
		return view.shouldShowMediaPermissionRationale();
	}

	@Override
	public final boolean hasMediaPermissions()
	{
		return view.hasMediaPermissions();
	}

	@Override
	public final boolean isSnapshotMainLayoutVisible()
	{
		return view.isSnapshotMainLayoutVisible();
	}

	@Override
	public final boolean isSnapshotActive()
	{
		return view.isSnapshotActive();
	}

	@Override
	public final void disableSnapshotRetake()
	{
		view.disableSnapshotRetake();
	}

	@Override
	public final void disableTakeSnapshot()
	{
		view.disableTakeSnapshot();
	}

	@Override
	public final void enableTakeSnapshot()
	{
		view.enableTakeSnapshot();
	}

	@Override
	public final void showFailedToSaveSnapshotGoToSettings()
	{
		view.showFailedToSaveSnapshotGoToSettings();
	}

	@Override
	public final void dismissFailedToSaveSnapshotGoToSettings()
	{
		view.dismissFailedToSaveSnapshotGoToSettings();
	}

	@Override
	public final void goToAppSettings()
	{
		view.goToAppSettings();
	}

	@Override
	public final void dismissFailedToSaveSnapshot()
	{
		view.dismissFailedToSaveSnapshot();
	}

	@Override
	public final void showOverrideShareDialog(String password)
	{
		// The password string is handed on unchanged and is not logged here.
		view.showOverrideShareDialog(password);
	}

	@Override
	public final void showCanNotStartShareDialog(String scope)
	{
		view.showCanNotStartShareDialog(scope);
	}

	@Override
	public final void setShareEnabled()
	{
		view.setShareEnabled();
	}

	@Override
	public final void setShareDisabled()
	{
		view.setShareDisabled();
	}

	@Override
	public final void requestSharePermission(Intent permissionData)
	{
		// The Intent passes through unchanged, so the wrapped view receives the same permission
		// data.
		view.requestSharePermission(permissionData);
	}

	@Override
	public final void showStopShareDialog()
	{
		view.showStopShareDialog();
	}

	@Override
	public final void displayShareToast()
	{
		view.displayShareToast();
	}

	@Override
	public final void minimizeAppIfNotInSplitView()
	{
		view.minimizeAppIfNotInSplitView();
	}

	@Override
	public final void requestEndCall()
	{
		// End-call requests are not blocked, so a call can still be ended through this wrapper.
		view.requestEndCall();
	}

	@Override
	public final void attachToJumpBarViewController(JumpBarControls jumpBar)
	{
		view.attachToJumpBarViewController(jumpBar);
	}

	@Override
	public final void onUpdateSecureStatus(boolean active)
	{
		// The active flag is forwarded unchanged, and recording and broadcasting updates do the
		// same.
		view.onUpdateSecureStatus(active);
	}

	@Override
	public final void onUpdateRecordingStatus(boolean active)
	{
		view.onUpdateRecordingStatus(active);
	}

	@Override
	public final void onUpdateBroadcastingStatus(boolean active)
	{
		view.onUpdateBroadcastingStatus(active);
	}

	@Override
	public final void onConferenceStarted()
	{
		view.onConferenceStarted();
	}

	@Override
	public final void onDirectCallStarted()
	{
		view.onDirectCallStarted();
	}

	@Override
	public final void onUpdateConferenceStateHint(boolean secureStatus, boolean inGuestMode, boolean callStarted)
	{
		// All three flags pass through in the same order.
		view.onUpdateConferenceStateHint(secureStatus, inGuestMode, callStarted);
	}

	@Override
	public final void displayVoiceOnlyBubble(JumpBarMessage message)
	{
		// The message object is handed on as is.
		view.displayVoiceOnlyBubble(message);
	}

	@Override
	public final void onTilesReady()
	{
		view.onTilesReady();
	}

	@Override
	public final void onLoudestParticipantChanged(String name)
	{
		// The name string is forwarded unchanged, null included.
		view.onLoudestParticipantChanged(name);
	}

	@Override
	public final void onLoudestParticipantVisibilityChanged(boolean visible)
	{
		view.onLoudestParticipantVisibilityChanged(visible);
	}

	@Override
	public final void showControlsNow()
	{
		// Forwards as well, so a request to show the controls reaches the wrapped view.
		view.showControlsNow();
	}
}
