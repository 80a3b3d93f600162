/*
 * Callback interface with one method per outcome of the room detail actions. It has success,
 * failure and in-progress signals for scheduling, sharing, password changes, locking and deletion,
 * plus media, conference start, room status and connectivity changes.
 */
package com.mibevo.neomobile.ui.room.detail.view;

import android.content.Intent;

/**
 * Results the room detail model (roomdetail.presenter.RoomDetailPresenter) reports to its
 * presenter, RoomDetailPresenterImpl.
 */
public interface RoomDetailView {
    void onMeetingScheduleFail();

    void onMeetingScheduleSuccess(Intent intent);

    /**
     * The share password and link arrive together in one call.
     */
    void onShareDataReady(String password, String link);

    void onRequestShareDataFailed();

    void onChangePasswordFailed();

    void onRoomPasswordSetSuccess();

    void onRoomPasswordRemoveSuccess();

    void onPasswordChangeExecutionInProgress();

    void onShareInProgress();

    void onLockRoomFailed();

    void onUnlockRoomFailed();

    void onRoomLocked();

    void onRoomUnlocked();

    void onRoomDeleted();

    /**
     * Unlike onRoomDeleted, this carries an int error code.
     */
    void notifyRoomDeleted(int error);

    void onPasswordChangeInProgress();

    void onRoomDeletionConfirmedInProgress();

    void onRoomPreDeletionInProgress();

    void onRoomDeletionInProgress();

    void onPasswordDeletionInProgress();

    void onMediaDisabled();

    void onStartConference(String roomName);

    void onRoomPropertiesReinitialized();

    void onRoomStatusChanged();

    void onInternetEnabled();

    void onInternetDisabled();
}
