package com.mibevo.neomobile.camera;

import static org.junit.Assert.assertEquals;

import com.mibevo.neomobile.connection2.SimpleConnectionManager;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.stubs.shadows.Portal;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Engine callbacks (participants, remote cameras, chat) reach the streams the app subscribes to. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallbacksTest {

    @Test
    public void participantsCamerasAndChatReachTheAppStreams() throws Exception {
        ConferenceRig rig = new ConferenceRig("alice", "alice-pass");
        String roomId = rig.createRoom("ALICE001");
        RoomCallbackManager rooms = rig.rooms;
        rooms.setRoomConnectionManager(roomId, new SimpleConnectionManager());
        List<String> joined = new ArrayList<>();
        rooms.observeRoomEvents(roomId).subscribe(e -> joined.add(e.participant.id + " " + e.participantsCount));
        List<String> cameras = new ArrayList<>();
        rig.controller.observeRemoteCameraRemoved().subscribe(e -> cameras.add(e.participantId));
        TestObserver<RoomCallback.NewMessageEvent> chat = rooms.observeUserStatus(roomId).test();

        rooms.enterTheRoom(roomId, "");
        ConferenceRig.idle();
        Portal.participantJoins(roomId, "dave");
        Portal.participantSays(roomId, "dave", "hello");
        ConferenceRig.idle();

        assertEquals(Arrays.asList("bob 1", "alice 2", "dave 3"), joined);
        assertEquals(Arrays.asList("bob", "dave"), cameras);
        chat.assertValueCount(1);
        assertEquals(1, rooms.getNewMessagesCount(roomId));
    }
}
