/*
 * Satisfies ConferenceServiceView without keeping any state, so call order never changes its
 * behaviour. Its queries give fixed answers: false from all four boolean methods and null from
 * dismissEnterPinDialog. Apart from onSnapshotMainLayoutClosed, which does nothing, each method
 * writes one debug line under the DummyConferenceView tag. Only onParticipantChanged,
 * onShowErrorDialog and onUserLogOut put argument values into that line, and the rest drop their
 * arguments.
 */
package com.mibevo.neomobile.conference_ui;

import static com.mibevo.neomobile.util.LogUtils.debug;

import android.content.Intent;
import android.graphics.Bitmap;

import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.conference_service.ConferenceServiceView;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarControls;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarMessage;
import com.mibevo.neomobile.model.Participant2;

import java.util.List;

// Conference view that only logs the calls it receives.
public final class DummyConferenceView implements ConferenceServiceView
{
	@Override
	public final void onParticipantChanged(RoomCallback.ParticipantCameraUpdate info)
	{
		// info is joined into the message by string concatenation, so its toString is used and a
		// null info prints as null instead of throwing.
		debug("DummyConferenceView", "onParticipantChanged, info[" + info + "]");
	}

	@Override
	public final void onInvalidPasswordError()
	{
		debug("DummyConferenceView", "onInvalidPasswordError");
	}

	@Override
	public final void showPinDialog(String userName)
	{
		// userName is neither logged nor shown.
		debug("DummyConferenceView", "showPinDialog");
	}

	@Override
	public final void onShowErrorDialog(int title, int message)
	{
		// The ints are logged as raw numbers: title 3 and message 7 give onShowErrorDialog,
		// title[3], message[7].
		debug("DummyConferenceView", "onShowErrorDialog, title[" + title + "], message[" + message + "]");
	}

	@Override
	public final void onParticipantsAddedRemoved(RoomCallback.ParticipantAddedRemoved ignored)
	{
		// The update is dropped, so two different updates produce the same log line.
		debug("DummyConferenceView", "onParticipantsAddedRemoved");
	}

	@Override
	public final void onReconnectingStateAttained(List<Participant2> partitioningPoint)
	{
		// The list is not read, so a null or empty list behaves like any other.
		debug("DummyConferenceView", "onReconnectingStateAttained");
	}

	@Override
	public final void onConnectedStateAttained()
	{
		// Connection results only log; the view keeps no connection state.
		debug("DummyConferenceView", "onConnectedStateAttained");
	}

	@Override
	public final void onConnectedStateFailed()
	{
		debug("DummyConferenceView", "onConnectedStateFailed");
	}

	@Override
	public final void onInternetConnectionFailed()
	{
		// The bracketed text is fixed and carries no detail about the failure.
		debug("DummyConferenceView", "onInternetConnectionFailed, [ Internet connection failed ]");
	}

	@Override
	public final void onUserLogOut(int title, int message)
	{
		// Same bracketed format as onShowErrorDialog, so both ints appear in the log.
		debug("DummyConferenceView", "onUserLogOut, title[" + title + "], message[" + message + "]");
	}

	@Override
	public final void onUserLoggedOut()
	{
		debug("DummyConferenceView", "onUserLoggedOut, [ User logged out ]");
	}

	@Override
	public final void onGuestUserLoggedOutDueToReconnectionFailure()
	{
		debug("DummyConferenceView", "onGuestUserLoggedOutDueToReconnectionFailure");
	}

	@Override
	public final void onCloseConferenceActivity()
	{
		debug("DummyConferenceView", "onCloseConferenceActivity");
	}

	@Override
	public final void showWaitingProgress()
	{
		// Nothing is shown, so showWaitingProgress and dismissWaitingProgress need not be paired.
		debug("DummyConferenceView", "showWaitingProgress");
	}

	@Override
	public final void dismissWaitingProgress()
	{
		debug("DummyConferenceView", "dismissWaitingProgress");
	}

	@Override
	public final void showKeyboard()
	{
		debug("DummyConferenceView", "showKeyboard");
	}

	@Override
	public final void hideKeyboard()
	{
		debug("DummyConferenceView", "hideKeyboard");
	}

	@Override
	public final String dismissEnterPinDialog()
	{
		debug("DummyConferenceView", "dismissEnterPinDialog");
		// Returns null rather than any typed PIN, so a caller that dereferences the result gets a
		// NullPointerException.
		return null;
	}

	@Override
	public final void onGenerateLogs()
	{
		// No logs are gathered beyond this one debug line.
		debug("DummyConferenceView", "onGenerateLogs");
	}

