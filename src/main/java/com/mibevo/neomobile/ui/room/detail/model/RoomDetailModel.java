/*
 * Declares the model side of the room detail screen. Its getters answer at once: room name,
 * ownership, lock and password state, password length bounds, login state and media defaults. Its
 * void commands, such as joinRoom, deleteRoom, applyNewPassword and toggleLockState, give the
 * caller no result from the call itself.
 */
package com.mibevo.neomobile.ui.room.detail.model;

import com.mibevo.neomobile.modules.Settings;

/**
 * What the room detail presenter asks of its model (roomdetail.presenter.RoomDetailPresenter):
 * room facts, user defaults and the room actions, whose results come back through RoomDetailView.
 */
public interface RoomDetailModel {
    void restoreState();

    boolean isConnectedToInternet();

    void init();

    void deInit();

    String getRoomName();

    boolean isCurrentUserRoomOwner();

    boolean isRoomLocked();

    boolean isJoinRoomPasswordRequired();

    boolean isPersonalRoom();

    int getMinPasswordLength();

    int getMaxPasswordLength();

    void onPasswordEditChanged(CharSequence newPassword);

    boolean isFavorite();

    void setFavorite(boolean isFavorite);

    void prepareInvite();

    void scheduleMeeting();

    void toggleLockState();

    void joinRoom();

    void deleteRoom();

    void applyNewPassword();

    void removePassword();

    void prepareEditPasswordState();

    void prepareDeletionState();

    void confirmPinDeletion();

    void updateRoomPropertiesDueToIncorrectPin();

    void onNotified();

    void clearTemporaryPassword();

    /**
     * Returns a CharSequence, the same type onPasswordEditChanged takes.
     */
    CharSequence getLastSavedPassword();

    void clear();

    boolean isLoggedIn();

    boolean isVoiceContentOnlyEnabled();

    boolean getCameraMuteDefaultState();

    boolean getMicrophoneMuteDefaultState();

    boolean isRoomPersonal();

    Settings getCallSettings();
}
