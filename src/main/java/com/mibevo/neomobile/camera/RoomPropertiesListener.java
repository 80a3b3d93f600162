/*
 * Handles the answer to a room-properties request for one room. It stores the returned properties
 * in the room callback manager under the room's id, registers the room there, and then publishes
 * IncomingCallData built from the room, contact and room name on the incoming-call subject.
 */
package com.mibevo.neomobile.camera;

import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.Room;
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallData;
import com.mibevo.neomobile.util.LogUtils;

final class RoomPropertiesListener implements Room.IGetRoomProperties {
    private final Room room;
    private final Contact contact;
    private final String roomName;
    private final UserCallbacks roomManager;

    RoomPropertiesListener(UserCallbacks roomManager, Room room, Contact contact, String roomName) {
        this.roomManager = roomManager;
        this.room = room;
        this.contact = contact;
        this.roomName = roomName;
    }

    @Override
    public final void onGetRoomPropertiesResult(Room.RoomGetPropertiesResult result, Room.RoomProperties properties) {
        UserCallbacks manager = roomManager;
        Room currentRoom = room;
        Contact cont = contact;
        String rooName = roomName;
        LogUtils.debug("UserCallbacks", "onGetRoomPropertiesResult");
        String id = currentRoom.id;
        // Caching and adding the room come before the emit below, so by the time subscribers
        // receive the incoming call data, the room and its properties are already held by
        // roomCallbackManager.
        manager.roomCallbackManager.cacheRoomProperties(id, properties);
        manager.roomCallbackManager.addRoom(currentRoom);

        IncomingCallData incomingCallData = new IncomingCallData(currentRoom, cont, rooName);
        manager.incomingCallSubject.onNext(incomingCallData);
    }
}
