/*
 * Screen callbacks a conference presenter drives: error and pin dialogs, reconnection progress,
 * logout and closing, the keyboard, FECC hints, the snapshot flow with its permission, preview and
 * saving steps, screen share dialogs and permission, jump bar attachment, and updates for secure,
 * recording and broadcasting status. Most methods are one-way notices. A few return values the
 * presenter reads back, such as permission and visibility checks and the String from dismissing
 * the pin dialog.
 */
package com.mibevo.neomobile.conference_service;

import android.content.Intent;
import android.graphics.Bitmap;

import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarControls;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarMessage;
import com.mibevo.neomobile.model.Participant2;

import java.util.List;

/**
 * What the conference presenter asks of the screen; DummyConferenceView is the screen while none is attached.
 */
public interface ConferenceServiceView {

    void onParticipantChanged(RoomCallback.ParticipantCameraUpdate info);

    void onInvalidPasswordError();

    void showPinDialog(String userName);

    /**
     * Title and message are ints; InternetStatusHandler passes the same connection-lost string
     * resource id for both.
     */
    void onShowErrorDialog(int title, int message);

    void onParticipantsAddedRemoved(RoomCallback.ParticipantAddedRemoved ignored);

    /**
     * Receives the list of participants under the parameter name partitioningPoint.
     */
    void onReconnectingStateAttained(List<Participant2> partitioningPoint);

    void onConnectedStateAttained();

    void onConnectedStateFailed();

    void onInternetConnectionFailed();

    void onUserLogOut(int title, int message);

    void onUserLoggedOut();

    void onGuestUserLoggedOutDueToReconnectionFailure();

    void onCloseConferenceActivity();

    void showWaitingProgress();

    void dismissWaitingProgress();

    void showKeyboard();

    void hideKeyboard();

    /**
     * Unlike the other dismiss methods, this returns a String to the caller.
     */
    String dismissEnterPinDialog();

    void onGenerateLogs();

    void showFeccHint();

    void hideFeccHint();

    void displaySnapshotPermissionConsent();

    void dismissSnapshotPermissionConsent();

    void displaySnapshotPermissionSentMessage();

    void snapshotPermissionGranted();

    void snapshotPermissionDenied();

    void displaySnapshotPermissionError();

    void dismissSnapshotPermissionError();

    void displaySnapshotPermissionTimeout();

    void dismissSnapshotPermissionTimeout();

    void displaySnapshotGenericError();

    void onSnapshotMainLayoutClosed();

    void openMainSnapshotLayout();

    void displaySnapshotPreview(Bitmap previewBitmap);

    void dismissSnapshotPreview();

    void snapshotSavingInProgress();

    void snapshotSaved();

    void showFailedToSaveSnapshot(int title, int message);

    void requestStoragePermission();

    void closeSnapshotMainLayout();

    void displaySnapshotPreviewCancelConsent();

    void dismissSnapshotPreviewCancelConsent();

    /**
     * This and the next four are queries, so the presenter can branch on what the view answers
     * before it asks for permissions or snapshots.
     */
    boolean shouldShowMediaPermissionRationale();

    boolean hasMediaPermissions();

    boolean isSnapshotMainLayoutVisible();

    boolean isSnapshotActive();

    void disableSnapshotRetake();

    void disableTakeSnapshot();

    void enableTakeSnapshot();

    void showFailedToSaveSnapshotGoToSettings();

    void dismissFailedToSaveSnapshotGoToSettings();

    void goToAppSettings();

    void dismissFailedToSaveSnapshot();

    /**
     * Both share dialogs take the password string given by the caller.
     */
    void showOverrideShareDialog(String password);

    void showCanNotStartShareDialog(String password);

    void setShareEnabled();

    void setShareDisabled();

    void requestSharePermission(Intent permissionData);

    void showStopShareDialog();

    void displayShareToast();

    void minimizeAppIfNotInSplitView();

    void requestEndCall();

    void attachToJumpBarViewController(JumpBarControls jumpBar);

    void onUpdateSecureStatus(boolean active);

    void onUpdateRecordingStatus(boolean active);

    void onUpdateBroadcastingStatus(boolean active);

    /**
     * RemoteParticipantAddedHandler calls a method of this name each time a participant that is
     * not local is added.
     */
    void onConferenceStarted();

    void onDirectCallStarted();

    /**
     * Secure status, guest mode and call-started arrive together, so one call updates the whole
     * hint.
     */
    void onUpdateConferenceStateHint(boolean secureStatus, boolean inGuestMode, boolean callStarted);

    void displayVoiceOnlyBubble(JumpBarMessage message);

    /**
     * ServiceCallbackHandler calls a method of this name for every event it receives, whatever its
     * value.
     */
    void onTilesReady();

    void onLoudestParticipantChanged(String name);

    void onLoudestParticipantVisibilityChanged(boolean visible);

    /** Shows the call's controls (the jump bar) at once. */
    void showControlsNow();
}
