/*
 * Publishes a RoomCreatedEvent with a null room and null result on the owner's roomCreatedSubject,
 * so subscribers see a failed creation for roomId. isSuccess on that event returns false.
 */
package com.mibevo.neomobile.camera;

import com.mibevo.neomobile.util.LogUtils;

public final class RoomCreateFailedRunnable
        implements Runnable {
    final UserCallbacks userCallbacks;
    final String roomId;

    public RoomCreateFailedRunnable(UserCallbacks userCallbacks, String roomId) {
        this.userCallbacks = userCallbacks;
        this.roomId = roomId;
    }

    @Override
    public final void run() {
        LogUtils.debug("UserCallbacks", "createRoomFromId failed - send empty result, roomId[" + roomId + "]");
        userCallbacks.roomCreatedSubject.onNext(new UserCallbacks.RoomCreatedEvent(null, null));
    }
}
