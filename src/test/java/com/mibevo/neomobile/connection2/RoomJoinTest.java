package com.mibevo.neomobile.connection2;

import static org.junit.Assert.assertEquals;

import com.mibevo.neomobile.camera.ConferenceRig;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Joining a room: enter, acquire a media route, enable media, through the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomJoinTest {

    private List<String> join(String roomKey, String pin) throws Exception {
        ConferenceRig rig = new ConferenceRig("alice", "alice-pass");
        String roomId = rig.createRoom(roomKey);
        RoomCallbackManager rooms = rig.rooms;
        rooms.setRoomConnectionManager(roomId, new SimpleConnectionManager());
        List<String> steps = new ArrayList<>();
        rooms.observeChatMessageAdds(roomId).subscribe(s -> steps.add("entered " + s.code));
        rooms.observeChatMessageRemoves(roomId).subscribe(s -> steps.add("route " + s.code));
        rooms.observeCommandEvents(roomId).subscribe(s -> steps.add("media enabled"));
        rooms.observeTextEvents(roomId).subscribe(s -> steps.add("media failed " + s.code));
        rooms.enterTheRoom(roomId, pin);
        ConferenceRig.idle();
        steps.add("mediaEnabled " + rooms.getIsMediaEnabled());
        return steps;
    }

    @Test
    public void enterThenMediaRouteThenMediaEnabled() throws Exception {
        assertEquals(Arrays.asList("entered 0", "route 0", "media enabled", "mediaEnabled true"), join("BOB002", "4321"));
    }

    @Test
    public void wrongPinIsRefusedBeforeAnyMedia() throws Exception {
        // The room refuses the PIN when the media route is asked for: 0 = InvalidPassword (ConnectionResultConverter)
        assertEquals(Arrays.asList("entered 0", "media failed 0", "mediaEnabled false"), join("BOB002", "1111"));
    }
}
