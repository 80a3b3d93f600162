/*
 * Declares the operations a call screen must offer, with no state or behavior of its own. Most
 * methods come in show/hide pairs for single screen elements such as the toolbar, banner, grid,
 * timer or keypad. The on...Toggled, on...Opened/Closed and recording methods report events to the
 * screen. The set... methods push a value or flag into it, while showMessage, showParticipant and
 * handleIntent pass data in. The interface fixes no call order, so whether a hide may come before
 * its show, or a show may repeat, is left to each implementation.
 */
package com.mibevo.neomobile.callui;

import android.content.Intent;

import com.mibevo.neomobile.view.infobubble.IntValues;

public interface CallControlsView {
    /**
     * Only the parameter types are fixed here; what the type and duration values mean is up to the
     * implementing screen.
     */
    void showMessage(int type, int duration, CharSequence message, boolean highlight);

    void refresh();

    void hideCallControls();

    void showCallControls();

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

    void hidePreview();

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

    void setLoading(boolean loading);

    void setEnabledState(boolean enable);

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

    /**
     * This hide takes a boolean, unlike the other hide methods; its meaning is set by the
     * implementation.
     */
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
