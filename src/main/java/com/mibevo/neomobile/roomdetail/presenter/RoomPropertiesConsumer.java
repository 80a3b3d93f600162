/*
 * Applies the single properties event that RoomDetailPresenter.init fetches: a valid event copies
 * the server's members-only, password and public flags into the presenter's room and asks the view
 * to reinitialize from them, while an invalid one is only logged and leaves room and view
 * unchanged.
 */
package com.mibevo.neomobile.roomdetail.presenter;

import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.util.LogUtils;

final class RoomPropertiesConsumer implements io.reactivex.functions.Consumer<RoomCallback.RoomPropertiesEvent> {
    private final RoomDetailPresenter owner;

    RoomPropertiesConsumer(final RoomDetailPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void accept(RoomCallback.RoomPropertiesEvent roomPropertiesEvent) {
        LogUtils.debug(RoomDetailPresenter.TAG, "init, fetchRoomProperties, roomPropertiesResult = " + roomPropertiesEvent);
        if (roomPropertiesEvent.isValid()) {
            LogUtils.debug(RoomDetailPresenter.TAG, "init, fetchRoomProperties, isOk = true");
            //Update Room model
            final Room.RoomProperties p = roomPropertiesEvent.properties;
            // isMembersOnly is stored as room.isLocked, the same mapping toggleLockState uses when
            // it sends the lock state.
            owner.room.isLocked = p.isMembersOnly;
            owner.room.isPasswordProtected = p.isPasswordProtected;
            owner.room.isPublic = p.isPublic;
            //ui config
            owner.view.onRoomPropertiesReinitialized();
        } else {
            LogUtils.debug(RoomDetailPresenter.TAG, "init, fetchRoomProperties, isOk = false");
        }
    }
}
