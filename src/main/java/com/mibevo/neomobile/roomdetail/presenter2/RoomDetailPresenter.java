package com.mibevo.neomobile.roomdetail.presenter2;

import com.mibevo.neomobile.modules.ModuleLifecycle;

/**
 * What RoomDetailFragment calls on its presenter (RoomDetailPresenterImpl). setup takes the
 * fragment as its CallControlsView; the presenter is kept in the ComponentRegistry across
 * view recreation.
 */
public interface RoomDetailPresenter extends ModuleLifecycle<Object>, RoomDetailScreenCallbacks, RoomDeleteListener {
    /**
     * The fragment's button handlers. They return nothing, and results reach the screen through
     * the view given to setup.
     */
    void onEditOrRemovePasswordPressed();

    void onLockRoomPressed();

    void onDeleteRoomPressed();

    void onJoinRoomPressed();

    void onFavoriteRoomClicked();

    void onShareClicked();

    void onMenuLoaded();

    void onInvalidPinDuringConferenceEntrance();

    /**
     * Removal and destruction are separate because the presenter outlives the view in the
     * ComponentRegistry.
     */
    void onViewRemoved();

    void onViewDestroyed();

    /**
     * true means muted.
     */
    void onMuteCameraChanged(boolean muted);

    void onResume();

    void onMuteMicChanged(boolean muted);

    void onScheduleMeetingClicked();

    boolean isCalendarPermissionDenied();

    void onCalendarPermissionRequested();

    void onSaveClicked();

    void hideLoading();

    void onPasswordValueChangedInInput(CharSequence value);
}
