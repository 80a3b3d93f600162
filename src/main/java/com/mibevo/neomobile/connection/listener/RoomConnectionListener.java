/*
 * Listener for room connection events. SimpleConnectionManager publishes enter, connection, media
 * disabled, exit and media failure states to it, each built from an int result code.
 */
package com.mibevo.neomobile.connection.listener;

import com.mibevo.neomobile.connection.RoomConnectionController;

public interface RoomConnectionListener extends ConnectionEventBase {

    void publishRoomEnter(RoomConnectionController.RoomEnterState roomEnterState);

    void publishConnectionState(RoomConnectionController.ConnectionState connectionState);

    void publishMediaDisabled(RoomConnectionController.MediaDisabledState mediaDisabledState);

    void publishRoomExit(RoomConnectionController.RoomExitState roomExitState);

    void publishMediaFail(RoomConnectionController.MediaFailedState mediaFailedState);
}