	@Override
	public final void showFeccHint()
	{
		debug("DummyConferenceView", "showFeccHint");
	}

	@Override
	public final void hideFeccHint()
	{
		debug("DummyConferenceView", "hideFeccHint");
	}

	@Override
	public final void displaySnapshotPermissionConsent()
	{
		debug("DummyConferenceView", "displaySnapshotPermissionConsent");
	}

	@Override
	public final void dismissSnapshotPermissionConsent()
	{
		debug("DummyConferenceView", "dismissSnapshotPermissionConsent");
	}

	@Override
	public final void displaySnapshotPermissionSentMessage()
	{
		debug("DummyConferenceView", "displaySnapshotPermissionSentMessage");
	}

	@Override
	public final void snapshotPermissionGranted()
	{
		debug("DummyConferenceView", "snapshotPermissionGranted");
	}

	@Override
	public final void snapshotPermissionDenied()
	{
		debug("DummyConferenceView", "snapshotPermissionDenied");
	}

	@Override
	public final void displaySnapshotPermissionError()
	{
		debug("DummyConferenceView", "displaySnapshotPermissionError");
	}

	@Override
	public final void dismissSnapshotPermissionError()
	{
		debug("DummyConferenceView", "dismissSnapshotPermissionError");
	}

	@Override
	public final void displaySnapshotPermissionTimeout()
	{
		debug("DummyConferenceView", "displaySnapshotPermissionTimeout");
	}

	@Override
	public final void dismissSnapshotPermissionTimeout()
	{
		debug("DummyConferenceView", "dismissSnapshotPermissionTimeout");
	}

	@Override
	public final void displaySnapshotGenericError()
	{
		debug("DummyConferenceView", "displaySnapshotGenericError");
	}

	@Override
	public final void onSnapshotMainLayoutClosed()
	{
	}

	@Override
	public final void openMainSnapshotLayout()
	{
		debug("DummyConferenceView", "openMainSnapshotLayout");
	}

	@Override
	public final void displaySnapshotPreview(Bitmap previewBitmap)
	{
		// The bitmap is neither kept nor drawn, so it stays the caller's to release.
		debug("DummyConferenceView", "displaySnapshotPreview");
	}

	@Override
	public final void dismissSnapshotPreview()
	{
		debug("DummyConferenceView", "dismissSnapshotPreview");
	}

	@Override
	public final void snapshotSavingInProgress()
	{
		debug("DummyConferenceView", "snapshotSavingInProgress");
	}

	@Override
	public final void snapshotSaved()
	{
		debug("DummyConferenceView", "snapshotSaved");
	}

	@Override
	public final void showFailedToSaveSnapshot(int title, int message)
	{
		// title and message are dropped here, unlike in onShowErrorDialog.
		debug("DummyConferenceView", "showFailedToSaveSnapshot");
	}

	@Override
	public final void requestStoragePermission()
	{
		// No permission request is made, so no permission result follows from this call.
		debug("DummyConferenceView", "requestStoragePermission");
	}

	@Override
	public final void closeSnapshotMainLayout()
	{
		debug("DummyConferenceView", "closeSnapshotMainLayout");
	}

	@Override
	public final void displaySnapshotPreviewCancelConsent()
	{
		debug("DummyConferenceView", "displaySnapshotPreviewCancelConsent");
	}

	@Override
	public final void dismissSnapshotPreviewCancelConsent()
	{
		debug("DummyConferenceView", "dismissSnapshotPreviewCancelConsent");
	}

	@Override
	public final boolean shouldShowMediaPermissionRationale()
	{
		debug("DummyConferenceView", "shouldShowMediaPermissionRationale");
		// Fixed false, so a caller never gets a request from this view to show the rationale.
		return false;
	}

	@Override
	public final boolean hasMediaPermissions()
	{
		debug("DummyConferenceView", "hasMediaPermissions");
		// Fixed false, so CheckSettingsReturnRunnable with this view would pass false to
		// setRecording while the snapshot manager waits for a return from settings.
		return false;
	}

	@Override
	public final boolean isSnapshotMainLayoutVisible()
	{
		debug("DummyConferenceView", "isSnapshotMainLayoutVisible");
		// Stays false even after openMainSnapshotLayout, because that call records nothing.
		return false;
	}

	@Override
	public final boolean isSnapshotActive()
	{
		debug("DummyConferenceView", "isSnapshotActive");
		// Fixed false, whatever snapshot calls came before.
		return false;
	}

	@Override
	public final void disableSnapshotRetake()
	{
		debug("DummyConferenceView", "disableSnapshotRetake");
	}

