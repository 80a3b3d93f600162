/*
 * Passes the one room-properties event taken in GuestEnterModel.findRoom unchanged to
 * onRoomPropertiesResult, on the main thread, and leaves the validity check to that callback.
 */
package com.mibevo.neomobile.login.guest;

import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.util.LogUtils;
import io.reactivex.functions.Consumer;

final class RoomPropertiesObserver implements Consumer<RoomCallback.RoomPropertiesEvent> {
    private final GuestEnterModel guestModel;

    RoomPropertiesObserver(GuestEnterModel model) {
        guestModel = model;
    }

    @Override
    public void accept(RoomCallback.RoomPropertiesEvent roomPropertiesResult) {
        LogUtils.debug("GuestEnterModel", "findRoom. fetchRoomProperties, roomPropertiesResult = " + roomPropertiesResult);
        guestModel.callbacks.onRoomPropertiesResult(roomPropertiesResult);
    }
}
