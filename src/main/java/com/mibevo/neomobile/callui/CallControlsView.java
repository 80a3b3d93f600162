package com.mibevo.neomobile.callui;

import android.content.Intent;

import com.mibevo.neomobile.view.infobubble.IntValues;

/**
 * Callback surface a call screen implements; it has no logic of its own, so each implementation
 * decides how the show and hide pairs and the toggle notifications map onto its widgets.
 */
public interface CallControlsView {
    void showMessage(int minimumPinLength, int maximumPinLength, CharSequence hint, boolean isPasswordProtected);

    void refresh();

    void hideCallControls();

    void showProgressSpinner();

    void onMuteToggled();

    void onSpeakerToggled();

    void onCameraToggled();

    void onChatOpened();

    void onChatClosed();

    void onParticipantsOpened();

    void onParticipantsClosed();

    void onShareStarted();

    void showToolbar();

    void hideToolbar();

    void showBanner();

    void hideBanner();

    void showPreview();

    void showAlert(String subject, String extraText);

    void showTitle(String extension);

    void showPasswordEdit();

    void hidePasswordEdit();

    void showGrid();

    void setStatusText(String show);

    void hideGrid();

    void showContacts();

    void hideContacts();

    void showChatBadge();

    void setVideoEnabled(boolean isPersonalRoom);

    void hideChatBadge();

    void showNetworkStatus();

    void hideNetworkStatus();

    void showBattery();

    void hideBattery();

    void setProgress(int actionId);

    void showHelp();

    void hideHelp();

    void showTimer();

    void hideTimer();

    void setSelectedTab(int resId);

    void setVolume(int resId);

    void showFrame();

    void hideFrame();

    void showProgress();

    void hideProgress();

    void showCamera();

    void hideCamera();

    void onRecordingStarted();

    void onRecordingStopped();

    void showLoading();

    void hideLoading();

    void showError();

    void hideError();

    void showReconnecting();

    void hideReconnecting();

    void showRoster();

    void hideRoster(boolean modelVideoMuted);

    void lockScreen(boolean modelAudioMuted);

    void unlockScreen();

    void showKeypad();

    void handleIntent(Intent intent);

    void hideKeypad();

    void showParticipant(IntValues values);

    void showSettings();

    void showKeypad2();
}