	@Override
	public final void disableTakeSnapshot()
	{
		debug("DummyConferenceView", "disableTakeSnapshot");
	}

	@Override
	public final void enableTakeSnapshot()
	{
		debug("DummyConferenceView", "enableTakeSnapshot");
	}

	@Override
	public final void showFailedToSaveSnapshotGoToSettings()
	{
		debug("DummyConferenceView", "showFailedToSaveSnapshotGoToSettings");
	}

	@Override
	public final void dismissFailedToSaveSnapshotGoToSettings()
	{
		debug("DummyConferenceView", "dismissFailedToSaveSnapshotGoToSettings");
	}

	@Override
	public final void goToAppSettings()
	{
		// No settings screen opens, so no return from settings follows.
		debug("DummyConferenceView", "goToAppSettings");
	}

	@Override
	public final void dismissFailedToSaveSnapshot()
	{
		debug("DummyConferenceView", "dismissFailedToSaveSnapshot");
	}

	@Override
	public final void showOverrideShareDialog(String password)
	{
		// The password argument is not written to the log.
		debug("DummyConferenceView", "showOverrideShareDialog");
	}

	@Override
	public final void showCanNotStartShareDialog(String password)
	{
		// The string argument is dropped as well.
		debug("DummyConferenceView", "showCanNotStartShareDialog");
	}

	@Override
	public final void setShareEnabled()
	{
		// Enabling and disabling share leave nothing behind but their log lines, so repeated or
		// mixed calls do the same each time.
		debug("DummyConferenceView", "setShareEnabled");
	}

	@Override
	public final void setShareDisabled()
	{
		debug("DummyConferenceView", "setShareDisabled");
	}

	@Override
	public final void requestSharePermission(Intent permissionData)
	{
		// The Intent is neither started nor logged.
		debug("DummyConferenceView", "requestSharePermission");
	}

	@Override
	public final void showStopShareDialog()
	{
		debug("DummyConferenceView", "showStopShareDialog");
	}

	@Override
	public final void displayShareToast()
	{
		debug("DummyConferenceView", "displayShareToast");
	}

	@Override
	public final void minimizeAppIfNotInSplitView()
	{
		// Nothing is minimized; the call only logs.
		debug("DummyConferenceView", "minimizeAppIfNotInSplitView");
	}

	@Override
	public final void requestEndCall()
	{
		// The call is not ended through this view.
		debug("DummyConferenceView", "requestEndCall");
	}

	@Override
	public final void attachToJumpBarViewController(JumpBarControls jumpBar)
	{
		// The jump bar is not stored, so no later call can reach it.
		debug("DummyConferenceView", "attachToJumpBarViewController");
	}

	@Override
	public final void onUpdateSecureStatus(boolean active)
	{
		// active is not logged, so true and false give the same line, and the recording and
		// broadcasting updates behave the same way.
		debug("DummyConferenceView", "onUpdateSecureStatus");
	}

	@Override
	public final void onUpdateRecordingStatus(boolean active)
	{
		debug("DummyConferenceView", "onUpdateRecordingStatus");
	}

	@Override
	public final void onUpdateBroadcastingStatus(boolean active)
	{
		debug("DummyConferenceView", "onUpdateBroadcastingStatus");
	}

	@Override
	public final void onConferenceStarted()
	{
		// Start events change nothing here; onConferenceStarted and onDirectCallStarted differ
		// only in their log text.
		debug("DummyConferenceView", "onConferenceStarted");
	}

	@Override
	public final void onDirectCallStarted()
	{
		debug("DummyConferenceView", "onDirectCallStarted");
	}

	@Override
	public final void onUpdateConferenceStateHint(boolean secureStatus, boolean inGuestMode, boolean callStarted)
	{
		// None of the three flags reach the log.
		debug("DummyConferenceView", "onUpdateConferenceStateHint");
	}

	@Override
	public final void displayVoiceOnlyBubble(JumpBarMessage message)
	{
		// The message is neither displayed nor logged.
		debug("DummyConferenceView", "displayVoiceOnlyBubble");
	}

	@Override
	public final void onTilesReady()
	{
		debug("DummyConferenceView", "onTilesReady");
	}

	@Override
	public final void onLoudestParticipantChanged(String name)
	{
		// The name is not logged.
		debug("DummyConferenceView", "onLoudestParticipantChanged");
	}

	@Override
	public final void onLoudestParticipantVisibilityChanged(boolean visible)
	{
		debug("DummyConferenceView", "onLoudestParticipantVisibilityChanged");
	}

	@Override
	public final void showControlsNow()
	{
		debug("DummyConferenceView", "showControlsNow");
	}
}
