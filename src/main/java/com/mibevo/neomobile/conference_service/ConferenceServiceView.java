package com.mibevo.neomobile.conference_service;

import android.content.Intent;

import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarControls;
import com.mibevo.neomobile.conference_ui.in_call.jump_bar.JumpBarMessage;
import com.mibevo.neomobile.model.Participant2;

import java.util.List;

/**
 * Full conference screen contract, extending the smaller ConferenceServiceUi.
 */
public interface ConferenceServiceView extends ConferenceServiceUi {

    void onRecordingStarted();

    void onRecordingStopped();

    void finishConference();

    void setupLocalCameraPreview();

    void enableTranslationUx();

    void onFeccEnabled();

    void muteSelfView();

    /**
     * Title and content are string resource ids, as InternetStatusHandler passes them.
     */
    void showAlert(int title, int content);

    /**
     * The count and index are passed through unchanged; no range check is done here.
     */
    void hideRemoteTile(int count, int index);

    void showVideoAfterEnteringRoom();

    void showFeccUi();

    void onFeccFinishing();

    void onLocalCameraMutedByAdmin();

    void onLocalMicMutedByAdmin();

    void onRemoteCameraReadyToShow();

    void showLocalCamera();

    void muteLocalMic();

    void showTextMessage(String title);

    /**
     * Passes the complete participant list each time.
     */
    void updateParticipants(List<Participant2> newTokens);

    void onParticipantCameraUpdate(RoomCallback.ParticipantCameraUpdate update);

    void onParticipantAddedRemoved(RoomCallback.ParticipantAddedRemoved update);

    void showError(String errorTitle);

    void showReconnectionMessage(String reconnectionMsg);

    void setErrorStatus(String reconnectionMsg);

    void removeRemoteRendererAndBody();

    void showRecordingSettings();

    void hideRecordingSettings();

    void onJumpBarCameraEnabled();

    void addJumpBarMessage(JumpBarMessage jumpBarMessage);

    void showJumpBarControls(JumpBarControls jumpBarControls);

    void refreshJumpBar();

    void refreshParticipantList();

    void refreshToolbar();

    String getConferenceTitle();

    /**
     * The three flags are passed through unchanged.
     */
    void showLayoutMode(boolean isToShow, boolean shouldReset, boolean forceRegulars);

    void setTranscriptionEnabled(boolean enabled);

    void setModerationEnabled(boolean enabled);

    void setShareEnabled(boolean enabled);

    /**
     * Forwards an Intent to the screen.
     */
    void handleIntent(Intent intent);

    void setChatEnabled(boolean enbaled);

    void refreshView();
}
