/*
 * Enters a room by accepting the pending incoming call instead of entering with a token, and
 * inherits all other behaviour from SimpleConnectionManager.
 */
package com.mibevo.neomobile.connection2;

import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.camera.RoomCallback;
import com.mibevo.neomobile.util.LogUtils;

public final class IncomingConnectionManager extends SimpleConnectionManager {

    @Override
    public final void enterRoom(RoomCallback mibevoRoom, String roomToken) {
        LogUtils.debug("IncomingCallConnectionManager", ">> enterRoom, mibevoRoom[" + mibevoRoom + "]");

        LogUtils.debug("RoomCallback", "enterIncomingRoom");
        // roomToken is not used here. A refused accept is reported straight to the room callback
        // as a local error.
        if (! mibevoRoom.room.acceptIncoming(mibevoRoom)) {
            mibevoRoom.onEntered(Room.RoomEnterResult.MIBEVO_ROOMENTERRESULT_MiscLocalError);
        }

        LogUtils.debug("IncomingCallConnectionManager", "<< enterRoom");
    }
}
