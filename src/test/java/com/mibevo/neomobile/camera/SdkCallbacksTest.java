/*
 * Joins a call through ConferenceRig, subscribes to the controller's remote-camera-removed stream
 * and records the room's new-message count. It then makes a participant join and speak through
 * Portal and idles. Finally it checks the room's participant order, the camera events and a
 * message count raised by exactly one.
 */
package com.mibevo.neomobile.camera;

import static org.junit.Assert.assertEquals;

import com.mibevo.neomobile.model.Participant2;
import com.mibevo.stubs.shadows.Portal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** In a call, engine callbacks (a participant joining with a camera, a chat message) reach the streams the app subscribes to. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallbacksTest {

    @Test
    public void participantsCamerasAndChatReachTheAppStreams() throws Exception {
        ConferenceRig rig = new ConferenceRig("room-alice");
        List<String> cameras = new ArrayList<>();
        // Records the participantId of each event; the test expects the joining participant's ID
        // here.
        rig.controller.observeRemoteCameraRemoved().subscribe(e -> cameras.add(e.participantId));
        int messages = rig.rooms.getNewMessagesCount("room-alice");

        Portal.participantJoins("room-alice", "dave");
        Portal.participantSays("room-alice", "dave", "hello");
        ConferenceRig.idle();

        List<String> participants = new ArrayList<>();
        for (Participant2 p : rig.rooms.getParticipantsList("room-alice")) participants.add(p.userId);
        // The two existing participants come first, followed by the one who joined.
        assertEquals(Arrays.asList("bob", "alice", "dave"), participants);
        assertEquals(Arrays.asList("dave"), cameras);
        assertEquals(messages + 1, rig.rooms.getNewMessagesCount("room-alice"));
    }
}
