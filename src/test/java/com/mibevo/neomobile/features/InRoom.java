/*
 * Builds a ConferenceRig for a fixed room and looks participants up by userId in the rig's
 * participant list for that room.
 */
package com.mibevo.neomobile.features;

import com.mibevo.neomobile.camera.ConferenceRig;
import com.mibevo.neomobile.model.Participant2;

/** Alice in a call of her room with Bob, joined from room detail. */
public final class InRoom {
    public final ConferenceRig rig;
    public final String roomId = "room-alice";

    public InRoom() throws Exception {
        rig = new ConferenceRig(roomId);
    }

    public Participant2 participant(String userId) {
        for (Participant2 p : rig.rooms.getParticipantsList(roomId)) {
            if (userId.equals(p.userId)) {
                return p;
            }
        }
        // An unknown userId fails with the full participant list in the message instead of
        // returning null.
        throw new AssertionError(userId + " is not in " + rig.rooms.getParticipantsList(roomId));
    }
}
