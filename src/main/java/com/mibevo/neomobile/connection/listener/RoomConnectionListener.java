package com.mibevo.neomobile.connection.listener;

import com.mibevo.neomobile.connection.RoomConnectionController;

/**
 * Receives the outcome of each step in the room join sequence.
 */
public interface RoomConnectionListener extends ConnectionEventBase {

    void onRoomEnter(RoomConnectionController.RoomEnterState roomEnterState);

    void onConnectionState(RoomConnectionController.ConnectionState connectionState);

    void onMediaDisabled(RoomConnectionController.MediaDisabledState mediaDisabledState);

    void onRoomExit(RoomConnectionController.RoomExitState roomExitState);

    void onMediaFailed(RoomConnectionController.MediaFailedState mediaFailedState);
}
