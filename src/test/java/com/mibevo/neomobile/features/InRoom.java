package com.mibevo.neomobile.features;

import android.widget.FrameLayout;

import com.mibevo.neomobile.camera.ConferenceRig;
import com.mibevo.neomobile.connection2.SimpleConnectionManager;
import com.mibevo.neomobile.model.Participant2;

/** Alice in her room with Bob, media on, as the call screen joins it through the engine stand-in. */
public final class InRoom {
    public final ConferenceRig rig;
    public final String roomId;

    public InRoom() throws Exception {
        rig = new ConferenceRig("alice", "alice-pass");
        roomId = rig.createRoom("ALICE001");
        rig.rooms.setRoomConnectionManager(roomId, new SimpleConnectionManager());
        rig.rooms.enterTheRoom(roomId, "");
        // The call screen hands its tile area to the composite renderer.
        rig.controller.updateRenderer(new FrameLayout(rig.activity), 640, 480);
        ConferenceRig.idle();
    }

    public Participant2 participant(String userId) {
        for (Participant2 p : rig.rooms.getParticipantsList(roomId)) {
            if (userId.equals(p.userId)) {
                return p;
            }
        }
        throw new AssertionError(userId + " is not in " + rig.rooms.getParticipantsList(roomId));
    }
}
