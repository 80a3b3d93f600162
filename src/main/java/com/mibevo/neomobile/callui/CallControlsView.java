package com.mibevo.neomobile.callui;

import android.content.Intent;

import com.mibevo.neomobile.view.infobubble.IntValues;

/**
 * Callback surface a call screen implements; it has no logic of its own, so each implementation
 * decides how the show and hide pairs and the toggle notifications map onto its widgets.
 */
public interface CallControlsView {

    void hideCallControls();

    void showCallControls();

    void onMuteToggled();

    void onSpeakerToggled();

    void onCameraToggled();

    void onChatOpened();

    void onChatClosed();

    void onParticipantsOpened();

    void onParticipantsClosed();

    void onShareStarted();

    /**
     * The type and duration values are plain ints with no range checked here, so the
     * implementation defines which values are valid.
     */
    void showMessage(int type, int duration, CharSequence message, boolean highlight);

    void showParticipant(IntValues participant);

    void showAlert(String text, String title);

    void setVideoEnabled(boolean enabled);

    void onRecordingStarted();

    void onRecordingStopped();

    void showLoading();

    void hideLoading();

    void showError();

    void hideError();

    void showReconnecting();

    void hideReconnecting();

    void showRoster();

    void hideRoster();

    void lockScreen();

    void unlockScreen();

    void showKeypad();

    void hideKeypad();

    void showSettings();

    void showToolbar();

    void hideToolbar();

    void showBanner();

    void hideBanner();

    void showPreview();

    void hidePreview();

    void showGrid();

    void hideGrid();

    void showContacts();

    void hideContacts();

    void showChatBadge();

    void hideChatBadge();

    void showNetworkStatus();

    void hideNetworkStatus();

    void showBattery();

    void hideBattery();

    void showHelp();

    void hideHelp();

    void showTimer();

    void hideTimer();

    void showFrame();

    void hideFrame();

    void showProgress();

    void hideProgress();

    void showCamera();

    void hideCamera();

    /**
     * Takes a raw Intent so the view can react to launch or re-delivery without the caller
     * interpreting its extras.
     */
    void handleIntent(Intent intent);

    void showTitle(String text);

    void setStatusText(String text);

    void setLoading(boolean loading);

    void setProgress(int progress);

    void setEnabledState(boolean enable);

    void setSelectedTab(int selectedTab);

    void refresh();

    void setVolume(int volume);

}
